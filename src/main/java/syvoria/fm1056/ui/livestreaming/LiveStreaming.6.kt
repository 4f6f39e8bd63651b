package syvoria.fm1056.ui.livestreaming

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.net.Uri
import android.view.View
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.session.MediaController
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import syvoria.fm1056.MainActivity
import syvoria.fm1056.R
import syvoria.fm1056.databinding.LiveStreamingBinding
import syvoria.fm1056.ui.radioondemand.RodDetailFragment

class LiveStreaming : Fragment() {

    private var _binding: LiveStreamingBinding? = null

    private var currentAudioUrl: String? = null
    private var badgeAnimator: ValueAnimator? = null
    private lateinit var soundManager: StreamingSoundManager
    internal lateinit var visualizerManager: StreamingVisualizerManager
    private var currentHostIndex = 0
    private var seekBarJob: Job? = null

    private fun setupWindowInsets() {
        // Draw behind the system bars; insets are applied manually below
        WindowCompat.setDecorFitsSystemWindows(requireActivity().window, false)
        
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { _, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            val navigationBarHeight = systemBars.bottom
            val insetMargin = dpToPx(16)

            // This is the same condition used to choose the chat container constraints below.
            val fullyExpanded = viewModel.isChatExpanded.value == true || viewModel.isScheduleExpanded.value == true

            // Header Layout Padding: no top padding
            binding.headerLayout.setPadding(
                binding.headerLayout.paddingLeft,
                0,
                binding.headerLayout.paddingRight,
                binding.headerLayout.paddingBottom
            )
            
            // 1. Traffic Ticker: sits above the navigation bar
            val tickerParams = binding.cardTrafficTicker.layoutParams as ConstraintLayout.LayoutParams
            // The ticker is lifted by exactly the navigation bar height, because the window draws
            // edge to edge.
            tickerParams.bottomMargin = navigationBarHeight 
            binding.cardTrafficTicker.layoutParams = tickerParams
            
            // 2. Bottom Controls: no bottom padding
            val controlPaddingBottom = 0
            binding.bottomControls.setPadding(
                binding.bottomControls.paddingLeft,
                binding.bottomControls.paddingTop,
                binding.bottomControls.paddingRight,
                controlPaddingBottom
            )
            
            // 3. Chat/Schedule: Flexible area
            val containerParams = binding.cvChatContainer.layoutParams as ConstraintLayout.LayoutParams
            // When expanded, the container's bottom is pinned to the top of the ticker.
            // goneBottomMargin takes effect only when the ticker is GONE.
            if (viewModel.isChatExpanded.value == true || viewModel.isScheduleExpanded.value == true) {
                containerParams.bottomToBottom = ConstraintLayout.LayoutParams.UNSET
                containerParams.bottomToTop = binding.cardTrafficTicker.id
                containerParams.bottomMargin = 0
                
                // Keep clear of the navigation bar when the traffic ticker is gone
                containerParams.goneBottomMargin = navigationBarHeight
            } else {
                containerParams.bottomToBottom = ConstraintLayout.LayoutParams.UNSET
                containerParams.bottomToTop = ConstraintLayout.LayoutParams.UNSET
                containerParams.bottomMargin = 0
                containerParams.goneBottomMargin = 0 
                // When collapsed, the container hangs below bottomControls and has no bottom
                // constraint.
                containerParams.topToBottom = binding.bottomControls.id
            }
            binding.cvChatContainer.layoutParams = containerParams
            
            // Bottom padding of layoutChatParent: 16dp if expanded, 0 if collapsed
            binding.layoutChatParent.setPadding(
                binding.layoutChatParent.paddingLeft,
                binding.layoutChatParent.paddingTop,
                binding.layoutChatParent.paddingRight,
                if (fullyExpanded) insetMargin else 0
            )

            // The insets are returned unconsumed, so child views still receive them.
            insets
        }
    }

    private fun animateCardRadius(cardView: CardView, from: Float, to: Float) {
        ValueAnimator.ofFloat(from, to).apply {
            duration = 400
            addUpdateListener { animation ->
                cardView.radius = animation.animatedValue as Float
            }
            start()
        }
    }

    private fun dpToPx(dp: Int): Int {
        // The result is truncated. For example, 16 dp at density 2.75 gives 44 px.
        return (dp * resources.displayMetrics.density).toInt()
    }

