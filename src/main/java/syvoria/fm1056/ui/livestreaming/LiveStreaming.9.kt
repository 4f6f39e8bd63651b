package syvoria.fm1056.ui.livestreaming

import android.animation.ValueAnimator
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.MediaMetadata
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.slider.Slider
import com.google.android.material.switchmaterial.SwitchMaterial
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import syvoria.fm1056.R
import syvoria.fm1056.databinding.LiveStreamingBinding
import syvoria.fm1056.util.showCustomToast

class LiveStreaming : Fragment() {

    private var _binding: LiveStreamingBinding? = null
    
    private var hostRotationJob: Job? = null

    private lateinit var soundManager: StreamingSoundManager
    private lateinit var visualizerManager: StreamingVisualizerManager

    private var playIconAnimators: List<ValueAnimator>? = null
    private var bufferingAnimator: ValueAnimator? = null

    private val playerListener = object : Player.Listener {
        override fun onIsPlayingChanged(isPlaying: Boolean) {
            // Each callback reads the other state from the controller. A missing controller counts
            // as idle and not playing.
            updatePlayerUI(controller?.playbackState ?: Player.STATE_IDLE, isPlaying)
        }

        override fun onPlaybackStateChanged(playbackState: Int) {
            updatePlayerUI(playbackState, controller?.isPlaying ?: false)
        }

        override fun onPlayerError(error: PlaybackException) {
            // Only a bad HTTP status is shown as offline. Other errors leave the UI as it is.
            if (error.errorCode == PlaybackException.ERROR_CODE_IO_BAD_HTTP_STATUS) {
                binding.tvLabelLive.text = "STREAM: OFFLINE"
                stopSignalAnimation()
                binding.llPlayStatus.visibility = View.GONE
                stopPlayIconAnimation()
            }
        }
    }

    // Copies the current tuner values to the clipboard as layout XML attributes.
    private fun copyVisualizerXml(
        sGainL: Slider, sGainR: Slider, sSoftL: Slider, sSoftR: Slider,
        sMin: Slider, sMax: Slider, swMono: SwitchMaterial, v: View
    ) {
        val minF = sMin.value.toInt()
        val maxF = sMax.value.toInt()
        
        val xml = """
                app:visualizerGainLeft="${"%.1f".format(sGainL.value)}"
                app:visualizerGainRight="${"%.1f".format(sGainR.value)}"
                app:visualizerSoftnessLeft="${"%.2f".format(sSoftL.value)}"
                app:visualizerSoftnessRight="${"%.2f".format(sSoftR.value)}"
                app:visualizerMinFreq="$minF"
                app:visualizerMaxFreq="$maxF"
                app:visualizerForcedMono="${swMono.isChecked}"
            """.trimIndent()

        val clipboard = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("Visualizer XML", xml)
        clipboard.setPrimaryClip(clip)
        showCustomToast("XML attributes copied to clipboard!")
    }

    private fun startHostRotation(hosts: List<Pair<String, String>>) {
        // Cancels any running loop before starting another. An empty list leaves no rotation
        // running.
        hostRotationJob?.cancel()
        if (hosts.isEmpty()) return
        // Tied to the view lifecycle, so rotation stops when the view is destroyed.
        hostRotationJob = viewLifecycleOwner.lifecycleScope.launch {
            rotateHosts(hosts, this@LiveStreaming)
        }
    }

    private fun showHostDetail(hostName: String, avatarUrl: String?) {
        val dialogView = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_host_detail, null)
        val ivAvatar = dialogView.findViewById<ShapeableImageView>(R.id.ivDialogHostAvatar)
        val tvName = dialogView.findViewById<TextView>(R.id.tvDialogHostName)
        tvName.text = hostName
        
        if (!avatarUrl.isNullOrEmpty()) {
            Glide.with(this).load(avatarUrl).placeholder(R.drawable.logo_syvoria).error(R.drawable.logo_syvoria).into(ivAvatar)
        } else {
            ivAvatar.setImageResource(R.drawable.logo_syvoria)
        }

