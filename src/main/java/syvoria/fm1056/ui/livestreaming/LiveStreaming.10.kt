package syvoria.fm1056.ui.livestreaming

import android.animation.ValueAnimator
import android.graphics.Rect
import android.view.MotionEvent
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.media3.session.MediaController
import com.google.common.util.concurrent.ListenableFuture
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import syvoria.fm1056.MainActivity
import syvoria.fm1056.R
import syvoria.fm1056.databinding.LiveStreamingBinding

class LiveStreaming : Fragment() {

    private var _binding: LiveStreamingBinding? = null
    internal val viewModel: LiveStreamingViewModel by viewModels()
    private lateinit var chatAdapter: ChatAdapter

    private var controllerFuture: ListenableFuture<MediaController>? = null
    private lateinit var soundManager: StreamingSoundManager

    private var shineAnimator: ValueAnimator? = null

    // Tap batching
    private var pendingTaps = 0
    private var tapBatchJob: Job? = null
    private var localTapsSinceLastSync = 0
    private var ghostTapJob: Job? = null
    private var bufferingAnimator: android.animation.ObjectAnimator? = null

    private fun setupTapInteraction() {
        binding.tapEffectContainer.setOnTouchListener { view, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                // Check if touch is inside any UI element
                // If it is, we IGNORE the tap effect (but let the UI handle the touch)
                val ignoredViews = listOf(
                    binding.layoutMetadataInner, binding.layoutStatusGlobal,
                    binding.toggleGroup, binding.layoutChatHeader, binding.cardTrafficTicker
                )

                var tapAllowed = true
                val location = IntArray(2)

                for (v in ignoredViews) {
                    if (v.visibility == View.VISIBLE) {
                        v.getLocationOnScreen(location)
                        val rect = Rect(location[0], location[1], location[0] + v.width, location[1] + v.height)
                        // rawX and rawY are screen coordinates, so they are compared against each
                        // view's on-screen rectangle.
                        if (rect.contains(event.rawX.toInt(), event.rawY.toInt())) {
                            tapAllowed = false
                            break
                        }
                    }
                }

                if (tapAllowed) {
                    android.util.Log.d("LiveStreaming", "Tap detected at raw: ${event.rawX}, ${event.rawY}")
                    // Translation inside the container is relative to its origin, so screen
                    // coordinates are shifted by the container's own screen position.
                    view.getLocationOnScreen(location)
                    val localX = event.rawX - location[0]
                    val localY = event.rawY - location[1]
                    handleTap(localX, localY, false)
                }
            }
            // Returning false leaves the touch unconsumed, so views under the container still
            // receive it.
            false
        }
    }

    private fun handleTap(x: Float, y: Float, isUiButton: Boolean = false) {
        createTapEffect(x, y)
        pendingTaps++
        localTapsSinceLastSync++

        if (tapBatchJob?.isActive == true) return

        // Only one batch window runs at a time. The first tap starts it, later taps only add to
        // pendingTaps, and 2 s later the sum is sent once, e.g. 7 quick taps become one
        // sendTaps(7).
        tapBatchJob = viewLifecycleOwner.lifecycleScope.launch {
            delay(2000) // Batch taps for 2 seconds
            if (pendingTaps > 0) {
                viewModel.sendTaps(requireContext(), pendingTaps)
                // Cleared after sending so the next window starts from zero.
                pendingTaps = 0
            }
        }
    }

    private fun spawnOtherUsersTaps(count: Int) {
        // Clamp to avoid extreme jank
        val safeCount = count.coerceAtMost(15)
        viewLifecycleOwner.lifecycleScope.launch {
            val width = binding.tapEffectContainer.width
            val height = binding.tapEffectContainer.height
            // Before layout the container has zero size, and every tap would collapse to the
            // origin.
            if (width <= 0 || height <= 0) return@launch

            for (i in 0 until safeCount) {
                // Simulate Real Individual Taps (Random intervals)
                kotlinx.coroutines.delay((100..2500).random().toLong())

                // Anchor to the "Corner Emitor" at Bottom-Right
                val startX = width * 0.9f
                val startY = height * 0.9f
                
                createTapEffect(startX, startY, isOtherUser = true)
            }
        }
    }

    private fun createTapEffect(x: Float, y: Float, isOtherUser: Boolean = false) {
        if (_binding == null) return

        val isRed = Math.random() > 0.5
        val color = if (isRed) R.color.live_red else R.color.white
        val iconRes = if (Math.random() <= 0.75) R.drawable.jempol else R.drawable.hati
        val sizePx = dpToPx(40)
        
        // Final coordinates (Absolute within container)
        var finalX = x
        var finalY = y

        // For other users the passed point is replaced by 95% of the container size. The caller's
        // point is used only while width or height is zero.
        if (isOtherUser) {
            // FORCE SPAWN INSTANTLY at Bottom-Right Emitor (using current container size)
            val w = binding.tapEffectContainer.width.toFloat()
            val h = binding.tapEffectContainer.height.toFloat()
            finalX = if (w > 0) w * 0.95f else x
            finalY = if (h > 0) h * 0.95f else y
        }

        // Translation places the top-left corner, so half the icon size is subtracted to centre it
        // on the point. With a 120 px icon, a tap at (500, 800) gives (440, 740).
        val startX = finalX - (sizePx / 2f)
        val startY = finalY - (sizePx / 2f)

        val tapView = android.widget.ImageView(requireContext()).apply {
            setImageResource(iconRes)
            // Keep the drawable's original colors
            imageTintList = null
            layoutParams = android.widget.FrameLayout.LayoutParams(sizePx, sizePx)
            
            // Position Immediately
            this.translationX = startX
            this.translationY = startY
            
            if (isOtherUser) {
                scaleX = 1.0f
                scaleY = 1.0f
                // Other-user icons start full size but transparent and fade in during the flight.
                // Local icons start at scale 0 and burst to 2x first.
                alpha = 0f // Start invisible for fade-in
            } else {
                // Local Burst Start
                scaleX = 0f
                scaleY = 0f
                alpha = 1.0f
            }
            // Raises the icon above sibling views in the container.
            elevation = 150f
        }

        binding.tapEffectContainer.addView(tapView)

        // Target: the tap counter (or the live label when the counter is hidden)
        val location = IntArray(2)
        if (binding.cvTapCount.visibility == View.VISIBLE) {
            binding.cvTapCount.getLocationOnScreen(location)
        } else {
            // Fallback if hidden (rare)
            binding.cvLiveLabel.getLocationOnScreen(location)
        }
        val containerLocation = IntArray(2)
        binding.tapEffectContainer.getLocationOnScreen(containerLocation)
        
        val targetX = (location[0] - containerLocation[0]) + (binding.cvTapCount.width / 4f)
        val targetY = (location[1] - containerLocation[1]).toFloat()

        // Kept as a lambda so the local path can start the flight only after the burst finishes.
        val startFlyAnimation = {
            tapView.animate()
                .translationX(targetX)
                .translationY(targetY)
                .alpha(0.6f) // Appear visible but not too intense
                .scaleX(0.15f)
                .scaleY(0.15f)
                .setDuration(if (isOtherUser) 7500L else 750L) // 7.5s linear smooth flight for global pillar
                .setInterpolator(if (isOtherUser) android.view.animation.LinearInterpolator() else android.view.animation.AccelerateDecelerateInterpolator())
                .withEndAction {
                    // The view may be destroyed during the 750 ms or 7.5 s flight, so the
                    // container is used only while the binding exists.
                    if (_binding != null) {
                        binding.tapEffectContainer.removeView(tapView)
                    }
                    animateCounter()
                }
                .start()
        }

        if (isOtherUser) {
            // Fly straight to the target
            startFlyAnimation()
        } else {
            // Local effect Bouncy Burst
            tapView.animate()
                .scaleX(2.0f)
                .scaleY(2.0f)
                .setDuration(600)
                .setInterpolator(android.view.animation.OvershootInterpolator(1.5f))
                .withEndAction {
                    startFlyAnimation()
                }
                .start()
        }


    }

    private fun startGhostTapAnimation() {
        // Cancelling first keeps a single ghost loop running if this is called again.
        ghostTapJob?.cancel()
        ghostTapJob = viewLifecycleOwner.lifecycleScope.launch {
            while (isActive) {
                // SATURASI KONSTAN:
                // Ledakan gelombang independen (45-75 detik) agar pilar selalu terisi.
                val waitTime = (45000..75000).random().toLong()
                delay(waitTime)
                
                if (isActive) {
                    // Setiap puncak gelombang meledakkan 1-2 tembakan sekaligus
                    spawnOtherUsersTaps((1..2).random())
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        shineAnimator?.cancel()
        shineAnimator = null
        stopBadgeAnimation()
        stopPlayIconAnimation()
        stopBufferingAnimation()
        stopSignalAnimation()
        ghostTapJob?.cancel()
        ghostTapJob = null
        soundManager.release()
        controllerFuture?.let { MediaController.releaseFuture(it) }
        (activity as? MainActivity)?.setMiniPlayerForceHidden(false)
        // Cleared last, after the animations and jobs that use the views have been stopped.
        _binding = null
    }
}
