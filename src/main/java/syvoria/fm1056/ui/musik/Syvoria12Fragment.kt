/*
 * Shows a weekly music chart with a large highlight card, and embeds MainActivity's shared web
 * view to play chart songs as web videos, with an intro clip and jingles around them. Chart data
 * comes from the view model's chartResponse LiveData, which fills the list adapter and refreshes
 * the card; on the first delivery for a data set it starts intro, then jingle, then the song at
 * position "12". From there the list counts down: an end watcher that polls video progress, or
 * player state 0, calls playJingleNext, which plays the jingle and loads the song one index
 * earlier shortly before the jingle ends. Intro and jingle players share the jinglePlayer field,
 * while isIntroPlaying, isJingleFadingOut and isYoutubeFadingOut keep these paths from
 * overlapping. The web view is taken from the activity in onViewCreated and handed back to the
 * mini player container in onDestroyView.
 */
package syvoria.fm1056.ui.musik

import android.animation.ValueAnimator
import android.content.pm.ActivityInfo
import android.content.res.ColorStateList
import android.graphics.Color
import android.media.MediaPlayer
import android.media.audiofx.Visualizer
import android.net.Uri
import android.os.Bundle
import android.view.GestureDetector
import android.view.HapticFeedbackConstants
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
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
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.core.view.updatePadding
import androidx.core.widget.TextViewCompat
import androidx.lifecycle.lifecycleScope
import androidx.media3.session.MediaController
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import syvoria.fm1056.MainActivity
import syvoria.fm1056.R
import syvoria.fm1056.data.api.PodcastItem
import syvoria.fm1056.data.api.PodcastMedia
import syvoria.fm1056.data.model.MusicChartItem
import syvoria.fm1056.data.model.MusicChartResponse
import syvoria.fm1056.databinding.Syvoria12Binding
import syvoria.fm1056.ui.livestreaming.VisualizerAudioProcessor
import syvoria.fm1056.util.AudioTransitionManager
import syvoria.fm1056.util.showCustomToast
import java.util.Calendar
import java.util.regex.Pattern

/**
 * Uses members not declared in this class, such as viewModel, mediaController, chartAdapter,
 * jinglePlayer, jingleVisualizer, fadeHandler and cachedVolume, so they come from
 * BaseMusicChartFragment.
 */
class Syvoria12Fragment : BaseMusicChartFragment(R.layout.syvoria_12) {

    private var _binding: Syvoria12Binding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it after _binding is cleared
     * throws, which is why callbacks that can run late go through _binding instead.
     */
    private val binding get() = _binding!!
    override val recyclerView: RecyclerView get() = binding.rvChart
    /**
     * The same tag is saved under last_chart_fragment in onViewCreated.
     */
    override val fragmentOrigin = "syvoria_12"

    /**
     * Song shown in the card or last passed to loadYouTubeVideo; the end watcher reads its end
     * time and onVisualizerDataReady matches its id.
     */
    private var currentTopSong: MusicChartItem? = null
    /**
     * Id bound into the card, or the sentinel "branding" while the station artwork shows;
     * updateUIHighlights rebinds text and cover only when this changes, and resetting it to null
     * forces a full rebind.
     */
    private var lastTopSongId: String? = null
    /**
     * Playing state last applied to the border; null means nothing applied yet, so the next update
     * always applies.
     */
    private var lastIsPlaying: Boolean? = null
    private var pulseAnimator: ValueAnimator? = null
    /**
     * True while an intro clip plays: highlight updates stop at the card's visibility, player
     * state 0 doesn't advance the list, and FFT data goes to the intro visualizer.
     */
    private var isIntroPlaying = false
    /**
     * Continuation given to startIntroWithCallback, kept so a tap that skips the intro still runs
     * the rest of the sequence.
     */
    private var introOnComplete: (() -> Unit)? = null
    /**
     * Wall-clock time of the last automatic song change; loadYouTubeVideo leaves a playing jingle
     * alone for 5000 ms after it.
     */
    private var lastAutoTriggerTime = 0L
    /**
     * Set to 0 when a video loads muted and to 100 once a fade-in starts, so the player-state
     * observer fades in at most once per load.
     */
    private var lastYoutubeVolumeSet = 0

    /**
     * Hides the fullscreen button after a pause in touches; restarted on every touch.
     */
    private var webviewControlsTimer: Job? = null
    /**
     * Polls video progress against the current song's end time.
     */
    private var youtubeEndWatcher: Job? = null
    /**
     * The activity's single web view while this fragment holds it.
     */
    private var sharedWebView: WebView? = null

    /**
     * Whether the intro already ran for the current data set; it reads and writes one of two view
     * model flags chosen by viewModel.isJowoData, so each data set keeps its own flag while the
     * view model lives.
     */
    private var currentIntroShown: Boolean
        get() = if (viewModel.isJowoData) viewModel.introJowoShown else viewModel.introShown
        set(value) {
            if (viewModel.isJowoData) {
                viewModel.introJowoShown = value
            } else {
                viewModel.introShown = value
            }
        }

    private val colorUp by lazy { Color.parseColor("#4CAF50") }
    private val colorDown by lazy { Color.parseColor("#F44336") }
    private val colorNeutral by lazy { Color.parseColor("#9E9E9E") }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = Syvoria12Binding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * With a controller connected, any chart already loaded is re-rendered and scrolled to the
     * active row; this path starts no playback.
     */
    override fun setupController(controller: MediaController) {
        super.setupController(controller)
        viewModel.chartResponse.value?.let { response -> updateUI(response.data, skipAutoPlay = true) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setupRecyclerView runs before setupObservers so chartAdapter is set when the observers
        // first fire.
        acquireSharedWebView()
        setupWindowInsets()
        setupRecyclerView()
        setupObservers()
        setupBackPress()

        binding.btnRefreshChart.setOnClickListener {
            it.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
            it.animate().rotationBy(360f).setDuration(500).start()
            // The period counts as current when no week was chosen (-1) or the loaded response's
            // week and year equal the view model's; a current chart is refetched as current, any
            // other by explicit year and week, both with forceRefresh.
            val isCurrent = viewModel.currentWeek == -1 || 
                          (viewModel.chartResponse.value?.currentWeek == viewModel.currentWeek && 
                           viewModel.chartResponse.value?.currentYear == viewModel.currentYear)
            
            if (isCurrent) {
                viewModel.fetchChartData(false, forceRefresh = true)
            } else {
                viewModel.fetchChartByPeriod(
                    viewModel.currentYear, 
                    viewModel.currentWeek, 
                    false, 
                    forceRefresh = true
                )
            }
            showCustomToast("Memperbarui data...")
        }

        binding.tvMusikSubtitle.setOnClickListener { showPeriodSelectionDialog() }
        binding.btnPrevWeek.setOnClickListener { navigateWeek(-1) }
        binding.btnNextWeek.setOnClickListener { navigateWeek(1) }
        binding.tvTopSongTitle.isSelected = true
        binding.tvTopArtist.isSelected = true
        // 7 dp in pixels, the same radius exitFullscreen gives the card.
        binding.rgbBorderHighlight.setCornerRadius(7f * resources.displayMetrics.density)

        // Intro Skip logic
        binding.introContent.setOnClickListener {
            // Tapping during the intro stops and releases the clip, so its completion listener
            // never fires; if the intro came with a continuation, finishIntroUI runs it so the
            // jingle still follows, otherwise finishIntro restores the card.
            if (isIntroPlaying) {
                try { if (jinglePlayer?.isPlaying == true) jinglePlayer?.stop() } catch (_: Exception) {}
                jinglePlayer?.release(); jinglePlayer = null
                introOnComplete?.let { finishIntroUI(it) } ?: finishIntro()
            }
        }

        PreferenceManager.getDefaultSharedPreferences(requireContext())
            .edit().putString("last_chart_fragment", "syvoria_12").apply()

        // Runs last, so any chart it fetches or re-renders is already observed.
        handleNavigationArguments()
    }

    /**
     * Detaches the activity's web view from whatever parent holds it, fills webviewContainer with
     * it, and matches visibility to whether a video is loaded; the activity is then told the
     * fragment holds the video and that mini mode is off.
     */
    private fun acquireSharedWebView() {
        val activity = activity as? MainActivity ?: return
        val video = activity.sharedVideoWebView
        sharedWebView = video
        (video?.parent as? ViewGroup)?.removeView(video)
        video?.layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )
        // Index 0 draws it beneath any other children of the container.
        binding.webviewContainer.addView(video, 0)

        if (activity.currentVideo.value != null) {
            binding.webviewContainer.visibility = View.VISIBLE
            binding.ivWebviewPlaceholder.visibility = View.GONE
            video?.visibility = View.VISIBLE
        } else {
            binding.webviewContainer.visibility = View.GONE
            binding.ivWebviewPlaceholder.visibility = View.VISIBLE
            video?.visibility = View.GONE
        }
        activity.setVideoMiniMode(false)
        activity.setVideoTakenByFragment(true)
        activity.updateMiniPlayerVisibility()
        setupWebviewControls()
    }