        val dialog = MaterialAlertDialogBuilder(requireContext()).setView(dialogView).setBackground(ColorDrawable(Color.TRANSPARENT)).create()
        dialog.window?.setWindowAnimations(R.style.DialogAnimation)
        
        soundManager.playTransitionSound()
        dialog.setOnDismissListener { soundManager.playTransitionSound() }
        dialog.show()
        
        // Applied after show(), when the window exists. For example, 1080 px wide gives 972 px.
        val width = (resources.displayMetrics.widthPixels * 0.90).toInt()
        dialog.window?.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    fun updateHostUI(name: String, avatarUrl: String) {
        // Fade only when the name actually changes, so repeated updates with the same host do not
        // flicker.
        if (binding.tvCurrentHost.text.toString() != name) {
            binding.tvCurrentHost.animate().alpha(0f).setDuration(300).withEndAction {
                binding.tvCurrentHost.text = name
                binding.tvCurrentHost.isSelected = false
                // Marquee scrolling runs only while the TextView is selected. Clearing the flag
                // and setting it again after a frame restarts the scroll for the new text.
                binding.tvCurrentHost.post { binding.tvCurrentHost.isSelected = true }
                binding.tvCurrentHost.animate().alpha(1f).setDuration(300).start()
            }.start()
        }
        if (avatarUrl.isNotEmpty()) {
            Glide.with(this).load(avatarUrl).transition(DrawableTransitionOptions.withCrossFade()).error(R.drawable.logo_syvoria).circleCrop().into(binding.ivHostAvatar)
            updateNotificationMetadata(name, avatarUrl)
        } else {
            // An empty URL clears the avatar and gives the notification no artwork.
            binding.ivHostAvatar.setImageDrawable(null)
            updateNotificationMetadata(name, "")
        }
    }

    private fun updateNotificationMetadata(hostName: String, avatarUrl: String) {
        val currentController = controller ?: return
        val currentItem = currentController.currentMediaItem ?: return
        
        // Metadata is rewritten only for the live item, never for other media items.
        val isLiveItem = currentController.currentMediaItem?.mediaId == "live_stream"
        if (!isLiveItem) return

        val showName = viewModel.currentShow.value ?: "Example Radio"
        val showTime = viewModel.showTime.value ?: ""
        val currentHosts = viewModel.currentHosts.value
        // Lists every current host, not only the one passed in. The passed name is used only when
        // the host list is empty.
        val allHostNames = if (!currentHosts.isNullOrEmpty()) {
            currentHosts.joinToString(", ") { it.first }
        } else {
            hostName
        }
        val dateFormat = SimpleDateFormat("EEEE, dd-MM-yyyy", Locale("id", "ID"))
        val currentDate = dateFormat.format(Date())
        // For two hosts this gives "A, B • <weekday, dd-MM-yyyy> • <showTime>". With no show time,
        // the string ends in "• ".
        val newArtist = "$allHostNames • $currentDate • $showTime"
        
        val currentMetadata = currentItem.mediaMetadata
        // Skips replaceMediaItem when title, artist and artwork already match. Because the artist
        // includes the date, the item still updates once the day changes.
        if (currentMetadata.title?.toString() == showName && currentMetadata.artist?.toString() == newArtist && currentMetadata.artworkUri?.toString() == avatarUrl) return

        val metadata = MediaMetadata.Builder()
            .setTitle(showName)
            .setArtist(newArtist)
            .setSubtitle(newArtist)
            .setAlbumTitle(showTime)
            .setArtworkUri(if (avatarUrl.isNotEmpty()) Uri.parse(avatarUrl) else null)
            .build()

        val newItem = currentItem.buildUpon().setMediaMetadata(metadata).build()
        currentController.replaceMediaItem(currentController.currentMediaItemIndex, newItem)
    }


    override fun onStop() {
        // Detaches player and listener on stop so no callbacks reach the UI while hidden.
        _binding?.layoutVisual?.playerView?.player = null
        controller?.removeListener(playerListener)
        visualizerManager.release()
        super.onStop()
    }

