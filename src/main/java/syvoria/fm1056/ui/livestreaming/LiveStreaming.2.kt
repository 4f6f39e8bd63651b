package syvoria.fm1056.ui.livestreaming

import android.animation.ValueAnimator
import android.content.ComponentName
import android.graphics.Color
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.view.WindowInsetsControllerCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.C
import androidx.media3.common.Player
import androidx.media3.session.MediaController
import androidx.media3.session.SessionToken
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.common.util.concurrent.ListenableFuture
import com.google.common.util.concurrent.MoreExecutors
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import syvoria.fm1056.PlaybackService
import syvoria.fm1056.R
import syvoria.fm1056.databinding.LiveStreamingBinding

class LiveStreaming : Fragment() {

    private var _binding: LiveStreamingBinding? = null

    private var currentAudioUrl = ""
    private var currentVisualUrl = ""

    private var controllerFuture: ListenableFuture<MediaController>? = null

    // Shine animation for the small logo
    private var shineAnimator: ValueAnimator? = null

    // Visualizer Manager
    private lateinit var visualizerManager: StreamingVisualizerManager



    // Listener to handle playing state changes
    private val playerListener = object : Player.Listener {
        override fun onIsPlayingChanged(isPlaying: Boolean) {
            viewModel.setPlaying(isPlaying)
            
            // Handle polling based on playing state
            if (isPlaying) {
                // Only start polling if in Audio Mode
                if (viewModel.isAudioMode.value == true) {
                     viewModel.startPolling(requireContext())
                }
            } else {
                viewModel.stopPolling()
            }

            // Without a controller, only the ViewModel playing state and polling are updated; the
            // visualizer and buttons stay as they are.
            val controller = this@LiveStreaming.controller ?: return

            // Outside STATE_READY (buffering, idle, ended), play/pause changes leave the
            // visualizer and button icons untouched.
            if (controller.playbackState != Player.STATE_READY) return

            visualizerManager.setEnabled(isPlaying)
            
            if (!isPlaying) {
                binding.layoutVisual.btnPlayPauseVisual.setImageResource(R.drawable.ic_play)
                binding.layoutAudio.btnPlayPauseAudio.setImageResource(R.drawable.ic_play)
            } else {
                binding.layoutVisual.btnPlayPauseVisual.setImageResource(R.drawable.ic_pause)
                binding.layoutAudio.btnPlayPauseAudio.setImageResource(R.drawable.ic_pause)
            }
        }

        override fun onPositionDiscontinuity(
            oldPosition: Player.PositionInfo,
            newPosition: Player.PositionInfo,
            reason: Int
        ) {
            // Only seeks and automatic item transitions reset the visualizer; other discontinuity
            // reasons keep its state.
            if (reason == Player.DISCONTINUITY_REASON_SEEK ||
                reason == Player.DISCONTINUITY_REASON_AUTO_TRANSITION
            ) {
                visualizerManager.reset()
            }
        }

        override fun onAudioSessionIdChanged(audioSessionId: Int) {
            // An unset session id is ignored, so the visualizer keeps its last valid session.
            if (audioSessionId != C.AUDIO_SESSION_ID_UNSET) {
                visualizerManager.updateSessionId(audioSessionId)
            }
        }
    }

