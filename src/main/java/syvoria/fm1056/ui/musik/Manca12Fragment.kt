package syvoria.fm1056.ui.musik

import android.animation.ValueAnimator
import android.content.pm.ActivityInfo
import android.content.res.ColorStateList
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.view.HapticFeedbackConstants
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.NumberPicker
import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.core.widget.TextViewCompat
import androidx.lifecycle.lifecycleScope
import androidx.media3.session.MediaController
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import syvoria.fm1056.MainActivity
import syvoria.fm1056.R
import syvoria.fm1056.data.api.PodcastItem
import syvoria.fm1056.data.api.PodcastMedia
import syvoria.fm1056.data.model.MusicChartItem
import syvoria.fm1056.data.model.MusicChartResponse
import syvoria.fm1056.databinding.Manca12Binding
import syvoria.fm1056.ui.livestreaming.VisualizerAudioProcessor
import syvoria.fm1056.util.AudioTransitionManager
import syvoria.fm1056.util.showCustomToast
import java.util.Calendar
import java.util.regex.Pattern
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Members such as viewModel, chartAdapter, jinglePlayer, fadeHandler and cachedVolume are not
 * declared here and are inherited. jinglePlayer is reused for the intro clip and for both jingle
 * paths. Every place that creates a new player releases the old one first, and each jingle
 * callback compares jinglePlayer with its own player before acting.
 */
class Manca12Fragment : BaseMusicChartFragment(R.layout.manca_12) {

    /**
     * Set in onCreateView and cleared after super.onDestroyView. The binding getter throws once
     * this is null, so callbacks that can outlive the view read _binding or check it first. These
     * include animation end actions, player listeners, delayed posts and coroutines.
     */
    private var _binding: Manca12Binding? = null
    private val binding get() = _binding!!
    override val fragmentOrigin = "manca_12"

    /**
     * True from startIntroWithCallback until finishIntroUI, finishIntro or onDestroyView. While it
     * is set, FFT frames go to the intro visualizer, updateUIHighlights only keeps the card
     * visible, taps on the intro skip it, and a state-0 video end does not advance the chart.
     */
    private var isIntroPlaying = false
    /**
     * Holds the intro's completion action, so a skip tap can run the same jingle sequence the
     * completion listener would have run. finishIntroUI clears it, so it runs at most once.
     */
    private var introOnComplete: (() -> Unit)? = null

    /**
     * Scale pulse on the intro avatar. It starts only after the avatar's delayed fade-in ends and
     * is cancelled on every intro exit path.
     */
    private var pulseAnimator: ValueAnimator? = null

    /**
     * Id of the item drawn in the highlight card, or the sentinel "branding" while the logo card
     * is shown. updateUIHighlights rebuilds text and cover only when this changes, and null forces
     * the next call to redraw.
     */
    private var lastTopSongId: String? = null
    /**
     * Last playing state applied to the card border. It is null at start and after teardown, so
     * the first updateUIHighlights call always applies one.
     */
    private var lastIsPlaying: Boolean? = null

    // YouTube variables
    private var currentTopSong: MusicChartItem? = null
    /**
     * Polling coroutine from startYoutubeEndWatcher. It is cancelled on every new load, on player
     * states 0 and 2, and in onDestroyView.
     */
    private var youtubeEndWatcher: kotlinx.coroutines.Job? = null
    /**
     * Reset to false on each load. While it is true, the state observer skips its fade-in and the
     * end watcher keeps polling even when the activity reports no playback.
     */
    private var isYoutubeFadingOut = false
    /**
     * Set to 0 on each load. The state observer fades audio in only while this is below 10, then
     * sets it to 100, so the fade runs once per load however often the ready states repeat.
     */
    private var lastYoutubeVolumeSet = 0
    /**
     * loadYouTubeVideo leaves a playing jingle running only if fewer than 5000 ms have passed
     * since this stamp. A manual load made later stops the jingle.
     */
    private var lastAutoTriggerTime = 0L // Untuk mencegah trigger jingle terlalu cepat setelah pindah lagu

    /**
     * Stored on the view model rather than the fragment, so an intro or jingle that already
     * started is not replayed when the view is recreated. The mini-player path sets it true, and
     * so does the start of the intro or the jingle.
     */
    private var currentIntroShown: Boolean
        get() = viewModel.introMancaShown
        set(value) {
            viewModel.introMancaShown = value
        }

    /**
     * When the media controller connects, the screen is redrawn from the chart already cached.
     * skipAutoPlay true only scrolls to the active row and never starts an autoplay sequence.
     */
    override fun setupController(controller: MediaController) {
        super.setupController(controller)

        val currentData = viewModel.chartResponse.value
        if (currentData != null) {
            updateUI(currentData.data, true)
        }
    }

    /**
     * Latch set by playNextSong before it starts the between-songs jingle, so an end-watcher hit
     * and a state-0 end arriving together start it once. loadYouTubeVideo and playNextSongOnly
     * clear it.
     */
    private var isJingleFadingOut = false

    // Shared WebView from MainActivity
    private var sharedWebView: WebView? = null

    // Timer for auto-hide fullscreen controls
    private var webviewControlsTimer: kotlinx.coroutines.Job? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = Manca12Binding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * The base class reaches the list through this property. It resolves through binding, so it is
     * valid only while the view exists.
     */
    override val recyclerView: RecyclerView
        get() = binding.rvChart

    /**
     * acquireSharedWebView must run before setupObservers, because the current-video observer
     * writes sharedWebView's visibility. handleNavigationArguments runs last, so any fetch it
     * starts reaches the chart observer that is already registered.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 0. Acquire shared WebView from MainActivity IMMEDIATELY
        acquireSharedWebView()

        setupWindowInsets()
        setupRecyclerView()
        setupObservers()
        setupBackPress()

        // Spins the button, then forces a re-fetch of whichever week is on screen.
        binding.btnRefreshChart.setOnClickListener {
            it.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)

            it.animate().rotationBy(360f).setDuration(500).start()

            // currentWeek -1 means no period has been chosen. Otherwise the week counts as latest
            // when it matches the week and year of the loaded response. Example: the view model is
            // at week 14 and the response also reports week 14 of the same year, so the refresh
            // uses fetchChartData rather than the period fetch.
            val isLatest = viewModel.currentWeek == -1 || (viewModel.chartResponse.value?.currentWeek == viewModel.currentWeek && viewModel.chartResponse.value?.currentYear == viewModel.currentYear)

            if (isLatest) {
                viewModel.fetchChartData(chartType = "mancanegara", forceRefresh = true)
            } else {
                viewModel.fetchChartByPeriod(
                    year = viewModel.currentYear,
                    week = viewModel.currentWeek,
                    chartType = "mancanegara",
                    forceRefresh = true
                )
            }

            showCustomToast("Memperbarui data...")
        }

        binding.tvMusikSubtitle.setOnClickListener {
            showPeriodSelectionDialog()
        }

        binding.btnPrevWeek.setOnClickListener { navigateWeek(-1) }
        binding.btnNextWeek.setOnClickListener { navigateWeek(1) }

        binding.tvTopSongTitle.isSelected = true
        binding.tvTopArtist.isSelected = true
        // Converts 32 dp to pixels; at density 3 the border's corners get a 96 px radius.
        val radius = 32f * resources.displayMetrics.density
        binding.rgbBorderHighlight.setCornerRadius(radius)

        // Click listener for intro to allow skip
        binding.introContent.setOnClickListener {
            // Skipping stops and releases the intro player, which fires no completion listener. So
            // the tap runs the intro's onComplete, the jingle sequence, itself.
            if (isIntroPlaying) {
                // The intro clip lives in jinglePlayer. Errors from isPlaying or stop are ignored
                // so that release always runs.
                jinglePlayer?.let {
                    try { if (it.isPlaying) it.stop() } catch (_: Exception) {}
                    it.release()
                }
                jinglePlayer = null
                // With a stored completion action, finishIntroUI runs it after the fade. Without
                // one, finishIntro only restores the card and resumes the video.
                introOnComplete?.let { finishIntroUI(it) } ?: finishIntro()
            }
        }

        val prefs = PreferenceManager.getDefaultSharedPreferences(requireContext())
        // apply writes asynchronously, so onViewCreated does not wait on storage.
        prefs.edit().putString("last_chart_fragment", "manca_12").apply()

        handleNavigationArguments()
    }

    /**
     * Moves the activity-owned WebView into this fragment's container. A View can have only one
     * parent, so the WebView is first detached from wherever it sits, such as the mini-player
     * container that onDestroyView hands it to.
     */
    private fun acquireSharedWebView() {
        val activity = getActivity() as? MainActivity ?: return
        sharedWebView = activity.getSharedVideoWebView()

        // Remove from old parent if any
        (sharedWebView?.parent as? ViewGroup)?.removeView(sharedWebView)

        // Add to ours and prepare
        sharedWebView?.layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        // Index 0 places it beneath any other children already in webviewContainer.
        binding.webviewContainer.addView(sharedWebView, 0)

        // Only show webview if there's an active video
        val hasActiveVideo = activity.getCurrentVideo().value != null
        // With no current video the container stays hidden and the placeholder image shows. The
        // current-video observer switches this once a video appears.
        if (hasActiveVideo) {
            // There's an active video, show webview
            binding.webviewContainer.visibility = View.VISIBLE
            binding.ivWebviewPlaceholder.visibility = View.GONE
            sharedWebView?.visibility = View.VISIBLE
        } else {
            // No active video, show placeholder instead
            binding.webviewContainer.visibility = View.GONE
            binding.ivWebviewPlaceholder.visibility = View.VISIBLE
            sharedWebView?.visibility = View.GONE
        }

        // Exit mini mode while in this fragment
        activity.setVideoMiniMode(false)
        // Ownership flag, paired with setVideoTakenByFragment(false) in onDestroyView. Mini mode
        // is turned off here, and onDestroyView turns it back on only if the video is still
        // playing.
        activity.setVideoTakenByFragment(true)
        activity.updateMiniPlayerVisibility()

        // Setup fullscreen button and controls overlay
        setupWebviewControls()
    }