    private fun prepareAndPlay(url: String?) {
        val controller = controller ?: return

        val currentMediaId = controller.currentMediaItem?.localConfiguration?.uri?.toString()
        // Compares the current item's URI with the requested URL, so tapping for the stream that
        // is already loaded does not restart it. A null URL also returns here when nothing is
        // loaded.
        if (currentMediaId == url) return

        // Switching from another source to the live stream
        val previousSourceMediaId = controller.currentMediaItem?.mediaId ?: ""
        // An empty media ID means nothing was loaded before. Any ID other than "live_stream", the
        // ID that performMediaHandover assigns, counts as another source.
        val isPreviousFromRod = previousSourceMediaId.isNotEmpty() && previousSourceMediaId != "live_stream"

        if (isPreviousFromRod) {
            // The visualizer stays off during the switch and is enabled again in
            // performMediaHandover once play() is called.
            visualizerManager.setEnabled(false)

            // Stop video if it's playing
            (activity as? MainActivity)?.stopVideo()

            if (previousSourceMediaId.startsWith("rod_")) {
                 // Reset Active Program if it's from ROD
                 RodDetailFragment.setActiveProgram(null)
            }
            
            // Fade-out to silence
            if (controller.isPlaying) {
                // This status overlay covers the 600 ms fade before the live item loads.
                binding.layoutStatusGlobal.visibility = View.VISIBLE
                binding.pbGlobalLoading.visibility = View.VISIBLE
                binding.tvGlobalStatus.visibility = View.VISIBLE
                binding.tvGlobalStatus.text = getString(R.string.status_preparing_live)
                binding.layoutPlayAnimation.visibility = View.GONE
                stopPlayIconAnimation()
                
                val initialVolume = controller.volume
                ValueAnimator.ofFloat(initialVolume, 0f).apply {
                    duration = 600
                    addUpdateListener { controller.volume = it.animatedValue as Float }
                    addListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            actuallyPrepareAndPlay(url)
                        }
                    })
                    start()
                }
                // The handover continues from onAnimationEnd after the 600 ms fade, not from the
                // call below.
                return
            }
        }

        actuallyPrepareAndPlay(url)
    }

    private fun actuallyPrepareAndPlay(url: String?) {
        val controller = controller ?: return
        
        // Any playing source is faded out over 300 ms before the item is replaced, so the switch
        // is not cut off abruptly.
        if (controller.isPlaying) {
            // Fade-out before switching media
            val initialVolume = controller.volume
            ValueAnimator.ofFloat(initialVolume, 0f).apply {
                duration = 300
                addUpdateListener { controller.volume = it.animatedValue as Float }
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        performMediaHandover(url)
                    }
                })
                start()
            }
        } else {
            performMediaHandover(url)
        }
    }
    
    private fun performMediaHandover(url: String?) {
        val controller = controller ?: return
        
        // Create detailed metadata for Notification Drawer
        val showName = viewModel.currentShow.value ?: "Syvoria 105.6 FM"
        val showTime = viewModel.showTime.value ?: ""
        val hostsList = viewModel.currentHosts.value
        // Each host is a pair of a name and an avatar URL. Only the names are joined here.
        val hostsString = if (!hostsList.isNullOrEmpty()) {
            hostsList.joinToString(", ") { it.first }
        } else {
            "Kawan Pemandu Jalan"
        }

        // Rotating Cover Art for Lock Screen
        val currentAvatarUrl = if (!hostsList.isNullOrEmpty()) {
            // The modulo keeps the index inside the list, so it never goes out of bounds. For
            // example, index 5 with 3 hosts picks host 2.
            val index = currentHostIndex % hostsList.size
            hostsList[index].second
        } else ""
            
        // The date uses the Indonesian locale, so the weekday name is in Indonesian.
        val sdf = SimpleDateFormat("EEEE, dd-MM-yyyy", Locale("id", "ID"))
        val currentDate = sdf.format(Date())
        
        // This gives, for example, "A, B • <weekday>, 05-03-2024 • <showTime>". When showTime is
        // missing, the text ends with "• ".
        val artistInfo = "$hostsString • $currentDate • $showTime"
        
        val mediaItem = MediaItem.Builder()
            .setMediaId("live_stream")
            .setUri(url)
            .setMediaMetadata(
                MediaMetadata.Builder()
                    .setTitle(showName)
                    .setArtist(artistInfo)
                    .setSubtitle(artistInfo)
                    .setAlbumTitle(showTime)
                    .setArtworkUri(if (currentAvatarUrl.isNotEmpty()) Uri.parse(currentAvatarUrl) else null)
                    .build()
            )
            .build()
            
        // The volume is set to 0 before play() so the 1200 ms ramp below starts from silence.
        controller.setMediaItem(mediaItem)
        controller.prepare()
        
        // Start volume at 0 and fade-in
        controller.volume = 0f
        controller.play()

        // Start visualizer as playback begins
        visualizerManager.setEnabled(true)

        ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 1200
            addUpdateListener { controller.volume = it.animatedValue as Float }
            start()
        }
    }

    private fun startSeekBarPolling() {
        // This guard ensures only one polling loop runs at a time. stopSeekBarPolling clears the
        // job so polling can be started again.
        if (seekBarJob != null) return
        // The loop is tied to the view lifecycle, so it is cancelled when the view is destroyed.
        seekBarJob = viewLifecycleOwner.lifecycleScope.launch {
            while (isActive) {
                controller?.let {
                    val position = it.currentPosition
                    val duration = it.duration
                    // Media3 reports an unknown duration as a non-positive value. A stream without
                    // a known length therefore never updates progress.
                    if (duration > 0) {
                        viewModel.updatePlaybackProgress(position, duration)
                    }
                }
                delay(1000)
            }
        }
    }

    private fun stopSeekBarPolling() {
        seekBarJob?.cancel()
        seekBarJob = null
    }

    private fun formatTime(millis: Long): String {
        // Minutes are not capped at 60. For example, 125000 ms gives "02:05" and 3725000 ms gives
        // "62:05".
        val totalSeconds = millis / 1000
        val minutes = totalSeconds / 60
        val seconds = totalSeconds % 60
        return String.format("%02d:%02d", minutes, seconds)
    }

    private fun togglePlay() {
        val controller = controller ?: return
        val mediaId = controller.currentMediaItem?.mediaId ?: ""
        // These prefixes mark on-demand items. Any other ID is treated as live or empty.
        val isOtherSource = mediaId.startsWith("rod_") || 
                            mediaId.startsWith("chart_") || 
                            mediaId.startsWith("sorotan_") ||
                            mediaId.startsWith("insight_")
                            
        if (controller.isPlaying) {
            // While another source is playing, a tap switches back to live instead of pausing.
            if (isOtherSource) {
                // If playing VOD/Chart/Sorotan/Insight, first tap returns to Live instead of pausing
                prepareAndPlay(currentAudioUrl)
            } else {
                controller.pause()
                soundManager.playPauseSound()
                viewModel.setPlaying(false)
            }
        } else {
            // When paused on anything other than the live item, including nothing loaded, the live
            // item is rebuilt instead of resumed.
            if (isOtherSource || mediaId != "live_stream") {
                prepareAndPlay(currentAudioUrl)
            } else {
                soundManager.playPlaySound()
                viewModel.setPlaying(true)
                viewLifecycleOwner.lifecycleScope.launch {
                    controller.play()
                }
            }
        }
    }

    /**
     * The badge shows only while chat is collapsed. Any other state hides it and stops the pulse.
     */
    fun updateChatBadgeVisibility(hasNew: Boolean) {
        val isChatExpanded = viewModel.isChatExpanded.value ?: false
        if (hasNew && !isChatExpanded) {
            binding.cvChatBadge.visibility = View.VISIBLE
            startBadgeAnimation()
        } else {
            binding.cvChatBadge.visibility = View.GONE
            stopBadgeAnimation()
        }
    }

    private fun startBadgeAnimation() {
        // This guard prevents stacking a second infinite animator on the badge.
        if (badgeAnimator != null) return
        
        badgeAnimator = ValueAnimator.ofFloat(1f, 0.3f).apply {
            duration = 800
            // The alpha pulses 1 → 0.3 → 1, taking 800 ms in each direction, until stopped.
            repeatMode = ValueAnimator.REVERSE
            repeatCount = ValueAnimator.INFINITE
            addUpdateListener { 
                val alpha = it.animatedValue as Float
                // This uses a null-safe binding because the infinite animator may still tick after
                // the view is destroyed.
                _binding?.cvChatBadge?.alpha = alpha
            }
            start()
        }
    }

}