    private fun setupWebviewControls() {
        // The requested orientation doubles as the fullscreen flag: sensor landscape means
        // fullscreen is on.
        binding.btnFullscreen.setOnClickListener { 
            showWebviewControls()
            if (activity?.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) exitFullscreen()
            else enterFullscreen()
        }

        // Every touch-down reveals the fullscreen button; returning true from onDown lets the
        // detector follow the rest of the gesture.
        val gestureDetector = GestureDetector(requireContext(), object : GestureDetector.SimpleOnGestureListener() {
            override fun onDown(e: MotionEvent): Boolean {
                showWebviewControls()
                return true
            }

            override fun onSingleTapUp(e: MotionEvent): Boolean = true
        })

        // Each event goes to the detector and is then forwarded to the web view, and the overlay
        // consumes it, so the page still receives taps while the overlay shows controls.
        binding.webviewTouchOverlay.setOnTouchListener { _, event ->
            gestureDetector.onTouchEvent(event)
            try { sharedWebView?.dispatchTouchEvent(event) } catch (e: Exception) { e.printStackTrace() }
            true
        }
    }

    private fun showWebviewControls() {
        if (!isAdded || _binding == null) return
        
        // Prevent buttons from showing up if the video isn't even visible
        if (binding.webviewContainer.visibility != View.VISIBLE) {
            binding.btnFullscreen.visibility = View.GONE
            return
        }

        // Restarting the timer on each call means the button hides 3 s after the last touch, not
        // the first.
        webviewControlsTimer?.cancel()
        
        // Fades in only when hidden or part-faded, so repeated touches don't restart the
        // animation; setListener(null) drops any listener left on the view's animator.
        if (binding.btnFullscreen.visibility != View.VISIBLE || binding.btnFullscreen.alpha < 1f) {
            binding.btnFullscreen.visibility = View.VISIBLE
            binding.btnFullscreen.animate()
                .alpha(1f)
                .setDuration(200)
                .setListener(null)
                .start()
        }
        
        webviewControlsTimer = lifecycleScope.launch {
            delay(3000)
            if (isAdded && _binding != null) {
                // When the activity isn't a MainActivity the video counts as playing and the
                // button hides; while paused it stays visible.
                val isPlaying = (activity as? MainActivity)?.isVideoPlaying ?: true
                if (isPlaying) {
                    binding.btnFullscreen.animate()
                        .alpha(0f)
                        .setDuration(500)
                        .withEndAction {
                            // The end action can run after the view is destroyed, hence the check.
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
     * Switches to sensor landscape, hides the chart chrome, stretches the main content and centres
     * the video card at 16:9 within the whole parent, then hides the system bars (a swipe shows
     * them briefly) and forces the mini player hidden.
     */
    private fun enterFullscreen() {
        val act = activity as? MainActivity ?: return
        act.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        act.supportActionBar?.hide()
        binding.root.fitsSystemWindows = false
        binding.root.requestApplyInsets()

        binding.mainContentChart.updateLayoutParams { height = ViewGroup.LayoutParams.MATCH_PARENT }
        binding.headerChart.isVisible = false
        binding.headerListContainer.isVisible = false
        binding.rvChart.isVisible = false
        binding.tvEmptyChart.isVisible = false
        binding.pbMusik.isVisible = false

        binding.cardHighlight.updateLayoutParams<ConstraintLayout.LayoutParams> {
            // Zero width and height let the constraints and ratio size the card; clearing
            // topToBottom drops the portrait link below the header.
            width = 0; height = 0; dimensionRatio = "16:9"; setMargins(0, 0, 0, 0)
            topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            topToBottom = ConstraintLayout.LayoutParams.UNSET
        }
        binding.cardHighlight.radius = 0f; binding.cardHighlight.cardElevation = 0f
        binding.btnFullscreen.setImageResource(R.drawable.ic_fullscreen_exit)
        
        showWebviewControls()

        val window = act.window
        WindowCompat.setDecorFitsSystemWindows(window, false)
        WindowInsetsControllerCompat(window, binding.root).let { controller ->
            controller.hide(WindowInsetsCompat.Type.systemBars())
            controller.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        }
        act.setMiniPlayerForceHidden(true)
    }

    /**
     * Reverses enterFullscreen: portrait, chart views back, card linked below header_chart with 15
     * dp side margins, and corner radius and elevation restored.
     */
    private fun exitFullscreen() {
        val act = activity as? MainActivity ?: return
        act.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        act.supportActionBar?.show()
        binding.root.fitsSystemWindows = true
        binding.root.requestApplyInsets()

        binding.mainContentChart.updateLayoutParams { height = 0 }
        binding.headerChart.isVisible = true
        binding.headerListContainer.isVisible = true
        binding.rvChart.isVisible = true
        // Empty text and spinner follow the current item count and loading state rather than being
        // forced on.
        binding.tvEmptyChart.isVisible = (chartAdapter.getItemCount() == 0)
        binding.pbMusik.isVisible = (viewModel.isLoading.value == true)

        val m = 15.dpToPx()
        binding.cardHighlight.updateLayoutParams<ConstraintLayout.LayoutParams> {
            // "H,16:9" derives the height from the width; start and end margins are also set so
            // they match the left and right ones.
            width = 0; height = 0; dimensionRatio = "H,16:9"; setMargins(m, 0, m, 0); marginStart = m; marginEnd = m
            topToTop = ConstraintLayout.LayoutParams.UNSET
            topToBottom = R.id.header_chart
            bottomToBottom = ConstraintLayout.LayoutParams.UNSET
            startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
        }
        binding.cardHighlight.radius = 7.dpToPx().toFloat(); binding.cardHighlight.cardElevation = 15.dpToPx().toFloat()
        binding.btnFullscreen.setImageResource(R.drawable.ic_fullscreen)
        
        showWebviewControls()

        val window = act.window
        // Edge-to-edge stays on in portrait as well, with setupWindowInsets padding the views;
        // both light-appearance flags are off, so bar icons are drawn light.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        WindowInsetsControllerCompat(window, binding.root).let { controller ->
            controller.show(WindowInsetsCompat.Type.systemBars())
            controller.isAppearanceLightStatusBars = false
            controller.isAppearanceLightNavigationBars = false
        }
        act.setMiniPlayerForceHidden(false)
    }

    /**
     * Tied to the view lifecycle. In fullscreen Back only leaves fullscreen; otherwise the
     * callback disables itself and re-dispatches Back so the next handler or the default runs, and
     * it stays disabled for the rest of this view's life.
     */
    private fun setupBackPress() {
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                val act = activity as? MainActivity
                if (act?.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) exitFullscreen()
                else { isEnabled = false; act?.onBackPressedDispatcher?.onBackPressed() }
            }
        })
    }

    private fun setupWindowInsets() {
        // Runs on every inset pass: the header gets the status bar height plus 8 dp, the root gets
        // the bottom bar height, and the list gets a fixed 100 dp bottom padding; the insets are
        // returned unconsumed.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            
            // Header Padding
            binding.headerChart.updatePadding(top = systemBars.top + 8.dpToPx())

            // Root Padding
            v.setPadding(0, 0, 0, systemBars.bottom)

            // Bottom spacing so the last items clear the navbar
            val extraBottomSpacing = 100.dpToPx()
            
            binding.rvChart.updatePadding(bottom = extraBottomSpacing)
            insets
        }
    }