    /**
     * Wires the fullscreen button and the touch overlay. It is called once, from
     * acquireSharedWebView, and only when the host is MainActivity.
     */
    private fun setupWebviewControls() {
        // Fullscreen button
        binding.btnFullscreen.setOnClickListener {
            showWebviewControls() // Reset timer on interaction
            // No separate fullscreen flag exists: a requested orientation of sensor-landscape
            // means fullscreen. The back handler and onDestroyView use the same test.
            val isLandscape = activity?.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
            if (isLandscape) exitFullscreen() else enterFullscreen()
        }

        // Tap gesture on overlay to show/hide controls AND handle YouTube touches
        val gestureDetector = android.view.GestureDetector(requireContext(), object : android.view.GestureDetector.SimpleOnGestureListener() {
            // Returning true from onDown keeps the detector tracking the gesture. Every touch-down
            // shows the button again and restarts its hide timer.
            override fun onDown(e: android.view.MotionEvent): Boolean {
                showWebviewControls()
                return true
            }
        })

        // The overlay takes every event. The detector sees it first, then the same MotionEvent
        // goes to the WebView so the page still gets taps and drags, and any exception from that
        // dispatch is dropped.
        binding.webviewTouchOverlay.setOnTouchListener { _, event ->
            // Show custom controls, then forward the touch to the WebView
            gestureDetector.onTouchEvent(event)
            try {
                sharedWebView?.dispatchTouchEvent(event)
            } catch (_: Exception) {}
            // Consuming here stops views below the overlay from handling the event as well.
            true
        }
    }

    /**
     * Shows the fullscreen button and schedules it to fade out after 3000 ms. Each call cancels
     * the previous timer, so repeated touches keep the button up.
     */
    private fun showWebviewControls() {
        // Touch and fullscreen paths may call this after the view is gone.
        if (!isAdded || _binding == null) return
        
        // Show buttons only if WebView is visible
        if (binding.webviewContainer.visibility != View.VISIBLE) {
            // Without a visible video container the button is hidden and no timer starts.
            binding.btnFullscreen.visibility = View.GONE
            return
        }

        webviewControlsTimer?.cancel()
        
        // Show fullscreen button
        if (binding.btnFullscreen.visibility != View.VISIBLE || binding.btnFullscreen.alpha < 1f) {
            binding.btnFullscreen.visibility = View.VISIBLE
            binding.btnFullscreen.animate().alpha(1f).setDuration(200).start()
        }
        
        // Auto-hide after 3 seconds if playing
        webviewControlsTimer = lifecycleScope.launch {
            // Runs on lifecycleScope, so it ends with the fragment's lifecycle as well as when the
            // next call cancels it.
            kotlinx.coroutines.delay(3000)
            if (isAdded && _binding != null) {
                // If the host is not MainActivity the video counts as playing and the button
                // hides. While the video is paused, the button stays up until the next touch.
                val isPlaying = (getActivity() as? MainActivity)?.isVideoPlaying() ?: true
                if (isPlaying) {
                    binding.btnFullscreen.animate().alpha(0f).setDuration(500).withEndAction {
                        if (_binding != null) {
                            binding.btnFullscreen.visibility = View.GONE
                            binding.btnFullscreen.alpha = 0f
                        }
                    }.start()
                }
            }
        }
    }

    /**
     * Switches to a landscape layout in which only the highlight card remains, stretched to a
     * centred 16:9 box with square corners. It also hides the system bars, the action bar and the
     * mini player. exitFullscreen undoes each step, so a change here needs a matching change
     * there.
     */
    private fun enterFullscreen() {
        val actMain = getActivity() as? MainActivity ?: return
        
        // 1. Force Landscape
        actMain.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE

        // 2. Hide Action Bar
        actMain.supportActionBar?.hide()

        // 3. Make Root View occupy everything
        binding.root.fitsSystemWindows = false
        // Re-dispatches insets so the listener from setupWindowInsets recomputes paddings for the
        // new fit mode.
        binding.root.requestApplyInsets()

        // Shared UI Adjustments
        val contentMain = binding.mainContentChart
        // MATCH_PARENT height lets the content area fill the screen; exitFullscreen sets it back
        // to 0.
        val params = contentMain.layoutParams as ViewGroup.LayoutParams
        params.height = ViewGroup.LayoutParams.MATCH_PARENT
        contentMain.layoutParams = params

        binding.headerChart.visibility = View.GONE
        binding.headerListContainer.visibility = View.GONE
        binding.rvChart.visibility = View.GONE
        binding.tvEmptyChart.visibility = View.GONE
        binding.pbMusik.visibility = View.GONE

        // Adjust the highlight card to fill the screen (full spread)
        val cardHighlight = binding.cardHighlight
        val cardParams = cardHighlight.layoutParams as ConstraintLayout.LayoutParams
        // A size of 0 with a ratio lets the constraints and the ratio decide both width and
        // height.
        cardParams.width = 0
        cardParams.height = 0
        // A ratio with no side prefix, with all four sides pinned to the parent, gives the largest
        // 16:9 box that fits, centred. topToBottom is cleared so the header link does not compete
        // with topToTop.
        cardParams.dimensionRatio = "16:9"
        cardParams.setMargins(0, 0, 0, 0)
        cardParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
        cardParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
        cardParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
        cardParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
        cardParams.topToBottom = ConstraintLayout.LayoutParams.UNSET
        cardHighlight.layoutParams = cardParams
        cardHighlight.radius = 0f
        cardHighlight.cardElevation = 0f

        binding.btnFullscreen.setImageResource(R.drawable.ic_fullscreen_exit)
        
        // Show controls initially in fullscreen
        showWebviewControls()

        // 4. Set Immersive Mode / Fullscreen
        val window = actMain.window
        // Content draws under the system bars, which are hidden. A swipe brings them back briefly
        // without leaving fullscreen.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        val windowInsetsController = WindowInsetsControllerCompat(window, binding.root)
        windowInsetsController.hide(WindowInsetsCompat.Type.systemBars())
        windowInsetsController.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE

        // 5. Hide MiniPlayer in fullscreen
        actMain.setMiniPlayerForceHidden(true)
    }

    /**
     * Reverses enterFullscreen step by step: portrait orientation, action bar, fitsSystemWindows,
     * the header and list views, the card's constraints, corners and elevation, and the mini
     * player. Besides the button, the back handler and onDestroyView call it, the latter while
     * binding is still set.
     */
    private fun exitFullscreen() {
        val actMain = getActivity() as? MainActivity ?: return
        
        // 1. Return to Portrait
        actMain.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        // 2. Show Action Bar
        actMain.supportActionBar?.show()

        // 3. Restore Root View fit system windows
        binding.root.fitsSystemWindows = true
        binding.root.requestApplyInsets()

        // Shared UI Adjustments back to portrait
        val contentMain = binding.mainContentChart
        val params = contentMain.layoutParams as ViewGroup.LayoutParams
        params.height = 0 // MATCH_CONSTRAINT
        contentMain.layoutParams = params

        binding.headerChart.visibility = View.VISIBLE
        binding.headerListContainer.visibility = View.VISIBLE
        binding.rvChart.visibility = View.VISIBLE
        // The empty text and the spinner are not simply shown again. They follow the current
        // adapter count and loading state, since either may have changed during fullscreen.
        binding.tvEmptyChart.visibility = if (chartAdapter.getItemCount() == 0) View.VISIBLE else View.GONE
        binding.pbMusik.visibility = if (viewModel.isLoading.value == true) View.VISIBLE else View.GONE

        // Restore highlight card original dimensions
        val margin = dpToPx(15)
        val cardHighlight = binding.cardHighlight
        val cardParams = cardHighlight.layoutParams as ConstraintLayout.LayoutParams
        cardParams.width = 0
        cardParams.height = 0
        // "H,16:9" makes height follow width. With 15 dp side margins in a 360 dp-wide parent, the
        // card is 330 dp wide and about 185.6 dp tall.
        cardParams.dimensionRatio = "H,16:9"
        cardParams.setMargins(margin, 0, margin, 0)
        cardParams.topToTop = ConstraintLayout.LayoutParams.UNSET
        // Anchors the card below the header again instead of centring it in the parent.
        cardParams.topToBottom = R.id.header_chart
        cardParams.bottomToBottom = ConstraintLayout.LayoutParams.UNSET
        cardParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
        cardParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
        cardHighlight.layoutParams = cardParams
        cardHighlight.radius = dpToPx(7).toFloat()
        cardHighlight.cardElevation = dpToPx(15).toFloat()

        binding.btnFullscreen.setImageResource(R.drawable.ic_fullscreen)

        // Show controls even after exiting fullscreen
        showWebviewControls()

        // 4. Restore System UI but disable light status icons
        val window = actMain.window
        // Decor fitting stays off here too; the root's fitsSystemWindows and the insets listener
        // handle the bar space. The light-appearance flags are set false, which asks for
        // light-coloured bar icons.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        val windowInsetsController = WindowInsetsControllerCompat(window, binding.root)
        windowInsetsController.show(WindowInsetsCompat.Type.systemBars())
        windowInsetsController.isAppearanceLightStatusBars = false
        windowInsetsController.isAppearanceLightNavigationBars = false

        // 5. Restore MiniPlayer mode/visibility
        actMain.setMiniPlayerForceHidden(false)
    }

