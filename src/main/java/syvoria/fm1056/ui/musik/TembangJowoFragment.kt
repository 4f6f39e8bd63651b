/*
 * Shows the chart of type "jawa" from the shared view model and plays its songs as YouTube videos
 * in a WebView borrowed from MainActivity. On a first entry whose response carries intro or jingle
 * audio, it chains the intro audio, then a jingle, then the song at position "12". After each song
 * it plays a jingle and then the song one index earlier in the loaded list, and it stops when the
 * current song is at index 0. MainActivity's youtubePlayerState and currentVideo observers mark
 * the playing row, rebuild the highlight card and advance the chain, while an end watcher polls
 * playback time against each song's end mark. The WebView is attached in onViewCreated and handed
 * back to the mini player in onDestroyView, and fullscreen, which reshapes the highlight card and
 * system bars, is undone on back press or view teardown.
 */
package syvoria.fm1056.ui.musik

import android.animation.ValueAnimator
import android.content.pm.ActivityInfo
import android.content.res.ColorStateList
import android.graphics.Color
import android.media.MediaPlayer
import android.os.Bundle
import android.view.GestureDetector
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
import androidx.core.net.toUri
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
import syvoria.fm1056.databinding.FragmentTembangJowoBinding
import syvoria.fm1056.ui.livestreaming.VisualizerAudioProcessor
import syvoria.fm1056.util.AudioTransitionManager
import syvoria.fm1056.util.showCustomToast
import java.util.Calendar
import java.util.regex.Pattern

class TembangJowoFragment : BaseMusicChartFragment(R.layout.fragment_tembang_jowo) {

    /**
     * True from intro start until finishIntroUI or finishIntro runs. While set, FFT frames go to
     * the intro visualizer, updateUIHighlights only keeps the card visible, and an ended YouTube
     * state does not advance to the next song.
     */
    private var isIntroPlaying = false
    /**
     * Continuation given to startIntroWithCallback, normally starting the jingle. It is kept so a
     * tap on the intro can skip ahead and still run it, and it is cleared once the intro UI
     * finishes or the view is destroyed.
     */
    private var introOnComplete: (() -> Unit)? = null
    /**
     * Id of the song last drawn on the highlight card, or "branding" for the logo state. Title,
     * artist, trend and cover are redrawn only when this changes, and null forces the next call to
     * redraw.
     */
    private var lastTopSongId: String? = null
    /**
     * Play state last applied to the RGB border. Null makes the next updateUIHighlights apply the
     * border state whatever it is, because null never equals true or false.
     */
    private var lastIsPlaying: Boolean? = null
    /**
     * Song whose end mark drives the end watcher and whose id gates the stereo visualizer. It is
     * set both when a video is loaded and when the card switches to a new song.
     */
    private var currentTopSong: MusicChartItem? = null
    private var pulseAnimator: ValueAnimator? = null
    /**
     * Wall-clock time of the latest automatic song start. loadYouTubeVideo leaves a playing jingle
     * running when it is called within 5000 ms of this, so the jingle's tail overlaps an
     * auto-started song while a later manual tap stops it.
     */
    private var lastAutoTriggerTime: Long = 0

    /**
     * The same value is written as last_chart_fragment in onViewCreated.
     */
    override val fragmentOrigin: String = "tembang_jowo"

    private var _binding: FragmentTembangJowoBinding? = null
    /**
     * Non-null only between onCreateView and the end of onDestroyView. Callbacks that can fire
     * later (players, handlers, animations) check _binding instead, because this getter throws
     * once it is null.
     */
    private val binding get() = _binding!!

    // RecyclerView utama chart
    override val recyclerView: RecyclerView get() = binding.rvChart

    // State helper untuk mengecek apakah intro sudah diputar
    private var currentIntroShown: Boolean
        get() = viewModel.introJowoShown
        set(value) { viewModel.introJowoShown = value }

    // State to track if the YouTube video is currently being faded out or transitioning
    private var isYoutubeFadingOut = false
    /**
     * Set by playNextSong while a jingle-to-next-song transition runs, so the end watcher and
     * repeated ended states cannot start a second transition. Cleared by loadYouTubeVideo and
     * playNextSongOnly.
     */
    private var isJingleFadingOut = false
    /**
     * Either 0, reset on every load, or 100 after the first playing or buffering state. It gates
     * the fade-in so that it runs once per load.
     */
    private var lastYoutubeVolumeSet: Int = 0
    /**
     * Poll loop started by startYoutubeEndWatcher. It is cancelled on each new load, on paused or
     * ended states, and in onDestroyView.
     */
    private var youtubeEndWatcher: Job? = null

    /**
     * The single WebView held by MainActivity. It is moved into this screen's container while the
     * view exists and moved back to the mini player container in onDestroyView.
     */
    private var sharedWebView: WebView? = null

    /**
     * Pending auto-hide of the fullscreen button. Each showWebviewControls call replaces it, so
     * every touch restarts the 3-second countdown.
     */
    private var webviewControlsTimer: Job? = null

