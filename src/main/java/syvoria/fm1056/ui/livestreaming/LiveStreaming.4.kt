package syvoria.fm1056.ui.livestreaming

import android.view.Gravity
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.media3.common.Player
import androidx.transition.Fade
import androidx.transition.Slide
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet
import com.bumptech.glide.Glide
import syvoria.fm1056.R

class LiveStreaming : Fragment() {

    private lateinit var scheduleAdapter: ScheduleAdapter
    private lateinit var historyAdapter: HistoryAdapter
    
    private var currentAudioUrl: String = ""
    private var currentVisualUrl: String = ""
    private var isFirstModeLoad = true

    // Server tap counter variables
    private var lastKnownTotalTaps = 0
    private var localTapsSinceLastSync = 0

    private fun observeViewModel() {
        viewModel.isAudioMode.observe(viewLifecycleOwner) { isAudio ->
            if (isFirstModeLoad) {
                isFirstModeLoad = false
                if (isAudio) {
                    binding.layoutAudio.root.visibility = View.VISIBLE
                    binding.layoutVisual.root.visibility = View.GONE
                    binding.toggleGroup.check(binding.btnAudio.id)
                } else {
                    binding.layoutAudio.root.visibility = View.GONE
                    binding.layoutVisual.root.visibility = View.VISIBLE
                    binding.toggleGroup.check(binding.btnVisual.id)
                }
            } else {
                runCrtTransition(isAudio)
                if (isAudio) {
                    binding.toggleGroup.check(binding.btnAudio.id)
                } else {
                    binding.toggleGroup.check(binding.btnVisual.id)
                }
            }
            
            if (isAudio) {
                prepareAndPlay(currentAudioUrl)
            } else {
                prepareAndPlay(currentVisualUrl)
            }
            updateLiveLabelColor()
        }

        viewModel.streamUrlMp3.observe(viewLifecycleOwner) { url ->
            android.util.Log.d("LiveStreaming", "Audio URL changed to: $url")
            currentAudioUrl = url
            if (viewModel.isAudioMode.value == true) {
                val currentMediaId = controller?.currentMediaItem?.mediaId
                val currentMediaUri = controller?.currentMediaItem?.localConfiguration?.uri?.toString()
                val isPlayingLive = currentMediaId == "live_stream"
                val isIdle = controller?.playbackState == Player.STATE_IDLE || controller?.playbackState == Player.STATE_ENDED
                
                // The new URL only replaces playback when the current item is "live_stream" or the
                // player is idle or ended. Any other active item is left playing, and a URI equal
                // to the one already loaded is not restarted.
                if ((isPlayingLive || isIdle) && currentMediaUri != url) {
                    prepareAndPlay(url)
                }
            }
        }

        viewModel.streamUrlHls.observe(viewLifecycleOwner) { url ->
            android.util.Log.d("LiveStreaming", "Visual URL changed to: $url")
            currentVisualUrl = url
            if (viewModel.isAudioMode.value == false) {
                val currentMediaId = controller?.currentMediaItem?.mediaId
                val currentMediaUri = controller?.currentMediaItem?.localConfiguration?.uri?.toString()
                val isPlayingLive = currentMediaId == "live_stream"
                val isIdle = controller?.playbackState == Player.STATE_IDLE || controller?.playbackState == Player.STATE_ENDED
                
                // This applies the same rule as the audio URL, but only while visual mode is
                // active.
                if ((isPlayingLive || isIdle) && currentMediaUri != url) {
                    prepareAndPlay(url)
                }
            }
        }

        viewModel.isServerOn.observe(viewLifecycleOwner) { isOn ->
            updateLiveLabelColor()
        }

        viewModel.currentShow.observe(viewLifecycleOwner) { show ->
            if (binding.tvCurrentShow.text.toString() != show) {
                binding.tvCurrentShow.text = show
                binding.tvCurrentShow.isSelected = false
                binding.tvCurrentShow.post { binding.tvCurrentShow.isSelected = true }
            }
        }

        viewModel.showTime.observe(viewLifecycleOwner) { time ->
            binding.tvShowTime.text = time
        }

        viewModel.currentHosts.observe(viewLifecycleOwner) { hosts ->
            startHostRotation(hosts)
        }

        viewModel.isPlaying.observe(viewLifecycleOwner) { isPlaying ->
            updateLiveLabelColor()
            binding.btnPlayPause.setImageResource(
                if (isPlaying) android.R.drawable.ic_media_pause else android.R.drawable.ic_media_play
            )
            // Seek bar polling needs both playback and backup mode. This observer and the
            // isBackupModeLive one each check the other condition, because either value can change
            // first.
            if (isPlaying && viewModel.isBackupModeLive.value == true) {
                startSeekBarPolling()
            } else {
                stopSeekBarPolling()
            }
        }

        viewModel.isChatExpanded.observe(viewLifecycleOwner) { isExpanded ->
            handleChatExpansion(isExpanded)
        }

        viewModel.isBackupModeLive.observe(viewLifecycleOwner) { isBackup ->
            val transition = TransitionSet().apply {
                addTransition(Slide(Gravity.BOTTOM))
                addTransition(Fade())
                duration = 400
                addTarget(binding.layoutAudio.layoutBackupSeekBar)
            }
            val labelTransition = Fade().apply {
                duration = 400
                addTarget(binding.cvLiveLabel)
            }
            // The transitions must start before the visibility changes below, or the changes are
            // applied without animation.
            TransitionManager.beginDelayedTransition(binding.layoutAudio.cardAlbumArt, transition)
            TransitionManager.beginDelayedTransition(binding.headerLayout, labelTransition)
            
            binding.layoutAudio.layoutBackupSeekBar.visibility = if (isBackup) View.VISIBLE else View.GONE
            // Tampilkan label jika TIDAK backup (mode live stream), sembunyikan jika backup
            binding.cvLiveLabel.visibility = if (!isBackup) View.VISIBLE else View.GONE
            
            // Polling also depends on the controller actually playing. When there is no
            // controller, polling stops.
            if (isBackup && controller?.isPlaying == true) {
                startSeekBarPolling()
            } else {
                stopSeekBarPolling()
            }
        }

        viewModel.playbackPosition.observe(viewLifecycleOwner) { position ->
            binding.layoutAudio.seekBarBackup.progress = position.toInt()
            binding.layoutAudio.tvCurrentTime.text = formatTime(position)
        }

        viewModel.playbackPosition.observe(viewLifecycleOwner) { position ->
            binding.layoutAudio.seekBarBackup.progress = position.toInt()
            binding.layoutAudio.tvCurrentTime.text = formatTime(position)
        }

        viewModel.playbackDuration.observe(viewLifecycleOwner) { duration ->
            binding.layoutAudio.seekBarBackup.max = duration.toInt()
            binding.layoutAudio.tvTotalTime.text = formatTime(duration)
        }

        viewModel.isScheduleExpanded.observe(viewLifecycleOwner) { isExpanded ->
            handleScheduleExpansion(isExpanded)
        }

        viewModel.isHistoryExpanded.observe(viewLifecycleOwner) { isExpanded ->
            handleHistoryExpansion(isExpanded)
        }

        viewModel.lastTrack.observe(viewLifecycleOwner) { track ->
            val trackText = if (track.isNullOrEmpty()) "Memutar..." else track
            if (binding.tvLastPlayed.text.toString() != trackText) {
                binding.tvLastPlayed.text = trackText
                binding.tvLastPlayed.isSelected = false
                binding.tvLastPlayed.post { binding.tvLastPlayed.isSelected = true }
            }
        }

        viewModel.historyLogs.observe(viewLifecycleOwner) { logs ->
            historyAdapter.submitList(logs)
        }

        viewModel.showImage.observe(viewLifecycleOwner) { url ->
            if (!url.isNullOrEmpty()) {
                Glide.with(this@LiveStreaming)
                    .load(url)
                    .placeholder(R.drawable.logo_syvoria)
                    .error(R.drawable.logo_syvoria)
                    .centerCrop()
                    .into(binding.layoutAudio.imgLogo)
            } else {
                binding.layoutAudio.imgLogo.setImageResource(R.drawable.logo_syvoria)
            }
        }

        viewModel.isRepeatMode.observe(viewLifecycleOwner) { isRepeat ->
            val tintColor = if (isRepeat) 
                ContextCompat.getColor(requireContext(), R.color.accent_color) 
            else 
                ContextCompat.getColor(requireContext(), R.color.white_50)
            binding.layoutAudio.btnRepeat.imageTintList = android.content.res.ColorStateList.valueOf(tintColor)
            
            // Bounce animation for repeat button
            binding.layoutAudio.btnRepeat.animate()
                .scaleX(1.2f).scaleY(1.2f).setDuration(100)
                .withEndAction {
                    binding.layoutAudio.btnRepeat.animate().scaleX(1f).scaleY(1f).setDuration(100).start()
                }.start()
                
            // With no controller the repeat state only changes the tint and is not applied to
            // playback.
            controller?.let { mc ->
                mc.repeatMode = if (isRepeat) Player.REPEAT_MODE_ONE else Player.REPEAT_MODE_OFF
            }
        }

        // Server tap counter UI updates
        viewModel.totalTaps.observe(viewLifecycleOwner) { total ->
            if (total > 0) {
                // The first positive total only records a baseline and spawns nothing, because
                // lastKnownTotalTaps is still 0 and there is no earlier value to diff against.
                if (lastKnownTotalTaps > 0) {
                    val diff = total - lastKnownTotalTaps
                    // Taps by other users are the growth in the server total minus the taps
                    // counted locally since the last sync. For example, going from 100 to 110 with
                    // 3 local taps gives 7. The result is clamped at 0 when the local count is
                    // larger than the reported growth.
                    val otherTaps = (diff - localTapsSinceLastSync).coerceAtLeast(0)
                    if (otherTaps > 0) {
                        spawnOtherUsersTaps(otherTaps)
                    }
                }
                lastKnownTotalTaps = total
                // The local count is cleared on every server total, so the next diff only
                // subtracts taps made after this one.
                localTapsSinceLastSync = 0

                binding.cvTapCount.visibility = View.VISIBLE
                binding.tvTotalTap.text = total.toString()
                // Pop-up animation for tap count
                binding.cvTapCount.animate()
                    .scaleX(1.2f).scaleY(1.2f).setDuration(100)
                    .withEndAction {
                        binding.cvTapCount.animate().scaleX(1f).scaleY(1f).setDuration(100).start()
                    }.start()
            } else {
                binding.cvTapCount.visibility = View.GONE
            }
        }

        viewModel.newsTickerText.observe(viewLifecycleOwner) { ticker ->
            if (ticker.isNotEmpty()) {
                if (binding.layoutAudio.tvNewsTicker.text.toString() != ticker) {
                    binding.layoutAudio.layoutNewsTicker.visibility = View.VISIBLE
                    binding.layoutAudio.tvNewsTicker.text = ticker
                }
            } else {
                binding.layoutAudio.layoutNewsTicker.visibility = View.GONE
            }
        }

        viewModel.todaySchedule.observe(viewLifecycleOwner) { schedules ->
            val currentName = viewModel.currentShow.value ?: ""
            val currentTime = viewModel.showTime.value ?: ""
            scheduleAdapter.submitList(schedules, currentName, currentTime)
        }

        homeViewModel.lalinTickerText.observe(viewLifecycleOwner) { lalinText ->
            if (lalinText.isNotEmpty()) {
                if (binding.tvTrafficSummary.text.toString() != lalinText) {
                    binding.cardTrafficTicker.visibility = View.VISIBLE
                    binding.tvTrafficSummary.text = lalinText
                    binding.tvTrafficSummary.isSelected = false
                    binding.tvTrafficSummary.post { binding.tvTrafficSummary.isSelected = true }
                }
            } else {
                binding.cardTrafficTicker.visibility = View.GONE
            }
            // Insets are requested again because the traffic card may have been shown or hidden.
            binding.root.requestApplyInsets()
        }

        viewModel.currentShow.observe(viewLifecycleOwner) { currentName ->
            val schedules = viewModel.todaySchedule.value ?: emptyList()
            val currentTime = viewModel.showTime.value ?: ""
            scheduleAdapter.submitList(schedules, currentName, currentTime)
        }

        viewModel.showTime.observe(viewLifecycleOwner) { currentTime ->
            val schedules = viewModel.todaySchedule.value ?: emptyList()
            val currentName = viewModel.currentShow.value ?: ""
            scheduleAdapter.submitList(schedules, currentName, currentTime)
        }
    }

}