    /**
     * The callback is bound to the view lifecycle, so it is removed when the view is destroyed.
     */
    private fun setupBackPress() {
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                val actMain = getActivity() as? MainActivity
                // In fullscreen, a back press only leaves fullscreen and the screen stays open.
                if (actMain?.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
                    exitFullscreen()
                } else {
                    // Disabling the callback before re-dispatching lets the press reach the next
                    // handler instead of looping back here. It stays disabled for the rest of this
                    // view's life.
                    isEnabled = false
                    actMain?.onBackPressedDispatcher?.onBackPressed()
                }
            }
        })
    }

    /**
     * Applies system-bar insets by hand whenever they change, including after the
     * requestApplyInsets calls in the fullscreen methods.
     */
    private fun setupWindowInsets() {
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // The header's top padding becomes the top bar inset plus 8 dp; at density 2 with a 48
            // px inset that is 64 px. The other sides keep their current padding.
            binding.headerChart.setPadding(
                binding.headerChart.paddingLeft,
                systemBars.top + dpToPx(8),
                binding.headerChart.paddingRight,
                binding.headerChart.paddingBottom
            )
            // Root bottom padding equals the bottom bar inset, so the whole screen stops above
            // that bar.
            v.setPadding(0, 0, 0, systemBars.bottom)
            // The list's bottom padding is a fixed 100 dp, independent of the insets, and leaves
            // room below the last row.
            binding.rvChart.setPadding(
                binding.rvChart.paddingLeft,
                binding.rvChart.paddingTop,
                binding.rvChart.paddingRight,
                dpToPx(100)
            )
            // Insets are returned unconsumed, so child views also receive them.
            insets
        }
    }

    /**
     * Converts by truncation: 15 dp at density 2.625 is 39.375, which gives 39 px.
     */
    private fun dpToPx(dp: Int): Int {
        val density = resources.displayMetrics.density
        return (dp * density).toInt()
    }

    /**
     * Every row click goes through togglePlay, the same entry point as a tap on the highlight
     * card.
     */
    private fun setupRecyclerView() {
        chartAdapter = Syvoria12Adapter(emptyList()) { item ->
            togglePlay(item)
        }
        binding.rvChart.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = chartAdapter as RecyclerView.Adapter<*>
            setHasFixedSize(true)
            // With no item animator, row updates are drawn without change animations.
            itemAnimator = null
        }
    }

    /**
     * Reads the arguments once per view. From the mini player, the intro is marked shown so
     * nothing autoplays, and the screen then either loads the requested week, reuses a cached
     * mancanegara chart, or fetches the latest. Any other entry stops the video and main audio and
     * force-fetches the latest chart. The chart observer then starts the intro sequence if it has
     * not run yet.
     */
    private fun handleNavigationArguments() {
        val fromMiniPlayer = arguments?.getBoolean("from_mini_player", false) ?: false
        val targetWeek = arguments?.getInt("target_week", -1) ?: -1
        val targetYear = arguments?.getInt("target_year", -1) ?: -1

        if (fromMiniPlayer) {
            currentIntroShown = true
            // Both week and year must be given; -1 in either means absent.
            if (targetWeek != -1 && targetYear != -1) {
                viewModel.fetchChartByPeriod(
                    year = targetYear,
                    week = targetWeek,
                    chartType = "mancanegara",
                )
            } else if (viewModel.chartResponse.value != null && viewModel.currentChartType == "mancanegara") {
                viewModel.chartResponse.value?.let {
                    // Passing whether a chart item is playing as skipAutoPlay means the list
                    // scrolls to the active row only in that case.
                    val isPlayingFromChart = (getActivity() as? MainActivity)?.getCurrentVideo()?.value?.excerpt?.startsWith("chart_") ?: false
                    updateUI(it.data, isPlayingFromChart)
                }
            } else {
                viewModel.fetchChartData(chartType = "mancanegara", forceRefresh = true)
            }
        } else {
            (getActivity() as? MainActivity)?.stopVideo()
            (getActivity() as? MainActivity)?.stopMainAudio()
            viewModel.fetchChartData(chartType = "mancanegara", forceRefresh = true)
        }
    }

    /**
     * Registers the observers on viewLifecycleOwner so they stop with the view. The player-state
     * and current-video observers are attached only when the host is MainActivity.
     */
    private fun setupObservers() {
        // Observe Chart Data
        viewModel.chartResponse.observe(viewLifecycleOwner) { response ->
            if (_binding == null) return@observe
            // A null response leaves the screen as it was.
            response?.let {
                currentJingleUrl = it.jingleUrl
                val displayWeek = it.displayWeek ?: it.currentWeek.toString()
                val displayYear = it.displayYear ?: it.currentYear.toString()
                binding.tvMusikSubtitle.text = getString(R.string.musik_subtitle_format, displayWeek, displayYear)

                // Use backend's explicit flag if provided, otherwise fall back to week-based logic
                val isCurrent = it.isCurrent ?: (it.currentWeek != 0 && it.displayWeek == null)
                // Without a backend isCurrent flag, a week counts as current if currentWeek is
                // non-zero and no displayWeek was given. Example: week 14 with displayWeek null is
                // current, so the next-week button hides and the subtitle gets the yellow pill
                // with the calendar icon.
                binding.btnNextWeek.visibility = if (isCurrent) View.GONE else View.VISIBLE

                // LOGIC WARNA:
                if (isCurrent) {
                    // Kalau Latest (Minggu Ini) -> KUNING
                    binding.tvMusikSubtitle.setBackgroundResource(R.drawable.bg_subtitle_yellow)
                    binding.tvMusikSubtitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_calendar, 0)
                } else {
                    // Kalau History (Lama) -> AKSEN
                    binding.tvMusikSubtitle.setBackgroundResource(R.drawable.bg_pill_accent)
                    binding.tvMusikSubtitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_history_list, 0)
                }
                // Text colour and end-icon tint are forced to black on both backgrounds.
                val contentColor = android.graphics.Color.BLACK // Hitam
                binding.tvMusikSubtitle.setTextColor(contentColor)

                TextViewCompat.setCompoundDrawableTintList(binding.tvMusikSubtitle, ColorStateList.valueOf(contentColor))

                // The intro URL may arrive on the response itself or nested under intro.
                val hasIntro = it.introUrl != null || it.intro?.introUrl != null
                val hasJingle = it.jingleUrl != null

                // Both branches draw with skipAutoPlay true. Autoplay starts only through
                // startAutoPlaySequence, once per view model, because that path sets
                // currentIntroShown.
                if (!currentIntroShown && (hasIntro || hasJingle)) {
                     updateUI(it.data, true)
                     startAutoPlaySequence(it)
                } else {
                     updateUI(it.data, true)
                }

                // Check if what's playing is actually a chart item
                val isPlayingFromChart = (getActivity() as? MainActivity)?.getCurrentVideo()?.value?.excerpt?.startsWith("chart_") ?: false
                // Scrolls only when the playing video is a chart item, recognised by the "chart_"
                // excerpt prefix.
                if (isPlayingFromChart) {
                    scrollToActiveItem()
                }
            }
        }

        // Observe YouTube State
        val actMain = getActivity() as? MainActivity
        if (actMain != null) {
            actMain.getYoutubePlayerState().observe(viewLifecycleOwner) { state ->
                if ((state == 1 || state == 3) && !isYoutubeFadingOut) {
                    // On state 1 or 3 the placeholder is hidden again; loadYouTubeVideo showed it
                    // at load time.
                    binding.ivWebviewPlaceholder.visibility = View.GONE

                    // Auto fade-in YouTube audio when ready
                    if (lastYoutubeVolumeSet < 10) {
                        AudioTransitionManager.fadeInYoutube(actMain, AudioTransitionManager.YOUTUBE_FADE_IN_DURATION)
                        lastYoutubeVolumeSet = 100
                    }
                    // Each report of state 1 or 3 restarts the end watcher, which cancels the
                    // previous poller first.
                    startYoutubeEndWatcher()
                }
                
                // States 0 and 2 stop the poller; a later state 1 or 3 restarts it.
                if (state == 0 || state == 2) youtubeEndWatcher?.cancel()
                
                // If video ends (state 0) and no intro is playing, trigger next song
                if (state == 0 && !isIntroPlaying) {
                    // Only chart videos advance, since playNextSong returns for any other excerpt.
                    // While the intro plays, an ending video is ignored.
                    playNextSong()
                }
            }

            // Observe Current Video
            actMain.getCurrentVideo().observe(viewLifecycleOwner) { video ->
                val excerpt = video?.excerpt ?: ""
                val isChartVideo = excerpt.startsWith("chart_")
                // An excerpt of "chart_42" marks item 42. Any other excerpt, or no video, clears
                // the adapter's playing item.
                val currentItemId = if (isChartVideo) excerpt.removePrefix("chart_") else null

                // Update adapter playback state (YouTube mode only)
                chartAdapter.setYouTubeMode(isChartVideo)
                // Rows show as playing only while the activity reports playback and the video is a
                // chart item.
                chartAdapter.setPlaybackState(actMain.isVideoPlaying() && isChartVideo)
                chartAdapter.setPlayingItemId(currentItemId)

                // When the activity drops its video, the WebView is sent to a blank page, which
                // stops the page and any sound it was making.
                if (video == null) {
                    binding.webviewContainer.visibility = View.GONE
                    binding.ivWebviewPlaceholder.visibility = View.VISIBLE
                    sharedWebView?.visibility = View.GONE

                    // Stop YouTube playback if player is stopped
                    sharedWebView?.stopLoading()
                    sharedWebView?.loadUrl("about:blank")
                } else {
                    binding.webviewContainer.visibility = View.VISIBLE
                    sharedWebView?.visibility = View.VISIBLE
                }
                // The highlight card follows every change of the current video.
                updateUIHighlights()
            }
        }

        // Observe Loading
        viewModel.isLoading.observe(viewLifecycleOwner) { isLoading ->
            _binding?.pbMusik?.visibility = if (isLoading) View.VISIBLE else View.GONE
            // While loading, the empty message is hidden; only updateUI or exitFullscreen show it
            // again.
            if (isLoading) {
                _binding?.tvEmptyChart?.visibility = View.GONE
            }
        }

        viewModel.error.observe(viewLifecycleOwner) { error ->
            error?.let { showCustomToast(it) }
        }
    }

    /**
     * Fills the list and refreshes the highlight card. skipAutoPlay starts nothing here: when true
     * it only scrolls to the active row, and when false the list keeps its position.
     */
    private fun updateUI(data: List<MusicChartItem>, skipAutoPlay: Boolean = false) {
        if (_binding == null) return
        // An empty chart hides the list and the card and shows the empty message. Clearing
        // lastTopSongId makes the next non-empty chart rebuild the card from scratch.
        if (data.isEmpty()) {
            binding.rvChart.visibility = View.GONE
            binding.tvEmptyChart.visibility = View.VISIBLE
            binding.cardHighlight.visibility = View.GONE
            lastTopSongId = null
            return
        } else {
            chartAdapter.updateData(data)
            binding.rvChart.visibility = View.VISIBLE
            binding.tvEmptyChart.visibility = View.GONE

            updateUIHighlights()
            if (skipAutoPlay) {
                scrollToActiveItem()
            }
        }
    }

    /**
     * Attaches an audiofx Visualizer to the given audio session, replacing any previous one. It
     * feeds FFT frames to the intro visualizer while the intro plays, or to the jingle wave
     * otherwise. The prepared listeners of the intro player and both jingle players call it.
     */
    override fun setupJingleVisualizer(audioSessionId: Int) {
        // -1 is treated as no audio session.
        if (audioSessionId == -1) return
        if (_binding == null) return

        // Any exception while creating or configuring the Visualizer is ignored; audio keeps
        // playing without bars.
        try {
            jingleVisualizer?.release()
            jingleVisualizer = android.media.audiofx.Visualizer(audioSessionId).apply {
                // Uses the largest capture size the device allows, the upper end of
                // getCaptureSizeRange.
                captureSize = android.media.audiofx.Visualizer.getCaptureSizeRange()[1]
                setDataCaptureListener(object : android.media.audiofx.Visualizer.OnDataCaptureListener {
                    override fun onWaveFormDataCapture(v: android.media.audiofx.Visualizer?, waveform: ByteArray?, samplingRate: Int) {
                    }

                    // Only FFT capture is requested (waveform false, FFT true), at half the
                    // maximum capture rate.
                    override fun onFftDataCapture(v: android.media.audiofx.Visualizer?, fft: ByteArray?, samplingRate: Int) {
                        fft?.let {
                            // The target view is picked per frame, so frames arriving after the
                            // intro ends go to the jingle wave without a new Visualizer.
                            if (isIntroPlaying) {
                                _binding?.visualizerIntro?.updateVisualizer(it, samplingRate)
                            } else {
                                // Visualizer jingle di view utama
                                _binding?.waveVisualizerJingle?.updateVisualizer(it, samplingRate)
                            }
                        }
                    }
                }, android.media.audiofx.Visualizer.getMaxCaptureRate() / 2, false, true)
                enabled = true
            }

            // The jingle wave fades from 0 to 0.6 alpha over 500 ms. During the intro it stays
            // hidden, because the intro overlay has its own visualizer.
            if (!isIntroPlaying) {
                binding.waveVisualizerJingle.visibility = View.VISIBLE
                binding.waveVisualizerJingle.alpha = 0f
                binding.waveVisualizerJingle.animate().alpha(0.6f).setDuration(500).start()
            } else {
                binding.waveVisualizerJingle.visibility = View.GONE
            }
        } catch (_: Exception) {}
    }

    /**
     * Fades the jingle wave out over 1000 ms, then hides and clears it. It clears the intro
     * visualizer at once and disables and releases the native Visualizer. The end action reads
     * _binding because the view may be gone after the fade.
     */
    override fun hideJingleVisualizer() {
        _binding?.waveVisualizerJingle?.let { waveViz ->
            waveViz.animate()?.alpha(0f)?.setDuration(1000)?.withEndAction {
                _binding?.waveVisualizerJingle?.visibility = View.GONE
                _binding?.waveVisualizerJingle?.clearVisualizer()
            }?.start()
        }
        _binding?.visualizerIntro?.clearVisualizer()
        try {
            jingleVisualizer?.enabled = false
            jingleVisualizer?.release()
        } catch(_: Exception) {}
        jingleVisualizer = null
    }

    /**
     * Chooses what the highlight card shows based on the current video. During the intro it only
     * stays visible; with no chart video it shows the logo card; with a chart video it shows that
     * item, or the first item when the id is not in the data. Text and cover are rebuilt only when
     * the item changes, and the border only when the playing state changes, so every observer can
     * call this freely.
     */
    override fun updateUIHighlights() {
        if (_binding == null) return

        // If intro is playing, keep the highlight card visible (intro shows in its own overlay)
        if (isIntroPlaying) {
            binding.cardHighlight.visibility = View.VISIBLE
            return
        }

        val actMain = getActivity() as? MainActivity
        val data = viewModel.chartResponse.value?.data ?: emptyList()
        val currentVideo = actMain?.getCurrentVideo()?.value
        val isPlayingChart = currentVideo?.excerpt?.startsWith("chart_") ?: false

        if (!isPlayingChart) {
            // "branding" acts as the cached id of the logo card, so repeated calls without a chart
            // video do nothing. lastIsPlaying becomes false, so moving to a paused chart item
            // leaves the border off.
            if (lastTopSongId != "branding") {
                lastTopSongId = "branding"
                binding.cardHighlight.visibility = View.VISIBLE
                binding.tvTopRank.text = ""
                binding.tvTopWeek.text = ""
                binding.tvTopTrend.visibility = View.GONE
                binding.ivHighlightBg.setImageResource(R.drawable.logo_syvoria)
                binding.rgbBorderHighlight.visibility = View.GONE
                binding.rgbBorderHighlight.stopAnimation()
                binding.visualizerHighlight.clearVisualizer()
                binding.cardHighlight.setStrokeColor(ContextCompat.getColorStateList(requireContext(), R.color.white_10))
                binding.lottieLabelTop.visibility = View.GONE
                lastIsPlaying = false
            }
            return
        }

        val currentMediaId = currentVideo?.excerpt?.removePrefix("chart_")
        // A chart id that is not in the loaded week falls back to the first item of the list.
        val currentItem = data.find { it.id == currentMediaId } ?: data.firstOrNull()

        if (currentItem == null) {
            binding.cardHighlight.visibility = View.GONE
            return
        }

        // The border needs both activity playback and a chart video.
        val isActuallyPlaying = (actMain?.isVideoPlaying() == true) && isPlayingChart

        if (currentItem.id != lastTopSongId) {
            lastTopSongId = currentItem.id
            currentTopSong = currentItem
            binding.cardHighlight.visibility = View.VISIBLE
            binding.tvTopSongTitle.text = currentItem.title
            binding.tvTopArtist.text = currentItem.artist
            binding.tvTopRank.text = getString(R.string.musik_rank_format, currentItem.position)
            binding.tvTopWeek.text = getString(R.string.musik_week_format, currentItem.weeksOnChart.toString())

            val movementIcon = currentItem.movementIcon
            if (movementIcon != null) {
                binding.tvTopTrend.visibility = View.VISIBLE
                val rawMovement = currentItem.movement ?: ""
                val trend = currentItem.trend?.lowercase() ?: ""

                // Improved detection logic
                val isNew = (trend == "new" || rawMovement.contains("New", true))
                // Re-entry is recognised from the flag or from either spelling in the movement
                // text.
                val isReentry = (currentItem.isReentry == true || rawMovement.contains("Reentry", true) || rawMovement.contains("Re-Entry", true))
                // A movement of exactly "0" counts as steady.
                val isSteady = (trend == "steady" || rawMovement == "0" || rawMovement.contains("Steady", true))
                
                // A sign alone is not enough; the text must also contain a digit. Example: trend
                // null and movement "+3" set isPositive, so the label is the icon, a space and
                // "+3".
                val isPositive = (trend == "up" || (rawMovement.startsWith("+") && rawMovement.any { it.isDigit() }))
                val isNegative = (trend == "down" || (rawMovement.startsWith("-") && rawMovement.any { it.isDigit() }))

                // Conditions are checked in order, so an item flagged new shows the new label even
                // if its movement also has a sign. An unmatched item shows its movement only when
                // it contains a digit, and otherwise the icon alone.
                val label = when {
                    isNew -> "$movementIcon Baru" 
                    isReentry -> "${movementIcon}Kembali"
                    isSteady -> "${movementIcon}Tetap"
                    isPositive -> "$movementIcon $rawMovement"
                    isNegative -> "$movementIcon $rawMovement"
                    else -> {
                        // Fallback: show the movement if it contains digits
                        if (rawMovement.any { it.isDigit() }) {
                            "$movementIcon $rawMovement"
                        } else {
                            movementIcon
                        }
                    }
                }
                binding.tvTopTrend.text = label

                // Dynamic Styling: Text always WHITE, Background Adaptive Pastel
                val bgColor = when {
                    // The background is picked by sign first, then new, then re-entry, with grey
                    // for everything else.
                    isPositive -> 0x994CAF50.toInt() // Soft Green
                    isNegative -> 0x99F44336.toInt() // Soft Red
                    isNew -> 0x992196F3.toInt() // Soft Blue
                    isReentry -> 0x999C27B0.toInt() // Soft Purple
                    else -> 0x999E9E9E.toInt() // Soft Gray
                }
                binding.tvTopTrend.backgroundTintList = android.content.res.ColorStateList.valueOf(bgColor)
                binding.tvTopTrend.setTextColor(android.graphics.Color.WHITE)
                binding.tvTopTrend.setShadowLayer(1f, 1f, 1f, android.graphics.Color.BLACK)
            } else {
                binding.tvTopTrend.visibility = View.GONE
            }

            // The cover loads only when the item changes, and the logo shows until it arrives.
            Glide.with(this)
                .load(currentItem.coverUrl)
                .placeholder(R.drawable.logo_syvoria)
                .centerCrop()
                .into(binding.ivHighlightBg)
        }

        // Handle lottieLabelTop visibility
        binding.lottieLabelTop.visibility = if (currentItem.position == "1") View.VISIBLE else View.GONE
        // The top label is shown for position "1" only. Its animation starts only when not already
        // running, since this method runs on every refresh.
        if (currentItem.position == "1" && !binding.lottieLabelTop.isAnimating) {
            binding.lottieLabelTop.playAnimation()
        }

        // Playing shows the animated border and clears the card stroke. Not playing hides the
        // border, clears the highlight visualizer and restores the faint stroke.
        if (isActuallyPlaying != lastIsPlaying) {
            lastIsPlaying = isActuallyPlaying
            if (isActuallyPlaying) {
                binding.rgbBorderHighlight.visibility = View.VISIBLE
                binding.rgbBorderHighlight.startAnimation()
                binding.cardHighlight.setStrokeColor(0)
            } else {
                binding.rgbBorderHighlight.visibility = View.GONE
                binding.rgbBorderHighlight.stopAnimation()
                binding.visualizerHighlight.clearVisualizer()
                binding.cardHighlight.setStrokeColor(ContextCompat.getColorStateList(requireContext(), R.color.white_10))
            }
        }

        // Rebound on each call, so a tap always toggles the item shown now.
        binding.cardHighlight.setOnClickListener { togglePlay(currentItem) }
    }

    /**
     * Polls the page's player every 500 ms and advances once playback passes the item's end time.
     * Example: end "3:45" parses to 225, so the first poll reading 225.0 or more calls
     * playNextSong and ends the loop. Items without a positive end are left to run until the
     * player reports state 0.
     */
    private fun startYoutubeEndWatcher() {
        youtubeEndWatcher?.cancel()
        val actMain = getActivity() as? MainActivity ?: return
        val activeItem = currentTopSong ?: return
        val endSeconds = parseTimeToSeconds(activeItem.end)
        if (endSeconds <= 0) return

        youtubeEndWatcher = lifecycleScope.launch {
            // The loop also ends when the activity reports no playback, on any exception, or when
            // the coroutine is cancelled during its delay.
            while (isYoutubeFadingOut || actMain.isVideoPlaying()) {
                try {
                    val currentTime = withContext(Dispatchers.Main) {
                        // The activity's evaluateJavascript answers through a callback, and
                        // suspendCoroutine turns that into a return value. An unparseable result
                        // reads as 0.0, which never reaches a positive end time.
                        suspendCoroutine<Double> { cont ->
                            actMain.evaluateJavascript("(function() { return player.getCurrentTime(); })()") { time ->
                                cont.resume(time?.toDoubleOrNull() ?: 0.0)
                            }
                        }
                    }

                    if (currentTime >= endSeconds) {
                        // End point reached: hand over to the next song (with jingle)
                        if (actMain.getCurrentVideo().value?.excerpt?.startsWith("chart_") == true) {
                            playNextSong()
                        }
                        break
                    }
                    kotlinx.coroutines.delay(500)
                } catch (e: Exception) { break }
            }
        }
    }

    /**
     * Starts an item in the shared WebView. It resets the fade latches and the end watcher, may
     * stop a jingle, stops the main audio, and marks the video playing at volume 0. It also builds
     * a PodcastItem whose id is the hash of "chart_" plus the item id, the value togglePlay
     * compares. An already loaded video id is seeked and played in place; any other id gets fresh
     * player HTML and a seek 2000 ms later.
     */
    private fun loadYouTubeVideo(item: MusicChartItem) {
        // Reset fade flags and stop the end watcher on every new load/click
        isYoutubeFadingOut = false
        isJingleFadingOut = false
        youtubeEndWatcher?.cancel()

        // If a jingle is playing and was not auto-triggered in the last 5 seconds, STOP jingle.
        jinglePlayer?.let {
            // A manual load stops a playing jingle. A load within 5000 ms of an automatic trigger
            // leaves it running, so the jingle's last seconds overlap the new song. Example:
            // playNextSongOnly stamps the time and then loads, so its jingle continues.
            if (it.isPlaying && System.currentTimeMillis() - lastAutoTriggerTime > 5000) {
                it.stop()
                it.release()
                jinglePlayer = null
                hideJingleVisualizer()
                resetJingleState()
            }
        }

        // Set before the early returns below, so the end watcher and the visualizer follow this
        // item even when its URL yields no video id.
        currentTopSong = item // UI harus tau lagu mana yang punya durasi
        val url = item.musicAudio ?: return
        val actMain = getActivity() as? MainActivity ?: return
        // Items without musicAudio, or whose URL gives extractVideoId no id, are not played.
        val videoId = extractVideoId(url) ?: return

        // Show WebView immediately
        _binding?.webviewContainer?.visibility = View.VISIBLE
        _binding?.webviewTouchOverlay?.visibility = View.VISIBLE
        // The placeholder shows while loading; the player-state observer hides it on state 1 or 3.
        _binding?.ivWebviewPlaceholder?.visibility = View.VISIBLE
        sharedWebView?.visibility = View.VISIBLE

        // Ensure main audio is stopped
        actMain.stopMainAudio()
        actMain.setVideoPlaying(true)

        // Start offset in seconds
        val startSeconds = parseTimeToSeconds(item.start)

        // Update video time for metadata and seeking
        actMain.updateVideoTime(startSeconds)

        // Prepare PodcastItem for sync (Main Player)
        val videoItem = PodcastItem(
            ("chart_" + item.id).hashCode(),
            item.title,
            "chart_" + item.id,
            item.artist,
            "",
            item.coverUrl,
            emptyList(),
            PodcastMedia(listOf(url), emptyList(), null, null, false, true, 0),
            ""
        )

        // Start muted; volume fades in later
        actMain.setYoutubeVolume(0)
        // Zero here arms the once-per-load fade in the state observer.
        lastYoutubeVolumeSet = 0

        // Check if we are enabling a NEW video or resuming the SAME
        if (actMain.currentlyLoadedVideoId == videoId) {
            // Same video: the page's player is reused, so the page only seeks to the start offset
            // and plays, with no HTML reload. The fade-in is also started here directly.
            actMain.playVideo(videoItem, isLive = false)

            actMain.evaluateJavascript("player.seekTo($startSeconds); player.playVideo();", null)

            // Fade YouTube audio back in
            AudioTransitionManager.fadeInYoutube(actMain, AudioTransitionManager.YOUTUBE_FADE_IN_DURATION)
            return
        }

        // NEW VIDEO: clean load
        actMain.currentlyLoadedVideoId = videoId
        // The id is recorded before loading, so a repeat tap or a later preload check sees this
        // video as already loaded.
        actMain.updateVideoMetadataToSession(videoItem)

        // Load the player HTML with a base URL
        sharedWebView?.settings?.userAgentString =
            "Mozilla/5.0 (Linux; Android 13; Pixel 7) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/116.0.0.0 Mobile Safari/537.36"
        // The player page is built by the activity with autoplay off.
        sharedWebView?.loadDataWithBaseURL(
            "https://www.station.example",
            actMain.getYoutubeHtml(videoId, autoplay = false),
            "text/html",
            "utf-8",
            null
        )

        // Ensure controls are ready
        showWebviewControls()

        // Update Main Player Metadata
        actMain.playVideo(videoItem, isLive = false)

        // Seek after a delay once the player has loaded
        if (startSeconds > 0) {
            // Seeks after 2000 ms, and only when the start offset is positive and this video is
            // still the loaded one. The script checks that the player exists, so a page that is
            // not ready ignores it.
            fadeHandler.postDelayed({
                if (actMain.currentlyLoadedVideoId == videoId) {
                    actMain.evaluateJavascript(
                        "if(typeof player !== 'undefined' && player.seekTo) player.seekTo($startSeconds, true);",
                        null
                    )
                }
            }, 2000)
        }
    }

    /**
     * Runs the intro first when the response has a non-blank intro URL, preferring the nested one.
     * The jingle sequence follows the intro, or runs on its own when there is no intro.
     */
    private fun startAutoPlaySequence(response: MusicChartResponse) {
        val introUrl = response.intro?.introUrl ?: response.introUrl
        if (!introUrl.isNullOrBlank()) {
            startIntroWithCallback(response) {
                startJingleSequence(response)
            }
        } else {
            startJingleSequence(response)
        }
    }

    /**
     * Shows the intro overlay and plays the intro clip through jinglePlayer. onComplete runs after
     * the overlay fades out, whether the clip finished, failed or could not be set up. The name
     * appears at 500 ms, the avatar fades in at 17000 ms and then pulses, and the host line
     * appears at 18000 ms, all counted from this call.
     */
    private fun startIntroWithCallback(response: MusicChartResponse, onComplete: () -> Unit) {
        // With neither URL present nothing happens, and currentIntroShown stays false.
        val url = response.intro?.introUrl ?: response.introUrl ?: return
        currentIntroShown = true
        isIntroPlaying = true
        introOnComplete = onComplete
        binding.introContent.visibility = View.VISIBLE
        binding.introContent.alpha = 1f
        binding.rgbBorderIntro.visibility = View.GONE
        binding.highlightContent.visibility = View.GONE

        // Hide top label during intro
        binding.lottieLabelTop.visibility = View.GONE

        // Reset Intro UI for animation
        binding.tvIntroHost.alpha = 0f
        binding.tvIntroName.alpha = 0f
        binding.ivIntroAvatar.alpha = 0f
        binding.ivIntroAvatar.scaleX = 1f
        binding.ivIntroAvatar.scaleY = 1f

        pulseAnimator?.cancel()
        // Scale runs from 1 to 1.08 and back, 1500 ms each way, until cancelled. It is created
        // here but started only by the avatar's fade-in end action.
        pulseAnimator = ValueAnimator.ofFloat(1f, 1.08f).apply {
            duration = 1500
            repeatMode = ValueAnimator.REVERSE
            repeatCount = ValueAnimator.INFINITE
            interpolator = android.view.animation.AccelerateDecelerateInterpolator()
            addUpdateListener { anim ->
                val scale = anim.animatedValue as Float
                _binding?.ivIntroAvatar?.let {
                    it.scaleX = scale
                    it.scaleY = scale
                }
            }
        }

        // Set intro text and avatar
        binding.tvIntroHost.text = getString(R.string.musik_intro_host_format, response.host?.name ?: "JOCKY")
        binding.tvIntroName.text = response.intro?.introText ?: getString(R.string.manca_title)
        Glide.with(this).load(response.host?.avatar).placeholder(R.drawable.logo_syvoria).into(binding.ivIntroAvatar)

        // Avatar appears at 17s
        binding.ivIntroAvatar.animate().alpha(1f).setDuration(1000).setStartDelay(17000).withEndAction {
            pulseAnimator?.start()
        }.start()

        binding.tvIntroHost.animate().alpha(0.7f).setDuration(800).setStartDelay(18000).start()
        binding.tvIntroName.animate().alpha(1f).setDuration(800).setStartDelay(500).start()

        binding.pbIntroLoading.visibility = View.VISIBLE

        // The intro shares jinglePlayer, so the skip tap and loadYouTubeVideo can stop it.
        try {
            jinglePlayer?.release()
            jinglePlayer = MediaPlayer().apply {
                setDataSource(requireContext(), Uri.parse(url))
                
                // Playback and the visualizer start only once preparation finishes; the spinner
                // covers the wait.
                setOnPreparedListener { mp ->
                    _binding?.pbIntroLoading?.visibility = View.GONE
                    _binding?.rgbBorderIntro?.apply {
                        visibility = View.VISIBLE
                        startAnimation()
                    }
                    mp.start()
                    setupJingleVisualizer(mp.audioSessionId)
                }
                setOnCompletionListener { mp ->
                    mp.release()
                    // jinglePlayer is cleared only if it still holds this player, so a newer
                    // player assigned in the meantime is kept.
                    if (jinglePlayer == mp) jinglePlayer = null
                    finishIntroUI(onComplete)
                }
                setOnErrorListener { mp, _, _ ->
                    mp.release()
                    if (jinglePlayer == mp) jinglePlayer = null
                    finishIntroUI(onComplete)
                    // Returning true marks the error as handled, so MediaPlayer does not also call
                    // the completion listener and onComplete runs once.
                    true
                }
                prepareAsync()
            }
        } catch (e: Exception) {
            finishIntroUI(onComplete)
        }
    }

    /**
     * Ends the intro: clears the intro state, stops the visualizers and animations, fades the
     * highlight in and the intro out over 500 ms, and runs onEnd after that fade. With the view
     * gone it calls onEnd at once, so the jingle still starts.
     */
    private fun finishIntroUI(onEnd: () -> Unit) {
        if (_binding == null) {
            onEnd()
            return
        }
        isIntroPlaying = false
        // Cleared before the fade so onEnd cannot be reached twice; with isIntroPlaying false,
        // further taps are ignored.
        introOnComplete = null
        hideJingleVisualizer()
        pulseAnimator?.cancel()
        binding.ivIntroAvatar.animate().cancel()
        binding.tvIntroName.animate().cancel()
        binding.tvIntroHost.animate().cancel()

        binding.highlightContent.visibility = View.VISIBLE
        binding.highlightContent.alpha = 0f
        binding.highlightContent.animate().alpha(1f).setDuration(500).start()

        binding.introContent.animate().alpha(0f).setDuration(500).withEndAction {
            _binding?.introContent?.visibility = View.GONE
            _binding?.rgbBorderIntro?.stopAnimation()
            _binding?.rgbBorderIntro?.visibility = View.GONE
            updateUIHighlights() // Pulihkan tampilan highlight
            onEnd()
        }.start()
    }

    /**
     * Plays the chart jingle and starts the song whose position is "12" 2500 ms before the jingle
     * ends, so the two overlap. Without a jingle, or if it fails, the song starts at once.
     */
    private fun startJingleSequence(response: MusicChartResponse) {
        currentIntroShown = true
        val jingleUrl = response.jingleUrl
        if (jingleUrl.isNullOrBlank()) {
            playSongAtPosition(response.data, "12")
            return
        }

        setNextTrackTriggered(true)
        try {
            jinglePlayer?.release()
            jinglePlayer = MediaPlayer().apply {
                setDataSource(requireContext(), Uri.parse(jingleUrl))
                setVolume(1.0f, 1.0f)
                setOnPreparedListener { mp ->
                    mp.start()
                    setupJingleVisualizer(mp.audioSessionId)
                    val durationMs = mp.duration.toLong()
                    // Example: an 8000 ms jingle starts the song after 5500 ms. A jingle of 2500
                    // ms or less, or an unknown duration reported as -1, starts it after 10 ms.
                    val delayToNext = if (durationMs > 2500) durationMs - 2500 else 10L
                    fadeHandler.postDelayed({
                        // Dropped if the view is gone or another player has replaced this one, for
                        // example after a manual load.
                        if (_binding == null || !isAdded || jinglePlayer != mp) return@postDelayed
                        // Stamped just before the load, so loadYouTubeVideo keeps this jingle
                        // playing.
                        lastAutoTriggerTime = System.currentTimeMillis()
                        playSongAtPosition(response.data, "12")
                    }, delayToNext)
                }
                // Release waits 3000 ms after completion and happens only if no newer player has
                // taken the field.
                setOnCompletionListener { mp ->
                    fadeHandler.postDelayed({
                        if (jinglePlayer == mp) {
                            mp.release()
                            jinglePlayer = null
                            hideJingleVisualizer()
                        }
                    }, 3000)
                }
                setOnErrorListener { mp, _, _ ->
                    mp.release()
                    if (jinglePlayer == mp) jinglePlayer = null
                    hideJingleVisualizer()
                    playSongAtPosition(response.data, "12")
                    true
                }
                prepareAsync()
            }
        } catch (e: Exception) {
            // setDataSource can throw before any listener exists, so the song is started from here
            // in that case.
            playSongAtPosition(response.data, "12")
        }
    }

    /**
     * Finds the item whose position text equals the given value, falling back to the last item. It
     * loads that item, then scrolls to it after 800 ms once the load has begun.
     */
    private fun playSongAtPosition(songs: List<MusicChartItem>, position: String) {
        if (_binding == null) return
        val song = songs.find { it.position == position } ?: songs.lastOrNull()
        song?.let {
            loadYouTubeVideo(it)
            recyclerView.postDelayed({ if (_binding != null && isAdded) scrollToSong(it.id) }, 800)
        }
    }

    /**
     * Returns the text after the first recognised marker, such as watch?v=, embed/, /v/ or their
     * percent-encoded forms, up to #, &, ? or a newline. Example: "watch?v=abc123&t=5" gives
     * "abc123". A URL with no marker gives null, and callers skip the item.
     */
    private fun extractVideoId(url: String): String? {
        val pattern = Pattern.compile("(?<=watch\\?v=|/videos/|embed/|youtu.be/|/v/|/e/|watch\\?v%3D|watch\\?feature=player_embedded&v=|%2Fvideos%2F|embed%2F|youtu.be%2F|%2Fv%2F)[^#&?\\n]*")
        val matcher = pattern.matcher(url)
        return if (matcher.find()) matcher.group() else null
    }

    /**
     * Accepts s, m:s or h:m:s, with spaces allowed around each part. Examples: "90" gives 90,
     * "2:30" gives 150, "1:02:03" gives 3723. Null, blank, non-numeric or four-part values give 0,
     * which callers read as no offset or no end time.
     */
    private fun parseTimeToSeconds(time: String?): Int {
        if (time.isNullOrBlank()) return 0
        return try {
            val parts = time.split(":").map { it.trim().toInt() }
            when (parts.size) {
                1 -> parts[0]
                2 -> parts[0] * 60 + parts[1]
                3 -> parts[0] * 3600 + parts[1] * 60 + parts[2]
                else -> 0
            }
        } catch (_: Exception) {
            0
        }
    }

    /**
     * Between-songs transition: preloads the next song in the WebView, plays the jingle, and hands
     * over to playNextSongOnly 2500 ms before the jingle ends. With no jingle, no view, or any
     * failure, it advances at once.
     */
    private fun playJingleNext(jingleUrl: String?) {
        if (jingleUrl.isNullOrBlank() || _binding == null) {
            playNextSongOnly()
            return
        }

        // PRELOAD NEXT SONG
        val actMain = getActivity() as? MainActivity
        val videoExcerpt = actMain?.getCurrentVideo()?.value?.excerpt ?: ""
        // The next song is the entry one index before the current one in the loaded data. At index
        // 0, or with an unknown id, there is no next song and nothing is preloaded.
        if (videoExcerpt.startsWith("chart_")) {
            val currentId = videoExcerpt.removePrefix("chart_")
            val data = viewModel.chartResponse.value?.data
            val currentIndex = data?.indexOfFirst { it.id == currentId } ?: -1
            if (currentIndex > 0) {
                val nextSong = data!![currentIndex - 1]
                // Posted 2000 ms after this call; when it runs, it checks only that the view still
                // exists.
                fadeHandler.postDelayed({
                    if (isAdded && _binding != null) {
                        preLoadYouTubeVideo(nextSong)
                    }
                }, 2000) // Start pre-loading very early in the jingle
            }
        }

        setNextTrackTriggered(true)
        try {
            jinglePlayer?.release()
            jinglePlayer = MediaPlayer().apply {
                setDataSource(requireContext(), Uri.parse(jingleUrl))
                setVolume(1.0f, 1.0f)
                setOnPreparedListener { mp ->
                    mp.start()
                    setupJingleVisualizer(mp.audioSessionId)
                    val durationMs = mp.duration.toLong()
                    // Same timing as startJingleSequence: the duration minus 2500 ms, or 10 ms for
                    // short or unknown durations.
                    val delayToNext = if (durationMs > 2500) durationMs - 2500 else 10L
                    fadeHandler.postDelayed({
                        if (_binding == null || !isAdded || jinglePlayer != mp) return@postDelayed
                        playNextSongOnly()
                    }, delayToNext)
                }
                setOnCompletionListener { mp ->
                    fadeHandler.postDelayed({
                        if (jinglePlayer == mp) {
                            mp.release()
                            jinglePlayer = null
                            hideJingleVisualizer()
                        }
                    }, 3000)
                }
                setOnErrorListener { mp, _, _ ->
                    mp.release()
                    if (jinglePlayer == mp) jinglePlayer = null
                    hideJingleVisualizer()
                    playNextSongOnly()
                    true
                }
                prepareAsync()
            }
        } catch (e: Exception) {
            playNextSongOnly()
        }
    }

    /**
     * Loads the next song's player page while the jingle plays, at volume 0, then pauses it and
     * seeks to the start offset after 1000 ms. Setting currentlyLoadedVideoId here makes the later
     * loadYouTubeVideo take its same-video branch and only seek and play.
     */
    private fun preLoadYouTubeVideo(item: MusicChartItem) {
        val url = item.musicAudio ?: return
        val actMain = getActivity() as? MainActivity ?: return
        val videoId = extractVideoId(url) ?: return

        // If already loaded, don't do anything
        if (actMain.currentlyLoadedVideoId == videoId) return

        val startSeconds = parseTimeToSeconds(item.start)
        actMain.updateVideoTime(startSeconds)

        val videoItem = PodcastItem(
            ("chart_" + item.id).hashCode(),
            item.title,
            "chart_" + item.id,
            item.artist,
            "",
            item.coverUrl,
            emptyList(),
            PodcastMedia(listOf(url), emptyList(), null, null, false, true, 0),
            ""
        )

        // Just load the HTML in background
        actMain.currentlyLoadedVideoId = videoId
        sharedWebView?.loadDataWithBaseURL(
            "https://www.station.example",
            actMain.getYoutubeHtml(videoId, autoplay = false),
            "text/html",
            "utf-8",
            null
        )
        actMain.setYoutubeVolume(0)

        // Seek to start time after a short delay to let it settle
        fadeHandler.postDelayed({
            actMain.evaluateJavascript("player.pauseVideo(); player.seekTo($startSeconds);", null)
        }, 1000)
    }

    /**
     * Loads the entry one index before the current chart video, without a jingle. Example: while
     * data[5] plays, data[4] loads. While data[0] or a non-chart video plays, nothing happens.
     */
    private fun playNextSongOnly() {
        val actMain = getActivity() as? MainActivity
        val videoExcerpt = actMain?.getCurrentVideo()?.value?.excerpt ?: ""
        if (!videoExcerpt.startsWith("chart_")) return
        val currentId = videoExcerpt.removePrefix("chart_")
        val data = viewModel.chartResponse.value?.data ?: return
        val currentIndex = data.indexOfFirst { it.id == currentId }
        if (currentIndex <= 0) return // No next song
        
        // Stamped before loadYouTubeVideo so a jingle still sounding is not stopped.
        lastAutoTriggerTime = System.currentTimeMillis()
        val nextSong = data[currentIndex - 1]
        loadYouTubeVideo(nextSong)
        // Fade in while loading starts
        AudioTransitionManager.fadeInYoutube(getActivity() as? MainActivity, AudioTransitionManager.YOUTUBE_FADE_IN_DURATION)
        scrollToSong(nextSong.id)
        // Clears the latch set by playNextSong, so the next song's end can start another jingle.
        isJingleFadingOut = false
    }

    /**
     * Entry point for advancing, called on a state-0 end or by the end watcher. It plays the
     * between-songs jingle only when the current chart item has a predecessor in the data and no
     * jingle transition is already running.
     */
    private fun playNextSong() {
        val actMain = getActivity() as? MainActivity
        val videoExcerpt = actMain?.getCurrentVideo()?.value?.excerpt ?: ""
        if (!videoExcerpt.startsWith("chart_")) return
        val currentId = videoExcerpt.removePrefix("chart_")
        val data = viewModel.chartResponse.value?.data ?: return
        val currentIndex = data.indexOfFirst { it.id == currentId }
        
        // Cari data index berapa yang queue-nya 1 level lebih atas (array semakin kecil rank-nya mendekati Top 1) + jadi urutan
        if (currentIndex > 0) {
            // KASUS NORMAL: Masih ada lagu berikutnya di history chart.
            if (!isJingleFadingOut) {
                isJingleFadingOut = true
                playJingleNext(viewModel.chartResponse.value?.jingleUrl)
            }
        }
    }

    /**
     * Looks the id up in the adapter's own list and smooth-scrolls so that row lands at the top.
     * An unknown id does nothing.
     */
    private fun scrollToSong(songId: String) {
        val currentList = chartAdapter.getSongs()
        val index = currentList.indexOfFirst { it.id == songId }

        if (index != -1) {
            val smoothScroller = object : LinearSmoothScroller(requireContext()) {
                override fun getVerticalSnapPreference(): Int {
                    return SNAP_TO_START
                }
            }
            smoothScroller.targetPosition = index
            recyclerView.layoutManager?.startSmoothScroll(smoothScroller)
        }
    }

    /**
     * Draws incoming audio data on the highlight visualizer only when it belongs to the
     * highlighted item (media id "chart_" plus its id) and cachedVolume is above 0.01. Any other
     * frame clears the visualizer. The same array is passed for both channels.
     */
    override fun onVisualizerDataReady(data: ByteArray, sampleRate: Int, mediaId: String) {
        if (_binding == null) return

        val topSongId = currentTopSong?.id

        // Cek apakah item yang sedang berbunyi adalah item highlight DAN volumenya tidak nol
        val isCorrectItem = topSongId != null && mediaId == "chart_$topSongId"
        val isVolumeUp = cachedVolume > 0.01f

        if (isCorrectItem && isVolumeUp) {
            binding.visualizerHighlight.updateVisualizerStereo(data, data, sampleRate)
        } else {
            binding.visualizerHighlight.clearVisualizer()
        }
    }

    /**
     * Compares the current video's id with the hash that loadYouTubeVideo gives this item. A
     * playing match is paused through the page script and marked not playing. A paused match, or
     * any other item, goes through loadYouTubeVideo, which seeks an already loaded video to its
     * start offset instead of continuing from the pause point.
     */
    private fun togglePlay(item: MusicChartItem) {
        val actMain = getActivity() as? MainActivity
        val currentPlayingId = actMain?.getCurrentVideo()?.value?.id

        if (currentPlayingId == ("chart_" + item.id).hashCode()) {
            if (actMain?.isVideoPlaying() == true) {
                actMain.evaluateJavascript("player.pauseVideo();", null)
                actMain.setVideoPlaying(false)
            } else {
                loadYouTubeVideo(item)
            }
        } else {
            loadYouTubeVideo(item)
        }
    }

    /**
     * Moves one week back or forward, wrapping at week 52. Week 1 minus one becomes week 52 of the
     * previous year, and week 52 plus one becomes week 1 of the next year. Nothing happens until
     * both week and year are known.
     */
    private fun navigateWeek(step: Int) {
        val currentWeek = viewModel.currentWeek
        val currentYear = viewModel.currentYear

        if (currentWeek == -1 || currentYear == -1) return

        var targetWeek = currentWeek + step
        var targetYear = currentYear

        if (targetWeek < 1) {
            targetWeek = 52
            targetYear -= 1
        } else if (targetWeek > 52) {
            targetWeek = 1
            targetYear += 1
        }

        viewModel.fetchChartByPeriod(
            year = targetYear,
            week = targetWeek,
            chartType = "mancanegara"
        )
    }

    /**
     * Offers years from 2020 to two years after the device's current year, and weeks 1 to 53. It
     * starts from the view model's period, or from week 1 of this year, and fetches the picked
     * period on confirm.
     */
    private fun showPeriodSelectionDialog() {
        val dialogView = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_select_period, null)
        val npYear = dialogView.findViewById<NumberPicker>(R.id.np_year)
        val npWeek = dialogView.findViewById<NumberPicker>(R.id.np_week)

        val currentYear = Calendar.getInstance().get(Calendar.YEAR)
        npYear.minValue = 2020
        npYear.maxValue = currentYear + 2
        npYear.value = if (viewModel.currentYear != -1) viewModel.currentYear else currentYear

        npWeek.minValue = 1
        npWeek.maxValue = 53
        npWeek.value = if (viewModel.currentWeek != -1) viewModel.currentWeek else 1

        MaterialAlertDialogBuilder(requireContext(), R.style.Material3_MaterialAlertDialog_Empty)
            .setView(dialogView)
            .setPositiveButton(getString(R.string.musik_select_search)) { _, _ ->
                viewModel.fetchChartByPeriod(
                    year = npYear.value,
                    week = npWeek.value,
                    chartType = "mancanegara"
                )
            }
            .setNegativeButton(getString(R.string.musik_select_cancel), null)
            .show()
    }

    /**
     * Re-syncs the card and the list with whatever played while the fragment was away.
     */
    override fun onResume() {
        super.onResume()
        updateUIHighlights()
        // Scroll to active item when returning from another fragment
        scrollToActiveItem()
    }

    /**
     * Clears the shared VisualizerAudioProcessor listener so no frames are delivered while paused.
     */
    override fun onPause() {
        super.onPause()
        // Cleanup visualizer listener
        VisualizerAudioProcessor.getInstance().setListener(null)
    }

    /**
     * Fallback intro exit for a skip tap with no stored completion action. It restores the card as
     * finishIntroUI does but starts no jingle. After the 500 ms fade, it asks the page's player to
     * play if the activity reports no playback.
     */
    private fun finishIntro() {
        if (_binding == null) return
        if (!isIntroPlaying) return // Guard against double-finish
        isIntroPlaying = false
        hideJingleVisualizer()
        pulseAnimator?.cancel()
        binding.ivIntroAvatar.animate().cancel()
        binding.tvIntroName.animate().cancel()
        binding.tvIntroHost.animate().cancel()
        binding.ivIntroAvatar.scaleX = 1f
        binding.ivIntroAvatar.scaleY = 1f

        // Smooth fade transition back to highlight
        binding.highlightContent.visibility = View.VISIBLE
        binding.highlightContent.alpha = 0f
        binding.highlightContent.animate().alpha(1f).setDuration(500).start()

        binding.introContent.animate().alpha(0f).setDuration(500).withEndAction {
            _binding?.introContent?.visibility = View.GONE
            updateUIHighlights()

            // Now that intro is done, start the YouTube video if it is not playing
            val actMain = getActivity() as? MainActivity
            if (actMain != null && !actMain.isVideoPlaying()) {
                actMain.evaluateJavascript("player.playVideo();", null)
            }
        }.start()
    }

    /**
     * Tears down in an order that needs binding: fullscreen is left while the views still exist,
     * the timers are cancelled, and the shared WebView goes back to the activity's mini-player
     * container. A playing video keeps running there in mini mode. Otherwise the WebView is
     * blanked and the activity is told nothing plays. Binding is cleared only after super.
     */
    override fun onDestroyView() {
        if (getActivity()?.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
            exitFullscreen()
        }
        youtubeEndWatcher?.cancel()
        webviewControlsTimer?.cancel()
        val actMain = getActivity() as? MainActivity
        
        sharedWebView?.let { webView ->
            // Detach webview from this fragment's container
            binding.webviewContainer.removeView(webView)

            actMain?.let { main ->
                val container = main.binding.appBarMain.layoutMiniPlayerInclude.cvMiniVideoContainer

                // Only keep video if it's playing. If paused or stopped, reset.
                if (main.getCurrentVideo().value != null && main.isVideoPlaying()) {
                    // Added only when it has no parent, since a View can have only one.
                    if (webView.parent == null) {
                        webView.layoutParams = FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                        )
                        container.addView(webView)
                    }
                    main.setVideoMiniMode(true)
                    main.setVideoTakenByFragment(false)
                    // Sent to the activity again so its player follows the move back to mini mode.
                    main.getCurrentVideo().value?.let { 
                        main.playVideo(it, isLive = false) 
                    }
                } else {
                    webView.stopLoading()
                    webView.loadUrl("about:blank")
                    // Even when idle, the blanked WebView is put back under the activity's
                    // container.
                    if (webView.parent == null) container.addView(webView)

                    // Sync player state back
                    main.setVideoPlaying(false)
                    
                    main.setVideoTakenByFragment(false)
                    main.setVideoMiniMode(false)
                    main.updateMiniPlayerVisibility()
                }
            }
        }
        pulseAnimator?.cancel()
        pulseAnimator = null
        // Reset so a recreated view redraws the card on its first refresh.
        lastTopSongId = null
        lastIsPlaying = null
        // The base releases the intro player, so no completion will end the intro.
        isIntroPlaying = false
        introOnComplete = null

        super.onDestroyView()
        _binding = null
    }
}
