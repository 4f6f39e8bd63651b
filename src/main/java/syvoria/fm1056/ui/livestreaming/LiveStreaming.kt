/*
 * Runs a live radio screen that plays either an MP3 audio stream or an HLS video stream through a
 * MediaController connected to PlaybackService, and keeps its status text, live label, animations
 * and visualizer in step with the player's callbacks. User actions such as play or pause, the
 * audio/visual toggle, the chat, schedule and history panels, and screen taps are sent to the
 * activity-scoped view models. Their LiveData then comes back through observeViewModel, which
 * rebuilds layouts and switches streams. The controller, the two stream URLs and the animator and
 * job handles are fields shared by all callbacks. The controller stays null until its future
 * completes, so every player call has to tolerate null. The binding exists from onCreateView to
 * the end of onDestroyView, the controller is connected in onStart and detached in onStop, and
 * onDestroyView stops the animations, restores the volume and releases the future before it drops
 * the binding.
 */
package syvoria.fm1056.ui.livestreaming

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.ClipData
import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.util.Log
import android.view.Gravity
import android.view.HapticFeedbackConstants
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.session.MediaController
import androidx.media3.session.SessionToken
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.ChangeBounds
import androidx.transition.ChangeTransform
import androidx.transition.Fade
import androidx.transition.Slide
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.button.MaterialButton
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.slider.Slider
import com.google.android.material.switchmaterial.SwitchMaterial
import com.google.common.util.concurrent.ListenableFuture
import com.google.common.util.concurrent.MoreExecutors
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject
import syvoria.fm1056.MainActivity
import syvoria.fm1056.PlaybackService
import syvoria.fm1056.R
import syvoria.fm1056.databinding.LiveStreamingBinding
import syvoria.fm1056.ui.home.HomeViewModel
import syvoria.fm1056.util.showCustomToast

/**
 * Fragment for the live screen. Much of its state lives in the view models, so the layout is
 * rebuilt from LiveData after view recreation rather than from saved instance state.
 */
class LiveStreaming : Fragment() {

    /**
     * Set in onCreateView and cleared as the last step of onDestroyView. Posted runnables,
     * animator listeners and coroutines can fire after that, so they check _binding for null
     * instead of using binding, which throws once the field is null.
     */
    internal var _binding: LiveStreamingBinding? = null
    internal val binding get() = _binding!!

    /**
     * Scoped to the activity, so mode, panel expansion flags and stream URLs outlive this view and
     * are shared with any other fragment of the same activity that asks for the same type.
     */
    internal val viewModel: LiveStreamingViewModel by activityViewModels()
    private val homeViewModel: HomeViewModel by activityViewModels()

    /**
     * Replaced on every onStart by initializeController, which first releases the previous future,
     * and released again in onDestroyView.
     */
    private var controllerFuture: ListenableFuture<MediaController>? = null
    /**
     * Yields the controller only after the future has completed. A future that failed or was
     * cancelled throws from get(), and runCatching turns that into null, so callers cannot tell
     * "not connected yet" from "connection failed".
     */
    internal val controller: MediaController?
        get() = if (controllerFuture?.isDone == true) runCatching { controllerFuture?.get() }.getOrNull() else null

    // Empty until the view model's stream URLs arrive; the view model's defaults follow the server
    // setting, so no host is named here.
    private var currentAudioUrl: String = ""
    /**
     * Filled only by the streamUrlHls observer; prepareAndPlay ignores it while it is still empty.
     */
    private var currentVisualUrl: String = ""
    /**
     * The first isAudioMode emission sets panel visibility directly; every later emission goes
     * through the animated runCrtTransition instead.
     */
    private var isFirstModeLoad = true

    /**
     * Lateinit adapters created in setupRecyclerView, which onViewCreated calls before
     * observeViewModel; the schedule and history observers would throw if that order were
     * reversed.
     */
    private lateinit var scheduleAdapter: ScheduleAdapter
    private lateinit var historyAdapter: HistoryAdapter

    /**
     * Created in onViewCreated and switched on or off by syncVisualizerState, onResume, onPause,
     * initializeController and the stream handover code; onStop releases it.
     */
    internal lateinit var visualizerManager: StreamingVisualizerManager
    private var shineAnimator: ValueAnimator? = null

    /**
     * One animator drives both signal views. A non-null value means the animation is running, and
     * startSignalAnimation uses that to avoid starting a second one.
     */
    private var signalLeftAnimator: ValueAnimator? = null

    /**
     * One alpha animator per status icon, or null while the icons are idle; the null check keeps
     * startPlayIconAnimation idempotent.
     */
    private var playIconAnimators: List<ValueAnimator>? = null
    /**
     * While non-null, this pulses the live label's color each frame and stops updateLiveLabelColor
     * from starting the signal animation.
     */
    private var bufferingAnimator: ValueAnimator? = null

    private lateinit var soundManager: StreamingSoundManager

    /**
     * Last server-side tap total seen. Zero means none yet, so the first total that arrives never
     * spawns other-user effects.
     */
    private var lastKnownTotalTaps = 0
    /**
     * Taps made on this device since the last server total. They are subtracted from the next
     * increase so the user's own taps are not replayed as other people's.
     */
    private var localTapsSinceLastSync = 0
    /**
     * Taps not yet sent. tapBatchJob sends them and resets the count to zero after its 2-second
     * window.
     */
    private var pendingTaps = 0
    private var tapBatchJob: Job? = null
    private var hostRotationJob: Job? = null
    private var ghostTapJob: Job? = null
    private var seekBarJob: Job? = null
    private var badgeAnimator: ValueAnimator? = null
    /**
     * Holds the most recent volume fade. onDestroyView checks whether it is still running to
     * decide whether to restore full volume.
     */
    private var volumeFadeAnimator: ValueAnimator? = null
    /**
     * Read modulo the host count in performMediaHandover, so any non-negative value maps to a
     * valid host; for example, 4 with three hosts picks the second host.
     */
    internal var currentHostIndex = 0
    /**
     * Set by enterFullscreen and cleared by exitFullscreen, so onDestroyView can undo fullscreen
     * if the view is destroyed while in it.
     */
    private var isFullscreen = false