    /**
     * Runs when the media controller becomes available. It redraws from the cached response, if
     * there is one, with skipAutoPlay set so the list also scrolls to the active row.
     */
    override fun setupController(controller: MediaController) {
        super.setupController(controller)
        val response = viewModel.chartResponse.value ?: return
        updateUI(response.data, true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentTembangJowoBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Order matters here. The WebView goes into the container before setupWebviewControls wires
     * the overlay that forwards touches to it, and handleNavigationArguments runs last so any
     * cached response it renders finds the adapter and observers in place.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        // ── Acquire shared WebView from MainActivity ──────────────────────────
        val act = activity as? MainActivity
        if (act != null) {
            sharedWebView = act.sharedVideoWebView
            (sharedWebView?.parent as? ViewGroup)?.removeView(sharedWebView)
            sharedWebView?.layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
            // Index 0 places the WebView beneath any children already in the container, so they
            // draw over it.
            binding.webviewContainer.addView(sharedWebView, 0)
            
            // Inisialisasi visibilitas container berdasarkan state video saat ini di MainActivity
            if (act.currentVideo.value != null) {
                // Visibility starts from MainActivity's current video: any video record shows the
                // player, and no video shows the placeholder image instead.
                binding.webviewContainer.visibility = View.VISIBLE
                binding.ivWebviewPlaceholder.visibility = View.GONE
                sharedWebView?.visibility = View.VISIBLE
            } else {
                binding.webviewContainer.visibility = View.GONE
                binding.ivWebviewPlaceholder.visibility = View.VISIBLE
                sharedWebView?.visibility = View.GONE
            }

            // Tells MainActivity that the video now lives in this screen rather than in the mini
            // player, then lets it recompute mini player visibility.
            act.isVideoMiniMode = false
            act.isVideoTakenByFragment = true
            act.updateMiniPlayerVisibility()

            // Setup Fullscreen Controls
            setupWebviewControls()
        }

        setupWindowInsets()
        setupRecyclerView()
        setupObservers()
        setupBackPress()

        binding.btnRefreshChart.setOnClickListener {
            // The refresh button gives haptic feedback and spins a full turn over 500 ms before
            // the fetch is issued.
            it.performHapticFeedback(android.view.HapticFeedbackConstants.VIRTUAL_KEY)
            it.animate().rotationBy(360f)?.setDuration(500)?.start()
            
            // A view-model week of -1 means no period has been picked, so it counts as current.
            // Otherwise the chart is current only when the cached response's week and year equal
            // the view model's. Current data is re-fetched as the latest chart and any other week
            // by its period, both with a forced refresh.
            val isCurrent = if (viewModel.currentWeek != -1) {
                val response = viewModel.chartResponse.value
                response != null && response.currentWeek == viewModel.currentWeek && response.currentYear == viewModel.currentYear
            } else true

            if (isCurrent) {
                viewModel.fetchChartData(false, "jawa", true)
            } else {
                viewModel.fetchChartByPeriod(viewModel.currentYear, viewModel.currentWeek, chartType = "jawa", forceRefresh = true)
            }
            showCustomToast("Memperbarui data...")
        }

        binding.tvMusikSubtitle.setOnClickListener {
            showPeriodSelectionDialog()
        }

        binding.btnPrevWeek.setOnClickListener {
            navigateWeek(-1)
        }

        binding.btnNextWeek.setOnClickListener {
            navigateWeek(1)
        }

        // A TextView only runs marquee scrolling while it is selected.
        binding.tvTopSongTitle.isSelected = true
        binding.tvTopArtist.isSelected = true
        // Converts 32 dp to pixels; for example, at density 3.0 the corner radius is 96 px.
        binding.rgbBorderHighlight.setCornerRadius(32 * resources.displayMetrics.density)
        
        // Tapping the intro skips it. The intro audio is stopped and released, then the saved
        // continuation runs through finishIntroUI so the jingle still starts. Without a
        // continuation, finishIntro only resumes the video.
        binding.introContent.setOnClickListener {
            if (isIntroPlaying) {
                jinglePlayer?.let { 
                    // MediaPlayer.stop throws in an invalid state; that is ignored because the
                    // player is released on the next line anyway.
                    try { if (it.isPlaying) it.stop() } catch(e:Exception){} 
                }
                jinglePlayer?.release()
                jinglePlayer = null
                introOnComplete?.let { finishIntroUI(it) } ?: finishIntro()
            }
        }

        // Trigger Home tracking persistence
        PreferenceManager.getDefaultSharedPreferences(requireContext())
            .edit()
            .putString("last_chart_fragment", "tembang_jowo")
            .apply()

        handleNavigationArguments()
    }

    private fun setupWebviewControls() {
        // 1. Tombol Fullscreen langsung memicu rotasi
        binding.btnFullscreen.setOnClickListener {
            showWebviewControls() // Pastikan terlihat saat diklik
            // Fullscreen mode is read back from the requested orientation rather than a flag:
            // sensor landscape means fullscreen is on.
            val isLandscape = activity?.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
            if (isLandscape) {
                exitFullscreen()
            } else {
                enterFullscreen()
            }
        }

        // 2. Setup Touch Overlay: Menangkap sentuhan lalu mendelegasikan ke WebView asli
        val gestureDetector = GestureDetector(requireContext(), object : GestureDetector.SimpleOnGestureListener() {
            // Returning true from onDown lets the detector keep tracking the gesture, and every
            // touch-down reveals the button.
            override fun onDown(e: MotionEvent): Boolean {
                showWebviewControls()
                return true
            }
        })

        // The overlay consumes every event and re-dispatches it to the WebView by hand. Taps
        // therefore both show the fullscreen button and still reach the player page.
        binding.webviewTouchOverlay.setOnTouchListener { _, event ->
            // Deteksi klik untuk tampilkan tombol
            gestureDetector.onTouchEvent(event)
            
            // Teruskan event sentuh asli ke WebView agar YouTube Interaction tetap bisa berjalan
            try {
                // Exceptions raised while the WebView handles the event are swallowed, so the
                // overlay keeps returning true.
                sharedWebView?.dispatchTouchEvent(event)
            } catch (e: Exception) {}
            
            true
        }
    }

    private fun showWebviewControls() {
        // This is also reached from delayed paths, so it returns once the view is gone.
        if (!isAdded || _binding == null) return
        
        // --- GUARD: Hanya tampilkan jika container video terlihat ---
        // Kita indikasikan dengan visibility dari container video (yang diatur di observer currentVideo)
        if (binding.webviewContainer.visibility != View.VISIBLE) {
            binding.btnFullscreen.visibility = View.GONE
            return
        }

        // Tampilkan tombol segera saat dipicu
        webviewControlsTimer?.cancel()
        
        // The button fades in only when it is hidden or partly faded. Repeated touches while it is
        // fully shown just restart the timer.
        if (binding.btnFullscreen.visibility != View.VISIBLE || binding.btnFullscreen.alpha < 1f) {
            binding.btnFullscreen.visibility = View.VISIBLE
            binding.btnFullscreen.animate().alpha(1f).setDuration(200).start()
        }
        
        // Jadwalkan untuk sembunyikan kembali dalam 3 detik
        webviewControlsTimer = lifecycleScope.launch {
            delay(3000)
            if (!isAdded || _binding == null) return@launch
            
            // Cek status playback terbaru sebelum sembunyikan
            val isPlaying = (activity as? MainActivity)?.isVideoPlaying ?: true
            if (isPlaying) {
                binding.btnFullscreen.animate()
                    .alpha(0f)
                    .setDuration(500)
                    .withEndAction {
                        // The fade can end after teardown, hence the binding check. Alpha stays 0
                        // so the next show fades in from zero.
                        if (_binding != null) {
                            binding.btnFullscreen.visibility = View.GONE
                            binding.btnFullscreen.alpha = 0f 
                        }
                    }
                    .start()
            }
        }
    }

    /**
     * Fullscreen reuses the highlight card. The list and headers are hidden, the card is pinned to
     * all four parent edges at 16:9, and the system bars are hidden with swipe-to-reveal.
     * exitFullscreen undoes each step, and both rely on requestedOrientation as the stored mode.
     */
    private fun enterFullscreen() {
        val act = activity as? MainActivity ?: return
        act.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE

        // 1. Hide Action Bar
        act.supportActionBar?.hide()

        // 2. Container Layout extension to edge-to-edge
        val root = binding.root
        // Dropping fitsSystemWindows and requesting insets again lets the content extend under the
        // bars that are hidden further down.
        root.fitsSystemWindows = false
        root.requestApplyInsets()
        
        val mainContent = binding.mainContentJowo
        // Stretches the content area to the full parent height; exitFullscreen sets it back to 0
        // so its constraints size it again.
        mainContent.layoutParams = (mainContent.layoutParams as ViewGroup.LayoutParams).apply {
            height = ViewGroup.LayoutParams.MATCH_PARENT
        }

        // 3. Sembunyikan items UI biasa
        binding.headerChart.visibility = View.GONE
        binding.headerListContainer.visibility = View.GONE
        binding.rvChart.visibility = View.GONE
        binding.tvEmptyChart.visibility = View.GONE
        binding.pbMusik.visibility = View.GONE

        // 4. CardHighlight menjadi tampilan pemutar layar penuh
        binding.cardHighlight.let { card ->
            val params = card.layoutParams as ConstraintLayout.LayoutParams
            // With width and height at 0 and a dimensionRatio, ConstraintLayout sizes the card
            // from its constraints. Pinned to all four edges, it takes the largest centred 16:9
            // box that fits.
            params.width = 0
            params.height = 0
            params.dimensionRatio = "16:9"
            params.setMargins(0, 0, 0, 0) // Remove margins for full screen
            
            // Constraints for fullscreen relative to Root
            params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            params.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            params.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            
            // Detach constraints from headerChart if they were set
            params.topToBottom = View.NO_ID
            
            // Reassigning layoutParams requests a new layout with the changed constraints.
            card.layoutParams = params
            card.radius = 0f
            card.cardElevation = 0f

            // Ubah icon tombol fullscreen
            binding.btnFullscreen.setImageResource(R.drawable.ic_fullscreen_exit)
            showWebviewControls() // Langsung tampilkan saat masuk fullscreen
        }

        // 5. Sembunyikan System Bars (Status & Navigation)
        val window = act.window
        // Lets window content lay out behind the bars before they are hidden.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        val windowInsetsController = WindowInsetsControllerCompat(window, binding.root)
        windowInsetsController.hide(WindowInsetsCompat.Type.systemBars())
        windowInsetsController.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE

        // Keeps the mini player hidden while fullscreen lasts; exitFullscreen releases it.
        act.setMiniPlayerForceHidden(true)
    }

    private fun exitFullscreen() {
        val act = activity as? MainActivity ?: return
        // Leaving fullscreen locks portrait rather than returning to sensor orientation.
        act.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        // 1. Re-show System UI
        act.supportActionBar?.show()
        val root = binding.root
        root.fitsSystemWindows = true
        root.requestApplyInsets()

        val mainContent = binding.mainContentJowo
        mainContent.layoutParams = (mainContent.layoutParams as ViewGroup.LayoutParams).apply {
            height = 0 // 0dp for constraints
        }

        // 2. Re-show items
        binding.headerChart.visibility = View.VISIBLE
        binding.headerListContainer.visibility = View.VISIBLE
        binding.rvChart.visibility = View.VISIBLE
        // The empty text and the loader are restored from current state, because the adapter or
        // loading flag may have changed while fullscreen hid them.
        binding.tvEmptyChart.visibility = if (chartAdapter.getItemCount() == 0) View.VISIBLE else View.GONE
        binding.pbMusik.visibility = if (viewModel.isLoading.value == true) View.VISIBLE else View.GONE

        // 3. Restore Card View Layout
        val margin = 15.dpToPx()
        binding.cardHighlight.let { card ->
            val params = card.layoutParams as ConstraintLayout.LayoutParams
            params.width = 0
            params.height = 0
            // "H,16:9" makes the height follow the width set by the start and end constraints. The
            // card then spans the width minus the margins, below the header.
            params.dimensionRatio = "H,16:9"
            params.setMargins(margin, 0, margin, 0) // Restore margins
            
            // Restore constraints to be relative to parent/header
            params.topToTop = ConstraintLayout.LayoutParams.UNSET
            params.topToBottom = R.id.header_chart
            params.bottomToBottom = ConstraintLayout.LayoutParams.UNSET
            params.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            params.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID

            card.layoutParams = params
            // Restores the non-fullscreen corner radius of 7 dp and elevation of 15 dp, both
            // converted to pixels.
            card.radius = 7.dpToPx().toFloat()
            card.cardElevation = 15.dpToPx().toFloat()

            // Ubah ikon ke expand
            binding.btnFullscreen.setImageResource(R.drawable.ic_fullscreen)
            showWebviewControls()
        }

        // 4. Restore System Bars
        val window = act.window
        // The decor still does not fit system windows; setupWindowInsets pads the header and root
        // for the bars instead.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        val windowInsetsController = WindowInsetsControllerCompat(window, binding.root)
        windowInsetsController.show(WindowInsetsCompat.Type.systemBars())
        
        // Ensure system bars icons are restored correctly
        windowInsetsController.isAppearanceLightStatusBars = false
        windowInsetsController.isAppearanceLightNavigationBars = false

        act.setMiniPlayerForceHidden(false)
    }

    /**
     * The callback is registered with the view lifecycle owner, so it goes away with the view. In
     * fullscreen, back only leaves fullscreen. Otherwise the callback disables itself and
     * dispatches back again so the next handler or the activity default runs, and it stays
     * disabled for the rest of this view's life.
     */
    private fun setupBackPress() {
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                val act = activity as? MainActivity
                // handle exit landscape if we are in fullscreen
                if (act?.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
                    exitFullscreen()
                } else {
                    // Default back behavior (back to navigation)
                    this.isEnabled = false
                    act?.onBackPressedDispatcher?.onBackPressed()
                }
            }
        })
    }

    /**
     * Insets are applied as padding rather than consumed. The header gets status bar height plus 8
     * dp on top, the root gets the navigation bar height at the bottom, and the list gets a fixed
     * 100 dp bottom padding. For example, a 24 dp status bar at density 3.0 gives 72 + 24 = 96 px
     * of header top padding.
     */
    private fun setupWindowInsets() {
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            
            // 1. Dorong Header keluar dari Status Bar
            // Kita injeksikan padding ke dalam Header itu sendiri agar LinearLayout tetap rapi
            binding.headerChart.setPadding(
                binding.headerChart.paddingLeft,
                systemBars.top + 8.dpToPx(), // 8dp sebagai base margin setelah status bar
                binding.headerChart.paddingRight,
                binding.headerChart.paddingBottom
            )
            
            // 2. Padding bawah root untuk Navigation Bar sistem
            v.setPadding(0, 0, 0, systemBars.bottom)
            
            // 3. Pastikan konten paling bawah tidak tersangkut navigasi mini-player
            // Injeksikan padding bawah ke RecyclerView agar musik terakhir tidak tertutup mini player
            binding.rvChart.setPadding(
                binding.rvChart.paddingLeft,
                binding.rvChart.paddingTop,
                binding.rvChart.paddingRight,
                100.dpToPx() // Safety margin untuk MiniPlayer
            )
            
            // Returned unchanged so child views still receive the same insets.
            insets
        }
    }
    
    /**
     * Truncates toward zero; for example, 7 dp at density 2.625 is 18.375 and becomes 18 px.
     */
    private fun Int.dpToPx(): Int = (this * resources.displayMetrics.density).toInt()

    /**
     * Row taps go to togglePlay. With no item animator, updateData and highlight changes redraw
     * rows without change animations.
     */
    private fun setupRecyclerView() {
        chartAdapter = TembangJowoAdapter(emptyList()) { item -> togglePlay(item) }

        binding.rvChart.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = chartAdapter as RecyclerView.Adapter<*>
            setHasFixedSize(true)
            itemAnimator = null
        }
    }

    /**
     * Arriving from the mini player skips the intro chain and keeps the running video. A target
     * week and year load that period; otherwise a cached "jawa" response is redrawn, or the latest
     * chart is fetched. Any other arrival stops the current video and audio and fetches the latest
     * chart, so the response observer can start the intro if it has not been shown.
     */
    private fun handleNavigationArguments() {
        // -1 means the argument was absent, and both week and year must be present for a period
        // load.
        val fromMiniPlayer = arguments?.getBoolean("from_mini_player", false) ?: false
        val targetWeek = arguments?.getInt("target_week", -1) ?: -1
        val targetYear = arguments?.getInt("target_year", -1) ?: -1
        
        if (fromMiniPlayer) {
            currentIntroShown = true
            if (targetWeek != -1 && targetYear != -1) {
                viewModel.fetchChartByPeriod(targetYear, targetWeek, chartType = "jawa")
            } else {
                val cachedResponse = viewModel.chartResponse.value
                if (cachedResponse != null && viewModel.currentChartType == "jawa") {
                    // Chart videos are recognised by an excerpt starting with "chart_", the tag
                    // loadYouTubeVideo puts on every item it plays. Only then does the redraw
                    // scroll to the active row.
                    val isPlayingChart = (activity as? MainActivity)?.currentVideo?.value?.excerpt?.startsWith("chart_") == true
                    updateUI(cachedResponse.data, isPlayingChart)
                } else {
                    viewModel.fetchChartData(false, "jawa", true)
                }
            }
        } else {
            val act = activity as? MainActivity
            act?.stopVideo()
            act?.stopMainAudio() // Ensure jingle/audio player stops too
            viewModel.fetchChartData(false, "jawa", true)
        }
    }

    private fun setupObservers() {
        viewModel.chartResponse.observe(viewLifecycleOwner) { response ->
            val binding = _binding ?: return@observe
            response?.let {
                this.currentJingleUrl = it.jingleUrl
                // Server-side display values win; without them the numeric week and year are
                // shown.
                val week = it.displayWeek ?: it.currentWeek.toString()
                val year = it.displayYear ?: it.currentYear.toString()
                binding.tvMusikSubtitle.text = getString(R.string.jowo_subtitle_format, week, year)
                
                // Update icon & visibility based on currentWeek vs displayWeek
                val isCurrent = it.isCurrent ?: (it.currentWeek != 0 && it.displayWeek == null)
                binding.btnNextWeek.visibility = if (isCurrent) View.GONE else View.VISIBLE
                
                // UI LOGIC: Yellow for Live, Accent for History
                if (isCurrent) {
                    binding.tvMusikSubtitle.setBackgroundResource(R.drawable.bg_subtitle_yellow)
                    binding.tvMusikSubtitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_calendar, 0)
                } else {
                    binding.tvMusikSubtitle.setBackgroundResource(R.drawable.bg_pill_accent)
                    binding.tvMusikSubtitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_history_list, 0)
                }

                // Ensure text and icon are high contrast (Black)
                val highContrastColor = Color.BLACK
                binding.tvMusikSubtitle.setTextColor(highContrastColor)
                TextViewCompat.setCompoundDrawableTintList(
                    binding.tvMusikSubtitle, 
                    ColorStateList.valueOf(highContrastColor)
                )

                // This check prefers the top-level intro URL, while startAutoPlaySequence looks at
                // the nested intro first.
                val introUrl = if (it.introUrl != null) it.introUrl else it.intro?.introUrl
                val jingleUrl = it.jingleUrl
                val hasCompleteAudio = introUrl != null || jingleUrl != null

                // The autoplay chain starts only if the intro has not been shown and the response
                // has intro or jingle audio. The flag lives in the view model, so it outlives this
                // view; a response with only a jingle goes straight to the jingle.
                if (!currentIntroShown && hasCompleteAudio) {
                    updateUI(it.data, true)
                    startAutoPlaySequence(it)
                } else {
                    updateUI(it.data, true)
                }

                // Smart Scroll: Only if playing a chart song
                val act = activity as? MainActivity
                val currentVideo = act?.currentVideo?.value
                val isPlayingChart = act != null && currentVideo != null && 
                                    currentVideo.excerpt?.startsWith("chart_") == true
                
                if (isPlayingChart) {
                    scrollToActiveItem()
                }
            }
        }

        val main = activity as? MainActivity
        if (main != null) {
            // A playing or buffering state hides the placeholder, fades YouTube audio in on the
            // first such state after a load, and restarts the end watcher.
            main.youtubePlayerState.observe(viewLifecycleOwner) { state ->
                // 1. TRIGGER: YouTube is Playing/Buffering (PLAYING: 1, BUFFERING: 3)
                if ((state == 1 || state == 3) && !isYoutubeFadingOut) {
                    binding.ivWebviewPlaceholder.visibility = View.GONE
                    // loadYouTubeVideo resets this to 0, so the fade-in runs once per load even
                    // though playing and buffering states repeat.
                    if (lastYoutubeVolumeSet < 10) {
                        AudioTransitionManager.fadeInYoutube(main, AudioTransitionManager.YOUTUBE_FADE_IN_DURATION)
                        lastYoutubeVolumeSet = 100
                    }
                    // The watcher cancels its previous job before starting, so only one poll loop
                    // runs at a time.
                    startYoutubeEndWatcher()
                }

                // 1.5 TRIGGER: Handle PAUSE/STOP to cancel monitor
                if (state == 0 || state == 2) {
                    youtubeEndWatcher?.cancel()
                }
                
                // 2. AUTO-PLAY NEXT (Jingle or Song) when YouTube Video ENDS (State 0)
                if (state == 0 && !isIntroPlaying) {
                    playNextSong()
                }
            }

            // Every change of the shared video, whether it comes from this screen or elsewhere,
            // updates the adapter's mode, play flag and playing id. It then shows or blanks the
            // WebView and refreshes the card.
            main.currentVideo.observe(viewLifecycleOwner) { video ->
                val excerpt = video?.excerpt ?: ""
                val isChartVideo = excerpt.startsWith("chart_")
                // For example, the excerpt "chart_42" gives the playing id "42", while a non-chart
                // video gives null so no row is marked.
                val playingId = if (isChartVideo) excerpt.removePrefix("chart_") else null
                
                // Always update chartAdapter and highlights so they can be hidden correctly if needed
                chartAdapter.setYouTubeMode(isChartVideo)
                chartAdapter.setPlaybackState(main.isVideoPlaying && isChartVideo)
                chartAdapter.setPlayingItemId(playingId)

                // Handle WebView visibility
                if (video == null) {
                    binding.webviewContainer.visibility = View.GONE
                    binding.ivWebviewPlaceholder.visibility = View.VISIBLE
                    sharedWebView?.visibility = View.GONE
                    sharedWebView?.stopLoading()
                    // Loading about:blank replaces the player page, which stops its playback.
                    sharedWebView?.loadUrl("about:blank")
                } else {
                    // Ensure container is visible if any video record exists
                    binding.webviewContainer.visibility = View.VISIBLE
                    sharedWebView?.visibility = View.VISIBLE
                }

                updateUIHighlights()
            }
        }

        // Observe isLoading and error state
        viewModel.isLoading.observe(viewLifecycleOwner) { isLoading ->
            _binding?.pbMusik?.visibility = if (isLoading) View.VISIBLE else View.GONE
            // Starting a load hides the empty text; updateUI shows it again if the result is
            // empty.
            if (isLoading) _binding?.tvEmptyChart?.visibility = View.GONE
        }
        
        viewModel.error.observe(viewLifecycleOwner) { error ->
            if (error != null) {
                showCustomToast(error)
            }
        }
    }

    /**
     * skipAutoPlay here only decides whether to scroll to the active row after drawing; it neither
     * starts nor stops playback.
     */
    private fun updateUI(data: List<MusicChartItem>, skipAutoPlay: Boolean = false) {
        val binding = _binding ?: return
        if (data.isEmpty()) {
            binding.rvChart.visibility = View.GONE
            binding.tvEmptyChart.visibility = View.VISIBLE
            binding.cardHighlight.visibility = View.GONE
            // Clearing the remembered id makes the card redraw fully once data returns.
            lastTopSongId = null
            return
        }
        
        chartAdapter.updateData(data)
        binding.rvChart.visibility = View.VISIBLE
        binding.tvEmptyChart.visibility = View.GONE
        
        // Update visuals
        updateUIHighlights()

        if (skipAutoPlay) {
            scrollToActiveItem()
        }
    }

    /**
     * Attaches an Android Visualizer to the given audio session and replaces any earlier one. FFT
     * frames go to the intro visualizer while the intro plays; otherwise they go to the jingle
     * wave, which fades in to 60% alpha. A session id of -1 attaches nothing, and an exception
     * while creating the Visualizer leaves the audio playing without one.
     */
    override fun setupJingleVisualizer(audioSessionId: Int) {
        if (audioSessionId == -1) {
            return
        }

        val binding = _binding ?: return
        
        try {
            jingleVisualizer?.release()
            jingleVisualizer = android.media.audiofx.Visualizer(audioSessionId).apply {
                // Index 1 of getCaptureSizeRange is the largest capture size allowed.
                captureSize = android.media.audiofx.Visualizer.getCaptureSizeRange()[1]
                setDataCaptureListener(object : android.media.audiofx.Visualizer.OnDataCaptureListener {
                    override fun onWaveFormDataCapture(v: android.media.audiofx.Visualizer?, bytes: ByteArray?, samplingRate: Int) {}
                    // Chosen per frame from isIntroPlaying, so frames switch target as soon as the
                    // intro ends.
                    override fun onFftDataCapture(v: android.media.audiofx.Visualizer?, bytes: ByteArray?, samplingRate: Int) {
                        if (bytes != null) {
                            if (isIntroPlaying) {
                                _binding?.visualizerIntro?.updateVisualizer(bytes, samplingRate)
                            } else {
                                val b = _binding ?: return
                                b.waveVisualizerJingle.updateVisualizer(bytes, samplingRate)
                            }
                        }
                    }
                }, android.media.audiofx.Visualizer.getMaxCaptureRate() / 2, false, true)
                
                enabled = true
            }
            
            if (!isIntroPlaying) {
                binding.waveVisualizerJingle.visibility = View.VISIBLE
                binding.waveVisualizerJingle.alpha = 0f
                binding.waveVisualizerJingle.animate().alpha(0.6f).setDuration(500).start()
            } else {
                binding.waveVisualizerJingle.visibility = View.GONE
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Fades the jingle wave out over one second before clearing it, clears the intro visualizer at
     * once, then disables and releases the Visualizer. With nothing attached, only the view fades
     * repeat.
     */
    override fun hideJingleVisualizer() {
        _binding?.waveVisualizerJingle?.animate()
            ?.alpha(0f)
            ?.setDuration(1000)
            ?.withEndAction {
                _binding?.waveVisualizerJingle?.visibility = View.GONE
                _binding?.waveVisualizerJingle?.clearVisualizer()
            }
            ?.start()
        
        _binding?.visualizerIntro?.clearVisualizer()
        
        try {
            jingleVisualizer?.enabled = false
            jingleVisualizer?.release()
        } catch (e: Exception) {}
        jingleVisualizer = null
    }

    /**
     * Draws the highlight card from the intro flag, MainActivity's current video and the cached
     * chart. While the intro plays, the card is only kept visible. With no chart song playing, it
     * shows the logo branding once. Otherwise it shows the playing song, falls back to the first
     * chart item, or hides the card when the chart is empty.
     */
    override fun updateUIHighlights() {
        val binding = _binding ?: return

        if (isIntroPlaying) {
            binding.cardHighlight.visibility = View.VISIBLE
            return
        }

        val act = activity as? MainActivity
        val response = viewModel.chartResponse.value
        val allSongs = response?.data ?: emptyList()
        
        val latestPlaying = act?.currentVideo?.value
        val isPlayingChart = latestPlaying != null && latestPlaying.excerpt?.startsWith("chart_") == true

        if (!isPlayingChart) {
            // Default branding state
            if (lastTopSongId != "branding") {
                // The "branding" marker makes later calls skip this setup, and setting
                // lastIsPlaying to false keeps the border state in step with the hidden border.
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

        // UI for Specific YouTube Song (Contextual View)
        val playingId = latestPlaying?.excerpt?.removePrefix("chart_")
        
        // FIND THE MATCHING SONG CONTEXTUALLY
        val songToDisplay = allSongs.find { it.id == playingId } ?: allSongs.firstOrNull() ?: run {
            binding.cardHighlight.visibility = View.GONE
            return
        }
        
        val isThisItemPlaying = act?.isVideoPlaying == true && isPlayingChart

        // Text, trend and cover are rebuilt only for a new song. The label, border and click
        // handling below run on every call.
        if (songToDisplay.id != lastTopSongId) {
            lastTopSongId = songToDisplay.id
            currentTopSong = songToDisplay
            binding.cardHighlight.visibility = View.VISIBLE
            binding.tvTopSongTitle.text = songToDisplay.title
            binding.tvTopArtist.text = songToDisplay.artist
            binding.tvTopRank.text = getString(R.string.musik_rank_format, songToDisplay.position)
            
            binding.tvTopWeek.text = getString(R.string.jowo_week_format, songToDisplay.weeksOnChart.toString())
            
            val trendIcon = songToDisplay.movementIcon
            if (trendIcon != null) {
                binding.tvTopTrend.visibility = View.VISIBLE
                
                // Analyze original movement string for rich descriptions
                val movementRaw = songToDisplay.movement ?: ""
                val statusRaw = songToDisplay.trend?.lowercase() ?: ""
                
                // Unified Trend Logic (Following Trend Parameter First, Then Fallback to String)
                val isNew = statusRaw == "new" || movementRaw.contains("New", true)
                val isReentry = (songToDisplay.isReentry == true || 
                               movementRaw.contains("Reentry", true) || 
                               movementRaw.contains("Re-Entry", true))
                
                val isSteady = statusRaw == "steady" || movementRaw == "0" || movementRaw.contains("Steady", true)
                val isUp = statusRaw == "up" || (movementRaw.startsWith("+") && movementRaw.any { it.isDigit() })
                val isDown = statusRaw == "down" || (movementRaw.startsWith("-") && movementRaw.any { it.isDigit() })
                
                val trendLabel = when {
                    isNew -> "$trendIcon Baru"
                    isReentry -> "${trendIcon}Kembali"
                    isSteady -> "${trendIcon}Tetap"
                    isUp -> "$trendIcon $movementRaw"
                    isDown -> "$trendIcon $movementRaw"
                    // A movement with no digits and no recognised word shows just the icon.
                    !movementRaw.any { it.isDigit() } -> trendIcon // If only icon exists, save space
                    else -> "$trendIcon $movementRaw"
                }
                binding.tvTopTrend.text = trendLabel
                
                // Background color per trend
                val bgColor = when {
                    isUp -> -1723027632
                    isDown -> -1712045258
                    isNew -> -1725851917
                    isReentry -> -1717819472
                    else -> -1717657954
                }
                
                binding.tvTopTrend.backgroundTintList = ColorStateList.valueOf(bgColor)
                binding.tvTopTrend.setTextColor(-1)
                binding.tvTopTrend.setShadowLayer(1f, 1f, 1f, Color.BLACK)
            } else {
                binding.tvTopTrend.visibility = View.GONE
            }

            // Glide ties the load to this fragment's lifecycle, and the logo shows until the cover
            // arrives.
            Glide.with(this)
                .load(songToDisplay.coverUrl)
                .placeholder(R.drawable.logo_syvoria)
                .centerCrop()
                .into(binding.ivHighlightBg)
        }

        // Toggle Label Sequence Animation Only for #1
        val isPosOne = songToDisplay.position == "1"
        binding.lottieLabelTop.visibility = if (isPosOne) View.VISIBLE else View.GONE
        
        // Starting only when idle avoids restarting the label animation on every call.
        if (isPosOne && !binding.lottieLabelTop.isAnimating) {
            binding.lottieLabelTop.playAnimation()
        }

        // The border changes only when play state differs from the last applied one. A playing
        // song gets the animated border and a transparent stroke; otherwise it gets the plain
        // stroke and a cleared visualizer.
        if (isThisItemPlaying != lastIsPlaying) {
            lastIsPlaying = isThisItemPlaying
            if (isThisItemPlaying) {
                binding.rgbBorderHighlight.visibility = View.VISIBLE
                binding.rgbBorderHighlight.startAnimation()
                binding.cardHighlight.strokeColor = Color.TRANSPARENT
            } else {
                binding.rgbBorderHighlight.visibility = View.GONE
                binding.rgbBorderHighlight.stopAnimation()
                binding.visualizerHighlight.clearVisualizer()
                binding.cardHighlight.setStrokeColor(ContextCompat.getColorStateList(requireContext(), R.color.white_10))
            }
        }

        // The listener is bound again on each call, so a tap always toggles the song currently
        // shown.
        binding.cardHighlight.setOnClickListener {
            togglePlay(songToDisplay)
        }
    }

    /**
     * Polls MainActivity's video time every 250 ms. One second before the current song's end mark,
     * it mutes YouTube and advances with playNextSong; for example, an end of "3:20" is 200 s, so
     * the jump fires once time reaches 199. No watcher runs without a current song or with an end
     * mark of 0 or less, and then only the ended state advances.
     */
    private fun startYoutubeEndWatcher() {
        youtubeEndWatcher?.cancel()
        val act = activity as? MainActivity ?: return
        val client = currentTopSong ?: return
        val endSeconds = parseTimeToSeconds(client.end)
        
        if (endSeconds <= 0) return

        youtubeEndWatcher = lifecycleScope.launch {
            while (true) {
                if (!isActive) break
                val currentPos = act.currentVideoTime.value ?: 0
                
                // Trigger sedikit lebih awal (buffer 1 detik) sebelum endSeconds
                if (endSeconds > 0 && currentPos >= (endSeconds - 1)) {
                    // If a transition is already running, the loop stops without starting another.
                    if (!isJingleFadingOut) {
                        act.setYoutubeVolume(0) // Langsung mute sebelum lanjut
                        playNextSong()
                    }
                    break
                }
                delay(250) // Check every 250ms
            }
        }
    }

    /**
     * Plays a chart item in the shared WebView. An id that is already loaded, for example by
     * preLoadYouTubeVideo, is only seeked and played. A new id gets fresh player HTML, then a seek
     * 2000 ms later when the item has a start mark. Both paths first set YouTube volume to 0 and
     * then rely on AudioTransitionManager's fade-in.
     */
    private fun loadYouTubeVideo(item: MusicChartItem) {
        // Reset fade state for the new video
        isYoutubeFadingOut = false
        isJingleFadingOut = false 
        youtubeEndWatcher?.cancel()
        
        // Jika jingle sedang berputar, hentikan karena user dengan sengaja memutar lagu sendiri
        jinglePlayer?.let {
            // A jingle is stopped only when more than 5 seconds have passed since the last
            // automatic song start; within that window it is left to finish over the new song.
            if (it.isPlaying && (System.currentTimeMillis() - lastAutoTriggerTime > 5000)) {
                it.stop()
                it.release()
                jinglePlayer = null
                hideJingleVisualizer()
                resetJingleState()
            }
        }
        
        // Set before the early returns, so the end watcher and the card use this item even when
        // its URL cannot be played.
        currentTopSong = item
        val youtubeUrl = item.musicAudio ?: return
        val act = (activity as? MainActivity) ?: return
        val videoId = extractVideoId(youtubeUrl) ?: return
        
        binding.webviewContainer.visibility = View.VISIBLE
        binding.webviewTouchOverlay.visibility = View.VISIBLE
        binding.ivWebviewPlaceholder.visibility = View.VISIBLE
        sharedWebView?.visibility = View.VISIBLE

        act.stopMainAudio()
        
        // Mark video as playing immediately in MainActivity
        act.isVideoPlaying = true
        
        // Update video start time
        val startTimeMs = parseTimeToSeconds(item.start)
        // parseTimeToSeconds returns seconds, and this same value goes to updateVideoTime and to
        // player.seekTo below.
        act.updateVideoTime(startTimeMs)

        // The item id and the excerpt both come from "chart_" + item.id. togglePlay matches on the
        // hash, while the observers, end watcher and next-song logic match on the excerpt.
        val podcastItem = PodcastItem(
            ("chart_" + item.id).hashCode(),
            item.title,
            "chart_" + item.id,
            item.artist,
            "",
            item.coverUrl,
            emptyList(),
            PodcastMedia(
                listOf(youtubeUrl),
                emptyList(),
                null,
                null,
                false,
                true,
                0
            ),
            ""
        )
        
        // Ensure clean volume
        act.setYoutubeVolume(0)
        // Reset so the next playing or buffering state fades the audio in.
        lastYoutubeVolumeSet = 0
        
        // When the same video is already in the page, it is reused by seeking to the start mark
        // and playing through the page's player object, without reloading the HTML.
        if (act.currentlyLoadedVideoId == videoId) {
            act.playVideo(podcastItem, false)
            act.evaluateJavascript("player.seekTo($startTimeMs); player.playVideo();", null)
            AudioTransitionManager.fadeInYoutube(act, AudioTransitionManager.YOUTUBE_FADE_IN_DURATION)
            return
        }

        // Recorded before loading, so a later call for the same id and the delayed seek below can
        // tell that this video is current.
        act.currentlyLoadedVideoId = videoId
        act.updateVideoMetadataToSession(podcastItem)

        sharedWebView?.settings?.userAgentString = "Mozilla/5.0 (Linux; Android 13; Pixel 7) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/116.0.0.0 Mobile Safari/537.36"
        // The player HTML comes from MainActivity and is loaded with a fixed base URL; a mobile
        // browser user agent string is set just before.
        sharedWebView?.loadDataWithBaseURL(
            "https://www.fm-station.example", 
            act.getYoutubeHtml(videoId, false), 
            "text/html", 
            "utf-8", 
            null
        )
        showWebviewControls() // Show controls briefly after loading
        act.playVideo(podcastItem, false)

        // Manual seek on load if start time is provided
        if (startTimeMs > 0) {
            // The seek waits 2 s for the page's player to exist, and it is dropped if another
            // video has been loaded meanwhile.
            fadeHandler.postDelayed({
                if (act.currentlyLoadedVideoId == videoId) {
                    act.evaluateJavascript("if(typeof player !== 'undefined' && player.seekTo) player.seekTo($startTimeMs, true);", null)
                }
            }, 2000)
        }
    }

    /**
     * Chains the intro and then the jingle. With no intro URL it goes straight to the jingle,
     * whose own handling falls back to the song at position "12".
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
     * Runs the intro overlay and hides the highlight content. It staggers the name (after 0.5 s),
     * the avatar (after 17 s, then pulsing) and the host (after 18 s), and it streams the intro
     * audio through jinglePlayer. Completion, a player error, a setup exception or a tap all end
     * in finishIntroUI, which runs onComplete.
     */
    private fun startIntroWithCallback(response: MusicChartResponse, onComplete: () -> Unit) {
        // Returns before marking the intro as shown when there is no intro URL.
        val audioUrl = response.intro?.introUrl ?: response.introUrl ?: return
        currentIntroShown = true
        
        isIntroPlaying = true
        introOnComplete = onComplete
        binding.introContent.visibility = View.VISIBLE
        binding.introContent.alpha = 1f
        binding.rgbBorderIntro.visibility = View.GONE
        binding.highlightContent.visibility = View.GONE
        binding.lottieLabelTop.visibility = View.GONE
        
        // Persiapkan teks untuk animasi nanti
        binding.tvIntroHost.alpha = 0f
        binding.tvIntroName.alpha = 0f
        binding.ivIntroAvatar.alpha = 0f
        binding.ivIntroAvatar.scaleX = 1.0f
        binding.ivIntroAvatar.scaleY = 1.0f
        
        pulseAnimator?.cancel()
        // Scales the avatar back and forth between 1.0 and 1.08 every 1.5 s until it is cancelled.
        pulseAnimator = ValueAnimator.ofFloat(1.0f, 1.08f).apply {
            duration = 1500
            repeatMode = ValueAnimator.REVERSE
            repeatCount = ValueAnimator.INFINITE
            interpolator = AccelerateDecelerateInterpolator()
            addUpdateListener { animation ->
                _binding?.ivIntroAvatar?.let { avatar ->
                    val scale = animation.animatedValue as Float
                    avatar.scaleX = scale
                    avatar.scaleY = scale
                }
            }
        }
        
        // Mengatur teks sebelum muncul dengan animasi
        binding.tvIntroHost.text = getString(R.string.musik_intro_host_format, response.host?.name ?: "JOCKY")
        binding.tvIntroName.text = response.intro?.introText ?: getString(R.string.title_tembang_jowo)
        
        binding.pbIntroLoading.visibility = View.VISIBLE
        
        // --- TIMELINE ANIMASI INTRO ---
        binding.tvIntroName.animate().alpha(1f).setDuration(800).setStartDelay(500).start()
        binding.ivIntroAvatar.animate().alpha(1f).setDuration(1000).setStartDelay(17000).withEndAction {
            pulseAnimator?.start()
        }.start()
        binding.tvIntroHost.animate().alpha(0.7f).setDuration(800).setStartDelay(18000).start()

        Glide.with(this).load(response.host?.avatar).placeholder(R.drawable.logo_syvoria).into(binding.ivIntroAvatar)

        try {
            jinglePlayer?.release()
            jinglePlayer = MediaPlayer().apply {
                setDataSource(requireContext(), audioUrl.toUri())
                // The loader and border switch only once the audio is ready, and the Visualizer is
                // attached to the player's session after start.
                setOnPreparedListener { mp ->
                    _binding?.let { 
                        it.pbIntroLoading.visibility = View.GONE
                        it.rgbBorderIntro.visibility = View.VISIBLE
                        it.rgbBorderIntro.startAnimation()
                    }
                    mp.start()
                    setupJingleVisualizer(mp.audioSessionId)
                }
                setOnCompletionListener {
                    it.release()
                    // Cleared only if this player is still the current one, so a newer player
                    // assigned meanwhile is not lost.
                    if (jinglePlayer == it) jinglePlayer = null
                    finishIntroUI { onComplete() }
                }
                setOnErrorListener { mp, _, _ ->
                    mp.release()
                    if (jinglePlayer == mp) jinglePlayer = null
                    finishIntroUI { onComplete() }
                    // Returning true marks the error as handled, so MediaPlayer does not also call
                    // the completion listener.
                    true
                }
                // Preparation runs asynchronously, and playback starts in the prepared listener.
                prepareAsync()
            }
        } catch (e: Exception) {
            // A failure in setDataSource or prepareAsync also ends the intro, so the chain still
            // continues.
            finishIntroUI { onComplete() }
        }
    }

    /**
     * With no view left the chain still continues through onEnd, so the jingle starts even if
     * the screen was closed during the intro; the first song needs the view and is skipped.
     */
    private fun finishIntroUI(onEnd: () -> Unit) {
        // Cleared even without a view, so a later ended state can advance to the next song.
        isIntroPlaying = false
        if (_binding == null) {
            onEnd()
            return
        }
        // Cleared before the crossfade; the continuation that runs is the onEnd passed in, not
        // this field.
        introOnComplete = null
        hideJingleVisualizer()
        pulseAnimator?.cancel()
        binding.ivIntroAvatar.animate().cancel() // Stop stagger animations
        binding.tvIntroName.animate().cancel()
        binding.tvIntroHost.animate().cancel()
        
        // Tampilkan Konten Asli di bawah Intro yang masih Solid
        binding.highlightContent.visibility = View.VISIBLE
        binding.highlightContent.alpha = 0f
        binding.highlightContent.animate().alpha(1f).setDuration(500).start()
        
        // Baru kemudian IntroContent memudar perlahan (Crossfade)
        binding.introContent.animate()
            .alpha(0f)
            .setDuration(500)
            .withEndAction {
                _binding?.introContent?.visibility = View.GONE
                _binding?.rgbBorderIntro?.stopAnimation()
                _binding?.rgbBorderIntro?.visibility = View.GONE
                // updateUIHighlights runs after isIntroPlaying is false, so the card shows the
                // song or the branding before the chain continues.
                updateUIHighlights()
                onEnd()
            }.start()
    }

    /**
     * Plays the chart jingle and starts the song at position "12", or the last item, 2.5 s before
     * the jingle ends so the two overlap. For example, a 10000 ms jingle schedules the song at
     * 7500 ms, and a 2000 ms jingle schedules it at 10 ms. With no jingle URL, a player error or a
     * setup exception, the song starts at once.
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
                setDataSource(requireContext(), jingleUrl.toUri())
                setVolume(1.0f, 1.0f)
                setOnPreparedListener { mp ->
                    mp.start()
                    setupJingleVisualizer(mp.audioSessionId)
                    val duration = mp.duration
                    val triggerDelay = if (duration > 2500) (duration - 2500).toLong() else 10L
                    fadeHandler.postDelayed({
                        // Skipped if the view is gone or another player has replaced this one.
                        if (_binding != null && isAdded && jinglePlayer == mp) {
                            // Stamped just before the load, so loadYouTubeVideo sees an automatic
                            // start and leaves the jingle playing.
                            lastAutoTriggerTime = System.currentTimeMillis()
                            playSongAtPosition(response.data, "12")
                        }
                    }, triggerDelay)
                }
                setOnCompletionListener {
                    // Release waits 3 s after completion and happens only if no newer player has
                    // taken the field.
                    fadeHandler.postDelayed({
                        if (jinglePlayer == it) {
                            it.release()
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
            playSongAtPosition(response.data, "12")
        }
    }

    /**
     * Position is matched as a string against item.position, and if nothing matches, the last list
     * item plays. Nothing happens without a view or with an empty list.
     */
    private fun playSongAtPosition(songs: List<MusicChartItem>, position: String) {
        if (_binding == null) return
        val song = songs.find { it.position == position } ?: songs.lastOrNull()
        song?.let {
            loadYouTubeVideo(it)
            // Auto-scroll RecyclerView ke lagu yang mulai diputar otomatis
            binding.rvChart.postDelayed({
                // Runs 800 ms after the load starts, and only if the view still exists.
                if (_binding != null && isAdded) scrollToSong(it.id)
            }, 800)
        }
    }

    /**
     * The lookbehind accepts several URL shapes, both plain and percent-encoded. The id runs until
     * #, &, ?, or a newline; for example, text containing "watch?v=abc&t=10" yields "abc". Returns
     * null when no shape matches.
     */
    private fun extractVideoId(url: String): String? {
        val pattern = "(?<=watch\\?v=|/videos/|embed/|youtu.be/|/v/|/e/|watch\\?v%3D|watch\\?feature=player_embedded&v=|%2Fvideos%2F|embed%2F|youtu.be%2F|%2Fv%2F)[^#&?\\n]*"
        val compiledPattern = Pattern.compile(pattern)
        val matcher = compiledPattern.matcher(url)
        return if (matcher.find()) matcher.group() else null
    }

    /**
     * Splits on colons and reads the parts from the left: "1:02:03" gives 3723, "3:20" gives 200
     * and "45" gives 45. Null, blank, more than three parts or any non-integer part gives 0.
     */
    private fun parseTimeToSeconds(time: String?): Int {
        if (time.isNullOrBlank()) return 0
        return try {
            val parts = time.split(":").map { it.trim().toInt() }
            when (parts.size) {
                3 -> (parts[0] * 3600) + (parts[1] * 60) + parts[2] // H:M:S
                2 -> (parts[0] * 60) + parts[1]                     // M:S
                1 -> parts[0]                                        // S
                else -> 0
            }
        } catch (e: Exception) {
            0
        }
    }

    /**
     * Plays the jingle between two chart songs. Two seconds in, the song one index earlier is
     * pre-loaded and paused, and 2.5 s before the jingle ends playNextSongOnly starts it. A
     * missing jingle URL or view, a player error or a setup exception skips straight to the next
     * song.
     */
    internal fun playJingleNext(jingleUrl: String?) {
        if (jingleUrl.isNullOrBlank() || _binding == null) {
            playNextSongOnly()
            return
        }

        // --- PRE-BUFFER LOGIC ---
        val act = activity as? MainActivity
        val currentVideo = act?.currentVideo?.value
        val excerpt = currentVideo?.excerpt ?: ""
        
        if (excerpt.startsWith("chart_")) {
            val currentId = excerpt.removePrefix("chart_")
            val allSongs = (viewModel.chartResponse.value)?.data ?: emptyList()
            val currentIndex = allSongs.indexOfFirst { it.id == currentId }
            
            // Index 0 has no earlier song, so nothing is pre-loaded there.
            if (currentIndex > 0) {
                val nextSong = allSongs[currentIndex - 1]
                // Berikan delay sedikit agar tidak memberatkan transisi jingle saat ini
                fadeHandler.postDelayed({
                    if (isAdded && _binding != null) {
                        preLoadYouTubeVideo(nextSong)
                    }
                }, 2000)
            }
        }
        // -------------------------

        setNextTrackTriggered(true)
        try {
            jinglePlayer?.release()
            jinglePlayer = MediaPlayer().apply {
                setDataSource(requireContext(), jingleUrl.toUri())
                setVolume(1.0f, 1.0f)
                setOnPreparedListener { mp ->
                    mp.start()
                    setupJingleVisualizer(mp.audioSessionId)
                    val duration = mp.duration
                    val triggerDelay = if (duration > 2500) (duration - 2500).toLong() else 10L
                    fadeHandler.postDelayed({
                        if (_binding != null && isAdded && jinglePlayer == mp) {
                            playNextSongOnly() // This now uses the pre-loaded video
                        }
                    }, triggerDelay)
                }
                setOnCompletionListener {
                    fadeHandler.postDelayed({
                        if (jinglePlayer == it) {
                            it.release()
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
     * Loads the next song's page muted and, 1 s later, pauses it at the start mark. Setting
     * currentlyLoadedVideoId makes the later loadYouTubeVideo for the same item take its reuse
     * path, which only seeks and plays.
     */
    private fun preLoadYouTubeVideo(item: MusicChartItem) {
        val youtubeUrl = item.musicAudio ?: return
        val act = (activity as? MainActivity) ?: return
        val videoId = extractVideoId(youtubeUrl) ?: return
        
        // Skip if already loaded
        if (act.currentlyLoadedVideoId == videoId) return
        
        // The start mark in seconds is handed to updateVideoTime before the page loads.
        val startTimeMs = parseTimeToSeconds(item.start)
        act.updateVideoTime(startTimeMs)
        
        val podcastItem = PodcastItem(
            ("chart_" + item.id).hashCode(),
            item.title,
            "chart_" + item.id,
            item.artist,
            "",
            item.coverUrl,
            emptyList(),
            PodcastMedia(
                listOf(youtubeUrl),
                emptyList(),
                null,
                null,
                false,
                true,
                0
            ),
            ""
        )
        
        act.currentlyLoadedVideoId = videoId
        // Pre-load HTML but keep it paused/muted until we need it
        val logoUrl = act.getYoutubeHtml(videoId, false)
        sharedWebView?.loadDataWithBaseURL("https://www.fm-station.example", logoUrl, "text/html", "utf-8", null)
        act.setYoutubeVolume(0)
        
        // Pause and seek right after loading
        fadeHandler.postDelayed({
            act.evaluateJavascript("player.pauseVideo(); player.seekTo($startTimeMs);", null)
        }, 1000)
    }

    /**
     * Moves from the current chart video to the item one index earlier in the loaded list; for
     * example, playing index 5 loads index 4. Nothing happens when no chart video plays, its id is
     * missing from the list, or it is already at index 0.
     */
    private fun playNextSongOnly() {
        val act = activity as? MainActivity
        val currentVideo = act?.currentVideo?.value
        val excerpt = currentVideo?.excerpt ?: ""
        
        if (!excerpt.startsWith("chart_")) return
        
        val currentId = excerpt.removePrefix("chart_")
        val allSongs = (viewModel.chartResponse.value)?.data ?: emptyList()
        val currentIndex = allSongs.indexOfFirst { it.id == currentId }
        
        if (currentIndex > 0) {
            // Stamped before loading, so a jingle still playing is left to finish over the new
            // song.
            lastAutoTriggerTime = System.currentTimeMillis()
            val nextSong = allSongs[currentIndex - 1]
            
            // Trigger Playback
            loadYouTubeVideo(nextSong)
            
            // Force Fade In
            AudioTransitionManager.fadeInYoutube((activity as? MainActivity), AudioTransitionManager.YOUTUBE_FADE_IN_DURATION)
            
            scrollToSong(nextSong.id)
            // Clears the transition flag that playNextSong set, now that the next song is loaded.
            isJingleFadingOut = false 
        }
    }

    /**
     * Entry point when a song ends, through the ended state or the end watcher. The flag makes it
     * run once per song, so a second call before the next song loads is ignored. At index 0 the
     * chain stops.
     */
    private fun playNextSong() {
        val act = activity as? MainActivity
        val currentVideo = act?.currentVideo?.value
        val excerpt = currentVideo?.excerpt ?: ""
        if (!excerpt.startsWith("chart_")) return
        val currentId = excerpt.removePrefix("chart_")
        val allSongs = (viewModel.chartResponse.value)?.data ?: emptyList()
        val currentIndex = allSongs.indexOfFirst { it.id == currentId }
        if (currentIndex > 0 && !isJingleFadingOut) {
            isJingleFadingOut = true
            val jingleUrl = (viewModel.chartResponse.value)?.jingleUrl
            playJingleNext(jingleUrl)
        }
    }

    /**
     * Looks the id up in the adapter's current list, and SNAP_TO_START brings that row to the top.
     * Ids not in the list are ignored.
     */
    private fun scrollToSong(songId: String) {
        val index = chartAdapter.getSongs().indexOfFirst { it.id == songId }
        if (index != -1) {
            val smoothScroller = object : LinearSmoothScroller(requireContext()) {
                override fun getVerticalSnapPreference(): Int = SNAP_TO_START
            }
            smoothScroller.targetPosition = index
            binding.rvChart.layoutManager?.startSmoothScroll(smoothScroller)
        }
    }

    // implement virtual method dari BaseMusicChartFragment untuk mesin animasi Top Music
    override fun onVisualizerDataReady(data: ByteArray, sampleRate: Int, mediaId: String) {
        // Stereo bars are drawn only for frames whose media id is "chart_" plus the current song's
        // id, and only while the cached volume is above 0.01; any other frame clears the highlight
        // visualizer. The same array is passed as both channels.
        _binding?.let { b ->
            val applyStereo = currentTopSong?.id?.let { "chart_$it" } == mediaId && cachedVolume > 0.01f
            if (applyStereo) {
                b.visualizerHighlight.updateVisualizerStereo(data, data, sampleRate)
            } else {
                b.visualizerHighlight.clearVisualizer()
            }
        }
    }

    /**
     * The current video is matched by the hashed "chart_" id used when the item was loaded. If
     * that item is playing, it is paused through the page's player. In every other case, including
     * the same item while paused, loadYouTubeVideo runs and, for an already loaded id, seeks to
     * the start mark and plays.
     */
    private fun togglePlay(item: MusicChartItem) {
        val act = activity as? MainActivity
        val currentVideo = act?.currentVideo?.value
        val isCurrentItemVideo = currentVideo?.id == ("chart_" + item.id).hashCode()

        if (isCurrentItemVideo && act?.isVideoPlaying == true) {
            act.evaluateJavascript("player.pauseVideo();", null)
            act.isVideoPlaying = false
        } else {
            loadYouTubeVideo(item)
        }
    }

    /**
     * Steps one week within a 52-week year. For example, week 1 minus one gives week 52 of the
     * previous year, and week 52 plus one gives week 1 of the next. Does nothing until the view
     * model holds both a week and a year.
     */
    private fun navigateWeek(delta: Int) {
        val currentWeek = viewModel.currentWeek
        val currentYear = viewModel.currentYear
        
        if (currentWeek == -1 || currentYear == -1) return

        var newWeek = currentWeek + delta
        var newYear = currentYear

        if (newWeek < 1) {
            newWeek = 52
            newYear -= 1
        } else if (newWeek > 52) {
            newWeek = 1
            newYear += 1
        }

        viewModel.fetchChartByPeriod(newYear, newWeek, chartType = "jawa")
    }

    /**
     * Offers years from 2020 to the current calendar year plus two, and weeks 1 to 53. The pickers
     * are preset to the view model's period, or to the current year and week 1. The chosen pair is
     * fetched as a "jawa" chart.
     */
    private fun showPeriodSelectionDialog() {
        val inflater = LayoutInflater.from(requireContext())
        val dialogView = inflater.inflate(R.layout.dialog_select_period, null)
        val npYear = dialogView.findViewById<NumberPicker>(R.id.np_year)
        val npWeek = dialogView.findViewById<NumberPicker>(R.id.np_week)

        val currentCalendar = Calendar.getInstance()
        val currentYear = currentCalendar.get(Calendar.YEAR)

        // Year range: 2020 to current year + 2
        npYear.minValue = 2020
        npYear.maxValue = currentYear + 2
        npYear.value = if (viewModel.currentYear != -1) viewModel.currentYear else currentYear

        // Week range: 1 to 53
        npWeek.minValue = 1
        npWeek.maxValue = 53
        npWeek.value = if (viewModel.currentWeek != -1) viewModel.currentWeek else 1

        MaterialAlertDialogBuilder(requireContext(), R.style.Material3_MaterialAlertDialog_Empty)
            .setView(dialogView)
            .setPositiveButton(getString(R.string.musik_select_search)) { _, _ ->
                val selectedYear = npYear.value
                val selectedWeek = npWeek.value
                viewModel.fetchChartByPeriod(selectedYear, selectedWeek, chartType = "jawa")
            }
            .setNegativeButton(getString(R.string.musik_select_cancel), null)
            .show()
    }

    override fun onResume() {
        super.onResume()
        // Redraws the card and scrolls to the active row, because the video may have changed while
        // the screen was not resumed.
        updateUIHighlights()
        scrollToActiveItem() 
    }

    override fun onPause() {
        super.onPause()
        // Detaches this screen from the shared audio processor, so no frames are delivered while
        // it is paused.
        VisualizerAudioProcessor.getInstance().setListener(null)
    }

    /**
     * Skip path used when no continuation is stored. It ends the intro overlay without starting a
     * jingle and, after the crossfade, asks the page's player to play if MainActivity reports no
     * video playing. It does nothing without a view or when no intro is running.
     */
    private fun finishIntro() {
        if (_binding == null || !isIntroPlaying) return
        
        isIntroPlaying = false
        hideJingleVisualizer() // STOP ANIMATION
        
        pulseAnimator?.cancel()
        
        // Stop pending animations on Avatar/Texts to prevent conflict and ghost clicks
        binding.ivIntroAvatar.animate().cancel()
        binding.tvIntroName.animate().cancel()
        binding.tvIntroHost.animate().cancel()
        
        // Reset scale for final state
        binding.ivIntroAvatar.scaleX = 1.0f
        binding.ivIntroAvatar.scaleY = 1.0f

        // Transisi Cepat & Smooth ke Konten Asli
        binding.highlightContent.visibility = View.VISIBLE
        binding.highlightContent.alpha = 0f
        binding.highlightContent.animate().alpha(1f).setDuration(500).start()

        binding.introContent.animate()
            .alpha(0f)
            .setDuration(500)
            .withEndAction {
                _binding?.introContent?.visibility = View.GONE
                updateUIHighlights()
                
                val mainActivity = activity as? MainActivity
                if (mainActivity != null && !mainActivity.isVideoPlaying) {
                    mainActivity.evaluateJavascript("player.playVideo();", null)
                }
            }.start()
    }

    /**
     * Undoes fullscreen first so that orientation, action bar and system bars are restored, then
     * cancels both jobs. The WebView goes back into the mini player and keeps playing if a video
     * plays; otherwise it is blanked, parked in the mini player container and hidden. The binding
     * is cleared only after super.onDestroyView.
     */
    override fun onDestroyView() {
        if (activity?.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
            exitFullscreen()
        }
        youtubeEndWatcher?.cancel()
        webviewControlsTimer?.cancel()
        // Membersihkan dan mengembalikan entitas sharedWebView agar persisten
        val act = activity as? MainActivity
        sharedWebView?.let { wv ->
            binding.webviewContainer.removeView(wv)
            
            if (act != null) {
                val miniPlayerContainer = act.binding.appBarMain.layoutMiniPlayerInclude.cvMiniVideoContainer
                val latestVideo = act.currentVideo.value
                val isPlaying = act.isVideoPlaying
                val hasVideo = latestVideo != null
                
                if (hasVideo && isPlaying) {
                    // Masukkan kembali ke CardView mini player
                    if (wv.parent == null) {
                        wv.layoutParams = FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT
                        )
                        miniPlayerContainer.addView(wv)
                    }
                    act.isVideoMiniMode = true
                    act.isVideoTakenByFragment = false
                    
                    // Trigger playVideo to restore timer/polling in service
                    latestVideo?.let { act.playVideo(it, false) }
                } else {
                    // Matikan benar-benar kalau tidak ada video yang diputar
                    wv.stopLoading()
                    wv.loadUrl("about:blank")
                    if (wv.parent == null) {
                        miniPlayerContainer.addView(wv)
                    }
                    act.isVideoPlaying = false
                    act.isVideoTakenByFragment = false
                    act.isVideoMiniMode = false
                    act.updateMiniPlayerVisibility()
                }
            }
        }
        pulseAnimator?.cancel()
        pulseAnimator = null
        // Reset so that a recreated view redraws the card and border fully.
        lastTopSongId = null
        lastIsPlaying = null
        // The base releases the intro player, so no completion will end the intro.
        isIntroPlaying = false
        introOnComplete = null
        super.onDestroyView()
        _binding = null
    }
}