    private fun startPlayIconAnimation() {
        // Prevents stacking a second set of endless animators on top of running ones.
        if (playIconAnimators != null) return
        val icons = listOf(binding.ivPlayStatus1, binding.ivPlayStatus2, binding.ivPlayStatus3)
        playIconAnimators = icons.mapIndexed { index, imageView ->
            ValueAnimator.ofFloat(0.3f, 1.0f).apply {
                // The three icons start 0, 200 and 400 ms apart. Each one pulses 0.3→1.0 over 600
                // ms and back, giving a wave.
                duration = 600; repeatCount = ValueAnimator.INFINITE; repeatMode = ValueAnimator.REVERSE; startDelay = index * 200L
                addUpdateListener { imageView.alpha = it.animatedValue as Float }
                start()
            }
        }
    }

    private fun stopPlayIconAnimation() {
        playIconAnimators?.forEach { it.cancel() }; playIconAnimators = null
        // Alpha is reset only while the view exists. This method can run after the binding is
        // cleared.
        if (_binding != null) {
            binding.ivPlayStatus1.alpha = 1.0f; binding.ivPlayStatus2.alpha = 1.0f; binding.ivPlayStatus3.alpha = 1.0f
        }
    }

    private fun startBufferingAnimation() {
        if (bufferingAnimator != null) return
        
        stopSignalAnimation() // Ensure signal is stopped
        
        soundManager.playBufferSound()
        
        val colorStart = ContextCompat.getColor(requireContext(), R.color.live_gray)
        val colorEnd = ContextCompat.getColor(requireContext(), R.color.live_orange)
        
        bufferingAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 500
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.REVERSE
            addUpdateListener { animator ->
                val fraction = animator.animatedFraction
                val red = (Color.red(colorStart) + (Color.red(colorEnd) - Color.red(colorStart)) * fraction).toInt()
                val green = (Color.green(colorStart) + (Color.green(colorEnd) - Color.green(colorStart)) * fraction).toInt()
                val blue = (Color.blue(colorStart) + (Color.blue(colorEnd) - Color.blue(colorStart)) * fraction).toInt()
                val combinedColor = Color.argb(255, red, green, blue)
                // The animator can still tick after the view is destroyed, so it writes only while
                // a binding exists.
                _binding?.cvLiveLabel?.setCardBackgroundColor(combinedColor)
            }
            start()
        }
    }

    private fun stopBufferingAnimation() {
        bufferingAnimator?.cancel()
        bufferingAnimator = null
        soundManager.stopBufferSound()
        updateLiveLabelColor()
    }

    private fun runCrtTransition(isAudio: Boolean) {
        val dummyView = if (isAudio) binding.layoutVisual.root else binding.layoutAudio.root
        val realView = if (isAudio) binding.layoutAudio.root else binding.layoutVisual.root
        
        // Does nothing if the target layout is already showing, so repeated calls do not replay
        // the collapse.
        if (realView.visibility == View.VISIBLE) return
        
        val duration = 300L
        
        // Pivot at the vertical centre makes the view collapse into a horizontal line in the
        // middle, like a tube screen switching off.
        dummyView.pivotY = dummyView.height / 2f
        dummyView.animate().scaleY(0.01f).alpha(0.5f).setDuration(duration).withEndAction {
            dummyView.visibility = View.GONE
            // Restore scale and alpha so the hidden view looks normal the next time it becomes the
            // target.
            dummyView.scaleY = 1f
            dummyView.alpha = 1f
            
            realView.visibility = View.VISIBLE
            realView.scaleY = 0.01f
            realView.alpha = 0.5f
            
            // Posted because the view was GONE until just now, so its height is only known after
            // the next layout pass. Without the post, the pivot would be 0 and the view would grow
            // from its top edge instead of its centre.
            realView.post {
                realView.pivotY = realView.height / 2f
                realView.animate()
                    .scaleY(1f)
                    .alpha(1f)
                    .setDuration(duration)
                    .start()
            }
        }.start()
    }
}