    /**
     * Added to the controller in initializeController and removed in onStop. Its callbacks write
     * to binding directly, so they must not outlive the view.
     */
    private val playerListener = object : Player.Listener {

        override fun onPlaybackStateChanged(state: Int) {
            // STATE_IDLE has no branch, so the status views keep whatever an earlier state or an
            // error left there.
            when (state) {
                Player.STATE_READY -> {
                    binding.layoutStatusGlobal.visibility = View.VISIBLE
                    binding.pbGlobalLoading.visibility = View.GONE
                    stopBufferingAnimation()

                    if (controller?.isPlaying == true) {
                        binding.tvGlobalStatus.visibility = View.GONE
                        // The play icons appear 500 ms later, and only if the player is still
                        // playing and ready at that moment, so a brief ready-then-stall flicker
                        // does not start the wave.
                        binding.layoutPlayAnimation.postDelayed({
                            if (_binding != null && controller?.isPlaying == true && controller?.playbackState == Player.STATE_READY) {
                                binding.layoutPlayAnimation.visibility = View.VISIBLE
                                startPlayIconAnimation()
                            }
                        }, 500)
                    } else {
                        binding.tvGlobalStatus.visibility = View.VISIBLE
                        binding.tvGlobalStatus.text = getString(R.string.status_paused)
                        binding.layoutPlayAnimation.visibility = View.GONE
                        stopPlayIconAnimation()
                    }
                    // Called after stopBufferingAnimation has nulled its animator, so the label
                    // can turn red and the signal animation can start.
                    updateLiveLabelColor()
                    syncVisualizerState()
                }
                Player.STATE_BUFFERING -> {
                    binding.layoutStatusGlobal.visibility = View.VISIBLE
                    binding.pbGlobalLoading.visibility = View.VISIBLE
                    binding.layoutPlayAnimation.visibility = View.GONE
                    stopPlayIconAnimation()
                    binding.tvGlobalStatus.visibility = View.VISIBLE
                    binding.tvGlobalStatus.text = getString(R.string.status_buffering)

                    // The buffering pulse also plays the buffer sound and stops the signal waves;
                    // STATE_READY and STATE_ENDED undo it through stopBufferingAnimation.
                    startBufferingAnimation()
                    syncVisualizerState()
                }
                // Unlike onPlayerError, this branch schedules no re-prepare; the player stays
                // ended until the user or a URL change starts it again.
                Player.STATE_ENDED -> {
                    binding.layoutStatusGlobal.visibility = View.VISIBLE
                    binding.pbGlobalLoading.visibility = View.GONE
                    binding.layoutPlayAnimation.visibility = View.GONE
                    stopPlayIconAnimation()
                    stopBufferingAnimation()
                    binding.tvGlobalStatus.visibility = View.VISIBLE
                    binding.tvGlobalStatus.text = getString(R.string.status_error_retry)
                    updateLiveLabelColor()
                }
            }
        }

        override fun onIsPlayingChanged(isPlaying: Boolean) {
            // Mirrors the player into the view model. In audio mode, actual playback also sets the
            // server flag to on, which its observer turns into a label refresh.
            viewModel.setPlaying(isPlaying)
            if (isPlaying && viewModel.isAudioMode.value == true) {
                viewModel.setServerOn(true)
            }
            updateLiveLabelColor()

            // Status text is only rewritten in STATE_READY; buffering and ended keep the text
            // their onPlaybackStateChanged branch set.
            if (controller?.playbackState == Player.STATE_READY) {
                binding.layoutStatusGlobal.visibility = View.VISIBLE
                binding.pbGlobalLoading.visibility = View.GONE

                if (isPlaying) {
                    binding.tvGlobalStatus.visibility = View.GONE
                    binding.layoutPlayAnimation.postDelayed({
                        if (_binding != null && controller?.isPlaying == true && controller?.playbackState == Player.STATE_READY) {
                            binding.layoutPlayAnimation.visibility = View.VISIBLE
                            startPlayIconAnimation()
                        }
                    }, 500)
                } else {
                    binding.tvGlobalStatus.visibility = View.VISIBLE
                    binding.tvGlobalStatus.text = getString(R.string.status_paused)
                    binding.layoutPlayAnimation.visibility = View.GONE
                    stopPlayIconAnimation()
                }
            }
            syncVisualizerState()

            // SYNC SEEKBAR
            if (isPlaying && viewModel.isBackupModeLive.value == true) {
                // The seek bar only tracks position for a backup (non-live) source while it plays;
                // in every other case the one-second poll is cancelled.
                startSeekBarPolling()
            } else {
                stopSeekBarPolling()
            }
        }

        // Shows an error message chosen by error code, keeps the orange buffering pulse running as
        // the error indicator, and after 5 seconds re-prepares and plays the same item. If that
        // attempt fails too, the next onPlayerError schedules another retry.
        override fun onPlayerError(error: PlaybackException) {
            binding.layoutStatusGlobal.visibility = View.VISIBLE
            binding.pbGlobalLoading.visibility = View.GONE
            binding.layoutPlayAnimation.visibility = View.GONE
            stopPlayIconAnimation()
            startBufferingAnimation()

            // The two network failures get a reconnect text, the HTTP-status, file-not-found and
            // cleartext-blocked codes get the localized retry string, and every other code gets a
            // generic failure text.
            val message = when (error.errorCode) {
                PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED,
                PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_TIMEOUT -> "Koneksi Terputus. Rekonek..."
                PlaybackException.ERROR_CODE_IO_BAD_HTTP_STATUS,
                PlaybackException.ERROR_CODE_IO_FILE_NOT_FOUND,
                PlaybackException.ERROR_CODE_IO_CLEARTEXT_NOT_PERMITTED -> getString(R.string.status_error_retry)
                else -> "Gagal Memutar. Rekonek..."
            }

            binding.tvGlobalStatus.visibility = View.VISIBLE
            binding.tvGlobalStatus.text = message

            // Runs against binding.root even if the view has since been destroyed, which is why
            // the body checks _binding first.
            binding.root.postDelayed({
                if (_binding != null) {
                    // Loading UI replacing status text
                    binding.tvGlobalStatus.visibility = View.VISIBLE
                    binding.tvGlobalStatus.text = getString(R.string.status_reconnecting)
                    binding.pbGlobalLoading.visibility = View.VISIBLE
                    binding.layoutPlayAnimation.visibility = View.GONE
                    stopPlayIconAnimation()

                    // prepare() takes the player out of its error state and play() resumes the
                    // current item; the media item is not rebuilt.
                    controller?.prepare()
                    controller?.play()
                }
            }, 5000L)
        }

        override fun onPositionDiscontinuity(
            oldPosition: Player.PositionInfo,
            newPosition: Player.PositionInfo,
            reason: Int
        ) {
            // A seek or a move to the next item, including a REPEAT_MODE_ONE loop back to the
            // start, clears the visualizer so it starts over with the new position.
            if (reason == Player.DISCONTINUITY_REASON_SEEK ||
                reason == Player.DISCONTINUITY_REASON_AUTO_TRANSITION
            ) {
                visualizerManager.clear()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = LiveStreamingBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * The sound and visualizer managers are built before the setup calls because those register
     * listeners that use them. observeViewModel runs after setupRecyclerView because its first
     * emissions go straight into the schedule and history adapters.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A TextView marquee only scrolls while the view is selected or focused, so these labels
        // are selected up front. Later text changes toggle the selection off and back on to
        // restart the scroll.
        binding.tvCurrentShow.isSelected = true
        binding.tvCurrentHost.isSelected = true
        binding.tvLastPlayed.isSelected = true

        soundManager = StreamingSoundManager(requireContext())
        visualizerManager = StreamingVisualizerManager(requireContext(), binding)

        // The screen has its own player; onDestroyView shows the mini player again.
        (activity as? MainActivity)?.setMiniPlayerForceHidden(true)

        viewModel.loadLastMode(requireContext())

        setupToggleButtons()
        setupAudioPlayer()
        setupVisualPlayer()
        setupShowTitleClick()
        setupChatExpand()
        setupScheduleExpand()
        setupWhatsappClick()
        setupTickerClick()
        setupBackupSeekBar()
        setupHistoryExpand()
        setupLastPlayedClick()
        setupRecyclerView()
        setupWindowInsets()
        setupTapInteraction()

        setupBackPress()
        observeViewModel()

        startShineAnimation()
        startGhostTapAnimation()
    }

    private fun setupBackPress() {
        // Registered with viewLifecycleOwner, so the dispatcher drops it when the view is
        // destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Back closes the open panel first, in the order chat, schedule, history. Only
                // when none is open does the callback disable itself and re-dispatch, so the next
                // handler (normally navigation) gets the press.
                if (viewModel.isChatExpanded.value == true) {
                    viewModel.setChatExpanded(false)
                } else if (viewModel.isScheduleExpanded.value == true) {
                    viewModel.setScheduleExpanded(false)
                } else if (viewModel.isHistoryExpanded.value == true) {
                    viewModel.setHistoryExpanded(false)
                } else {
                    isEnabled = false
                    requireActivity().onBackPressedDispatcher.onBackPressed()
                }
            }
        })
    }

    /**
     * The seek bar's progress and max are playback milliseconds, set by the playbackPosition and
     * playbackDuration observers; for example, progress 75000 shows as 01:15.
     */
    private fun setupBackupSeekBar() {
        binding.layoutAudio.seekBarBackup.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                if (fromUser) {
                    // Only drags update the label here; programmatic progress changes come from
                    // the playbackPosition observer, which sets the label itself.
                    binding.layoutAudio.tvCurrentTime.text = formatTime(progress.toLong())
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                // Polling stops while the thumb is held, so position updates from the player do
                // not pull it back during the drag.
                stopSeekBarPolling()
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                seekBar?.let {
                    // Seeks to the dragged millisecond position, then resumes polling only if
                    // playback is running.
                    controller?.seekTo(it.progress.toLong())
                    if (controller?.isPlaying == true) startSeekBarPolling()
                }
            }
        })

        binding.layoutAudio.btnRepeat.setOnClickListener {
            viewModel.toggleRepeatMode()
        }
    }

    private fun setupTickerClick() {
        binding.cardTrafficTicker.setOnClickListener {
            // The destination reads isTrafficMode and title from these arguments to open in
            // traffic mode.
            val bundle = Bundle().apply {
                putBoolean("isTrafficMode", true)
                putString("title", getString(R.string.title_traffic_info))
            }
            findNavController().navigate(R.id.nav_kabar_syvoria, bundle)
        }

        // Klik Ticker News untuk show popup excerpts
        binding.layoutAudio.layoutNewsTicker.setOnClickListener {
            showNewsExcerptsDialog()
        }
    }


    /**
     * Opens an expanded, transparent bottom sheet of news excerpts. The list advances one snapped
     * item every 7 seconds after 7 seconds without touch, fetches more near its end, and can only
     * be dragged from its header. Its LiveData observers are tied to the fragment's view lifecycle
     * rather than to the dialog, so the dismiss listener has to remove them.
     */
    private fun showNewsExcerptsDialog() {
        val dialog = BottomSheetDialog(requireContext(), R.style.TransparentBottomSheetDialog)

        // The sheet's container only exists once the dialog is shown. Expanding it with
        // skipCollapsed makes a drag-down go straight from expanded to hidden, with no half-height
        // stop.
        dialog.setOnShowListener {
            val bottomSheet = dialog.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
            bottomSheet?.let {
                it.background = null
                it.setBackgroundColor(Color.TRANSPARENT)

                val behavior = BottomSheetBehavior.from(it)
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
                behavior.skipCollapsed = true
            }
            
            // Transparent window background
            val window = dialog.window
            window?.let {
                it.setBackgroundDrawableResource(android.R.color.transparent)

                // Black navigation bar with light icons
                it.navigationBarColor = Color.BLACK
                // False means light navigation bar icons, which are readable on the black bar set
                // above.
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
        val behavior = bottomSheet?.let { BottomSheetBehavior.from(it) }
        
        rvNews.layoutManager = LinearLayoutManager(context)
        rvNews.isNestedScrollingEnabled = true

        // Disable dragging initially; only the header enables it
        behavior?.isDraggable = false
        
        // The snap helper settles the list on one item, and both the auto-scroll and the custom
        // scroller rely on it to know the current item.
        val snapHelper = NewsSnapHelper(rvNews)
        snapHelper.attachToRecyclerView(rvNews)
        
        // Auto Scroll State
        var autoScrollJob: Job? = null
        var idleJob: Job? = null
        // Set when a programmatic smooth scroll starts and cleared only by stopAutoScroll, so
        // scroll events during the automatic loop never reset the idle timer.
        var isAutoScrolling = false // To ignore own scroll events

        // Cancels both the auto-scroll loop and the pending idle countdown and nulls them, which
        // is the state resetIdleTimer requires before it will schedule again.
        fun stopAutoScroll() {
            autoScrollJob?.cancel()
            autoScrollJob = null
            idleJob?.cancel()
            idleJob = null
            isAutoScrolling = false
        }

        // Waits 7 seconds, then scrolls from the snapped item to the next one, wrapping to the
        // start; with 10 items and item 9 snapped, it moves to 0. The loop ends for good if the
        // adapter is gone or empty.
        fun startAutoScroll() {
            // Stop any existing job first
            stopAutoScroll()

            autoScrollJob = viewLifecycleOwner.lifecycleScope.launch {
                while (isActive) {
                    delay(7000) // Wait 7 seconds
                    val layoutManager = rvNews.layoutManager as? LinearLayoutManager ?: return@launch
                    val adapter = rvNews.adapter ?: return@launch
                    val count = adapter.itemCount
                    if (count == 0) return@launch

                    // Calculate next position
                    val currentView = snapHelper.findSnapView(layoutManager)
                    // With no snapped view the position counts as 0, so the next scroll goes to
                    // item 1.
                    val currentPos = if (currentView != null) layoutManager.getPosition(currentView) else 0
                    val nextPos = (currentPos + 1) % count // Loop back to 0

                    // A new scroller is built for each step because a smooth scroller is started
                    // once per target; its target is the wrapped next index.
                    val scroller = NewsScroller(snapHelper, layoutManager, rvNews.context)
                    scroller.targetPosition = nextPos

                    isAutoScrolling = true
                    layoutManager.startSmoothScroll(scroller)
                }
            }
        }

        // Each call cancels and restarts the 7-second countdown, so continuous user scrolling
        // keeps pushing auto-scroll back. It does nothing while an auto-scroll job reference is
        // still held.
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

        // Locks dragging again whenever the sheet settles, so only a fresh touch on the header can
        // drag it.
        behavior?.addBottomSheetCallback(NewsExcerptsSheetCallback(behavior))
        
        // Header Touch Listener (To enable drag)
        layoutHeader.setOnTouchListener { _, event ->
            when (event.action) {
                // A press on the header unlocks dragging for this gesture and stops auto-scroll.
                // The sheet callback locks dragging again once the sheet settles.
                MotionEvent.ACTION_DOWN -> {
                    behavior?.isDraggable = true
                    stopAutoScroll()
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    // When dragging is done, restart the idle timer
                    resetIdleTimer()
                }
            }
            false // Return false to allow Handle View to process the drag
        }

        // RecyclerView Touch Listener (To manage auto-scroll)
        rvNews.addOnItemTouchListener(object : RecyclerView.OnItemTouchListener {
            // Only watches touches, never intercepts them (it returns false), so list scrolling
            // and item clicks work as usual while auto-scroll is paused on down and re-armed on up
            // or cancel.
            override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                when (e.action) {
                    MotionEvent.ACTION_DOWN -> {
                        stopAutoScroll()
                    }
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        resetIdleTimer()
                    }
                }
                return false
            }
            override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {}
            override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}
        })

        // The lambda lets the adapter stop auto-scroll itself; when it calls it is up to the
        // adapter.
        val adapter = NewsExcerptsAdapter(rvNews, snapHelper) { stopAutoScroll() }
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

                    // For example, with 20 items, the first visible at 16 and 3 visible, 19 is at
                    // least 19.0, so a fetch is requested. This can fire on several consecutive
                    // frames near the end.
                    if (firstVisibleItem + visibleItemCount >= totalItemCount * 0.95) {
                        viewModel.fetchMoreExcerpts()
                    }
                }
            }
        })


        // Observers
        val sheetOwner = viewLifecycleOwner
        viewModel.newsExcerpts.observe(viewLifecycleOwner) { newList ->
            // Capture state before update
            val previousSize = adapter.itemCount
            // Read before submitList so the comparison uses the list as it was.
            val previousLastVisible = (rvNews.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
            
            adapter.submitList(newList)
            tvEmpty.isVisible = newList.isEmpty()

            // Restore state & Start/Reset Auto Scroll logic
            if (newList.isNotEmpty()) {
                 // Restore Scroll Position to prevent jumping
                 // If visible was near end, we are at bottom -> Append mode (Keep 0)
                 val isAtBottom = previousLastVisible >= previousSize - 5
                 
                 if (!isAtBottom && previousSize > 0 && previousLastVisible >= 0) {
                     // If we were NOT at bottom (first load), restore position
                     rvNews.post {
                         val restoreIndex = previousLastVisible + 1
                         if (restoreIndex < newList.size) {
                              rvNews.scrollToPosition(restoreIndex)
                         }
                     }
                 }

                 // Each non-empty update restarts the cycle: startAutoScroll cancels any running
                 // loop and idle countdown, then waits 7 seconds before the next step.
                 startAutoScroll()
            }
        }
        val loadingListener = NewsLoadingListener(progressBar)
        viewModel.isNewsLoading.observe(viewLifecycleOwner) { loadingListener(it) }
        // Error keys from the view model become the localized news_error_* texts.
        val errorListener = NewsErrorListener(tvEmpty, this)
        viewModel.newsError.observe(viewLifecycleOwner) { errorListener(it) }

        // Fetch latest excerpts
        viewModel.fetchNewsExcerpts()
        
        // Cleanup when dismissed
        dialog.setOnDismissListener {
            // Stopping the jobs first keeps them from scrolling a list whose dialog is gone.
            // Removing the observers matters because the owner is the fragment's view, which
            // outlives the dialog.
            stopAutoScroll()
            viewModel.newsExcerpts.removeObservers(sheetOwner)
            viewModel.isNewsLoading.removeObservers(sheetOwner)
            viewModel.newsError.removeObservers(sheetOwner)
        }

        dialog.show()
    }

    /**
     * Sweeps the small logo's shine offset from 0 to 1 every 3 seconds at constant speed, forever,
     * until onDestroyView cancels it; the _binding check covers frames that arrive after the view
     * is gone.
     */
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

    /**
     * A new controller connection is made on every start because onStop removed the listener and
     * detached the PlayerView.
     */
    override fun onStart() {
        super.onStart()
        initializeController()
        viewModel.startPolling(requireContext())
    }

    /**
     * Resuming re-enables the visualizer only when audio is actually flowing. If the controller is
     * not connected yet, nothing happens here and initializeController's listener enables it
     * instead.
     */
    override fun onResume() {
        super.onResume()
        // Lifecycle-based visualizer management:
        // Only enable if playing and in correct state
        val player = controller ?: return
        // Playing and ready together is the same condition syncVisualizerState uses.
        if (player.isPlaying && player.playbackState == Player.STATE_READY) {
            visualizerManager.setEnabled(true)
        }
    }

    override fun onPause() {
        super.onPause()
        // Disable visualizer while paused
        visualizerManager.setEnabled(false)
    }

    /**
     * Builds an asynchronous MediaController for PlaybackService, first releasing any earlier
     * future so repeated starts do not keep old connections open.
     */
    private fun initializeController() {
        val sessionToken = SessionToken(requireContext(), ComponentName(requireContext(), PlaybackService::class.java))
        controllerFuture?.let { MediaController.releaseFuture(it) }
        controllerFuture = MediaController.Builder(requireContext(), sessionToken).buildAsync()

        // directExecutor runs this on the thread that completes the future; the body touches
        // views, so it relies on that being the main thread.
        controllerFuture?.addListener({
            try {
                // A failed connection makes the getter return null, so the block is skipped and
                // nothing is logged.
                controller?.let { player ->
                    // Attach Player to PlayerView
                    binding.layoutVisual.playerView.player = player

                    // The repeat mode is pushed to the player on every connect, because the
                    // isRepeatMode observer could only reach the player if a controller already
                    // existed.
                    player.addListener(playerListener)
                    // Sync repeat mode state
                    player.repeatMode = if (viewModel.isRepeatMode.value == true) Player.REPEAT_MODE_ONE else Player.REPEAT_MODE_OFF

                    // Force ViewModel state to match player immediately
                    viewModel.setPlaying(player.isPlaying)

                    // Sync UI State with Player
                    val currentItem = player.currentMediaItem
                    val mediaId = currentItem?.mediaId
                    val currentUrl = currentItem?.localConfiguration?.uri?.toString()
                        
                    // If the session is already playing one of this screen's URLs, the mode
                    // follows the player. A URI matching neither, including a null one while the
                    // URLs are still empty, leaves the mode unchanged.
                    when (currentUrl) {
                        currentVisualUrl -> {
                            viewModel.setAudioMode(false)
                        }
                        currentAudioUrl -> {
                            viewModel.setAudioMode(true)
                        }
                    }

                    // A mode that is still unset counts as audio.
                    val isAudio = viewModel.isAudioMode.value ?: true
                        
                        // Use the saved URL for the current mode, else its default
                        val targetUrl =  if (isAudio) {
                            if (currentAudioUrl.isNotEmpty()) currentAudioUrl else viewModel.defaultAudioUrl
                        } else {
                            if (currentVisualUrl.isNotEmpty()) currentVisualUrl else viewModel.defaultVisualUrl
                        }


                    // prepareAndPlay returns early when the player already holds this URI, so
                    // reconnecting to a session that plays the stream does not restart it. If
                    // another source is playing, the screen hands over to the live stream.
                    if (targetUrl.isNotEmpty()) {
                         prepareAndPlay(targetUrl)
                    }

                    // Enable visualizer if the player is already ready
                    if (player.playbackState == Player.STATE_READY) {
                        // If the player is still preparing, the visualizer is left alone; the
                        // STATE_READY callback turns it on later.
                        visualizerManager.setEnabled(player.isPlaying)
                    }
                }
            } catch (e: Exception) {
                Log.e("LiveStreaming", "Error initializing controller: ${e.message}")
            }
        }, MoreExecutors.directExecutor())
    }

    /**
     * The visualizer runs only while the player is both playing and ready; every state change
     * funnels through here.
     */
    private fun syncVisualizerState() {
        val isPlaying = controller?.isPlaying == true
        val isReady = controller?.playbackState == Player.STATE_READY
        visualizerManager.setEnabled(isPlaying && isReady)
    }

    /**
     * The label is red whenever the player is ready, even when paused, and gray otherwise. The
     * signal waves run only while playing and while no buffering pulse owns the label color.
     */
    private fun updateLiveLabelColor() {
        val state = controller?.playbackState ?: Player.STATE_IDLE
        val isPlaying = controller?.isPlaying == true
        val colorRes = if (state == Player.STATE_READY) R.color.live_red else R.color.live_gray

        // context is null once the fragment is detached, in which case the color update is
        // skipped.
        context?.let {
            binding.cvLiveLabel.setCardBackgroundColor(
                ContextCompat.getColor(it, colorRes)
            )
        }

        if (isPlaying && bufferingAnimator == null) {
            startSignalAnimation()
        } else {
            stopSignalAnimation()
        }
    }

    /**
     * One 1.2-second loop moves the two signal views apart, grows them and fades them out. At
     * fraction 0.5 on a density-3 screen they are 30 px apart, scaled 1.25, with alpha 0.375. From
     * fraction 0.8 on they are fully transparent until the loop restarts.
     */
    private fun startSignalAnimation() {
        if (signalLeftAnimator != null) return

        binding.viewSignalLeft.visibility = View.VISIBLE
        binding.viewSignalRight.visibility = View.VISIBLE

        signalLeftAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 1200L
            repeatCount = ValueAnimator.INFINITE
            addUpdateListener { animator ->
                val fraction = animator.animatedValue as Float
                val density = resources.displayMetrics.density
                val maxTranslationDp = 20f
                val translationX = fraction * (maxTranslationDp * density)

                binding.viewSignalLeft.translationX = -translationX
                binding.viewSignalRight.translationX = translationX

                val scale = 0.5f + (fraction * 1.5f)
                val alpha = if (fraction < 0.8f) 1f - (fraction / 0.8f) else 0f

                binding.viewSignalLeft.apply {
                    scaleX = scale
                    scaleY = scale
                    this.alpha = alpha
                }
                binding.viewSignalRight.apply {
                    scaleX = scale
                    scaleY = scale
                    this.alpha = alpha
                }
            }
            start()
        }
    }

    /**
     * Uses the nullable binding because it is also reached from onDestroyView and
     * stopBufferingAnimation. Scale and alpha are not reset; the views are hidden and the next
     * start overwrites both on its first frame.
     */
    private fun stopSignalAnimation() {
        signalLeftAnimator?.cancel()
        signalLeftAnimator = null

        _binding?.viewSignalLeft?.translationX = 0f
        _binding?.viewSignalRight?.translationX = 0f

        _binding?.viewSignalLeft?.visibility = View.INVISIBLE
        _binding?.viewSignalRight?.visibility = View.INVISIBLE
    }

    /**
     * Schedule items arrive as JSONObject, and a tap on one opens showProgramDetail with that
     * object.
     */
    private fun setupRecyclerView() {
        // Setup Schedule RecyclerView
        scheduleAdapter = ScheduleAdapter()
        binding.rvSchedule.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = scheduleAdapter
        }
        scheduleAdapter.setOnItemClickListener { show ->
            showProgramDetail(show)
        }

        // Setup History RecyclerView
        historyAdapter = HistoryAdapter()
        binding.rvHistory.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = historyAdapter
        }
    }

    /**
     * Builds the program detail dialog from JSON. optString gives an empty string for missing
     * keys, so absent fields show blank rather than failing. If the show has a jingle, it plays
     * with the main player's volume handed over through callbacks, and the dialog closes when the
     * jingle ends.
     */
    private fun showProgramDetail(show: JSONObject) {
        val name = show.optString("name")
        val desc = show.optString("description")
        val timeStart = show.optString("time_start")
        val timeEnd = show.optString("time_end")
        val portraitImg = show.optString("image_portrait")
        // The portrait image wins; the plain image is used only when the portrait key is missing
        // or empty.
        val imgUrl = if (portraitImg.isEmpty()) show.optString("image") else portraitImg
        val hostsArray = show.optJSONArray("hosts")

        // Inflate custom dialog layout
        val dialogView = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_show_detail, null)
        val tvName = dialogView.findViewById<TextView>(R.id.tvDialogShowName)
        val tvTime = dialogView.findViewById<TextView>(R.id.tvDialogShowTime)
        val tvDesc = dialogView.findViewById<TextView>(R.id.tvDialogShowDesc)
        val ivBg = dialogView.findViewById<ImageView>(R.id.ivDialogShowBg)
        
        val layoutHosts = dialogView.findViewById<LinearLayout>(R.id.layoutDialogHosts)
        val containerHosts = dialogView.findViewById<LinearLayout>(R.id.containerDialogHosts)

        val dialogVisualizer = dialogView.findViewById<AudioVisualizerView>(R.id.visualizer_highlight)
        dialogVisualizer.visibility = View.GONE
        dialogVisualizer.alpha = 0f

        // Hands the dialog's meter to the visualizer manager; the dismiss listener hands it back
        // as null.
        visualizerManager.setDialogAudioMeter(dialogVisualizer)

        run {
            tvName.text = name
            // The fallback JSON from setupShowTitleClick strips " WIB" from time_end, so here
            // "06:00" and "09:00" become "06:00 - 09:00 WIB" rather than repeating the suffix.
            tvTime.text = "$timeStart - $timeEnd WIB"

            // Gunakan gambar program jika tersedia, jika tidak logo SYVORIA
            if (imgUrl.isNotEmpty()) {
                Glide.with(requireContext())
                    .load(imgUrl)
                    .centerCrop()
                    .placeholder(R.drawable.logo_syvoria)
                    .error(R.drawable.logo_syvoria)
                    .into(ivBg)
            } else {
                ivBg.setImageResource(R.drawable.logo_syvoria)
            }

            // Gunakan Html.fromHtml untuk membersihkan tag <br/> atau format HTML lainnya
            tvDesc.text = Html.fromHtml(desc ?: "", Html.FROM_HTML_MODE_COMPACT)

            // Setup Hosts (Show-level hosts prioritas, Fallback ke metadata hosts currentHosts)
            if (hostsArray != null && hostsArray.length() > 0) {
                layoutHosts.visibility = View.VISIBLE
                containerHosts.removeAllViews()
                
                for (h in 0 until hostsArray.length()) {
                    // An entry that is not a JSON object makes getJSONObject throw a
                    // JSONException, which nothing here catches.
                    val hostObj = hostsArray.getJSONObject(h)
                    val hName = hostObj.optString("name")
                    val hAvatar = hostObj.optString("avatar")
                    
                    val hostItemView = LayoutInflater.from(requireContext()).inflate(R.layout.item_host_mini, containerHosts, false)
                    val ivHAvatar = hostItemView.findViewById<com.google.android.material.imageview.ShapeableImageView>(R.id.ivHostMiniAvatar)
                    val tvHName = hostItemView.findViewById<TextView>(R.id.tvHostMiniName)
                    
                    tvHName.text = hName
                    
                    if (hAvatar.isNotEmpty()) {
                        Glide.with(requireContext())
                            .load(hAvatar)
                            .circleCrop()
                            .placeholder(R.drawable.logo_syvoria)
                            .error(R.drawable.logo_syvoria)
                            .into(ivHAvatar)
                    } else {
                        ivHAvatar.setImageResource(R.drawable.logo_syvoria)
                    }
                    
                    // Listener klik card ke halaman host
                    hostItemView.setOnClickListener {
                        showHostDetail(hName, hAvatar)
                    }
                    
                    containerHosts.addView(hostItemView)
                }
            } else {
                val hosts = viewModel.currentHosts.value
                if (!hosts.isNullOrEmpty()) {
                    layoutHosts.visibility = View.VISIBLE
                    containerHosts.removeAllViews()
                    
                    // Each Pair holds a name and an avatar URL; inside the loop, name shadows the
                    // show name declared above.
                    for ((name, avatar) in hosts) {
                        val hostItemView = LayoutInflater.from(requireContext()).inflate(R.layout.item_host_mini, containerHosts, false)
                        val ivHAvatar = hostItemView.findViewById<com.google.android.material.imageview.ShapeableImageView>(R.id.ivHostMiniAvatar)
                        val tvHName = hostItemView.findViewById<TextView>(R.id.tvHostMiniName)
                        
                        tvHName.text = name
                        
                        if (avatar.isNotEmpty()) {
                            Glide.with(requireContext())
                                .load(avatar)
                                .circleCrop()
                                .placeholder(R.drawable.logo_syvoria)
                                .error(R.drawable.logo_syvoria)
                                .into(ivHAvatar)
                        } else {
                            ivHAvatar.setImageResource(R.drawable.logo_syvoria)
                        }
                        
                        // Listener klik card ke halaman host
                        hostItemView.setOnClickListener {
                            showHostDetail(name, avatar)
                        }
                        
                        containerHosts.addView(hostItemView)
                    }
                } else {
                    layoutHosts.visibility = View.GONE
                }
            }

            // Handle justification
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                tvDesc.justificationMode = android.text.Layout.JUSTIFICATION_MODE_INTER_WORD
            }

            // optJSONObject returns null when there is no jingle object, which leaves jingleUrl
            // null, so no jingle plays.
            val jingleObj = show.optJSONObject("jingle")
            val jingleUrl = jingleObj?.optString("url")

            val alertDialog = MaterialAlertDialogBuilder(requireContext())
                .setView(dialogView)
                .setBackground(ColorDrawable(Color.TRANSPARENT))
                .create()

            alertDialog.window?.setWindowAnimations(R.style.DialogAnimation)

            // The transition sound plays once on open here and once more in the dismiss listener.
            soundManager.playTransitionSound()

            if (!jingleUrl.isNullOrEmpty()) {
                // The volume callback lets the sound manager set the main player's volume while
                // the jingle plays. The completion callback hides the dialog meter and dismisses
                // the dialog, but only if the fragment is still added and the dialog is still
                // open.
                soundManager.playJingle(
                    url = jingleUrl,
                    onMainPlayerVolumeAction = { vol ->
                        controller?.volume = vol
                    },
                    onStart = {
                        dialogVisualizer.visibility = View.VISIBLE
                        dialogVisualizer.alpha = 1f
                    },
                    onComplete = {
                        dialogVisualizer.visibility = View.GONE
                        if (isAdded && alertDialog.isShowing) {
                            alertDialog.dismiss()
                        }
                    }
                )
            }

            // Every way of closing the dialog lands here: the meter is detached, and stopJingle
            // gets the same volume route to give the main player its level back.
            alertDialog.setOnDismissListener {
                soundManager.playTransitionSound()
                visualizerManager.setDialogAudioMeter(null)
                soundManager.stopJingle { vol ->
                    controller?.volume = vol
                }
            }

            alertDialog.show()

            // setLayout is applied after show() because the dialog window only takes layout sizes
            // once it is displayed; on a 1080 px wide screen the dialog is 1026 px.
            val screenWidth = resources.displayMetrics.widthPixels
            val dialogWidth = (screenWidth * 0.95).toInt()
            alertDialog.window?.setLayout(
                dialogWidth,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
    }

    private fun setupScheduleExpand() {
        binding.cvExpandScheduleFrame.setOnClickListener {
            viewModel.toggleScheduleExpansion()
        }
    }

    private fun setupHistoryExpand() {
        binding.cvHistory.setOnClickListener {
            viewModel.toggleHistoryExpansion()
        }
    }

    private fun setupWhatsappClick() {
        // Opens a chat link with an empty, URL-encoded message. If no app handles the intent,
        // startActivity throws, and the catch shows a toast instead.
        binding.cvWhatsappFrame.setOnClickListener {
            val whatsappNum = "6280000000000"
            val message = ""
            val url = "https://api.whatsapp.com/send?phone=$whatsappNum&text=${Uri.encode(message)}"
            try {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse(url)
                startActivity(intent)
            } catch (e: Exception) {
                showCustomToast("WhatsApp tidak terpasang")
            }
        }

        binding.cvShareFrame.setOnClickListener {
            // Sharing goes through the chat child fragment; if it has not been added yet, the tap
            // does nothing and no sound plays.
            val chatFragment = childFragmentManager.findFragmentById(binding.chatFragmentContainer.id) as? ChatBoxStreaming
            chatFragment?.let {
                soundManager.playTransitionSound()
                it.shareLiveStreaming()
            }
        }
    }

    private fun observeViewModel() {
        // Each mode change also loads that mode's URL. prepareAndPlay ignores it while the URL is
        // empty or already loaded, so the first emission before any URL arrives is a no-op for the
        // player.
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
                // The animated swap only runs after the first emission. Checking the toggle button
                // keeps the button group in line with a mode set from elsewhere, such as
                // initializeController.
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

        // Stores the new MP3 URL and, in audio mode, switches only if the player is on the live
        // item or has stopped, and only if the URI actually changed. A non-live source such as a
        // replay keeps playing through URL refreshes.
        viewModel.streamUrlMp3.observe(viewLifecycleOwner) { url ->
            android.util.Log.d("LiveStreaming", "Audio URL changed to: $url")
            currentAudioUrl = url
            if (viewModel.isAudioMode.value == true) {
                val currentMediaId = controller?.currentMediaItem?.mediaId
                val currentMediaUri = controller?.currentMediaItem?.localConfiguration?.uri?.toString()
                val isPlayingLive = currentMediaId == "live_stream"
                // Idle or ended counts as free to replace; a paused or buffering non-live item
                // does not.
                val isIdle = controller?.playbackState == Player.STATE_IDLE || controller?.playbackState == Player.STATE_ENDED
                
                if ((isPlayingLive || isIdle) && currentMediaUri != url) {
                    prepareAndPlay(url)
                }
            }
        }

        // Same rule for the HLS URL in visual mode. With the mode still unset, neither this
        // observer nor the MP3 one switches the player.
        viewModel.streamUrlHls.observe(viewLifecycleOwner) { url ->
            android.util.Log.d("LiveStreaming", "Visual URL changed to: $url")
            currentVisualUrl = url
            if (viewModel.isAudioMode.value == false) {
                val currentMediaId = controller?.currentMediaItem?.mediaId
                val currentMediaUri = controller?.currentMediaItem?.localConfiguration?.uri?.toString()
                val isPlayingLive = currentMediaId == "live_stream"
                val isIdle = controller?.playbackState == Player.STATE_IDLE || controller?.playbackState == Player.STATE_ENDED
                
                if ((isPlayingLive || isIdle) && currentMediaUri != url) {
                    prepareAndPlay(url)
                }
            }
        }

        viewModel.isServerOn.observe(viewLifecycleOwner) { isOn ->
            updateLiveLabelColor()
        }

        // Comparing first avoids restarting the marquee on repeated identical values; for new
        // text, selection is turned off and re-enabled one frame later so the marquee starts from
        // the beginning.
        viewModel.currentShow.observe(viewLifecycleOwner) { show ->
            if (binding.tvCurrentShow.text.toString() != show) {
                binding.tvCurrentShow.text = show
                binding.tvCurrentShow.isSelected = false
                binding.tvCurrentShow.post { _binding?.tvCurrentShow?.isSelected = true }
            }
        }

        viewModel.showTime.observe(viewLifecycleOwner) { time ->
            binding.tvShowTime.text = time
        }

        // Each new host list cancels the previous rotation; an empty list stops rotation and
        // leaves the last host shown.
        viewModel.currentHosts.observe(viewLifecycleOwner) { hosts ->
            startHostRotation(hosts)
        }

        // Same seek-polling rule as onIsPlayingChanged; when both fire, the second start returns
        // early because seekBarJob is already set.
        viewModel.isPlaying.observe(viewLifecycleOwner) { isPlaying ->
            updateLiveLabelColor()
            binding.btnPlayPause.setImageResource(
                if (isPlaying) android.R.drawable.ic_media_pause else android.R.drawable.ic_media_play
            )
            if (isPlaying && viewModel.isBackupModeLive.value == true) {
                startSeekBarPolling()
            } else {
                stopSeekBarPolling()
            }
        }

        viewModel.isChatExpanded.observe(viewLifecycleOwner) { isExpanded ->
            handleChatExpansion(isExpanded)
        }

        // The seek bar and the live label swap places: backup playback shows the seek bar and
        // hides the label, and live playback does the reverse. Each is animated in its own parent.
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
            TransitionManager.beginDelayedTransition(binding.layoutAudio.cardAlbumArt, transition)
            TransitionManager.beginDelayedTransition(binding.headerLayout, labelTransition)
            
            binding.layoutAudio.layoutBackupSeekBar.visibility = if (isBackup) View.VISIBLE else View.GONE
            // Tampilkan label jika TIDAK backup (mode live stream), sembunyikan jika backup
            binding.cvLiveLabel.visibility = if (!isBackup) View.VISIBLE else View.GONE
            
            if (isBackup && controller?.isPlaying == true) {
                startSeekBarPolling()
            } else {
                stopSeekBarPolling()
            }
        }

        // Position and duration are milliseconds and become SeekBar ints directly;
        // onProgressChanged skips these programmatic updates because fromUser is false.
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
                binding.tvLastPlayed.post { _binding?.tvLastPlayed?.isSelected = true }
            }
        }

        viewModel.historyLogs.observe(viewLifecycleOwner) { logs ->
            historyAdapter.submitList(logs)
        }

        // Glide is tied to this fragment, so the request is cancelled with the fragment's
        // lifecycle; an empty or null URL falls back to the logo.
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

        // Tints the button, bounces it, and applies the mode to the player if one is connected.
        // initializeController applies it on connect too, so the mode reaches the player either
        // way.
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
                    _binding?.layoutAudio?.btnRepeat?.animate()?.scaleX(1f)?.scaleY(1f)?.setDuration(100)?.start()
                }.start()
                
            controller?.let { mc ->
                mc.repeatMode = if (isRepeat) Player.REPEAT_MODE_ONE else Player.REPEAT_MODE_OFF
            }
        }

        // Server tap counter UI updates
        viewModel.totalTaps.observe(viewLifecycleOwner) { total ->
            if (total > 0) {
                // For example, last total 100, new total 112, and 5 local taps since then gives a
                // difference of 12 and 7 other-user taps to animate. If the server has not yet
                // counted the local taps, the result is clamped to 0.
                if (lastKnownTotalTaps > 0) {
                    val diff = total - lastKnownTotalTaps
                    val otherTaps = (diff - localTapsSinceLastSync).coerceAtLeast(0)
                    if (otherTaps > 0) {
                        spawnOtherUsersTaps(otherTaps)
                    }
                }
                // The baseline and the local count reset on every positive total.
                lastKnownTotalTaps = total
                localTapsSinceLastSync = 0

                // A total of zero or less hides the counter; createTapEffect then flies icons to
                // the live label instead.
                binding.cvTapCount.visibility = View.VISIBLE
                binding.tvTotalTap.text = total.toString()
                // Pop-up animation for tap count
                binding.cvTapCount.animate()
                    .scaleX(1.2f).scaleY(1.2f).setDuration(100)
                    .withEndAction {
                        _binding?.cvTapCount?.animate()?.scaleX(1f)?.scaleY(1f)?.setDuration(100)?.start()
                    }.start()
            } else {
                binding.cvTapCount.visibility = View.GONE
            }
        }

        viewModel.newsTickerText.observe(viewLifecycleOwner) { ticker ->
            if (ticker.isNotEmpty()) {
                // Only a changed text is written, so identical polls do not reset the ticker view.
                if (binding.layoutAudio.tvNewsTicker.text.toString() != ticker) {
                    binding.layoutAudio.layoutNewsTicker.visibility = View.VISIBLE
                    binding.layoutAudio.tvNewsTicker.text = ticker
                }
            } else {
                binding.layoutAudio.layoutNewsTicker.visibility = View.GONE
            }
        }

        // Schedule rows are re-submitted with the current show name and time whenever any of the
        // three values changes. This observer and the two at the end of this method each cover one
        // of them, so the current program stays marked.
        viewModel.todaySchedule.observe(viewLifecycleOwner) { schedules ->
            val currentName = viewModel.currentShow.value ?: ""
            val currentTime = viewModel.showTime.value ?: ""
            scheduleAdapter.submitList(schedules, currentName, currentTime)
        }

        // Shows or hides the traffic ticker, then re-runs the insets listener so containers
        // anchored to the ticker get their constraints and margins rebuilt.
        homeViewModel.lalinTickerText.observe(viewLifecycleOwner) { lalinText ->
            if (lalinText.isNotEmpty()) {
                if (binding.tvTrafficSummary.text.toString() != lalinText) {
                    binding.cardTrafficTicker.visibility = View.VISIBLE
                    binding.tvTrafficSummary.text = lalinText
                    binding.tvTrafficSummary.isSelected = false
                    binding.tvTrafficSummary.post { _binding?.tvTrafficSummary?.isSelected = true }
                }
            } else {
                binding.cardTrafficTicker.visibility = View.GONE
            }
            binding.root.requestApplyInsets()
        }

        // A second currentShow observer. Both run on each change; this one refreshes the schedule
        // highlight while the first updates the title.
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


    private fun setupChatExpand() {
        // A header tap closes chat and schedule together if either is open, and otherwise opens
        // chat; the separate button only toggles chat.
        binding.layoutChatHeader.setOnClickListener {
            if (viewModel.isChatExpanded.value == true || viewModel.isScheduleExpanded.value == true) {
                viewModel.setChatExpanded(false)
                viewModel.setScheduleExpanded(false)
            } else {
                viewModel.setChatExpanded(true)
            }
        }
        binding.cvExpandChatFrame.setOnClickListener {
            viewModel.toggleChatExpansion()
        }
    }

    /**
     * Stretches the metadata block from its top down to the traffic ticker and gives the history
     * list the leftover height, or returns everything to wrap-content with the list hidden at 200
     * dp. On collapse, bottom controls and chat come back only if neither chat nor schedule is
     * still expanded.
     */
    private fun handleHistoryExpansion(isExpanded: Boolean) {
        val transitionSet = TransitionSet()
        transitionSet.addTransition(ChangeBounds())
        transitionSet.addTransition(Fade())
        transitionSet.duration = 300
        // Must come before any layout param change: it records the current bounds and animates
        // toward whatever the next layout pass produces.
        TransitionManager.beginDelayedTransition(binding.root, transitionSet)

        // We modify the ConstraintLayout.LayoutParams because we are inside a ConstraintLayout
        val constraintParams =
            binding.layoutRadioMetadata.layoutParams as ConstraintLayout.LayoutParams
        val cardParams = binding.cardMetadata.layoutParams as LinearLayout.LayoutParams
        val innerParams = binding.layoutMetadataInner.layoutParams as FrameLayout.LayoutParams
        val rvParams = binding.rvHistory.layoutParams as LinearLayout.LayoutParams

        if (isExpanded) {
            // History is expanding.
            // Hide other chat-related UI
            binding.bottomControls.visibility = View.GONE
            binding.cvChatContainer.visibility = View.GONE

            // Stretch down to the ticker
            constraintParams.height = 0
            constraintParams.bottomToTop = binding.cardTrafficTicker.id
            constraintParams.bottomMargin = 0

            cardParams.height = ViewGroup.LayoutParams.MATCH_PARENT // Fill the full-screen FrameLayout
            innerParams.height = ViewGroup.LayoutParams.MATCH_PARENT // Fill the full-screen Card

            // Adjust padding: 0 if ticker is visible to avoid overlap, 30 if it's hidden
            val tickerVisible = binding.cardTrafficTicker.visibility == View.VISIBLE
            // With the ticker gone, 30 dp of padding keeps the list off the screen's bottom edge;
            // with the ticker showing, the ticker already provides that gap.
            val bottomPadding = if (tickerVisible) 0 else 30
            binding.layoutMetadataInner.setPadding(0, 0, 0, dpToPx(bottomPadding))

            // RecyclerView takes remaining space
            rvParams.height = 0
            // Height 0 with weight 1 makes the list take all remaining space in the vertical
            // LinearLayout under the header.
            rvParams.weight = 1f

            binding.rvHistory.visibility = View.VISIBLE
        } else {
            // History is collapsing.
            // Reset size and clear the link to the ticker
            constraintParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            // -1 is ConstraintLayout's UNSET value, which removes the link to the ticker.
            constraintParams.bottomToTop = -1
            constraintParams.bottomMargin = 0

            cardParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            innerParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            binding.layoutMetadataInner.setPadding(0, 0, 0, 0)

            // RecyclerView returns to a fixed height without weight
            rvParams.height = dpToPx(200)
            rvParams.weight = 0f

            binding.rvHistory.visibility = View.GONE

            // Restore elements back if we are not in Chat/Schedule mode
            if (viewModel.isChatExpanded.value != true && viewModel.isScheduleExpanded.value != true) {
                binding.bottomControls.visibility = View.VISIBLE
                binding.toggleGroup.visibility = View.VISIBLE
                binding.cvChatContainer.visibility = View.VISIBLE
            }
        }

        // Apply updated constraints
        binding.layoutRadioMetadata.layoutParams = constraintParams
        // Re-assigning the params asks for a relayout; the transition begun above animates the
        // change.
        binding.cardMetadata.layoutParams = cardParams
        binding.layoutMetadataInner.layoutParams = innerParams
        binding.rvHistory.layoutParams = rvParams // Apply updated height

        // Animate chevron icon (Rotation)
        binding.ivHistoryExpand.animate().rotation(if (isExpanded) 180f else 0f).setDuration(300)
            .start()

        // Refresh the UI
        binding.root.requestLayout()
    }


    /**
     * Turns the shared chat card into a full-height schedule panel between the header and the
     * ticker, hides the player and controls, and reshapes the schedule button into a smaller close
     * button. On collapse, the card layout is only restored if chat is not open too, because both
     * panels use the same card.
     */
    private fun handleScheduleExpansion(isExpanded: Boolean) {
        soundManager.playTransitionSound()
        val transitionSet = TransitionSet()

        transitionSet.addTransition(ChangeBounds())
        transitionSet.addTransition(Fade())
        transitionSet.addTransition(ChangeTransform())
        transitionSet.duration = 500
        transitionSet.interpolator = FastOutSlowInInterpolator()
        // The transition has to start before the params below change, or the change would jump
        // without animation.
        TransitionManager.beginDelayedTransition(binding.root, transitionSet)


        val params = binding.cvChatContainer.layoutParams as ConstraintLayout.LayoutParams
        if (isExpanded) {
            // Full screen: anchor the container between the header and the ticker
            params.height = 0
            params.width = ConstraintLayout.LayoutParams.MATCH_PARENT
            params.bottomMargin = 0
            // Clearing topToTop leaves the header as the only top anchor.
            params.topToTop = -1
            params.topToBottom = binding.headerLayout.id
            // Keep the ticker visible below the container
            params.bottomToTop = binding.cardTrafficTicker.id
            params.bottomToBottom = -1
            params.leftMargin = 0
            params.rightMargin = 0
            binding.cvChatContainer.layoutParams = params
            binding.cvChatContainer.setCardBackgroundColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.white_10
                )
            )

            // Set header padding first
            binding.layoutChatHeader.setPadding(dpToPx(16), dpToPx(14), dpToPx(16), dpToPx(14))

            // Smoothly transition corners from 16dp to 0
            animateCardRadius(binding.cvChatContainer, dpToPx(16).toFloat(), 0f)

            // Toggle visibility of fragments
            binding.chatFragmentContainer.visibility = View.GONE
            binding.rvSchedule.visibility = View.VISIBLE
            binding.tvChatTitle.visibility = View.VISIBLE
            binding.tvChatTitle.text = getString(R.string.label_today_schedule)
            binding.headerLayout.visibility = View.VISIBLE

            // Standardized visibility for a clean full-screen view
            binding.playerContainer.visibility = View.GONE
            binding.layoutRadioMetadata.visibility = View.GONE
            binding.bottomControls.visibility = View.GONE
            binding.toggleGroup.visibility = View.GONE
            // Hide secondary buttons to give space to Schedule
            binding.cvWhatsappFrame.visibility = View.GONE
            binding.cvExpandChatFrame.visibility = View.GONE
            binding.cvPlayPauseFrame.visibility = View.GONE
            binding.cvShareFrame.visibility = View.GONE
            // Adjust Expand button for "Close"
            binding.ivExpandSchedule.setImageResource(android.R.drawable.ic_menu_close_clear_cancel)
            // Smaller dimensions for X in full-screen
            val frameParams = binding.cvExpandScheduleFrame.layoutParams
            // The close state uses a 36 dp frame with 8 dp padding; the collapse branch restores
            // 48 dp with 12 dp padding.
            frameParams.width = dpToPx(36)
            frameParams.height = dpToPx(36)
            binding.cvExpandScheduleFrame.layoutParams = frameParams
            binding.ivExpandSchedule.setPadding(dpToPx(8), dpToPx(8), dpToPx(8), dpToPx(8))

            // Enhanced rotation for full-screen
            binding.ivExpandSchedule.animate().rotation(360f).setDuration(400).start()

            // Adjust chat parent for full screen
            val parentParams = binding.layoutChatParent.layoutParams
            parentParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            binding.layoutChatParent.layoutParams = parentParams

            // Ensure RecyclerView takes full available space inside the container
            val rvParams = binding.rvSchedule.layoutParams as LinearLayout.LayoutParams
            rvParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            rvParams.height = 0
            // Height 0 with weight 1 lets the list fill the card under its header.
            rvParams.weight = 1f
            binding.rvSchedule.layoutParams = rvParams

        } else {
            // Restore the original anchoring for the chat box if Live Chat is also not requested.
            if (viewModel.isChatExpanded.value != true) {
                binding.cvWhatsappFrame.visibility = View.VISIBLE

                binding.cvExpandChatFrame.visibility = View.VISIBLE

                binding.cvPlayPauseFrame.visibility = View.VISIBLE

                binding.cvShareFrame.visibility = View.VISIBLE

                collapseContainer(params)
            }

            binding.ivExpandSchedule.setImageResource(android.R.drawable.ic_menu_today)
            // Restore Frame dimensions
            val frameParams = binding.cvExpandScheduleFrame.layoutParams
            frameParams.width = dpToPx(48)
            frameParams.height = dpToPx(48)
            binding.cvExpandScheduleFrame.layoutParams = frameParams
            binding.ivExpandSchedule.setPadding(dpToPx(12), dpToPx(12), dpToPx(12), dpToPx(12))
            binding.ivExpandSchedule.animate().rotation(0f).setDuration(400).start()

        }

        // The insets listener reads the expansion flags, which are already updated when this
        // observer runs, and sets the card's bottom anchor and margins for the new state.
        binding.root.requestApplyInsets()
    }

    /**
     * Returns the shared card to its compact form: wrap-content, anchored below the bottom
     * controls and pinned to both parent edges, transparent and flat, showing only its header
     * buttons. The main screen parts come back only when history, chat and schedule are all
     * collapsed; the flag of the panel being closed already reads false when this runs.
     */
    private fun collapseContainer(params: ConstraintLayout.LayoutParams) {

        params.height = ConstraintLayout.LayoutParams.WRAP_CONTENT
        params.width = ConstraintLayout.LayoutParams.WRAP_CONTENT

        // Restore the parent container height.
        val parentParams = binding.layoutChatParent.layoutParams
        parentParams.height = ConstraintLayout.LayoutParams.WRAP_CONTENT
        binding.layoutChatParent.layoutParams = parentParams

        // Restore padding and bind to ONLY bottomController
        params.bottomToBottom = ConstraintLayout.LayoutParams.UNSET
        params.bottomToTop = -1
        params.bottomMargin = 0
        params.rightMargin = 0
        params.leftMargin = 0
        params.topToTop = -1

        // Standard collapsed state (near buttons)
        params.topToBottom = binding.bottomControls.id
        // Reset horizontal stretching constraints to allow shrinking to content size
        params.endToStart =
            ConstraintLayout.LayoutParams.UNSET
        params.startToEnd = ConstraintLayout.LayoutParams.UNSET
        params.endToEnd =
            ConstraintLayout.LayoutParams.PARENT_ID // Keep alignment to the right edge
        // 0 is ConstraintLayout's PARENT_ID, so this pins the start edge to the parent just as
        // endToEnd pins the end edge.
        params.startToStart = 0 // Keep alignment to the left edge

        binding.cvChatContainer.layoutParams = params
        binding.cvChatContainer.setCardBackgroundColor(Color.TRANSPARENT)
        binding.cvChatContainer.cardElevation = 0f
        binding.cvChatContainer.maxCardElevation = 0f

        // Restore compact paddings
        binding.layoutChatHeader.setPadding(dpToPx(8), dpToPx(8), dpToPx(8), dpToPx(8))
        binding.tvChatTitle.visibility = View.GONE

        // Restore buttons visibility and their individual original containers
        binding.cvWhatsappFrame.visibility = View.VISIBLE

        binding.cvExpandChatFrame.visibility = View.VISIBLE

        binding.cvExpandScheduleFrame.visibility = View.VISIBLE

        binding.cvPlayPauseFrame.visibility = View.VISIBLE

        binding.cvShareFrame.visibility = View.VISIBLE


        binding.headerLayout.visibility = View.VISIBLE
        // Chat content and the schedule list are only shown in their expanded states; the compact
        // card shows just the buttons.
        binding.chatFragmentContainer.visibility = View.GONE
        binding.rvSchedule.visibility = View.GONE
        binding.playerContainer.visibility = View.VISIBLE
        binding.layoutRadioMetadata.visibility = View.VISIBLE
        // Restore main elements only when history, chat and schedule are all collapsed
        if (viewModel.isHistoryExpanded.value != true && viewModel.isChatExpanded.value != true && viewModel.isScheduleExpanded.value != true) {
            binding.bottomControls.visibility = View.VISIBLE
            binding.toggleGroup.visibility = View.VISIBLE
            binding.cvChatContainer.visibility = View.VISIBLE
        } else {
            binding.bottomControls.visibility = View.GONE
            binding.cvChatContainer.visibility = View.GONE
        }
    }

    /**
     * Chat polling runs only while the chat panel is open, and opening it clears the unread badge.
     * The layout change mirrors handleScheduleExpansion, with the chat fragment in place of the
     * schedule list and the schedule button hidden instead of the chat button.
     */
    private fun handleChatExpansion(isExpanded: Boolean) {
        val fragment =
            childFragmentManager.findFragmentById(binding.chatFragmentContainer.id) as? ChatBoxStreaming


        // Controller for polling and new message badge
        if (isExpanded) {
            fragment?.clearNewMessagesBadge()
            // Closing the panel turns polling off again in the else branch, so messages are only
            // fetched while the chat can be seen.
            fragment?.setPollingEnabled(true)
            binding.cvChatBadge.visibility = View.GONE
        } else {
            fragment?.setPollingEnabled(false)
        }

        soundManager.playTransitionSound()

        // Hide the numberin the circle when expanding chat
        if (isExpanded) {
            binding.cvChatBadge.visibility = View.GONE
        }


        // Use TransitionSet for smooth, fluid, professional animations
        val transitionSet = TransitionSet()
        // ChangeBounds: anima cambiamenti di posizione e dimensione con interpolatori fluidi
        transitionSet.addTransition(ChangeBounds())
        // Fade: logica unificata per testi e icone
        transitionSet.addTransition(Fade())
        transitionSet.addTransition(ChangeTransform())
        transitionSet.duration = 500
        transitionSet.interpolator = FastOutSlowInInterpolator()

        // Started before any param change so all the changes below animate together over 500 ms.
        TransitionManager.beginDelayedTransition(binding.root, transitionSet)

        val params = binding.cvChatContainer.layoutParams as ConstraintLayout.LayoutParams
        if (isExpanded) {
            // Full screen mode.
            // Use 0dp for full screen from the header to the ticker
            params.height = 0
            params.width = ConstraintLayout.LayoutParams.MATCH_PARENT
            params.bottomMargin = 0
            params.topToTop = -1
            // Anchoring under the header and above the ticker, with height 0, makes the card fill
            // exactly the space between them.
            params.topToBottom = binding.headerLayout.id
            // Keep the ticker visible below the container
            params.bottomToTop = binding.cardTrafficTicker.id
            params.bottomToBottom = -1
            params.leftMargin = 0
            params.rightMargin = 0
            binding.cvChatContainer.layoutParams = params
            binding.cvChatContainer.setCardBackgroundColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.white_10
                )
            )
            // Set header padding first
            binding.layoutChatHeader.setPadding(dpToPx(16), dpToPx(14), dpToPx(16), dpToPx(14))
            // Smoothly transition corners from 16dp to 0
            animateCardRadius(binding.cvChatContainer, dpToPx(16).toFloat(), 0f)

            //Toggle visibility of fragments with fluid transition

            binding.chatFragmentContainer.visibility = View.VISIBLE
            binding.rvSchedule.visibility = View.GONE

            binding.tvChatTitle.visibility = View.VISIBLE
            binding.tvChatTitle.text = getString(R.string.label_live_chat)
            binding.tvChatTitle.alpha = 1f // Reset alpha for consistency

            binding.headerLayout.visibility = View.VISIBLE
            binding.playerContainer.visibility = View.GONE

            binding.layoutRadioMetadata.visibility = View.GONE
            binding.bottomControls.visibility = View.GONE
            binding.toggleGroup.visibility = View.GONE
            // Standardized full-screen mode: ONLY chat is visible
            binding.cvWhatsappFrame.visibility = View.GONE

            binding.cvExpandScheduleFrame.visibility = View.GONE
            binding.cvPlayPauseFrame.visibility = View.GONE

            binding.cvShareFrame.visibility = View.GONE
            // Adjust Expand chat button to show a "Close" icon
            binding.ivExpandChat.setImageResource(android.R.drawable.ic_menu_close_clear_cancel)
            // Slightly smaller X button in full screen
            val frameParams = binding.cvExpandChatFrame.layoutParams
            frameParams.width = dpToPx(36)
            frameParams.height = dpToPx(36)
            binding.cvExpandChatFrame.layoutParams = frameParams
            binding.ivExpandChat.setPadding(dpToPx(8), dpToPx(8), dpToPx(8), dpToPx(8))
            // Interactive rotation animation for expand state
            binding.ivExpandChat.animate().rotation(360f).setDuration(400).start()

            // Set the Parent container
            val parentParams = binding.layoutChatParent.layoutParams
            parentParams.height = ConstraintLayout.LayoutParams.MATCH_PARENT
            binding.layoutChatParent.layoutParams = parentParams

            // Ensure the ChatFragment takes the remaining space using 0dp + weight
            val fragParams = binding.chatFragmentContainer.layoutParams as LinearLayout.LayoutParams
            fragParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            fragParams.height = 0
            // Height 0 with weight 1 gives the chat fragment all the room below the chat header.
            fragParams.weight = 1f
            binding.chatFragmentContainer.layoutParams = fragParams
        } else {
            // Restore the original anchoring for the chat box if Schedule is also not requested
            if (viewModel.isScheduleExpanded.value != true) {
                binding.cvWhatsappFrame.visibility = View.VISIBLE

                binding.cvExpandScheduleFrame.visibility = View.VISIBLE

                binding.cvPlayPauseFrame.visibility = View.VISIBLE

                binding.cvShareFrame.visibility = View.VISIBLE

                collapseContainer(params)
            }
            // Reset expand chat button icon and frame
            binding.ivExpandChat.setImageResource(android.R.drawable.stat_notify_chat)
            // Restore Frame dimensions
            val frameParams = binding.cvExpandChatFrame.layoutParams
            frameParams.width = dpToPx(48)
            frameParams.height = dpToPx(48)
            binding.cvExpandChatFrame.layoutParams = frameParams
            binding.ivExpandChat.setPadding(dpToPx(12), dpToPx(12), dpToPx(12), dpToPx(12))

            // Rotate back icon
            binding.ivExpandChat.animate().rotation(0f).setDuration(400).start()

            //reset weight when going back to normal
            val fragParams =
                binding.chatFragmentContainer.layoutParams as LinearLayout.LayoutParams
            // Height 0 without weight leaves the chat fragment no space.
            fragParams.height = 0
            fragParams.weight = 0f
            binding.chatFragmentContainer.layoutParams = fragParams
        }


        binding.root.requestApplyInsets()
    }


    /**
     * Draws the screen behind the system bars and applies bar insets by hand. The listener runs
     * again on every requestApplyInsets from the panel handlers, the ticker observer and
     * exitFullscreen, so it rebuilds the card's bottom anchors for the current expansion state
     * each time.
     */
    private fun setupWindowInsets() {
        // Draw behind the system bars; insets are applied manually below
        WindowCompat.setDecorFitsSystemWindows(requireActivity().window, false)
        
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { _, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            val navigationBarHeight = systemBars.bottom
            val insetMargin = dpToPx(16)

            // History expansion is not counted here; only chat and schedule get the 16 dp bottom
            // padding on the chat parent.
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
            // A 132 px navigation bar, for example, lifts the ticker 132 px so it sits right above
            // the bar.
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
            // Expanded: the card ends at the ticker's top. Collapsed: both bottom anchors are
            // cleared and the card hangs below the bottom controls.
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

            // Returning the insets unconsumed lets child views still receive them.
            insets
        }
    }

    /**
     * Animates the card's corner radius over 400 ms with the default interpolator. The animator is
     * not stored, so nothing cancels it early.
     */
    private fun animateCardRadius(cardView: CardView, from: Float, to: Float) {
        ValueAnimator.ofFloat(from, to).apply {
            duration = 400
            addUpdateListener { animation ->
                cardView.radius = animation.animatedValue as Float
            }
            start()
        }
    }

    /**
     * Truncates toward zero: 36 dp at density 2.625 is 94.5, which becomes 94 px.
     */
    internal fun dpToPx(dp: Int): Int {
        return (dp * resources.displayMetrics.density).toInt()
    }

    /**
     * Returns without action when there is no controller, when url is null or empty, or when the
     * loaded item's URI already equals url. Coming from another source, it stops the visualizer
     * and any activity video, clears the ROD program for rod_ items, and fades a playing source
     * out over 600 ms. After that fade, PrepareAndPlayListener continues the switch, which is why
     * this path returns early.
     */
    private fun prepareAndPlay(url: String?) {
        val controller = controller ?: return
        // Nothing to load yet (the view model's URLs have not arrived).
        if (url.isNullOrEmpty()) return

        val currentMediaId = controller.currentMediaItem?.localConfiguration?.uri?.toString()
        if (currentMediaId == url) return

        // Switching from another source to the live stream
        val previousSourceMediaId = controller.currentMediaItem?.mediaId ?: ""
        // Any non-empty media id other than live_stream counts as another source; for example,
        // chart_5 is faded out but does not clear the ROD program. An empty id means nothing is
        // loaded, and the swap happens at once.
        val isPreviousFromRod = previousSourceMediaId.isNotEmpty() && previousSourceMediaId != "live_stream"

        if (isPreviousFromRod) {
            visualizerManager.setEnabled(false)

            // Stop video if it's playing
            (activity as? MainActivity)?.stopVideo()

            if (previousSourceMediaId.startsWith("rod_")) {
                 // Reset Active Program if it's from ROD
                 clearRodActiveProgram()
            }
            
            // Fade-out to silence
            if (controller.isPlaying) {
                // While the old source fades, the status area shows the preparing-live text with a
                // spinner in place of the play icons.
                binding.layoutStatusGlobal.visibility = View.VISIBLE
                binding.pbGlobalLoading.visibility = View.VISIBLE
                binding.tvGlobalStatus.visibility = View.VISIBLE
                binding.tvGlobalStatus.text = getString(R.string.status_preparing_live)
                binding.layoutPlayAnimation.visibility = View.GONE
                stopPlayIconAnimation()
                
                val initialVolume = controller.volume
                // Stored so that onDestroyView can see a fade still in progress and put the volume
                // back.
                volumeFadeAnimator = ValueAnimator.ofFloat(initialVolume, 0f).apply {
                    duration = 600
                    addUpdateListener { controller.volume = it.animatedValue as Float }
                    addListener(PrepareAndPlayListener(controller, this@LiveStreaming, url))
                    start()
                }
                return
            }
        }

        actuallyPrepareAndPlay(url)
    }

    /**
     * Internal so the fade listener created in prepareAndPlay can call it. A playing controller is
     * faded from its current volume to 0 over 300 ms before the swap; a stopped one is swapped at
     * once.
     */
    internal fun actuallyPrepareAndPlay(url: String?) {
        val controller = controller ?: return
        
        if (controller.isPlaying) {
            // Fade-out before switching media
            val initialVolume = controller.volume
            volumeFadeAnimator = ValueAnimator.ofFloat(initialVolume, 0f).apply {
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
    
    /**
     * Replaces the player's item with the live stream under the fixed media id live_stream, which
     * togglePlay, the URL observers and updateNotificationMetadata use to recognise live playback.
     * The metadata shown by the notification and lock screen carries the show name, a hosts • date
     * • show-time line, and the current host's avatar as artwork. Playback starts at volume 0 and
     * fades to 1 over 1200 ms.
     */
    private fun performMediaHandover(url: String?) {
        val controller = controller ?: return
        
        // Create detailed metadata for Notification Drawer
        val showName = viewModel.currentShow.value ?: LiveStreamingViewModel.STATION_NAME
        val showTime = viewModel.showTime.value ?: ""
        val hostsList = viewModel.currentHosts.value
        val hostsString = if (!hostsList.isNullOrEmpty()) {
            // The transform turns each host pair into its text before the names are joined with
            // commas.
            hostsList.joinToString(", ", transform = HostNameSelector)
        } else {
            "Kawan Pemandu Jalan"
        }

        // Rotating Cover Art for Lock Screen
        val currentAvatarUrl = if (!hostsList.isNullOrEmpty()) {
            // The modulo keeps the index inside the list; for example, index 4 with three hosts
            // picks index 1.
            val index = currentHostIndex % hostsList.size
            hostsList[index].second
        } else ""
            
        // The Indonesian locale gives the weekday name in Indonesian; the pattern produces the
        // weekday, then day-month-year with dashes.
        val sdf = SimpleDateFormat("EEEE, dd-MM-yyyy", Locale("id", "ID"))
        val currentDate = sdf.format(Date())
        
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
            
        // setMediaItem replaces the whole playlist with this single item, so whatever was queued
        // before is dropped.
        controller.setMediaItem(mediaItem)
        controller.prepare()
        
        // Start volume at 0 and fade-in
        controller.volume = 0f
        // The volume is already 0 when play() is called, so the first audio is silent and then
        // rises with the fade below.
        controller.play()

        // Start visualizer as playback begins
        visualizerManager.setEnabled(true)

        volumeFadeAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 1200
            addUpdateListener { controller.volume = it.animatedValue as Float }
            start()
        }
    }

    /**
     * Sends position and duration to the view model once per second. The seekBarJob check keeps a
     * second start from running a parallel loop.
     */
    private fun startSeekBarPolling() {
        if (seekBarJob != null) return
        seekBarJob = viewLifecycleOwner.lifecycleScope.launch {
            while (isActive) {
                controller?.let {
                    val position = it.currentPosition
                    val duration = it.duration
                    // Unknown duration, reported as C.TIME_UNSET, is negative, so live streams and
                    // items still loading send nothing.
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

    /**
     * Minutes are not wrapped into hours: 3,725,000 ms is 3725 s, shown as "62:05".
     */
    private fun formatTime(millis: Long): String {
        val totalSeconds = millis / 1000
        val minutes = totalSeconds / 60
        val seconds = totalSeconds % 60
        return String.format("%02d:%02d", minutes, seconds)
    }

    /**
     * The live URL of the mode on screen: MP3 in audio mode, HLS in visual mode.
     */
    private fun currentModeUrl(): String =
        if (viewModel.isAudioMode.value != false) currentAudioUrl else currentVisualUrl

    /**
     * While a rod_, chart_, sorotan_ or insight_ item plays, a tap switches back to the live
     * stream of the current mode instead of pausing. When paused, anything other than live_stream,
     * including an empty id, loads that live URL; if the URL has not arrived yet, prepareAndPlay
     * does nothing.
     */
    private fun togglePlay() {
        val controller = controller ?: return
        val mediaId = controller.currentMediaItem?.mediaId ?: ""
        val isOtherSource = mediaId.startsWith("rod_") || 
                            mediaId.startsWith("chart_") || 
                            mediaId.startsWith("sorotan_") ||
                            mediaId.startsWith("insight_")
                            
        if (controller.isPlaying) {
            if (isOtherSource) {
                // If playing VOD/Chart/Sorotan/Insight, first tap returns to Live instead of pausing
                prepareAndPlay(currentModeUrl())
            } else {
                controller.pause()
                soundManager.playPauseSound()
                // The view model is set to not playing right away rather than waiting for
                // onIsPlayingChanged, so the button icon changes immediately.
                viewModel.setPlaying(false)
            }
        } else {
            if (isOtherSource || mediaId != "live_stream") {
                prepareAndPlay(currentModeUrl())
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
     * Public so other classes can report unread messages. The badge is shown and pulses only while
     * the chat panel is closed; otherwise it is hidden and its alpha reset.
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
        if (badgeAnimator != null) return
        
        // Alpha goes from 1 to 0.3 in 800 ms and back, forever, until stopBadgeAnimation cancels
        // it.
        badgeAnimator = ValueAnimator.ofFloat(1f, 0.3f).apply {
            duration = 800
            repeatMode = ValueAnimator.REVERSE
            repeatCount = ValueAnimator.INFINITE
            addUpdateListener { 
                val alpha = it.animatedValue as Float
                _binding?.cvChatBadge?.alpha = alpha
            }
            start()
        }
    }


    private fun stopBadgeAnimation() {
        badgeAnimator?.cancel()
        badgeAnimator = null
        // The view may already be destroyed, so the nullable binding is used here
        _binding?.cvChatBadge?.alpha = 1.0f
    }

    /**
     * Unchecked events are ignored, so each toggle fires one mode change, through the checked
     * button, with the context passed along.
     */
    private fun setupToggleButtons() {
        binding.toggleGroup.addOnButtonCheckedListener { group, checkedId, isChecked ->
            if (isChecked) {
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
                // The two-argument overload is used here, while initializeController calls the
                // one-argument one.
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
        // Does nothing until today's schedule has loaded. Otherwise it opens the first entry whose
        // name matches the current show, ignoring case, or builds a fallback object from current
        // state.
        binding.headerLayout.setOnClickListener {
            val allSchedules = viewModel.todaySchedule.value ?: return@setOnClickListener
            val currentShowName = viewModel.currentShow.value ?: ""
            val currentShowTime = viewModel.showTime.value ?: ""

            // Cari program detail yang match berdasarkan nama
            val matchingShow = allSchedules.find { it.optString("name").equals(currentShowName, ignoreCase = true) }

            if (matchingShow != null) {
                showProgramDetail(matchingShow)
            } else {
                // Fallback: Buat JSON dari state yang ada jika tidak ketemu di list
                val fallbackJson = JSONObject().apply {
                    put("name", currentShowName)
                    put("description", viewModel.showDescription.value ?: "Informasi acara tidak tersedia.")
                    put("image", viewModel.showImage.value ?: "")
                    // A show time of "06:00 - 09:00 WIB" splits into "06:00" and "09:00". Text
                    // without " - " gives the whole string to both, so "Live" becomes "Live - Live
                    // WIB" in the dialog.
                    put("time_start", currentShowTime.split(" - ").firstOrNull() ?: "")
                    put("time_end", currentShowTime.split(" - ").lastOrNull()?.replace(" WIB", "")?.trim() ?: "")
                    
                    val hostsArray = JSONArray()
                    viewModel.currentHosts.value?.forEach { pair ->
                        hostsArray.put(JSONObject().apply {
                            put("name", pair.first)
                            put("avatar", pair.second)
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
            // Spins the icon once as feedback and asks the view model to fetch the history logs
            // again.
            viewModel.fetchHistoryLogsManual()
        }
    }

    private fun setupVisualPlayer() {
        binding.layoutVisual.playerView.apply {
            // The PlayerView's own fullscreen button reports the new state, and the fragment
            // reshapes its layout to match.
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
            true
        }
        
        // btnTuner opens the visualizer tuner as well
        binding.layoutAudio.btnTuner.setOnClickListener {
            showVisualizerTuner()
        }
    }

    /**
     * Switches to sensor landscape, hides everything except the video, and sets MATCH_PARENT down
     * the whole nested chain of containers, since any wrap-content or fixed height along it would
     * cap the video. It also squares the player card and hides the system bars until the user
     * swipes them in.
     */
    private fun enterFullscreen() {
        val activity = activity as? AppCompatActivity ?: return
        // Set first so onDestroyView can undo fullscreen even if a later step here is interrupted.
        isFullscreen = true
        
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
            // The top anchor moves from under the header to the parent's top, because the header
            // is gone in fullscreen.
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
            // Bars swiped in appear briefly and hide again, without leaving immersive mode.
            insetsController.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        }
    }


    /**
     * Reverses enterFullscreen: the orientation is freed, the screen sections return, and the
     * player card goes back to 210 dp with 16 dp corners and 10 dp side padding. The traffic
     * ticker only returns if there is text for it, the same rule its observer applies.
     */
    private fun exitFullscreen() {
        val act = activity as? AppCompatActivity ?: return
        isFullscreen = false
        act.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED

        act.supportActionBar?.show()
        binding.headerLayout.visibility = View.VISIBLE
        binding.layoutRadioMetadata.visibility = View.VISIBLE
        binding.bottomControls.visibility = View.VISIBLE
        binding.cvChatContainer.visibility = View.VISIBLE
        if (!homeViewModel.lalinTickerText.value.isNullOrEmpty()) {
            binding.cardTrafficTicker.visibility = View.VISIBLE
        }

        val params = binding.playerContainer.layoutParams as ConstraintLayout.LayoutParams
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        params.topToBottom = binding.headerLayout.id
        params.topToTop = ConstraintLayout.LayoutParams.UNSET
        binding.playerContainer.layoutParams = params
        binding.playerContainer.setPadding(10.dpToPx(), 0, 10.dpToPx(), 0)

        binding.layoutVisual.root.layoutParams = binding.layoutVisual.root.layoutParams.apply {
            height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
        binding.layoutVisual.cvVideoPlayer.layoutParams = binding.layoutVisual.cvVideoPlayer.layoutParams.apply {
            height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
        (binding.layoutVisual.cvVideoPlayer.getChildAt(0) as? LinearLayout)?.let { topRow ->
            topRow.layoutParams = topRow.layoutParams.apply { height = ViewGroup.LayoutParams.WRAP_CONTENT }
        }

        binding.layoutVisual.cvPlayerContainer.layoutParams = binding.layoutVisual.cvPlayerContainer.layoutParams.apply {
            height = 210.dpToPx()
        }
        binding.layoutVisual.cvPlayerContainer.radius = 16.dpToPx().toFloat()
        binding.layoutVisual.playerView.layoutParams = binding.layoutVisual.playerView.layoutParams.apply {
            height = ViewGroup.LayoutParams.MATCH_PARENT
        }
        binding.layoutVisual.audioMeter.visibility = View.VISIBLE

        // Restore system bar visibility
        val window = act.window
        WindowCompat.setDecorFitsSystemWindows(window, false)
        val windowInsetsController = WindowInsetsControllerCompat(window, binding.root)
        windowInsetsController.show(WindowInsetsCompat.Type.systemBars())

        // Re-runs the insets listener, which sets the ticker's bottom margin to the navigation bar
        // height again.
        binding.root.requestApplyInsets()
    }

    /**
     * Opens a tuner whose sliders edit the highlight visualizer live. Every slider or switch
     * change relabels all six values and pushes all of them to the visualizer, and the copy button
     * exports them as layout attributes.
     */
    private fun showVisualizerTuner() {
        val currentVisualizer = binding.layoutAudio.visualizerHighlight
        val dialogView = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_visualizer_settings, null)

        val sliderGainL = dialogView.findViewById<Slider>(R.id.sliderGainL)
        val sliderGainR = dialogView.findViewById<Slider>(R.id.sliderGainR)
        val sliderSoftnessL = dialogView.findViewById<Slider>(R.id.sliderSoftnessL)
        val sliderSoftnessR = dialogView.findViewById<Slider>(R.id.sliderSoftnessR)
        val sliderMinFreq = dialogView.findViewById<Slider>(R.id.sliderMinFreq)
        val sliderMaxFreq = dialogView.findViewById<Slider>(R.id.sliderMaxFreq)

        val tvGainL = dialogView.findViewById<TextView>(R.id.tvGainLLabel)
        val tvGainR = dialogView.findViewById<TextView>(R.id.tvGainRLabel)
        val tvSoftnessL = dialogView.findViewById<TextView>(R.id.tvSoftnessLLabel)
        val tvSoftnessR = dialogView.findViewById<TextView>(R.id.tvSoftnessRLabel)
        val tvMinFreq = dialogView.findViewById<TextView>(R.id.tvMinFreqLabel)
        val tvMaxFreq = dialogView.findViewById<TextView>(R.id.tvMaxFreqLabel)

        val switchMono = dialogView.findViewById<SwitchMaterial>(R.id.switchMono)
        val btnCopy = dialogView.findViewById<MaterialButton>(R.id.btnCopyXml)

        // Restore state from the current visualizer
        sliderGainL.value = currentVisualizer.getGainL().coerceIn(0.1f, 5.0f)
        sliderGainR.value = currentVisualizer.getGainR().coerceIn(0.1f, 5.0f)
        sliderSoftnessL.value = currentVisualizer.getSoftnessL().coerceIn(0.0f, 1.0f)
        sliderSoftnessR.value = currentVisualizer.getSoftnessR().coerceIn(0.0f, 1.0f)
        sliderMinFreq.value = currentVisualizer.getMinFreq().coerceIn(20f, 500f)
        sliderMaxFreq.value = currentVisualizer.getMaxFreq().coerceIn(1000f, 16000f)
        switchMono.isChecked = currentVisualizer.isForcedMono()

        val updateLabels = {
            tvGainL.text = String.format("Gain L: %.1f", sliderGainL.value)
            tvGainR.text = String.format("Gain R: %.1f", sliderGainR.value)
            tvSoftnessL.text = String.format("Softness L: %.2f", sliderSoftnessL.value)
            tvSoftnessR.text = String.format("Softness R: %.2f", sliderSoftnessR.value)
            tvMinFreq.text = String.format("Min Freq: %dHz", sliderMinFreq.value.toInt())
            tvMaxFreq.text = String.format("Max Freq: %dHz", sliderMaxFreq.value.toInt())

            currentVisualizer.setGains(sliderGainL.value, sliderGainR.value)
            currentVisualizer.setSoftness(sliderSoftnessL.value, sliderSoftnessR.value)
            currentVisualizer.setFrequencyRange(sliderMinFreq.value, sliderMaxFreq.value)
            currentVisualizer.setForcedMono(switchMono.isChecked)
        }

        // Highlight the channel being adjusted while a slider is touched
        val sliderTouchListenerL = object : Slider.OnSliderTouchListener {
            // Touching a left slider passes 1 to setFocusedChannel, a right slider passes 2, and
            // releasing a slider or closing the dialog passes 0.
            override fun onStartTrackingTouch(slider: Slider) = currentVisualizer.setFocusedChannel(1)
            override fun onStopTrackingTouch(slider: Slider) = currentVisualizer.setFocusedChannel(0)
        }
        val sliderTouchListenerR = object : Slider.OnSliderTouchListener {
            override fun onStartTrackingTouch(slider: Slider) = currentVisualizer.setFocusedChannel(2)
            override fun onStopTrackingTouch(slider: Slider) = currentVisualizer.setFocusedChannel(0)
        }

        sliderGainL.addOnSliderTouchListener(sliderTouchListenerL)
        sliderSoftnessL.addOnSliderTouchListener(sliderTouchListenerL)
        sliderGainR.addOnSliderTouchListener(sliderTouchListenerR)
        sliderSoftnessR.addOnSliderTouchListener(sliderTouchListenerR)

        // The first call also pushes the clamped values back into the visualizer, so opening the
        // tuner can change it if a stored value was out of range.
        updateLabels()

        // One shared listener; each value shows in its label with fixed decimals, so a gain of
        // 1.25 reads "Gain L: 1.3".
        val changeListener = Slider.OnChangeListener { _, _, _ -> updateLabels() }
        listOf(sliderGainL, sliderGainR, sliderSoftnessL, sliderSoftnessR, sliderMinFreq, sliderMaxFreq).forEach {
            it.addOnChangeListener(changeListener)
        }
        switchMono.setOnCheckedChangeListener { _, _ -> updateLabels() }

        // The copied attributes are the ones AudioVisualizerView declares, so they can be pasted
        // into a layout as they are.
        btnCopy.setOnClickListener { v ->
            copyVisualizerXml(sliderGainL, sliderGainR, sliderSoftnessL, sliderSoftnessR, sliderMinFreq, sliderMaxFreq, switchMono, v)
        }

        MaterialAlertDialogBuilder(requireContext())
            .setView(dialogView)
            .setBackground(ColorDrawable(Color.TRANSPARENT))
            .setOnDismissListener { currentVisualizer.setFocusedChannel(0) }
            .show()
    }

    // Copies the current tuner values to the clipboard as layout XML attributes.
    private fun copyVisualizerXml(
        sGainL: Slider, sGainR: Slider, sSoftL: Slider, sSoftR: Slider,
        sMin: Slider, sMax: Slider, swMono: SwitchMaterial, v: View
    ) {
        // toInt truncates, so a minimum of 40.7 Hz is written as 40.
        val minF = sMin.value.toInt()
        val maxF = sMax.value.toInt()
        
        // trimIndent strips the common leading whitespace, so each attribute starts at column 0 in
        // the copied text.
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

    /**
     * Cancels the old rotation before anything else, so an empty list leaves no rotation running.
     * The new job is bound to the view lifecycle and gets the fragment, which has updateHostUI and
     * currentHostIndex.
     */
    private fun startHostRotation(hosts: List<Pair<String, String>>) {
        hostRotationJob?.cancel()
        if (hosts.isEmpty()) return
        hostRotationJob = viewLifecycleOwner.lifecycleScope.launch {
            rotateHosts(hosts, this@LiveStreaming)
        }
    }

    /**
     * Shows a host's name and avatar in a dialog 90% of the screen width, with the transition
     * sound on open and on close.
     */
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
        
        val width = (resources.displayMetrics.widthPixels * 0.90).toInt()
        dialog.window?.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /**
     * Public so the host rotation can call it. A new name fades the label out over 300 ms, swaps
     * the text and restarts its marquee, then fades it back in. The avatar and the notification
     * metadata are updated every time, even if the name is unchanged.
     */
    fun updateHostUI(name: String, avatarUrl: String) {
        if (binding.tvCurrentHost.text.toString() != name) {
            binding.tvCurrentHost.animate().alpha(0f).setDuration(300).withEndAction {
                // The fade-out can end after the view is destroyed, so the swap is skipped then.
                if (_binding == null) return@withEndAction
                binding.tvCurrentHost.text = name
                binding.tvCurrentHost.isSelected = false
                binding.tvCurrentHost.post { _binding?.tvCurrentHost?.isSelected = true }
                binding.tvCurrentHost.animate().alpha(1f).setDuration(300).start()
            }.start()
        }
        if (avatarUrl.isNotEmpty()) {
            Glide.with(this).load(avatarUrl).transition(DrawableTransitionOptions.withCrossFade()).error(R.drawable.logo_syvoria).circleCrop().into(binding.ivHostAvatar)
            updateNotificationMetadata(name, avatarUrl)
        } else {
            // With no avatar URL the image is cleared and the notification artwork is set to none.
            binding.ivHostAvatar.setImageDrawable(null)
            updateNotificationMetadata(name, "")
        }
    }

    /**
     * Rewrites the notification metadata of the live item with the given avatar as artwork. It
     * does nothing when disconnected, when no item is loaded, or when the item is not the live
     * stream.
     */
    private fun updateNotificationMetadata(hostName: String, avatarUrl: String) {
        val currentController = controller ?: return
        val currentItem = currentController.currentMediaItem ?: return
        
        val isLiveItem = currentController.currentMediaItem?.mediaId == "live_stream"
        if (!isLiveItem) return

        val showName = viewModel.currentShow.value ?: LiveStreamingViewModel.STATION_NAME
        val showTime = viewModel.showTime.value ?: ""
        val currentHosts = viewModel.currentHosts.value
        val allHostNames = if (!currentHosts.isNullOrEmpty()) {
            currentHosts.joinToString(", ", transform = HostNameSelector)
        } else {
            hostName
        }
        val dateFormat = SimpleDateFormat("EEEE, dd-MM-yyyy", Locale("id", "ID"))
        val currentDate = dateFormat.format(Date())
        val newArtist = "$allHostNames • $currentDate • $showTime"
        
        val currentMetadata = currentItem.mediaMetadata
        // Skips the update when title, artist and artwork already match, so an unchanged host does
        // not cause a replaceMediaItem call.
        if (currentMetadata.title?.toString() == showName && currentMetadata.artist?.toString() == newArtist && currentMetadata.artworkUri?.toString() == avatarUrl) return

        val metadata = MediaMetadata.Builder()
            .setTitle(showName)
            .setArtist(newArtist)
            .setSubtitle(newArtist)
            .setAlbumTitle(showTime)
            .setArtworkUri(if (avatarUrl.isNotEmpty()) Uri.parse(avatarUrl) else null)
            .build()

        // buildUpon keeps the URI, the media id and the rest of the item, so only the metadata
        // changes; the item is replaced at the current index.
        val newItem = currentItem.buildUpon().setMediaMetadata(metadata).build()
        currentController.replaceMediaItem(currentController.currentMediaItemIndex, newItem)
    }


    /**
     * Detaches the PlayerView and the listener before the view can go away, because the listener
     * writes to the binding. The controller future itself is released only on the next onStart or
     * in onDestroyView.
     */
    override fun onStop() {
        _binding?.layoutVisual?.playerView?.player = null
        controller?.removeListener(playerListener)
        visualizerManager.release()
        super.onStop()
    }

    /**
     * Three icons pulse alpha between 0.3 and 1 over 600 ms, starting 0, 200 and 400 ms apart,
     * which makes a repeating wave from the first icon to the third.
     */
    private fun startPlayIconAnimation() {
        if (playIconAnimators != null) return
        val icons = listOf(binding.ivPlayStatus1, binding.ivPlayStatus2, binding.ivPlayStatus3)
        playIconAnimators = icons.mapIndexed { index, imageView ->
            ValueAnimator.ofFloat(0.3f, 1.0f).apply {
                duration = 600; repeatCount = ValueAnimator.INFINITE; repeatMode = ValueAnimator.REVERSE; startDelay = index * 200L
                addUpdateListener { imageView.alpha = it.animatedValue as Float }
                start()
            }
        }
    }

    private fun stopPlayIconAnimation() {
        // Cancelling leaves the icons at whatever alpha they had, so they are reset to fully
        // opaque while the view exists.
        playIconAnimators?.forEach { it.cancel() }; playIconAnimators = null
        if (_binding != null) {
            binding.ivPlayStatus1.alpha = 1.0f; binding.ivPlayStatus2.alpha = 1.0f; binding.ivPlayStatus3.alpha = 1.0f
        }
    }

    /**
     * Starts at most one pulse. It stops the signal waves, plays the buffer sound, and moves the
     * label between the gray and orange colors every 500 ms by mixing each RGB channel, with alpha
     * forced to 255.
     */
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
                // Each channel is start + (end - start) × fraction, truncated; for example, a red
                // channel going from 100 to 200 is 150 at fraction 0.5.
                val red = (Color.red(colorStart) + (Color.red(colorEnd) - Color.red(colorStart)) * fraction).toInt()
                val green = (Color.green(colorStart) + (Color.green(colorEnd) - Color.green(colorStart)) * fraction).toInt()
                val blue = (Color.blue(colorStart) + (Color.blue(colorEnd) - Color.blue(colorStart)) * fraction).toInt()
                val combinedColor = Color.argb(255, red, green, blue)
                _binding?.cvLiveLabel?.setCardBackgroundColor(combinedColor)
            }
            start()
        }
    }

    /**
     * The field is nulled before updateLiveLabelColor runs, so the label can turn red and the
     * signal waves can start again right away.
     */
    private fun stopBufferingAnimation() {
        bufferingAnimator?.cancel()
        bufferingAnimator = null
        soundManager.stopBufferSound()
        updateLiveLabelColor()
    }

    /**
     * Switches panels with a CRT-like squash: the visible panel collapses vertically to 1% height
     * and half alpha over 300 ms, is hidden and reset, and the other panel then grows back from
     * the same squashed state. It returns at once if the target panel is already visible.
     */
    private fun runCrtTransition(isAudio: Boolean) {
        val dummyView = if (isAudio) binding.layoutVisual.root else binding.layoutAudio.root
        val realView = if (isAudio) binding.layoutAudio.root else binding.layoutVisual.root
        
        if (realView.visibility == View.VISIBLE) return
        
        val duration = 300L
        
        dummyView.pivotY = dummyView.height / 2f
        dummyView.animate().scaleY(0.01f).alpha(0.5f).setDuration(duration).withEndAction {
            dummyView.visibility = View.GONE
            dummyView.scaleY = 1f
            dummyView.alpha = 1f
            
            realView.visibility = View.VISIBLE
            realView.scaleY = 0.01f
            realView.alpha = 0.5f
            
            // Posted so the new panel has been measured and its real height is known for the
            // pivot.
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

    private fun setupTapInteraction() {
        // Reacts only to ACTION_DOWN. Presses inside any visible listed control are left to that
        // control; all others create a tap at the point converted from screen to container
        // coordinates. The listener never consumes the event.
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
                        // Screen coordinates are used for both the control and the touch because
                        // the controls sit in different parents than the tap container.
                        val rect = Rect(location[0], location[1], location[0] + v.width, location[1] + v.height)
                        if (rect.contains(event.rawX.toInt(), event.rawY.toInt())) {
                            tapAllowed = false
                            break
                        }
                    }
                }

                if (tapAllowed) {
                    android.util.Log.d("LiveStreaming", "Tap detected at raw: ${event.rawX}, ${event.rawY}")
                    view.getLocationOnScreen(location)
                    val localX = event.rawX - location[0]
                    val localY = event.rawY - location[1]
                    handleTap(localX, localY, false)
                }
            }
            false
        }
    }

    /**
     * The first tap opens a 2-second window and later taps only raise the count; five taps in 1.5
     * s become one sendTaps(5). A tap after the window has closed opens a new one.
     */
    private fun handleTap(x: Float, y: Float, isUiButton: Boolean = false) {
        createTapEffect(x, y)
        pendingTaps++
        localTapsSinceLastSync++

        if (tapBatchJob?.isActive == true) return

        tapBatchJob = viewLifecycleOwner.lifecycleScope.launch {
            delay(2000) // Batch taps for 2 seconds
            if (pendingTaps > 0) {
                viewModel.sendTaps(requireContext(), pendingTaps)
                pendingTaps = 0
            }
        }
    }

    /**
     * Animates other users' taps as icons that fly from the bottom-right corner to the counter. At
     * most 15 are shown per call (20 becomes 15), each after a random 100–2500 ms pause, so a full
     * batch can take up to 37.5 s.
     */
    private fun spawnOtherUsersTaps(count: Int) {
        // Clamp to avoid extreme jank
        val safeCount = count.coerceAtMost(15)
        viewLifecycleOwner.lifecycleScope.launch {
            val width = binding.tapEffectContainer.width
            val height = binding.tapEffectContainer.height
            // Nothing is drawn before the container has been laid out, since the start point is
            // taken from its size.
            if (width <= 0 || height <= 0) return@launch

            for (i in 0 until safeCount) {
                // Simulate Real Individual Taps (Random intervals)
                kotlinx.coroutines.delay((100..2500).random().toLong())

                // Anchor to the "Corner Emitor" at Bottom-Right
                val startX = width * 0.9f
                val startY = height * 0.9f
                
                // createTapEffect puts other-user icons at 95% of the container size, so these 90%
                // coordinates are only used when the container has no width or height there.
                createTapEffect(startX, startY, isOtherUser = true)
            }
        }
    }

    /**
     * Adds a 40 dp icon (75% one drawable, 25% the other), centered on the point, and flies it to
     * the tap counter, or to the live label when the counter is hidden, shrinking it to 15% at 0.6
     * alpha. A local tap first bursts to 2x with an overshoot over 600 ms, then flies for 750 ms;
     * another user's tap fades in from transparent during a 7.5 s linear flight. Each landing
     * removes the icon and pulses the counter.
     */
    private fun createTapEffect(x: Float, y: Float, isOtherUser: Boolean = false) {
        if (_binding == null) return

        val isRed = Math.random() > 0.5
        val color = if (isRed) R.color.live_red else R.color.white
        val iconRes = if (Math.random() <= 0.75) R.drawable.jempol else R.drawable.hati
        val sizePx = dpToPx(40)
        
        // Final coordinates (Absolute within container)
        var finalX = x
        var finalY = y

        if (isOtherUser) {
            // FORCE SPAWN INSTANTLY at Bottom-Right Emitor (using current container size)
            val w = binding.tapEffectContainer.width.toFloat()
            val h = binding.tapEffectContainer.height.toFloat()
            finalX = if (w > 0) w * 0.95f else x
            finalY = if (h > 0) h * 0.95f else y
        }

        // Translation places the icon's top-left corner, so half the size is subtracted to center
        // it; at 110 px, a tap at x=500 starts at 445.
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
                alpha = 0f // Start invisible for fade-in
            } else {
                // Local Burst Start
                scaleX = 0f
                scaleY = 0f
                alpha = 1.0f
            }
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
        
        // Both positions are on-screen coordinates, so subtracting the container's origin gives a
        // translation inside the container; the quarter-width offset shifts the landing point into
        // the counter.
        val targetX = (location[0] - containerLocation[0]) + (binding.cvTapCount.width / 4f)
        val targetY = (location[1] - containerLocation[1]).toFloat()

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
                    if (_binding != null) {
                        binding.tapEffectContainer.removeView(tapView)
                    }
                    // The counter pulse is skipped when the view is gone or the counter is hidden.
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

    /**
     * Every 45–75 seconds, spawns one or two other-user tap effects on its own, whatever the
     * server totals are. The loop lives in the view lifecycle scope and is also cancelled in
     * onDestroyView.
     */
    private fun startGhostTapAnimation() {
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

    /**
     * The order matters: fullscreen is undone while the binding still exists, and
     * stopBufferingAnimation calls updateLiveLabelColor, which can restart the signal animation,
     * so stopSignalAnimation has to come after it. The binding is cleared last, after the
     * controller future is released and the mini player is shown again.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // Leaving the screen in fullscreen gives the orientation, action bar and system bars back.
        if (isFullscreen) exitFullscreen()
        shineAnimator?.cancel()
        shineAnimator = null
        stopBadgeAnimation()
        stopPlayIconAnimation()
        stopBufferingAnimation()
        stopSignalAnimation()
        ghostTapJob?.cancel()
        ghostTapJob = null
        soundManager.release()
        // A volume fade still running leaves the player at full volume, not at the level reached so far.
        if (volumeFadeAnimator?.isRunning == true) controller?.volume = 1f
        controllerFuture?.let { MediaController.releaseFuture(it) }
        (activity as? MainActivity)?.setMiniPlayerForceHidden(false)
        _binding = null
    }

    /**
     * Lets the fullscreen code write sizes such as 210.dpToPx(), with the same truncation as
     * dpToPx.
     */
    private fun Int.dpToPx(): Int = dpToPx(this)

    /**
     * Pulses the tap counter when a tap icon lands on it (1.3x for 150 ms, then back in 100 ms),
     * only while it is visible and the view exists.
     */
    private fun animateCounter() {
        // Skips the pulse when the view is gone or the counter is hidden; in that case the icons
        // flew to the live label instead.
        val b = _binding ?: return
        if (b.cvTapCount.visibility != View.VISIBLE) return
        b.cvTapCount.animate().scaleX(1.3f).scaleY(1.3f).setDuration(150L).withEndAction {
            _binding?.cvTapCount?.animate()?.scaleX(1.0f)?.scaleY(1.0f)?.setDuration(100L)?.start()
        }.start()
    }
}