    /**
     * Truncates; e.g. 15 dp at density 2.75 is 41.25, giving 41 px.
     */
    private fun Int.dpToPx(): Int = (this * resources.displayMetrics.density).toInt()

    /**
     * Plays the intro clip without a continuation, using the same layout and timing as
     * startIntroWithCallback.
     */
    private fun startIntro(response: MusicChartResponse) {
        val introUrl = response.intro?.introUrl ?: response.introUrl
        // Returns when neither the intro object nor the response has an intro URL, or the intro
        // already ran.
        if (introUrl.isNullOrBlank() || currentIntroShown) return

        // Skip the intro if a chart song is already playing, otherwise fade out the current audio
        val controller = mediaController
        // A chart_ item already playing in the controller marks the intro as shown and skips it;
        // other playing audio goes to startVolumeAnimator with target 0, 500 and pause as its end
        // action.
        if (controller != null && controller.isPlaying) {
            val mediaId = controller.currentMediaItem?.mediaId
            if (mediaId?.startsWith("chart_") == true) {
                currentIntroShown = true
                return
            }
            startVolumeAnimator(controller.volume, 0f, 500) { controller.pause() }
        }

        // Both flags are set before any async work, so a second chart delivery can't start the
        // intro again.
        currentIntroShown = true
        isIntroPlaying = true

        binding.introContent.isVisible = true
        binding.introContent.alpha = 1f
        binding.rgbBorderIntro.isVisible = false
        binding.highlightContent.isVisible = false
        binding.lottieLabelTop.isVisible = false
        binding.tvIntroHost.alpha = 0f
        binding.tvIntroName.alpha = 0f
        binding.ivIntroAvatar.alpha = 0f
        binding.ivIntroAvatar.scaleX = 1.0f
        binding.ivIntroAvatar.scaleY = 1.0f
        pulseAnimator?.cancel()

        // Pulses the avatar between 1.0 and 1.08 scale, 1.5 s each way, without end; it is started
        // only by the avatar fade-in's end action.
        pulseAnimator = ValueAnimator.ofFloat(1.0f, 1.08f).apply {
            duration = 1500; repeatMode = ValueAnimator.REVERSE; repeatCount = ValueAnimator.INFINITE
            interpolator = AccelerateDecelerateInterpolator()
            addUpdateListener { 
                val v = it.animatedValue as Float
                _binding?.ivIntroAvatar?.apply { scaleX = v; scaleY = v } 
            }
        }

        binding.tvIntroHost.text = getString(R.string.musik_intro_host_format, response.host?.name ?: "JOCKY")
        binding.tvIntroName.text = response.intro?.introText ?: getString(R.string.musik_title)
        binding.pbIntroLoading.isVisible = true

        binding.tvIntroName.animate().alpha(1f).setDuration(800).setStartDelay(500).start()
        // Staggered reveal: name at 0.5 s, avatar at 17 s, host line at 18 s after the intro
        // opens.
        binding.ivIntroAvatar.animate().alpha(1f).setDuration(1000).setStartDelay(17000).withEndAction { pulseAnimator?.start() }.start()
        binding.tvIntroHost.animate().alpha(0.7f).setDuration(800).setStartDelay(18000).start()

        Glide.with(this).load(response.host?.avatar).placeholder(R.drawable.logo_syvoria).into(binding.ivIntroAvatar)

        // The intro uses jinglePlayer, so the skip tap covers it too; any previous player is
        // released first.
        try {
            jinglePlayer?.release()
            jinglePlayer = MediaPlayer().apply {
                setDataSource(requireContext(), Uri.parse(introUrl))
                // Once prepared: hide the spinner, show the animated border, start the audio and
                // attach the visualizer to the clip's audio session.
                setOnPreparedListener { mp: MediaPlayer -> 
                    _binding?.pbIntroLoading?.isVisible = false
                    _binding?.rgbBorderIntro?.apply {
                        isVisible = true
                        startAnimation()
                    }
                    mp.start()
                    setupJingleVisualizer(mp.audioSessionId)
                }
                // Each listener releases its own player but clears the field only if it still
                // points there, so a newer player survives; completion, error and a setup
                // exception all end the intro the same way.
                setOnCompletionListener { mp: MediaPlayer -> mp.release(); if (jinglePlayer == mp) jinglePlayer = null; finishIntro() }
                setOnErrorListener { mp: MediaPlayer, _, _ -> mp.release(); if (jinglePlayer == mp) jinglePlayer = null; finishIntro(); true }
                prepareAsync()
            }
        } catch (e: Exception) { finishIntro() }
    }

    /**
     * The isIntroPlaying guard lets skip, completion and error all call this while only the first
     * call acts. The highlight fades in while the intro fades out over 500 ms; afterwards
     * highlights are refreshed and a paused controller resumes.
     */
    private fun finishIntro() {
        if (_binding == null || !isIntroPlaying) return
        isIntroPlaying = false
        hideJingleVisualizer()
        pulseAnimator?.cancel(); binding.ivIntroAvatar.animate().cancel(); binding.tvIntroName.animate().cancel(); binding.tvIntroHost.animate().cancel()
        binding.ivIntroAvatar.scaleX = 1.0f
        binding.ivIntroAvatar.scaleY = 1.0f
        binding.highlightContent.apply { isVisible = true; alpha = 0f; animate().alpha(1f).setDuration(500).start() }
        binding.introContent.animate().alpha(0f).setDuration(500).withEndAction { 
            _binding?.introContent?.isVisible = false
            _binding?.rgbBorderIntro?.stopAnimation()
            _binding?.rgbBorderIntro?.isVisible = false
            updateUIHighlights()
            val controller = mediaController
            if (controller != null && !controller.isPlaying) {
                controller.play()
            }
        }.start()
    }

