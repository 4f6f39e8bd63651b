package syvoria.fm1056.ui.livestreaming

import android.animation.ValueAnimator
import android.content.pm.ActivityInfo
import android.view.HapticFeedbackConstants
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.Fragment
import org.json.JSONArray
import org.json.JSONObject
import syvoria.fm1056.databinding.LiveStreamingBinding

// This file shows part of the LiveStreaming fragment class. This part holds the
// click and toggle listeners, the show-detail lookup and the fullscreen layout switch.
// Members used here but declared in other parts of the class:
//   val viewModel: LiveStreamingViewModel
//   fun showProgramDetail(json: JSONObject)
//   fun togglePlay()
//   fun exitFullscreen()
//   fun showVisualizerTuner()
class LiveStreaming : Fragment() {

    private var _binding: LiveStreamingBinding? = null
    /**
     * This throws if it is used while _binding is null.
     */
    private val binding get() = _binding!!
    private var badgeAnimator: android.animation.ValueAnimator? = null

    private fun stopBadgeAnimation() {
        badgeAnimator?.cancel()
        // The reference is dropped so that a cancelled animator is never reused.
        badgeAnimator = null
        // The view may already be destroyed, so the nullable binding is used here
        _binding?.cvChatBadge?.alpha = 1.0f
    }

    private fun setupToggleButtons() {
        binding.toggleGroup.addOnButtonCheckedListener { group, checkedId, isChecked ->
            if (isChecked) {
                // The button grows to 1.1x over 150 ms, then shrinks back to 1.0x over 100 ms.
                group.findViewById<View>(checkedId)?.let { button ->
                    button.animate()
                        .scaleX(1.1f)
                        .scaleY(1.1f)
                        .setDuration(150)
                        .withEndAction {
                            button.animate()
                                .scaleX(1.0f)
                                .scaleY(1.0f)
                                .setDuration(100)
                                .start()
                        }
                        .start()
                }
                // Only the newly checked button counts. Audio mode is on when it is btnAudio and
                // off for any other button. Uncheck events are ignored, so the mode is set once
                // per switch.
                viewModel.setAudioMode(requireContext(), checkedId == binding.btnAudio.id)
            }
        }
    }

    private fun setupAudioPlayer() {
        binding.btnPlayPause.setOnClickListener { v ->
            v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
            togglePlay()
        }
    }

    private fun setupShowTitleClick() {
        binding.headerLayout.setOnClickListener {
            // Until today's schedule has loaded, a tap on the header does nothing.
            val allSchedules = viewModel.todaySchedule.value ?: return@setOnClickListener
            val currentShowName = viewModel.currentShow.value ?: ""
            val currentShowTime = viewModel.showTime.value ?: ""

            // Cari program detail yang match berdasarkan nama
            val matchingShow = allSchedules.find { it.optString("name").equals(currentShowName, ignoreCase = true) }

            // Only the first schedule entry whose name matches, ignoring case, is used. An empty
            // current show name falls through to the fallback JSON unless an entry's name is also
            // empty.
            if (matchingShow != null) {
                showProgramDetail(matchingShow)
            } else {
                // Fallback: Buat JSON dari state yang ada jika tidak ketemu di list
                val fallbackJson = JSONObject().apply {
                    put("name", currentShowName)
                    put("description", viewModel.showDescription.value ?: "Informasi acara tidak tersedia.")
                    put("image", viewModel.showImage.value ?: "")
                    // The time string is split on " - ", so "06:00 - 09:00 WIB" gives time_start
                    // "06:00" and time_end "09:00". Without the separator both fields hold the
                    // whole string, with " WIB" stripped only from time_end. An empty string gives
                    // "" for both.
                    put("time_start", currentShowTime.split(" - ").firstOrNull() ?: "")
                    put("time_end", currentShowTime.split(" - ").lastOrNull()?.replace(" WIB", "")?.trim() ?: "")
                    
                    val hostsArray = JSONArray()
                    // A null host list still writes an empty "hosts" array, so the key is always
                    // present.
                    viewModel.currentHosts.value?.forEach { pair ->
                        hostsArray.put(JSONObject().apply {
                            put("name", pair.first)
                            put("image", pair.second)
                        })
                    }
                    put("hosts", hostsArray)
                }
                showProgramDetail(fallbackJson)
            }
        }
    }