    private fun showNewsExcerptsDialog() {
        val dialog = BottomSheetDialog(requireContext(), R.style.TransparentBottomSheetDialog)

        dialog.setOnShowListener {
            val bottomSheet = dialog.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
            bottomSheet?.let {
                it.background = null
                it.setBackgroundColor(Color.TRANSPARENT)

                val behavior = BottomSheetBehavior.from(it)
                // Opening fully expanded with skipCollapsed means a drag down hides the sheet
                // instead of stopping at a collapsed height.
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
                behavior.skipCollapsed = true
            }
            
            // Transparent window background
            val window = dialog.window
            window?.let {
                it.setBackgroundDrawableResource(android.R.color.transparent)

                // Black navigation bar with light icons
                it.navigationBarColor = Color.BLACK
                // With light navigation bars turned off, the icons on the black bar are drawn
                // light.
                val windowInsetsController = WindowInsetsControllerCompat(it, it.decorView)
                windowInsetsController.isAppearanceLightNavigationBars = false
            }
        }

        val view = layoutInflater.inflate(R.layout.layout_news_excerpts_sheet, null)
        dialog.setContentView(view)

        val rvNews = view.findViewById<RecyclerView>(R.id.rvNewsExcerpts)
        val progressBar = view.findViewById<ProgressBar>(R.id.progressBar)
        val tvEmpty = view.findViewById<TextView>(R.id.tvEmptyNews)
        val layoutHeader = view.findViewById<View>(R.id.layoutHeader)
        
        // Get Behavior
        val bottomSheet = dialog.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
        // Looked up after setContentView so the sheet container exists; behavior can still be
        // null, so every use of it is null-safe.
        val behavior = bottomSheet?.let { BottomSheetBehavior.from(it) }
        
        rvNews.layoutManager = LinearLayoutManager(context)
        rvNews.isNestedScrollingEnabled = true

        // Disable dragging initially; only the header enables it
        behavior?.isDraggable = false
        
        val snapHelper = NewsSnapHelper(rvNews)
        snapHelper.attachToRecyclerView(rvNews)
        
        // Auto Scroll State
        var autoScrollJob: Job? = null
        var idleJob: Job? = null
        // This is set true when an auto-scroll starts and cleared only by stopAutoScroll, so after
        // the first auto-scroll onScrolled stops resetting the idle timer until a touch or dismiss
        // stops it.
        var isAutoScrolling = false // To ignore own scroll events

        fun stopAutoScroll() {
            autoScrollJob?.cancel()
            autoScrollJob = null
            idleJob?.cancel()
            idleJob = null
            isAutoScrolling = false
        }

        fun startAutoScroll() {
            // Stop any existing job first
            stopAutoScroll()

            // Tied to the view lifecycle, so the loop is cancelled when the fragment view is
            // destroyed as well as by stopAutoScroll.
            autoScrollJob = viewLifecycleOwner.lifecycleScope.launch {
                while (isActive) {
                    delay(7000) // Wait 7 seconds
                    val layoutManager = rvNews.layoutManager as? LinearLayoutManager ?: return@launch
                    val adapter = rvNews.adapter ?: return@launch
                    val count = adapter.itemCount
                    // Returning ends the loop for good; it does not restart until startAutoScroll
                    // is called again.
                    if (count == 0) return@launch

                    // Calculate next position
                    val currentView = snapHelper.findSnapView(layoutManager)
                    // With no snapped view the current position counts as 0, so the next target is
                    // item 1.
                    val currentPos = if (currentView != null) layoutManager.getPosition(currentView) else 0
                    // For example, with 5 items and current position 4, the next position is 0.
                    val nextPos = (currentPos + 1) % count // Loop back to 0

                    val scroller = NewsScroller(snapHelper, layoutManager, rvNews.context)
                    scroller.targetPosition = nextPos

                    // Set before the scroll starts so the onScrolled events it causes are not
                    // treated as user drags.
                    isAutoScrolling = true
                    layoutManager.startSmoothScroll(scroller)
                }
            }
        }

        fun resetIdleTimer() {
            // Only start timer if auto-scroll is NOT running
            if (autoScrollJob == null && !isAutoScrolling) {
                idleJob?.cancel()
                idleJob = viewLifecycleOwner.lifecycleScope.launch {
                    delay(7000)
                    // After 7 sec of idle, start auto scroll
                    startAutoScroll()
                }
            }
        }

        behavior?.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // Lock dragging again once the sheet settles open
                if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    // Dragging is locked again whenever the sheet settles expanded, so only a
                    // fresh touch on the header can drag it.
                    behavior.isDraggable = false
                }
            }
            override fun onSlide(bottomSheet: View, slideOffset: Float) {}
        })
        
        // Header Touch Listener (To enable drag)
        layoutHeader.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    behavior?.isDraggable = true
                    stopAutoScroll()
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    // When dragging is done, restart the idle timer
                    resetIdleTimer()
                }
            }
            // Not consuming the event lets the bottom sheet behavior still receive it and perform
            // the drag.
            false // Return false to allow Handle View to process the drag
        }

        // RecyclerView Touch Listener (To manage auto-scroll)
        rvNews.addOnItemTouchListener(object : RecyclerView.OnItemTouchListener {
            override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                when (e.action) {
                    MotionEvent.ACTION_DOWN -> {
                        stopAutoScroll()
                    }
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        resetIdleTimer()
                    }
                }
                // Returning false only observes the touch; the RecyclerView still scrolls
                // normally.
                return false
            }
            override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {}
            override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}
        })

        val adapter = NewsAdapter(rvNews, snapHelper) { stopAutoScroll() }
        rvNews.adapter = adapter

        // Add Scroll Listener for Pagination
        rvNews.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                // If this is NOT an auto-scroll (i.e. user dragged), reset the idle timer
                if (!isAutoScrolling) {
                    resetIdleTimer()
                }

                // Manual Threshold at 0.95
                if (dx > 0 || dy > 0) {
                    val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                    val visibleItemCount = layoutManager.childCount
                    val totalItemCount = layoutManager.itemCount
                    val firstVisibleItem = layoutManager.findFirstVisibleItemPosition()

                    // For example, with first visible 90, 6 visible and 100 total, 96 >= 95
                    // fetches more; every qualifying scroll event calls fetchMoreExcerpts again.
                    if (firstVisibleItem + visibleItemCount >= totalItemCount * 0.95) {
                        viewModel.fetchMoreExcerpts()
                    }
                }
            }
        })


        // Observers
        viewModel.newsExcerpts.observe(viewLifecycleOwner) { newList ->
            // Capture state before update
            val previousSize = adapter.itemCount
            // Captured before submitList, because the layout reflects the old list only until the
            // new one is laid out.
            val previousLastVisible = (rvNews.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
            
            adapter.submitList(newList)
            tvEmpty.isVisible = newList.isEmpty()

            // Restore state & Start/Reset Auto Scroll logic
            if (newList.isNotEmpty()) {
                 // Restore Scroll Position to prevent jumping
                 // If visible was near end, we are at bottom -> Append mode (Keep 0)
                 val isAtBottom = previousLastVisible >= previousSize - 5
                 
                 // previousLastVisible is -1 when nothing was laid out, and nothing is restored
                 // then.
                 if (!isAtBottom && previousSize > 0 && previousLastVisible >= 0) {
                     // If we were NOT at bottom (first load), restore position
                     rvNews.post {
                         val restoreIndex = previousLastVisible + 1
                         if (restoreIndex < newList.size) {
                              rvNews.scrollToPosition(restoreIndex)
                         }
                     }
                 }

                 // Every list update restarts the 7 second auto-scroll countdown.
                 startAutoScroll()
            }
        }
        viewModel.isNewsLoading.observe(viewLifecycleOwner) { isLoading ->
            progressBar.isVisible = isLoading
        }
        viewModel.newsError.observe(viewLifecycleOwner) { error ->
            tvEmpty.text = error ?: getString(R.string.no_news_available)
        }

        // Fetch latest excerpts
        viewModel.fetchNewsExcerpts()
        
        // Cleanup when dismissed
        dialog.setOnDismissListener {
            // Cancels both jobs so no scroll is attempted on a dismissed sheet.
            stopAutoScroll()
        }

        dialog.show()
    }

    private fun startShineAnimation() {
        shineAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 3000 // 3 Seconds
            repeatCount = ValueAnimator.INFINITE
            interpolator = LinearInterpolator() // Constant speed (Smooth loop)
            
            addUpdateListener { animation ->
                if (_binding != null) {
                    val value = animation.animatedValue as Float
                    binding.layoutAudio.imgLogoSmall.setShineOffset(value)
                }
            }
            start()
        }
    }

    override fun onStart() {
        super.onStart()
        initializeController()
        // Polling starts here regardless of mode; the player listener checks audio mode only when
        // playback starts.
        viewModel.startPolling(requireContext())
    }

    override fun onResume() {
        super.onResume()
        // Lifecycle-based visualizer management:
        // Only enable if playing and in correct state
        val player = controller ?: return
        if (player.isPlaying && player.playbackState == Player.STATE_READY) {
            visualizerManager.setEnabled(true)
        }
    }

    override fun onPause() {
        super.onPause()
        // Disable visualizer while paused
        visualizerManager.setEnabled(false)
    }

    private fun initializeController() {
        val sessionToken = SessionToken(requireContext(), ComponentName(requireContext(), PlaybackService::class.java))
        // The listener below runs on whichever thread completes the future, because of
        // directExecutor.
        controllerFuture = MediaController.Builder(requireContext(), sessionToken).buildAsync()

        controllerFuture?.addListener({
            try {
                controller?.let { player ->
                    // Attach Player to PlayerView
                    binding.layoutVisual.playerView.player = player

                    player.addListener(playerListener)
                    // Sync repeat mode state
                    player.repeatMode = if (viewModel.isRepeatMode.value == true) Player.REPEAT_MODE_ONE else Player.REPEAT_MODE_OFF

                    // Force ViewModel state to match player immediately
                    viewModel.setPlaying(player.isPlaying)

                    // Sync UI State with Player
                    val currentItem = player.currentMediaItem
                    val mediaId = currentItem?.mediaId
                    val currentUrl = currentItem?.localConfiguration?.uri?.toString()
                        
                    // A mode is set only when the player URL equals a saved URL, and the visual
                    // URL is checked first; otherwise the current mode is kept.
                    when (currentUrl) {
                        currentVisualUrl -> {
                            viewModel.setAudioMode(false)
                        }
                        currentAudioUrl -> {
                            viewModel.setAudioMode(true)
                        }
                    }

                    // An unset mode counts as audio.
                    val isAudio = viewModel.isAudioMode.value ?: true
                        
                        // Use the saved URL for the current mode, else its default
                        val targetUrl =  if (isAudio) {
                            if (currentAudioUrl.isNotEmpty()) currentAudioUrl else viewModel.defaultAudioUrl
                        } else {
                            if (currentVisualUrl.isNotEmpty()) currentVisualUrl else viewModel.defaultVisualUrl
                        }


                    // An empty target URL skips playback altogether.
                    if (targetUrl.isNotEmpty()) {
                         prepareAndPlay(targetUrl)
                    }

                    // Enable visualizer if the player is already ready
                    if (player.playbackState == Player.STATE_READY) {
                        visualizerManager.setEnabled(player.isPlaying)
                    }
                }
            } catch (e: Exception) {
                // Errors are only logged; the listener runs once, so the controller is not retried
                // until the next onStart.
                Log.e("LiveStreaming", "Error initializing controller: ${e.message}")
            }
        }, MoreExecutors.directExecutor())
    }
}