    private fun setupRecyclerView() {
        // A row tap goes to togglePlay with that item.
        chartAdapter = Syvoria12Adapter(emptyList(), { item -> togglePlay(item) })
        binding.rvChart.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = chartAdapter as RecyclerView.Adapter<*>
            // No item animator, so data updates rebind rows without change animations.
            setHasFixedSize(true)
            itemAnimator = null
        }
    }

    /**
     * From the mini player the intro is marked shown, so returning never replays it; a requested
     * week and year are then fetched, or an already loaded "indonesia" chart is re-rendered, or
     * fresh data is fetched. Any other entry stops the activity's video and main audio and fetches
     * the current chart.
     */
    private fun handleNavigationArguments() {
        val fromMiniPlayer = arguments?.getBoolean("from_mini_player", false) ?: false
        val targetWeek = arguments?.getInt("target_week", -1) ?: -1
        val targetYear = arguments?.getInt("target_year", -1) ?: -1
        if (fromMiniPlayer) {
            currentIntroShown = true
            if (targetWeek != -1 && targetYear != -1) {
                viewModel.fetchChartByPeriod(targetYear, targetWeek, false)
            } else if (viewModel.chartResponse.value != null && viewModel.currentChartType == "indonesia") {
                // The active row is scrolled to only when the controller holds a chart_ item.
                viewModel.chartResponse.value?.let { response ->
                    val isPlayingChart = mediaController?.currentMediaItem?.mediaId?.startsWith("chart_") == true
                    updateUI(response.data, skipAutoPlay = isPlayingChart)
                }
            } else {
                viewModel.fetchChartData(false, forceRefresh = true)
            }
        } else {
            // If not coming from the mini player, stop the other players.
            (activity as? MainActivity)?.let { main ->
                main.stopVideo()
                main.stopMainAudio()
            }
            viewModel.fetchChartData(false, forceRefresh = true)
        }
    }

    private fun setupObservers() {
        viewModel.chartResponse.observe(viewLifecycleOwner) { response ->
            val binding = _binding ?: return@observe
            // The local binding shadows the property, so a delivery without a view returns
            // quietly.
            response?.let {
                currentJingleUrl = it.jingleUrl 
                
                // Display strings win over numbers; e.g. currentWeek 14 with displayWeek null
                // shows 14.
                binding.tvMusikSubtitle.text = getString(R.string.musik_subtitle_format, it.displayWeek ?: it.currentWeek.toString(), it.displayYear ?: it.currentYear.toString())
                
                // An explicit isCurrent wins; otherwise the chart is current when it has a nonzero
                // week and no display override. The next-week button shows only for past charts.
                val isCurrent = it.isCurrent ?: (it.currentWeek != 0 && it.displayWeek == null)
                binding.btnNextWeek.isVisible = !isCurrent
                
                if (isCurrent) {
                    binding.tvMusikSubtitle.setBackgroundResource(R.drawable.bg_subtitle_yellow)
                    binding.tvMusikSubtitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_calendar, 0)
                } else {
                    binding.tvMusikSubtitle.setBackgroundResource(R.drawable.bg_pill_accent)
                    binding.tvMusikSubtitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_history_list, 0)
                }
                
                binding.tvMusikSubtitle.setTextColor(Color.BLACK)
                TextViewCompat.setCompoundDrawableTintList(binding.tvMusikSubtitle, ColorStateList.valueOf(Color.BLACK))
                
                // The sequence starts only while the intro flag is unset and the response has an
                // intro or jingle URL; both branches render with skipAutoPlay true.
                if (!currentIntroShown && (it.introUrl != null || it.jingleUrl != null || it.intro?.introUrl != null)) {
                    updateUI(it.data, skipAutoPlay = true)
                    startAutoPlaySequence(it)
                }
                else updateUI(it.data, skipAutoPlay = true)

                // Handle early highlighting if playing chart
                val activity = activity as? MainActivity
                // A chart video already playing gets its row scrolled into view on each delivery.
                if (activity?.currentVideo?.value?.excerpt?.startsWith("chart_") == true) {
                    scrollToActiveItem()
                }
            }
        }

        (activity as? MainActivity)?.apply {
            // States 1 and 3 hide the placeholder, start one fade-in per load and restart the end
            // watcher, except while a jingle hand-off is fading the video out; states 0 and 2 stop
            // the watcher, and 0 outside an intro advances the list.
            youtubePlayerState.observe(viewLifecycleOwner) { state ->
                if ((state == 1 || state == 3) && !isYoutubeFadingOut) {
                    this@Syvoria12Fragment.binding.ivWebviewPlaceholder.visibility = View.GONE
                    // loadYouTubeVideo resets this to 0, so the first playing state after each
                    // load fades in and later ones don't.
                    if (lastYoutubeVolumeSet < 10) {
                        AudioTransitionManager.fadeInYoutube(this, AudioTransitionManager.YOUTUBE_FADE_IN_DURATION)
                        lastYoutubeVolumeSet = 100
                    }
                    startYoutubeEndWatcher()
                }
                if (state == 0 || state == 2) {
                    youtubeEndWatcher?.cancel()
                }
                if (state == 0 && !isIntroPlaying) {
                    playNextSong()
                }
            }
            
            youtubeProgress.observe(viewLifecycleOwner) { }

            // A chart video is recognised by its chart_ prefix and the rest is the row id, e.g.
            // chart_42 gives 42; the adapter is updated before the view swap so rows reflect it at
            // once.
            currentVideo.observe(viewLifecycleOwner) { video ->
                val isChartId = video?.excerpt?.startsWith("chart_") ?: false
                val activeId = if (isChartId) video?.excerpt?.removePrefix("chart_") else null
                
                // Instant local update
                chartAdapter.setYouTubeMode(isChartId)
                // A row shows as playing only when the web video plays and it is a chart video.
                chartAdapter.setPlaybackState(isVideoPlaying && isChartId)
                chartAdapter.setPlayingItemId(activeId)
                
                // DIRECT UI UPDATE
                if (video == null) {
                    // With no video the page is blanked and hidden so the placeholder shows; with
                    // a video only the container shows, and the placeholder stays until the
                    // player-state observer hides it.
                    this@Syvoria12Fragment.binding.webviewContainer.visibility = View.GONE
                    this@Syvoria12Fragment.binding.ivWebviewPlaceholder.visibility = View.VISIBLE
                    this@Syvoria12Fragment.sharedWebView?.visibility = View.GONE
                    this@Syvoria12Fragment.sharedWebView?.stopLoading()
                    this@Syvoria12Fragment.sharedWebView?.loadUrl("about:blank")
                } else {
                    this@Syvoria12Fragment.binding.webviewContainer.visibility = View.VISIBLE
                    this@Syvoria12Fragment.sharedWebView?.visibility = View.VISIBLE
                }
                
                updateUIHighlights()
            }
        }

        // The spinner follows the loading flag; the empty message isn't restored here but by
        // updateUI or exitFullscreen.
        viewModel.isLoading.observe(viewLifecycleOwner) { isLoading ->
            _binding?.pbMusik?.isVisible = isLoading
            // Hide empty state while loading
            if (isLoading) _binding?.tvEmptyChart?.visibility = View.GONE
        }
        viewModel.error.observe(viewLifecycleOwner) { if (it != null) showCustomToast(it) }
    }

    private fun updateUI(data: List<MusicChartItem>, skipAutoPlay: Boolean = false) {
        // Empty data hides list and card and resets lastTopSongId, so the next non-empty list
        // rebinds the card fully.
        val b = _binding ?: return
        if (data.isEmpty()) {
            b.rvChart.isVisible = false; b.tvEmptyChart.isVisible = true; b.cardHighlight.isVisible = false; lastTopSongId = null; return
        }
        
        // Update the adapter
        chartAdapter.updateData(data)
        
        // Ensure visibility is correct
        b.rvChart.isVisible = true; b.tvEmptyChart.isVisible = false
        updateUIHighlights()
        
        // Keep the list in sync with the active item after data delivery
        if (skipAutoPlay) {
            scrollToActiveItem()
        }
    }

    override fun setupJingleVisualizer(audioSessionId: Int) {
        // Does nothing for session id -1 or without a view; any previous visualizer is released
        // before a new one is created.
        if (audioSessionId == -1 || _binding == null) return
        try {
            jingleVisualizer?.release()
            jingleVisualizer = Visualizer(audioSessionId).apply {
                // Uses the largest capture size the device allows and half the maximum capture
                // rate, and requests FFT data only (waveform false, FFT true).
                setCaptureSize(Visualizer.getCaptureSizeRange()[1])
                setDataCaptureListener(object : Visualizer.OnDataCaptureListener {
                    override fun onWaveFormDataCapture(v: Visualizer?, d: ByteArray?, r: Int) {}
                    override fun onFftDataCapture(v: Visualizer?, d: ByteArray?, r: Int) {
                        d?.let {
                            // isIntroPlaying is read on each callback, so data goes to the intro
                            // visualizer during the intro and to the jingle wave afterwards.
                            if (isIntroPlaying) _binding?.visualizerIntro?.updateVisualizer(it, r)
                            else _binding?.waveVisualizerJingle?.updateVisualizer(it, r)
                        }
                    }
                }, Visualizer.getMaxCaptureRate() / 2, false, true)
                setEnabled(true)
            }
            // Outside the intro the jingle wave fades in to 0.6 alpha; during it the wave stays
            // hidden.
            if (!isIntroPlaying) {
                binding.waveVisualizerJingle.isVisible = true
                binding.waveVisualizerJingle.alpha = 0f
                binding.waveVisualizerJingle.animate().alpha(0.6f).setDuration(500).start()
            } else {
                binding.waveVisualizerJingle.isVisible = false
            }
        } catch (e: Exception) { }
    }

    /**
     * Fades the jingle wave out over 1 s before hiding and clearing it, clears the intro
     * visualizer at once, then disables and releases the Visualizer; every step tolerates a
     * missing view or visualizer, so repeat calls do nothing further.
     */
    override fun hideJingleVisualizer() {
        _binding?.waveVisualizerJingle?.animate()?.alpha(0f)?.setDuration(1000)?.withEndAction {
            _binding?.waveVisualizerJingle?.isVisible = false
            _binding?.waveVisualizerJingle?.clearVisualizer()
        }?.start()
        _binding?.visualizerIntro?.clearVisualizer()
        
        try { 
            jingleVisualizer?.setEnabled(false)
            jingleVisualizer?.release() 
        } catch (e: Exception) {}
        jingleVisualizer = null
    }

    /**
     * Decides what the card shows. During an intro it only keeps the card visible. With no chart
     * video current it shows the station artwork, once, guarded by the "branding" sentinel.
     * Otherwise it takes the song matching the current video, or the first song, binds text, trend
     * and cover only when that id changes, and toggles the border only when the playing state
     * changes.
     */
    override fun updateUIHighlights() {
        val b = _binding ?: return; if (isIntroPlaying) { b.cardHighlight.isVisible = true; return }
        val main = activity as? MainActivity; val controller = mediaController
        val songs = viewModel.chartResponse.value?.data ?: emptyList()
        val isActuallyPlayingChart = main?.currentVideo?.value?.excerpt?.startsWith("chart_") == true
        if (!isActuallyPlayingChart) {
            if (lastTopSongId != "branding") {
                lastTopSongId = "branding"
                b.cardHighlight.isVisible = true
                b.tvTopRank.text = ""; b.tvTopWeek.text = ""; b.tvTopTrend.isVisible = false
                b.ivHighlightBg.setImageResource(R.drawable.syvoria12)
                b.rgbBorderHighlight.isVisible = false; b.rgbBorderHighlight.stopAnimation(); b.visualizerHighlight.clearVisualizer()
                b.cardHighlight.setStrokeColor(ContextCompat.getColorStateList(requireContext(), R.color.white_10))
                b.lottieLabelTop.isVisible = false
                lastIsPlaying = false
            }
            return
        }
        val cleanId = main?.currentVideo?.value?.excerpt?.removePrefix("chart_")
        // An id not in the list falls back to the first song; an empty list hides the card.
        val top = songs.find { it.id == cleanId } ?: songs.firstOrNull()
        if (top == null) {
            b.cardHighlight.isVisible = false
            return
        }
        val currentMediaId = controller?.currentMediaItem?.mediaId
        // Playing when either the controller or the web video reports playing and the item
        // matches.
        val isThisItemPlaying = (controller?.isPlaying == true || main?.isVideoPlaying == true) && 
            (currentMediaId == "chart_${top.id}" || currentMediaId == "youtube_chart_${top.id}" || isActuallyPlayingChart)

        if (top.id != lastTopSongId) {
            lastTopSongId = top.id; currentTopSong = top
            b.cardHighlight.isVisible = true; b.tvTopSongTitle.text = top.title; b.tvTopArtist.text = top.artist
            b.tvTopRank.text = getString(R.string.musik_rank_format, top.position)
            b.tvTopWeek.text = getString(R.string.musik_week_format, top.weeksOnChart.toString())
            val emoji = top.movementIcon
            if (emoji != null) {
                // raw is the movement text and trend the lower-cased trend; e.g. movement "+3"
                // counts as up and "-2" as down because both contain a digit.
                b.tvTopTrend.isVisible = true; val raw = top.movement ?: ""
                val trend = top.trend?.lowercase() ?: ""
                val isNew = trend == "new" || raw.contains("New", true)
                val isReentry = (top.isReentry == true) || raw.contains("Reentry", true) || raw.contains("Re-Entry", true)
                val isSteady = trend == "steady" || raw == "0" || raw.contains("Steady", true)
                val isUp = trend == "up" || (raw.startsWith("+") && raw.any { it.isDigit() })
                val isDown = trend == "down" || (raw.startsWith("-") && raw.any { it.isDigit() })
                // The first true flag picks the label in the order new, re-entry, steady, up,
                // down; e.g. trend "up" with movement "+3" shows the icon then +3, and movement
                // "0" shows Tetap.
                b.tvTopTrend.text = when {
                    isNew -> "$emoji Baru"
                    isReentry -> "${emoji}Kembali"
                    isSteady -> "${emoji}Tetap"
                    isUp -> "$emoji $raw"
                    isDown -> "$emoji $raw"
                    raw.any { it.isDigit() } -> "$emoji $raw"
                    else -> emoji
                }
                // Colour uses a different order: up, down, new, re-entry, then neutral; e.g. trend
                // "new" with movement "+2" is labelled Baru but tinted as up.
                val color = when { isUp -> 0x994CAF50.toInt(); isDown -> 0x99F44336.toInt(); isNew -> 0x992196F3.toInt(); isReentry -> 0x999C27B0.toInt(); else -> 0x999E9E9E.toInt() }
                b.tvTopTrend.backgroundTintList = ColorStateList.valueOf(color); b.tvTopTrend.setTextColor(Color.WHITE); b.tvTopTrend.setShadowLayer(1.0f, 1.0f, 1.0f, Color.BLACK)
            } else b.tvTopTrend.isVisible = false
            // The cover loads only when the shown song changes, not on every pass.
            Glide.with(this).load(top.coverUrl).placeholder(R.drawable.logo_syvoria).centerCrop().into(b.ivHighlightBg)
        }
        // Only rank "1" gets the animated label, and playAnimation isn't restarted while it runs.
        b.lottieLabelTop.isVisible = top.position == "1"
        if (top.position == "1" && !b.lottieLabelTop.isAnimating) b.lottieLabelTop.playAnimation()
        
        // Only update the border and stroke when the playing state changes
        if (lastIsPlaying != isThisItemPlaying) {
            lastIsPlaying = isThisItemPlaying
            if (isThisItemPlaying) {
                b.rgbBorderHighlight.isVisible = true
                b.rgbBorderHighlight.startAnimation()
                b.cardHighlight.strokeColor = Color.TRANSPARENT
            } else {
                b.rgbBorderHighlight.isVisible = false
                b.rgbBorderHighlight.stopAnimation()
                b.visualizerHighlight.clearVisualizer()
                b.cardHighlight.setStrokeColor(ContextCompat.getColorStateList(
                    requireContext(), R.color.white_10))
            }
        }
        // Rebound on every pass, so a tap toggles whichever song is shown.
        b.cardHighlight.setOnClickListener { togglePlay(top) }
    }


    /**
     * Hands the video over to the jingle when progress reaches the song's end mark; a missing song
     * or an end of 0 or blank never arms the watcher.
     */
    private fun startYoutubeEndWatcher() {
        youtubeEndWatcher?.cancel()
        val activity = activity as? MainActivity ?: return
        val song = currentTopSong ?: return
        val endSeconds = parseTimeToSeconds(song.end)
        if (endSeconds <= 0) return

        youtubeEndWatcher = lifecycleScope.launch {
            // Hand over to the jingle once the song's end mark is reached
            while (isActive) {
                // Polls every 500 ms; e.g. end "3:20" gives 200, so the first poll at or past 200
                // starts the jingle and the loop stops.
                val position = activity.youtubeProgress.value?.first ?: 0
                if (position >= endSeconds) {
                    // isJingleFadingOut blocks a second hand-off from a later poll or from
                    // playNextSong; loadYouTubeVideo clears both flags, and playNextSongOnly
                    // clears this one.
                    if (!isJingleFadingOut) {
                        isYoutubeFadingOut = true
                        isJingleFadingOut = true
                        playJingleNext(viewModel.chartResponse.value?.jingleUrl)
                    }
                    break
                }
                delay(500)
            }
        }
    }


    private var isJingleFadingOut = false
    private var isYoutubeFadingOut = false

    /**
     * Loads an item's video and makes it current: resets the hand-off flags and watcher, stops a
     * jingle the user interrupted, shows the video area with its placeholder, stops main audio and
     * mutes the player. Then it either restarts an already loaded video or loads a fresh player
     * page, seeking again after 2 s when the song has a start offset.
     */
    private fun loadYouTubeVideo(item: MusicChartItem) {
        isYoutubeFadingOut = false
        isJingleFadingOut = false
        youtubeEndWatcher?.cancel()
        
        // Force stop the jingle player on a manual trigger
        jinglePlayer?.let { mp ->
            // Tidak boleh langsung stop jingle yang baru dipicu secara otomatis
            if (mp.isPlaying && System.currentTimeMillis() - lastAutoTriggerTime > 5000L) {
                // Only a jingle still playing more than 5 s after the last automatic change is
                // stopped; e.g. playNextSongOnly stamps the time just before calling here, so the
                // jingle's last 2.5 s play on over the new video, while a tap later than that cuts
                // it off.
                mp.stop(); mp.release()
                jinglePlayer = null
                hideJingleVisualizer()
                resetJingleState()
            }
        }

        // Set before the early returns, so an item without a usable link still becomes the watched
        // song.
        this.currentTopSong = item
        val url = item.musicAudio ?: return
        val activity = activity as? MainActivity ?: return
        val videoId = extractVideoId(url) ?: return
        
        // 1. UI first (Instant) but keep scrim (placeholder) until playing
        binding.webviewContainer.visibility = View.VISIBLE
        binding.webviewTouchOverlay.visibility = View.VISIBLE
        binding.ivWebviewPlaceholder.visibility = View.VISIBLE
        sharedWebView?.visibility = View.VISIBLE
        
        // 2. Audio silencing
        activity.stopMainAudio()
        activity.setVideoPlaying(true)
        
        // e.g. start "1:05" gives 65 s, handed to the activity before playback begins.
        val start = parseTimeToSeconds(item.start)
        activity.updateVideoTime(start)

        // The numeric id is the hash of chart_<id>, which togglePlay recomputes to spot the
        // current song; the chart_<id> string is what the observers check for and strip.
        val songVideo = PodcastItem(
            "chart_${item.id}".hashCode(),
            item.title,
            "chart_${item.id}",
            item.artist,
            "",
            item.coverUrl,
            emptyList(),
            PodcastMedia(
                listOf(url),
                emptyList(),
                null,
                null,
                false,
                true,
                0
            ),
            ""
        )

        // Set silent and hidden start
        activity.setYoutubeVolume(0)
        // The player starts muted; this reset lets the player-state observer run one fade-in for
        // this load.
        lastYoutubeVolumeSet = 0

        // Explicit full seek reset if same video
        if (activity.currentlyLoadedVideoId == videoId) {
            // Update in case of data refresh
            activity.playVideo(songVideo, false)
            // The same video is already loaded, including one preLoadYouTubeVideo prepared, so it
            // only gets new metadata, a seek to the start offset, play and a fade-in, without
            // reloading the page.
            activity.evaluateJavascript("player.seekTo($start); player.playVideo();", null)
            AudioTransitionManager.fadeInYoutube(activity, AudioTransitionManager.YOUTUBE_FADE_IN_DURATION)
            return
        }
        // Recorded before loading, so later calls for this video take the seek path above.
        activity.currentlyLoadedVideoId = videoId

        activity.updateVideoMetadataToSession(songVideo)

        // 3. Setup Browser for the first time
        sharedWebView?.settings?.userAgentString = "Mozilla/5.0 (Linux; Android 13; Pixel 7) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/116.0.0.0 Mobile Safari/537.36"
        
        // Load HTML with an origin base URL
        val html = activity.getYoutubeHtml(videoId, false)
        sharedWebView?.loadDataWithBaseURL("https://www.station.example", html, "text/html", "utf-8", null)
        
        showWebviewControls()
        activity.playVideo(songVideo, false)

        // Re-trigger the seek once the player is ready
        if (start > 0) {
            // Re-applies the start offset 2 s later, only if no other video was loaded meanwhile;
            // the script first checks that the page's player exists.
            fadeHandler.postDelayed({
                if (activity.currentlyLoadedVideoId == videoId) {
                    activity.evaluateJavascript("if(typeof player !== 'undefined' && player.seekTo) player.seekTo($start, true);", null)
                }
            }, 2000)
        }
    }

    /**
     * With an intro URL the jingle sequence runs as the intro's continuation; without one it
     * starts at once.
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
     * Like startIntro but without the controller check, and it stores onComplete so completion,
     * error, setup failure or a skip tap all continue into the jingle via finishIntroUI.
     */
    private fun startIntroWithCallback(response: MusicChartResponse, onComplete: () -> Unit) {
        val introUrl = response.intro?.introUrl ?: response.introUrl ?: return
        currentIntroShown = true; isIntroPlaying = true
        introOnComplete = onComplete
        binding.introContent.visibility = View.VISIBLE
        binding.introContent.alpha = 1f
        binding.rgbBorderIntro.visibility = View.GONE
        
        binding.highlightContent.visibility = View.GONE
        binding.lottieLabelTop.visibility = View.GONE
        binding.tvIntroHost.alpha = 0f; binding.tvIntroName.alpha = 0f; binding.ivIntroAvatar.alpha = 0f
        binding.ivIntroAvatar.scaleX = 1.0f
        binding.ivIntroAvatar.scaleY = 1.0f
        pulseAnimator?.cancel()

        pulseAnimator = ValueAnimator.ofFloat(1.0f, 1.08f).apply {
            duration = 1500; repeatMode = ValueAnimator.REVERSE; repeatCount = ValueAnimator.INFINITE
            interpolator = AccelerateDecelerateInterpolator()
            addUpdateListener { 
                val v = it.animatedValue as Float
                _binding?.ivIntroAvatar?.apply { scaleX = v; scaleY = v } 
            }
        }

        binding.tvIntroHost.text = getString(R.string.musik_intro_host_format, response.host?.name ?: "JOCKY")
        binding.tvIntroName.text = response.intro?.introText ?: getString(R.string.musik_title)
        binding.pbIntroLoading.visibility = View.VISIBLE

        binding.tvIntroName.animate().alpha(1f).setDuration(800).setStartDelay(500).start()
        binding.ivIntroAvatar.animate().alpha(1f).setDuration(1000).setStartDelay(17000).withEndAction { pulseAnimator?.start() }.start()
        binding.tvIntroHost.animate().alpha(0.7f).setDuration(800).setStartDelay(18000).start()
        Glide.with(this).load(response.host?.avatar).placeholder(R.drawable.logo_syvoria).into(binding.ivIntroAvatar)

        try {
            jinglePlayer?.release()
            jinglePlayer = MediaPlayer().apply {
                setDataSource(requireContext(), Uri.parse(introUrl))
                setOnPreparedListener { mp: MediaPlayer -> 
                    _binding?.pbIntroLoading?.visibility = View.GONE
                    _binding?.rgbBorderIntro?.apply {
                        visibility = View.VISIBLE
                        startAnimation()
                    }
                    mp.start()
                    setupJingleVisualizer(mp.audioSessionId)
                }
                setOnCompletionListener { mp: MediaPlayer -> mp.release(); if (jinglePlayer == mp) jinglePlayer = null; finishIntroUI(onComplete) }
                setOnErrorListener { mp: MediaPlayer, _, _ -> mp.release(); if (jinglePlayer == mp) jinglePlayer = null; finishIntroUI(onComplete); true }
                prepareAsync()
            }
        } catch (e: Exception) { finishIntroUI(onComplete) }
    }

    /**
     * Unlike finishIntro this isn't guarded, so each caller runs onEnd once the fade ends;
     * clearing introOnComplete first keeps a later skip tap from running it again.
     */
    private fun finishIntroUI(onEnd: () -> Unit) {
        isIntroPlaying = false; introOnComplete = null
        // Without a view the continuation is dropped, so the auto-play sequence ends here.
        if (_binding == null) return
        hideJingleVisualizer()
        pulseAnimator?.cancel(); binding.ivIntroAvatar.animate().cancel(); binding.tvIntroName.animate().cancel(); binding.tvIntroHost.animate().cancel()
        binding.highlightContent.visibility = View.VISIBLE
        binding.highlightContent.alpha = 0f
        binding.highlightContent.animate().alpha(1f).setDuration(500).start()

        binding.introContent.animate().alpha(0f).setDuration(500).withEndAction { 
            _binding?.introContent?.visibility = View.GONE
            _binding?.rgbBorderIntro?.stopAnimation()
            _binding?.rgbBorderIntro?.visibility = View.GONE
            updateUIHighlights()
            onEnd() 
        }.start()
    }

    /**
     * Opens playback. Without a jingle the song at position "12", or the last song, loads at once;
     * otherwise the jingle plays and that song loads shortly before the jingle ends.
     */
    private fun startJingleSequence(response: MusicChartResponse) {
        currentIntroShown = true
        val jingleUrl = response.jingleUrl
        if (jingleUrl.isNullOrBlank()) {
            playSongAtPosition(response.data, "12")
            return
        }

        // Prime the next-track state before the jingle starts
        setNextTrackTriggered(true)

        try {
            jinglePlayer?.release()
            jinglePlayer = MediaPlayer().apply {
                setDataSource(requireContext(), Uri.parse(jingleUrl))
                setVolume(1.0f, 1.0f)
                setOnPreparedListener { mp: MediaPlayer ->
                    mp.start(); setupJingleVisualizer(mp.audioSessionId)
                    val duration = mp.duration
                    // Loads the song 2.5 s before the jingle ends; e.g. a 9000 ms jingle triggers
                    // at 6500 ms, while one of 2500 ms or less triggers after 10 ms.
                    val triggerTime = if (duration > 2500) duration - 2500 else 10
                    fadeHandler.postDelayed({
                        // Skipped when the view is gone or another player has replaced this one.
                        if (_binding != null && isAdded && jinglePlayer == mp) {
                            // Timestamp sebelum panggil loadYouTubeVideo
                            lastAutoTriggerTime = System.currentTimeMillis()
                            playSongAtPosition(response.data, "12")
                        }
                    }, triggerTime.toLong())
                }
                // Released 3 s after completion, still only if it is the current player, so the
                // jingle tail can overlap the song's fade-in.
                setOnCompletionListener { mp: MediaPlayer ->
                    fadeHandler.postDelayed({ if (jinglePlayer == mp) { mp.release(); jinglePlayer = null; hideJingleVisualizer() } }, 3000)
                }
                // On error the song starts at once so the sequence doesn't stall.
                setOnErrorListener { mp: MediaPlayer, _, _ ->
                    mp.release(); if (jinglePlayer == mp) jinglePlayer = null; hideJingleVisualizer()
                    playSongAtPosition(response.data, "12"); true
                }
                prepareAsync()
            }
        } catch (e: Exception) { playSongAtPosition(response.data, "12") }
    }

    /**
     * Positions are compared as strings; the last list entry is the fallback, and the scroll waits
     * 800 ms so the load's view changes come first.
     */
    private fun playSongAtPosition(songs: List<MusicChartItem>, position: String) {
        if (_binding == null) return
        (songs.find { it.position == position } ?: songs.lastOrNull())?.let { song ->
            loadYouTubeVideo(song)
            recyclerView.postDelayed({ if (_binding != null && isAdded) scrollToSong(song.id) }, 800)
        }
    }

    private fun extractVideoId(url: String): String? {
        // A lookbehind requires one of the listed link forms, plain or URL-encoded, before the
        // match, which runs until #, &, ? or a newline; e.g. a link containing watch?v=abc&t=5
        // yields abc. No match returns null and callers stop.
        val pattern = "(?<=watch\\?v=|/videos/|embed/|youtu.be/|/v/|/e/|watch\\?v%3D|watch\\?feature=player_embedded&v=|%2Fvideos%2F|embed%2F|youtu.be%2F|%2Fv%2F)[^#&?\\n]*"
        val compiledPattern = Pattern.compile(pattern)
        val matcher = compiledPattern.matcher(url)
        return if (matcher.find()) matcher.group() else null
    }

    /**
     * Accepts s, m:s or h:m:s; e.g. "1:02:03" gives 3723. Blank, non-numeric or four-part input
     * gives 0, which leaves the end watcher off and skips the start seeks.
     */
    private fun parseTimeToSeconds(timeStr: String?): Int {
        if (timeStr.isNullOrBlank()) return 0
        return try { 
            val parts = timeStr.split(":").map { it.trim().toInt() }
            when (parts.size) { 
                1 -> parts[0]
                2 -> parts[0] * 60 + parts[1]
                3 -> parts[0] * 3600 + parts[1] * 60 + parts[2]
                else -> 0 
            } 
        } catch (e: Exception) { 0 }
    }

    /**
     * Moves from the current chart song to the one before it in the list. Without a jingle URL or
     * a view it switches directly; otherwise it prebuffers the next video, plays the jingle and
     * switches 2.5 s before the jingle ends, with the same release rules as startJingleSequence.
     */
    private fun playJingleNext(jingleUrl: String?) {
        if (jingleUrl.isNullOrBlank() || _binding == null) { playNextSongOnly(); return }

        // Pre-buffer the next song
        val main = activity as? MainActivity
        val currentExcerpt = main?.currentVideo?.value?.excerpt ?: ""
        if (currentExcerpt.startsWith("chart_")) {
            val currentId = currentExcerpt.removePrefix("chart_")
            val songs = viewModel.chartResponse.value?.data
            val currentIndex = songs?.indexOfFirst { it.id == currentId } ?: -1
            // Index 0 has nothing before it, and an unknown id gives -1, so neither prebuffers.
            if (songs != null && currentIndex > 0) {
                val nextItem = songs[currentIndex - 1]
                fadeHandler.postDelayed({ if (isAdded && _binding != null) preLoadYouTubeVideo(nextItem) }, 2000)
            }
        }

        // Memastikan state hook siap sebelum jingle dimulai
        setNextTrackTriggered(true)

        try {
            jinglePlayer?.release()
            jinglePlayer = MediaPlayer().apply {
                setDataSource(requireContext(), Uri.parse(jingleUrl))
                setVolume(1.0f, 1.0f)

                setOnPreparedListener { mp: MediaPlayer ->
                    mp.start(); setupJingleVisualizer(mp.audioSessionId)
                    val duration = mp.duration
                    val triggerTime = if (duration > 2500) duration - 2500 else 10
                    fadeHandler.postDelayed({ if (_binding != null && isAdded && jinglePlayer == mp) playNextSongOnly() }, triggerTime.toLong())
                }
                setOnCompletionListener { mp: MediaPlayer ->
                    fadeHandler.postDelayed({ if (jinglePlayer == mp) { mp.release(); jinglePlayer = null; hideJingleVisualizer() } }, 3000)
                }
                setOnErrorListener { mp: MediaPlayer, _, _ ->
                    mp.release(); if (jinglePlayer == mp) jinglePlayer = null; hideJingleVisualizer()
                    playNextSongOnly(); true
                }
                prepareAsync()
            }
        } catch (e: Exception) { playNextSongOnly() }
    }

    /**
     * Loads the next video into the shared web view while the jingle plays, muted and then paused
     * at its start; because currentlyLoadedVideoId is updated, the later loadYouTubeVideo call
     * only seeks and plays. A video already loaded is left alone.
     */
    private fun preLoadYouTubeVideo(item: MusicChartItem) {
        val url = item.musicAudio ?: return; val activity = activity as? MainActivity ?: return; val videoId = extractVideoId(url) ?: return
        if (activity.currentlyLoadedVideoId == videoId) return
        
        val start = parseTimeToSeconds(item.start)
        activity.updateVideoTime(start)
        val html = activity.getYoutubeHtml(videoId, false)
        val song = PodcastItem("chart_${item.id}".hashCode(), item.title, "chart_${item.id}", item.artist, "", item.coverUrl, emptyList(), PodcastMedia(listOf(url), emptyList(), null, null, false, true, 0), "")
        
        activity.currentlyLoadedVideoId = videoId
        sharedWebView?.loadDataWithBaseURL("https://www.station.example", html, "text/html", "utf-8", null)
        
        // Pause video shortly after load, sync to start time
        activity.setYoutubeVolume(0)
        // After 1 s the prebuffered player is paused at its start offset, ready but silent.
        fadeHandler.postDelayed({
            activity.evaluateJavascript("player.pauseVideo(); player.seekTo($start);", null)
        }, 1000)
    }

    /**
     * Loads the song one index before the current chart song; it does nothing for a non-chart
     * video, an unknown id or index 0, so the countdown ends at the top of the list.
     */
    private fun playNextSongOnly() {
        val activity = activity as? MainActivity ?: return
        val currentExcerpt = activity.currentVideo?.value?.excerpt ?: return
        if (!currentExcerpt.startsWith("chart_")) return
        val currentId = currentExcerpt.removePrefix("chart_")
        val songs = viewModel.chartResponse.value?.data ?: return
        val currentIndex = songs.indexOfFirst { it.id == currentId }
        if (currentIndex > 0) { 
            // Update timestamp before transition
            lastAutoTriggerTime = System.currentTimeMillis()
            val next = songs[currentIndex - 1]
            loadYouTubeVideo(next)
            // A fade-in is started here as well as in the player-state observer, whose counter
            // guards only its own path.
            AudioTransitionManager.fadeInYoutube(activity, AudioTransitionManager.YOUTUBE_FADE_IN_DURATION)
            scrollToSong(next.id)
            // Cleared after the switch so the next song's end can hand off again.
            isJingleFadingOut = false
        }
    }

    /**
     * Runs on player state 0: starts the jingle hand-off unless the end watcher already did, and
     * stops at the top of the list.
     */
    private fun playNextSong() {
        val activity = activity as? MainActivity ?: return
        val currentExcerpt = activity.currentVideo?.value?.excerpt ?: return
        if (!currentExcerpt.startsWith("chart_")) return
        val currentId = currentExcerpt.removePrefix("chart_")
        val songs = viewModel.chartResponse.value?.data ?: return
        val currentIndex = songs.indexOfFirst { it.id == currentId }
        // Only advance if the jingle hand-over hasn't already been triggered
        if (currentIndex > 0 && !isJingleFadingOut) {
            playJingleNext(viewModel.chartResponse.value?.jingleUrl)
        }
    }

    /**
     * Smooth-scrolls the matching row to the top of the list; an id not among the adapter's songs
     * leaves the list where it is.
     */
    private fun scrollToSong(songId: String?) {
        val targetIndex = chartAdapter.getSongs().indexOfFirst { it.id == songId }
        if (targetIndex != -1) {
            val scroller = object : LinearSmoothScroller(requireContext()) {
                override fun getVerticalSnapPreference(): Int = SNAP_TO_START
            }
            scroller.targetPosition = targetIndex
            recyclerView.layoutManager?.startSmoothScroll(scroller)
        }
    }

    /**
     * Feeds the same buffer as both channels to the card's visualizer only for the song in the
     * card and while cachedVolume is above 0.01; otherwise it clears it, so a muted fade-in draws
     * nothing.
     */
    override fun onVisualizerDataReady(data: ByteArray, sampleRate: Int, mediaId: String) {
        val b = _binding ?: return
        val topSongId = currentTopSong?.id
        if (topSongId != null && mediaId == "chart_$topSongId" && cachedVolume > 0.01f) {
            b.visualizerHighlight.updateVisualizerStereo(data, data, sampleRate)
        } else {
            b.visualizerHighlight.clearVisualizer()
        }
    }

    private fun togglePlay(item: MusicChartItem) {
        val main = activity as? MainActivity
        if (item.musicAudio == null) { }
        
        val currentVideo = main?.currentVideo?.value
        // The current video's id is compared with the hash loadYouTubeVideo gives chart_<id>.
        val isSameVideo = currentVideo != null && currentVideo.id == "chart_${item.id}".hashCode()
        
        // Same song and playing pauses the page player; anything else, including resuming a paused
        // song, goes through loadYouTubeVideo, which only seeks and plays when that video is
        // already loaded.
        if (isSameVideo && main?.isVideoPlaying == true) {
            // Pause YouTube for this song
            main?.evaluateJavascript("player.pauseVideo();", null)
            main?.setVideoPlaying(false)
        } else {
            // Start YouTube for this song
            loadYouTubeVideo(item)
        }
    }

    private fun navigateWeek(delta: Int) {
        val currentW = viewModel.currentWeek
        val currentY = viewModel.currentYear
        // Without a known week and year there is nothing to step from.
        if (currentW == -1 || currentY == -1) return
        
        var nextW = currentW + delta
        var nextY = currentY
        // Weeks wrap at 52; e.g. week 1 with delta -1 gives week 52 of the previous year, and week
        // 52 with +1 gives week 1 of the next.
        if (nextW < 1) { nextW = 52; nextY-- } else if (nextW > 52) { nextW = 1; nextY++ }
        viewModel.fetchChartByPeriod(nextY, nextW, false)
    }

    private fun showPeriodSelectionDialog() {
        val v = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_select_period, null)
        val npYear = v.findViewById<NumberPicker>(R.id.np_year); val npWeek = v.findViewById<NumberPicker>(R.id.np_week)
        val cY = Calendar.getInstance().get(Calendar.YEAR)
        // Years run from 2020 to two past the current calendar year; unset view model values
        // default to the current year and week 1.
        npYear.minValue = 2020; npYear.maxValue = cY + 2; npYear.value = if (viewModel.currentYear != -1) viewModel.currentYear else cY
        npWeek.minValue = 1; npWeek.maxValue = 53; npWeek.value = if (viewModel.currentWeek != -1) viewModel.currentWeek else 1
        MaterialAlertDialogBuilder(requireContext(), R.style.Material3_MaterialAlertDialog_Empty).setView(v)
            .setPositiveButton(getString(R.string.musik_select_search)) { _, _ -> viewModel.fetchChartByPeriod(npYear.value, npWeek.value, false) }
            .setNegativeButton(getString(R.string.musik_select_cancel), null).show()
    }

    /**
     * Returning to the screen resyncs the card and list with whatever played meanwhile.
     */
    override fun onResume() { super.onResume(); updateUIHighlights(); scrollToActiveItem() }

    /**
     * Clearing the shared processor's listener stops visualizer data reaching this fragment while
     * it is paused.
     */
    override fun onPause() {
        super.onPause()
        // Disconnect visualizer callbacks to the destroyed/hidden views
        VisualizerAudioProcessor.instance.listener = null
    }

    /**
     * Leaves fullscreen first, while the binding still exists, so orientation and bars go back to
     * normal. The shared web view then moves to the mini player container: a playing video keeps
     * running in mini mode and is passed to playVideo again; otherwise the page is blanked and the
     * playing, taken and mini-mode flags are cleared.
     */
    override fun onDestroyView() {
        if (activity?.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) exitFullscreen()
        youtubeEndWatcher?.cancel()
        webviewControlsTimer?.cancel()
        val activity = activity as? MainActivity
        val video = sharedWebView
        
        if (video != null) {
            binding.webviewContainer.removeView(video)
            if (activity != null) {
                val miniPlayerContainer = activity.binding.appBarMain.layoutMiniPlayerInclude.cvMiniVideoContainer
                val isActuallyPlaying = activity.currentVideo.value != null && activity.isVideoPlaying

                if (isActuallyPlaying) {
                    // addView needs a view without a parent, hence the check after removing it
                    // above.
                    if (video.parent == null) {
                        video.layoutParams = FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT
                        )
                        miniPlayerContainer.addView(video)
                    }
                    activity.setVideoMiniMode(true)
                    activity.setVideoTakenByFragment(false)
                    
                    activity.currentVideo.value?.let { item ->
                        activity.playVideo(item, false)
                    }
                } else {
                    video.stopLoading()
                    video.loadUrl("about:blank")
                    if (video.parent == null) {
                        miniPlayerContainer.addView(video)
                    }
                    activity.setVideoPlaying(false)
                    activity.setVideoTakenByFragment(false)
                    activity.setVideoMiniMode(false)
                    activity.updateMiniPlayerVisibility()
                }
            }
        }
        
        pulseAnimator?.cancel(); pulseAnimator = null; lastTopSongId = null; lastIsPlaying = null
        // The base releases the intro player, so no completion will end the intro.
        isIntroPlaying = false; introOnComplete = null
        // _binding is cleared only after super.onDestroyView returns, so all view work happens
        // while it is set.
        super.onDestroyView(); _binding = null
    }
}