    private fun setupLastPlayedClick() {
        binding.cvLastPlayed.setOnClickListener {
            // Feedback visual saat diklik
            binding.ivLastPlayedIcon.animate().rotationBy(360f).setDuration(500).start()
            viewModel.fetchHistoryLogsManual()
        }
    }

    private fun setupVisualPlayer() {
        binding.layoutVisual.playerView.apply {
            setFullscreenButtonClickListener { isFullScreen ->
                if (isFullScreen) {
                    enterFullscreen()
                } else {
                    exitFullscreen()
                }
            }
        }

        // Long press on the visualizer highlight opens the visualizer tuner
        binding.layoutAudio.visualizerHighlight.setOnLongClickListener {
            showVisualizerTuner()
            // Returning true consumes the long press, so no click fires after it.
            true
        }
        
        // btnTuner opens the visualizer tuner as well
        binding.layoutAudio.btnTuner.setOnClickListener {
            showVisualizerTuner()
        }
    }

    private fun enterFullscreen() {
        // Without an AppCompatActivity host, no part of the layout changes.
        val activity = activity as? AppCompatActivity ?: return
        
        // 1. Orientasi & Action Bar
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        activity.supportActionBar?.hide()

        // 2. Sembunyikan elemen-elemen non-pemain
        binding.headerLayout.visibility = View.GONE
        binding.layoutRadioMetadata.visibility = View.GONE
        binding.bottomControls.visibility = View.GONE
        binding.cvChatContainer.visibility = View.GONE
        binding.cardTrafficTicker.visibility = View.GONE
        
        // 3. Atur Container Pemain ke Full Parent
        binding.playerContainer.updateLayoutParams<ConstraintLayout.LayoutParams> {
            height = ConstraintLayout.LayoutParams.MATCH_PARENT
            width = ConstraintLayout.LayoutParams.MATCH_PARENT
            // The top must be cut loose from the view above and pinned to the parent, or
            // MATCH_PARENT height would still start below that view.
            topToBottom = ConstraintLayout.LayoutParams.UNSET
            topToTop = ConstraintLayout.LayoutParams.PARENT_ID
        }
        binding.playerContainer.setPadding(0, 0, 0, 0)

        // 4. FORCE UKURAN PADA SEMUA VIEW YANG MEMBATASI
        
        // layoutVisual (ConstraintLayout include)
        binding.layoutVisual.root.updateLayoutParams<ViewGroup.LayoutParams> {
            height = ViewGroup.LayoutParams.MATCH_PARENT
        }

        // Card video player
        binding.layoutVisual.cvVideoPlayer.updateLayoutParams<ViewGroup.LayoutParams> {
            height = ViewGroup.LayoutParams.MATCH_PARENT
        }
        
        // Inner LinearLayout
        (binding.layoutVisual.cvVideoPlayer.getChildAt(0) as? LinearLayout)?.updateLayoutParams<ViewGroup.LayoutParams> {
            height = ViewGroup.LayoutParams.MATCH_PARENT
        }

        // Inner Player Card
        binding.layoutVisual.cvPlayerContainer.updateLayoutParams<ViewGroup.LayoutParams> {
            height = ViewGroup.LayoutParams.MATCH_PARENT
        }
        binding.layoutVisual.cvPlayerContainer.radius = 0f // Buang semua lengkungan

        // PlayerView (Force penuhin area)
        binding.layoutVisual.playerView.updateLayoutParams<ViewGroup.LayoutParams> {
            height = ViewGroup.LayoutParams.MATCH_PARENT
        }
        
        // Audio Meter disembunyikan
        binding.layoutVisual.audioMeter.visibility = View.GONE

        // 5. Atur System Bars (Immersive Mode)
        activity.window.let { window ->
            WindowCompat.setDecorFitsSystemWindows(window, false)
            val insetsController = WindowInsetsControllerCompat(window, binding.root)
            insetsController.hide(WindowInsetsCompat.Type.systemBars())
            // Swiping shows the bars only for a moment, after which they hide again.
            insetsController.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        }
    }

}
