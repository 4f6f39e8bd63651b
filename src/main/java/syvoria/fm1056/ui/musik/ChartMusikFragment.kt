package syvoria.fm1056.ui.musik

import android.animation.ValueAnimator
import android.graphics.Color
import android.content.res.ColorStateList
import android.media.MediaPlayer
import android.media.audiofx.Visualizer
import android.net.Uri
import android.os.Bundle
import android.view.HapticFeedbackConstants
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.NumberPicker

import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.core.widget.TextViewCompat
import androidx.media3.session.MediaController
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.google.android.material.dialog.MaterialAlertDialogBuilder

import java.util.Calendar

import syvoria.fm1056.R
import syvoria.fm1056.data.model.MusicChartItem
import syvoria.fm1056.data.model.MusicChartResponse
import syvoria.fm1056.databinding.ChartMusikBinding
import syvoria.fm1056.ui.livestreaming.VisualizerAudioProcessor
import syvoria.fm1056.util.showCustomToast

class ChartMusikFragment : BaseMusicChartFragment(R.layout.chart_musik) {

    private var _binding: ChartMusikBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView. Callbacks that can fire later (animators,
     * media listeners, observers) go through _binding instead.
     */
    private val binding get() = _binding!!

    override val recyclerView: RecyclerView
        get() = binding.rvChart
    override val fragmentOrigin: String = "chart_musik"

    // Trend indicator colors
    private val colorUp by lazy { Color.parseColor("#4CAF50") }
    private val colorDown by lazy { Color.parseColor("#F44336") }
    private val colorNeutral by lazy { Color.parseColor("#9E9E9E") }

    // Performance: Track last updated top song to avoid redundant UI updates
    private var lastTopSongId: String? = null
    /**
     * Nullable on purpose: the first updateUIHighlights call always differs from null, so the play
     * button and border are set at least once per view.
     */
    private var lastIsPlaying: Boolean? = null

    // Top song currently shown in the highlight card
    private var currentTopSong: MusicChartItem? = null

    // Pulse animator for the intro avatar
    private var pulseAnimator: ValueAnimator? = null

    // Intro-shown flag is kept separately for Jowo and regular charts
    private var currentIntroShown: Boolean
        get() = if (viewModel.isJowoData) viewModel.introJowoShown else viewModel.introShown
        set(value) {
            // The flag written depends on isJowoData at the moment of writing, so Jowo and regular
            // charts each show their intro once.
            if (viewModel.isJowoData) viewModel.introJowoShown = value
            else viewModel.introShown = value
        }
    private var isIntroPlaying = false

    override fun setupController(controller: MediaController) {
        super.setupController(controller)
        
        // Refresh the list with already loaded data once the controller is available
        if (viewModel.chartResponse.value != null) {
            // Chart queue entries carry media IDs of the form "chart_<id>", so this prefix tells
            // chart audio apart from other media.
            val isPlayingChart = controller.currentMediaItem?.mediaId?.startsWith("chart_") == true
            updateUI(viewModel.chartResponse.value!!.data, isPlayingChart || isIntroPlaying)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = ChartMusikBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupWindowInsets()
        setupRecyclerView()
        setupObservers()
        
        // Refresh action
        binding.btnRefreshChart.setOnClickListener { btn ->
            // HCI: Haptic and visual feedback on button press
            btn.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
            btn.animate().rotationBy(360f).setDuration(500).start()
            
            // Force refresh even if in history mode
            val isCurrent = if (viewModel.currentWeek != -1) {
                viewModel.chartResponse.value?.let { 
                    it.currentWeek == viewModel.currentWeek && it.currentYear == viewModel.currentYear 
                } ?: false
            } else true
            
            if (isCurrent) {
                viewModel.fetchChartData(false, true)
            } else {
                viewModel.fetchChartByPeriod(viewModel.currentYear, viewModel.currentWeek, false, true)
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

        binding.tvTopSongTitle.isSelected = true
        binding.tvTopArtist.isSelected = true
        
        // Setup RGB border with rounded corners
        // We set it once during creation. Corner radius is static.
        binding.rgbBorderHighlight.cornerRadius = 32f * resources.displayMetrics.density
        
        // Click to skip intro
        binding.introContent.setOnClickListener {
            // Taps only act while the jingle runs. The player is stopped before finishIntro so no
            // audio outlives the intro screen.
            if (isIntroPlaying) {
                try {
                    jinglePlayer?.let { if (it.isPlaying) it.stop() }
                } catch (_: Exception) {}
                jinglePlayer?.release()
                jinglePlayer = null
                finishIntro()
            }
        }

        // Remember this chart as the last opened one
        val prefs = PreferenceManager.getDefaultSharedPreferences(requireContext())
        prefs.edit().putString("last_chart_fragment", "chart_musik").apply()

        // Handle arguments from navigation (e.g., skip intro when coming from mini player)
        handleNavigationArguments()
    }

    private fun setupWindowInsets() {
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            
            // Apply top inset to Header (Title, Buttons, Subtitle)
            binding.headerChart.setPadding(
                binding.headerChart.paddingLeft,
                systemBars.top + dpToPx(8),
                binding.headerChart.paddingRight,
                binding.headerChart.paddingBottom
            )

            // Apply bottom inset to root (space for mini player)
            v.setPadding(0, 0, 0, systemBars.bottom)
            
            // Adjust RecyclerView padding for content
            binding.rvChart.setPadding(
                binding.rvChart.paddingLeft,
                binding.rvChart.paddingTop,
                binding.rvChart.paddingRight,
                dpToPx(100)
            )
            
            // Insets are returned unconsumed so child views still receive them.
            insets
        }
    }

    private fun dpToPx(dp: Int): Int {
        return (dp * resources.displayMetrics.density).toInt()
    }

    private fun startIntro(response: MusicChartResponse) {
        val introUrl = response.intro?.introUrl ?: response.introUrl
        
        // Nested intro URL wins over the top-level one here, while the observer checks them the
        // other way round. Either being present is enough.
        if (introUrl.isNullOrBlank() || currentIntroShown) return

        // Pause main player if playing with smooth fade out (500ms -> 0)
        mediaController?.let {
            if (it.isPlaying) {
                // If chart audio is already playing (e.g. returning to app or config change),
                // suppress the intro
                val isPlayingChart = it.currentMediaItem?.mediaId?.startsWith("chart_") == true
                // Chart audio already playing means the user is mid-listen. The intro is marked
                // shown and skipped without touching playback.
                if (isPlayingChart) {
                    currentIntroShown = true
                    return
                }

                // Volume fades from its current level to 0 over 500 ms, and the pause happens only
                // after the fade.
                startVolumeAnimator(it.volume, 0f, 500L) { it.pause() }
            }
        }

        // Set before the async prepare so a second response arriving during the intro does not
        // start another one.
        currentIntroShown = true
        
        isIntroPlaying = true
        binding.introContent.visibility = View.VISIBLE
        // finishIntro fades introContent to 0, so a later intro would otherwise stay invisible.
        binding.introContent.alpha = 1f  // Reset alpha in case transition was in progress
        binding.rgbBorderIntro.visibility = View.GONE
        binding.highlightContent.visibility = View.GONE
        binding.lottieLabelTop.visibility = View.GONE
        
        // Hide text/avatar initially for smooth fade in
        binding.tvIntroHost.alpha = 0f
        binding.tvIntroName.alpha = 0f
        binding.ivIntroAvatar.alpha = 0f
        binding.ivIntroAvatar.scaleX = 1f
        binding.ivIntroAvatar.scaleY = 1f
        
        // Cancel existing animator before creating new one (prevents leak)
        pulseAnimator?.cancel()
        
        // Pulse animator, started once the avatar has faded in
        pulseAnimator = ValueAnimator.ofFloat(1f, 1.08f).apply {
            duration = 1500L
            repeatMode = ValueAnimator.REVERSE
            repeatCount = ValueAnimator.INFINITE
            interpolator = AccelerateDecelerateInterpolator()
            addUpdateListener { anim ->
                // Guard against updates after view destroyed
                _binding?.ivIntroAvatar?.apply {
                    val value = anim.animatedValue as Float
                    scaleX = value
                    scaleY = value
                }
            }
        }

        // Dynamic Text - Get host data from response
        val host = response.host
        val hostName = host?.name ?: "JOCKY"
        binding.tvIntroHost.text = getString(R.string.musik_intro_host_format, hostName)
        binding.tvIntroName.text = response.intro?.introText ?: getString(R.string.musik_title)
        
        // Show loading before delay/fade in
        binding.pbIntroLoading.visibility = View.VISIBLE
        
        // Staggered fade-in: name first, avatar at 17s, host at 18s
        binding.tvIntroName.animate().alpha(1f).setDuration(800).setStartDelay(500).start()
        // Host line fades to 0.7, not full opacity, and starts last at 18 s.
        binding.tvIntroHost.animate().alpha(0.7f).setDuration(800).setStartDelay(18000).start()
        
        // Avatar appears at 17s
        binding.ivIntroAvatar.animate()
            .alpha(1f)
            .setDuration(1000)
            .setStartDelay(17000) // 17 detik
            .withEndAction { pulseAnimator?.start() }
            .start()

        val avatarUrl = response.host?.avatar
        Glide.with(this)
            .load(avatarUrl)
            .placeholder(R.drawable.logo_syvoria)
            .into(binding.ivIntroAvatar)

        // Play Jingle (Custom MediaPlayer)
        try {
            // Only one jingle player may exist. The previous one is released before replacing it.
            jinglePlayer?.release()
            jinglePlayer = MediaPlayer().apply {
                setDataSource(requireContext(), Uri.parse(introUrl))
                
                // All listeners are attached before prepareAsync so none of the callbacks can be
                // missed.
                setOnPreparedListener { mp ->
                    _binding?.pbIntroLoading?.visibility = View.GONE // Hide loading when ready
                    
                    // Start RGB Border animation when jingle begins playing
                    _binding?.rgbBorderIntro?.apply {
                        visibility = View.VISIBLE
                        startAnimation()
                    }
                    mp.start()
                    setupJingleVisualizer(mp.audioSessionId)
                }
                setOnCompletionListener { mp ->
                    mp.release()
                    // Identity check, so a newer player assigned in the meantime is not cleared by
                    // an old player's callback.
                    if (jinglePlayer === mp) jinglePlayer = null
                    finishIntro()
                }
                setOnErrorListener { mp, _, _ ->
                    mp.release()
                    if (jinglePlayer === mp) jinglePlayer = null
                    finishIntro() // Continue to main if error
                    // Returning true marks the error as handled, so MediaPlayer does not also call
                    // the completion listener.
                    true
                }
                // Async prepare keeps loading the remote URL off the main thread. Playback starts
                // in the prepared listener.
                prepareAsync()
            }
        } catch (e: Exception) {
            // setDataSource or Uri parsing can throw. The intro is ended rather than left on
            // screen.
            finishIntro()
        }
    }

    private fun finishIntro() {
        // Guard against null binding or already finished intro
        if (_binding == null || !isIntroPlaying) return
        isIntroPlaying = false
        
        hideJingleVisualizer()

        pulseAnimator?.cancel()
        binding.ivIntroAvatar.animate().cancel()
        binding.tvIntroName.animate().cancel()
        binding.tvIntroHost.animate().cancel()
        binding.ivIntroAvatar.scaleX = 1f
        binding.ivIntroAvatar.scaleY = 1f

        binding.highlightContent.visibility = View.VISIBLE
        binding.highlightContent.alpha = 0f
        binding.highlightContent.animate().alpha(1f).setDuration(500).start()
        binding.introContent.animate().alpha(0f).setDuration(500).withEndAction {
            // Stop & hide RGB Border phases
            _binding?.introContent?.visibility = View.GONE
            _binding?.rgbBorderIntro?.stopAnimation()
            _binding?.rgbBorderIntro?.visibility = View.GONE
            
            // Now Jingle is done, refresh the highlight card
            updateUIHighlights()
            
            // Start chart playback if nothing is playing
            mediaController?.let {
                // Resumes the main player paused in startIntro, or starts the queue loaded with
                // skipAutoPlay.
                if (!it.isPlaying) {
                    it.play()
                }
            }
        }.start()
    }

    private fun setupRecyclerView() {
        chartAdapter = MusicChartAdapter(emptyList()) { item -> togglePlay(item) }
        binding.rvChart.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = chartAdapter as RecyclerView.Adapter<*>
            setHasFixedSize(true) // Performance: RecyclerView size does not depend on adapter content
            itemAnimator = null // Performance: disable animations for instant updates
        }
    }

    private fun handleNavigationArguments() {
        // Missing arguments default to false and -1, which means the normal fetch path.
        val skipIntro = arguments?.getBoolean("from_mini_player", false) ?: false
        val targetWeek = arguments?.getInt("target_week", -1) ?: -1
        val targetYear = arguments?.getInt("target_year", -1) ?: -1

        if (skipIntro) {
            currentIntroShown = true
            
            // Both week and year must be present to jump to a specific period.
            if (targetWeek != -1 && targetYear != -1) {
                viewModel.fetchChartByPeriod(targetYear, targetWeek, false, forceShowIntro = true)
            } else if (viewModel.chartResponse.value != null && !viewModel.isJowoData) {
                // Response already available (fast transition)
                viewModel.chartResponse.value?.let { response ->
                    val isPlayingChart = mediaController?.currentMediaItem?.mediaId?.startsWith("chart_") == true
                    updateUI(response.data, isPlayingChart)
                }
            } else {
                viewModel.fetchChartData(false, true)
            }
        } else {
            viewModel.fetchChartData(false, true)
        }
    }

    private fun setupObservers() {
        viewModel.chartResponse.observe(viewLifecycleOwner) { response ->
            if (_binding == null) return@observe
            response?.let {
                // Store jingle URL for MiniPlayer
                currentJingleUrl = it.jingleUrl
                
                // Set Subtitle with Year (falling back to the numeric week/year)
                val displayWeek = it.displayWeek ?: it.currentWeek.toString()
                val displayYear = it.displayYear ?: it.currentYear.toString()
                binding.tvMusikSubtitle.text = getString(R.string.musik_subtitle_format, displayWeek, displayYear)
                
                // Track if we're playing chart audio (single check)
                val isPlayingChart = mediaController?.currentMediaItem?.mediaId?.startsWith("chart_") == true
                
                // Show/hide next button based on whether this is current week
                val isCurrent = it.isCurrent ?: (it.currentWeek != 0 && it.displayWeek == null)
                binding.btnNextWeek.visibility = if (isCurrent) View.GONE else View.VISIBLE
                
                // Subtitle styling differs for the current week and history
                if (isCurrent) {
                    binding.tvMusikSubtitle.setBackgroundResource(R.drawable.bg_subtitle_yellow)
                    binding.tvMusikSubtitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_calendar, 0)
                } else {
                    binding.tvMusikSubtitle.setBackgroundResource(R.drawable.bg_pill_accent)
                    binding.tvMusikSubtitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_history_list, 0) // History icon
                }
                
                // Solid black text
                val darkBlackColor = Color.BLACK
                binding.tvMusikSubtitle.setTextColor(darkBlackColor)
                
                // Tint the icon to match the new text color (Native way via TextViewCompat)
                TextViewCompat.setCompoundDrawableTintList(
                    binding.tvMusikSubtitle, 
                    ColorStateList.valueOf(darkBlackColor)
                )

                // Check for intro in startIntro's order (nested intro object first)
                val introUrl = it.intro?.introUrl ?: it.introUrl
                // Intro plays only if it has not been shown, no chart audio is playing, and a URL
                // exists.
                val shouldShowIntro = !currentIntroShown && !isPlayingChart && !introUrl.isNullOrBlank()

                if (shouldShowIntro) {
                    // Queue is loaded but not played, so the jingle is heard alone.
                    updateUI(it.data, skipAutoPlay = true)
                    startIntro(it)
                } else {
                    updateUI(it.data, isPlayingChart)
                }

                // Scroll to the playing track
                if (isPlayingChart) scrollToActiveItem()
            }
        }
        
        viewModel.isLoading.observe(viewLifecycleOwner) { isLoading ->
            _binding?.pbMusik?.isVisible = isLoading
            // Avoid showing "Empty" text while loading
            if (isLoading) {
                _binding?.tvEmptyChart?.isVisible = false
            }
        }

        viewModel.error.observe(viewLifecycleOwner) { error ->
            error?.let { showCustomToast(it) }
        }
    }

    private fun updateUI(fullData: List<MusicChartItem>, skipAutoPlay: Boolean = false) {
        if (_binding == null) return
        
        // Empty data hides the list and highlight card and leaves the player queue unchanged.
        if (fullData.isEmpty()) {
            binding.rvChart.isVisible = false
            binding.tvEmptyChart.isVisible = true
            binding.cardHighlight.isVisible = false
            return
        }

        // Position 1 goes to header. Position 2+ goes to list.
        val remainingItems = fullData.drop(1)
        chartAdapter.updateData(remainingItems)

        binding.rvChart.isVisible = true
        binding.tvEmptyChart.isVisible = false

        // Sync with the player queue (reversed order)
        mediaController?.let { controller ->
            val playlistData = fullData.reversed()
            val playlistIds = playlistData.map { "chart_${it.id}" }
            
            val currentCount = controller.mediaItemCount
            // A match requires the same size and the same ID at every position. Any difference
            // rebuilds the queue.
            var isSimilar = currentCount == playlistIds.size
            if (isSimilar) {
                for (i in 0 until currentCount) {
                    if (controller.getMediaItemAt(i).mediaId != playlistIds[i]) {
                        isSimilar = false
                        break
                    }
                }
            }

            if (!isSimilar) {
                // When auto-play is skipped, leave a playing queue untouched
                if (!skipAutoPlay || !controller.isPlaying) {
                    controller.setMediaItems(createMediaItems(playlistData))
                    controller.prepare()
                    if (!skipAutoPlay) controller.play()
                }
            } else {
                // Playlist matches, just ensure playing if not during intro
                if (!skipAutoPlay && !controller.isPlaying) {
                    controller.play()
                }
            }
        }

        // Update highlight visibility and content
        updateUIHighlights()
        
        // Scroll to the playing track when auto-play is skipped
        if (skipAutoPlay) {
            scrollToActiveItem()
        }
    }

    override fun setupJingleVisualizer(audioSessionId: Int) {
        // -1 is not a usable audio session, and without a view there is nothing to draw on.
        if (audioSessionId == -1 || _binding == null) return

        try {
            jingleVisualizer?.release()
            jingleVisualizer = Visualizer(audioSessionId).apply {
                // Index 1 of the range is the largest supported capture size.
                captureSize = Visualizer.getCaptureSizeRange()[1]
                setDataCaptureListener(object : Visualizer.OnDataCaptureListener {
                    override fun onWaveFormDataCapture(v: Visualizer?, data: ByteArray?, samplingRate: Int) {}
                    override fun onFftDataCapture(v: Visualizer?, data: ByteArray?, samplingRate: Int) {
                        if (data != null) {
                            // The same FFT stream feeds the intro visualizer during the intro and
                            // the jingle wave afterwards.
                            if (isIntroPlaying) {
                                _binding?.visualizerIntro?.updateVisualizer(data, samplingRate)
                            } else {
                                _binding?.waveVisualizerJingle?.updateVisualizer(data, samplingRate)
                            }
                        }
                    }
                }, Visualizer.getMaxCaptureRate() / 2, false, true)
                enabled = true
            }
            if (!isIntroPlaying) {
                binding.waveVisualizerJingle?.apply {
                    visibility = View.VISIBLE
                    alpha = 0f
                    animate().alpha(0.6f).setDuration(500).start()
                }
            } else {
                binding.waveVisualizerJingle?.visibility = View.GONE
            }
        } catch (_: Exception) {}
    }

    override fun hideJingleVisualizer() {
        // Fades out over 1000 ms and clears the bars only after the fade, so they do not vanish
        // abruptly.
        _binding?.waveVisualizerJingle?.animate()?.alpha(0f)?.setDuration(1000)?.withEndAction {
            _binding?.waveVisualizerJingle?.visibility = View.GONE
            _binding?.waveVisualizerJingle?.clearVisualizer()
        }?.start()
        _binding?.visualizerIntro?.clearVisualizer()
        
        // Visualizer calls can throw once the session is gone. The reference is nulled regardless.
        try {
            jingleVisualizer?.enabled = false
            jingleVisualizer?.release()
        } catch (_: Exception) {}
        jingleVisualizer = null
    }

    override fun updateUIHighlights() {
        if (_binding == null) return
        // During the intro the card stays visible but its content is left unchanged.
        if (isIntroPlaying) {
            binding.cardHighlight.isVisible = true
            return
        }

        val controller = mediaController
        val item = viewModel.chartResponse.value?.data?.firstOrNull()
        if (item == null) {
            binding.cardHighlight.isVisible = false
            return
        }

        // Check if this item is currently playing by comparing media ID
        // Single source of truth: mediaController.currentMediaItem
        val isThisItemPlaying = controller != null && controller.isPlaying && controller.currentMediaItem?.mediaId == "chart_${item.id}"

        // Use song ID to track changes (not title which can be null)
        if (item.id != lastTopSongId) {
            lastTopSongId = item.id
            currentTopSong = item
            
            binding.cardHighlight.isVisible = true
            binding.tvTopSongTitle.text = item.title
            binding.tvTopArtist.text = item.artist
            binding.tvTopRank.text = getString(R.string.musik_rank_format, item.position)
            binding.tvTopWeek.text = getString(R.string.musik_week_format, item.weeksOnChart.toString())
            
            // Show movement icon and text when an icon exists
            item.movementIcon?.let { icon ->
                binding.tvTopTrend.visibility = View.VISIBLE
                val rawMovement = item.movement ?: ""
                
                // Translate movement status for Highlight
                val isSteady = rawMovement == "0" || rawMovement.contains("Steady", ignoreCase = true) || rawMovement.contains("strady", ignoreCase = true)
                val movementText = when {
                    isSteady -> getString(R.string.musik_trend_steady)
                    rawMovement.contains("New", ignoreCase = true) -> getString(R.string.musik_trend_new)
                    rawMovement.contains("Re-Entry", ignoreCase = true) || rawMovement.contains("Reentry", ignoreCase = true) -> getString(R.string.musik_trend_reentry)
                    else -> when (item.trend?.lowercase()) {
                        "up" -> getString(R.string.musik_trend_up)
                        "down" -> getString(R.string.musik_trend_down)
                        else -> {
                            // Fallback: titlecase an all-caps movement string (e.g., "RISING" -> "Rising")
                            if (rawMovement.all { it.isUpperCase() || !it.isLetter() }) {
                                rawMovement.lowercase().replaceFirstChar { it.uppercase() }
                            } else {
                                rawMovement
                            }
                        }
                    }
                }
                binding.tvTopTrend.text = if (movementText.isNotEmpty()) "$icon $movementText" else icon
                
                // Color coding
                // Logic: New -> Blue, ReEntry -> Purple, Steady -> Accent, Others -> Trend Color
                
                val primaryColor = ContextCompat.getColor(requireContext(), R.color.accent_color)
                // Semi-transparent blue for new entries
                val colorNew = 0x662196F3
                
                // Background precedence differs from the label: New and Re-Entry are checked
                // before Steady.
                val bgColor = when {
                     rawMovement.contains("New", ignoreCase = true) -> colorNew
                     rawMovement.contains("Re-Entry", ignoreCase = true) || rawMovement.contains("Reentry", ignoreCase = true) -> 0x669C27B0
                     else -> when {
                         isSteady -> primaryColor
                         else -> when (item.trend?.lowercase()) {
                             "up" -> 0x664CAF50
                             "down" -> 0x66F44336
                             else -> 0x669E9E9E
                         }
                     }
                }
                
                // Background shape comes from XML, just tint here
                binding.tvTopTrend.backgroundTintList = ColorStateList.valueOf(bgColor)

                // Text color logic:
                // - Overlay colors (New/ReEntry/Up/Down/Neutral) use WHITE text for high contrast
                // - Accent color (Steady) uses BLACK text for legibility
                if (isSteady || bgColor == primaryColor) {
                    binding.tvTopTrend.setTextColor(ContextCompat.getColor(requireContext(), R.color.black))
                } else {
                    binding.tvTopTrend.setTextColor(Color.WHITE)
                }
                
                // Add subtle shadow for depth
                binding.tvTopTrend.setShadowLayer(1f, 1f, 1f, Color.BLACK)
            } ?: run {
                binding.tvTopTrend.visibility = View.GONE
            }

            Glide.with(this)
                .load(item.coverUrl)
                .placeholder(R.drawable.logo_syvoria)
                .centerCrop()
                .into(binding.ivHighlightBg)
        }
        
        // Update play button ONLY when state changes
        if (isThisItemPlaying != lastIsPlaying) {
            lastIsPlaying = isThisItemPlaying
            binding.btnPlayHighlight.setImageResource(
                if (isThisItemPlaying) R.drawable.ic_pause_filled else R.drawable.ic_play_filled
            )
            
            // RGB Border Animation (XML Driven)
            if (isThisItemPlaying) {
                binding.rgbBorderHighlight.visibility = View.VISIBLE
                binding.rgbBorderHighlight.startAnimation()
                binding.cardHighlight.setStrokeColor(ContextCompat.getColor(requireContext(), android.R.color.transparent))
                // Position is compared as a string. The label shows only for "1" while it is
                // playing.
                binding.lottieLabelTop.visibility = if (item.position != "1") View.GONE else View.VISIBLE
            } else {
                binding.rgbBorderHighlight.visibility = View.GONE
                binding.rgbBorderHighlight.stopAnimation()
                binding.visualizerHighlight.clearVisualizer() // Silence Visualizer
                binding.cardHighlight.setStrokeColor(ContextCompat.getColorStateList(requireContext(), R.color.white_10))
                binding.lottieLabelTop.visibility = View.GONE
            }
        }
        
        // Re-bound on every call so the click uses the latest top item. If the controller was null
        // at binding time, the click does nothing.
        binding.btnPlayHighlight.setOnClickListener {
            controller?.let {
                val currentMediaItem = it.currentMediaItem
                if (currentMediaItem?.mediaId == "chart_${item.id}") {
                    // If already current item, just toggle play/pause
                    if (it.isPlaying) {
                        it.pause()
                    } else {
                        it.play()
                    }
                } else {
                    // Start playing from the item by triggering its row click logic
                    togglePlay(item)
                }
            }
        }
    }

    override fun onVisualizerDataReady(data: ByteArray, sampleRate: Int, mediaId: String) {
        if (_binding == null) return
        
        val activeId = currentTopSong?.id
        // Only data for the highlighted top song drives this visualizer. Any other track clears
        // it.
        if (activeId != null && mediaId == "chart_$activeId") {
            // HCI: Silence visualizer if volume is essentially zero to prevent "frozen" bars
            if (cachedVolume > 0.01f) {
                binding.visualizerHighlight.updateVisualizerStereo(data, data, sampleRate)
            } else {
                binding.visualizerHighlight.clearVisualizer()
            }
        } else {
            // Item not playing, silence its visualizer
            binding.visualizerHighlight.clearVisualizer()
        }
    }

    override fun onTrackTransition(reason: Int) {
        // Scroll to active item when track changes from queue (auto or manual)
        scrollToActiveItem()

        // Reliability: If we transitioned to NULL (end of queue or error),
        // clear all visualizers immediately so the user sees it "stop"
        if (mediaController?.currentMediaItem == null) {
            _binding?.visualizerHighlight?.clearVisualizer()
        }
    }

    private fun togglePlay(item: MusicChartItem) {
        // If jingle/intro is playing, skip it AND start the clicked song
        val shouldSkipIntro = isIntroPlaying
        // isIntroPlaying is cleared directly instead of calling finishIntro, so finishIntro's
        // auto-resume does not compete with the clicked song.
        if (shouldSkipIntro) {
            // Call finishIntro logic internally to properly clean up
            isIntroPlaying = false
            hideJingleVisualizer()
            
            // Smooth fade OUT for jingle when skipping
            jinglePlayer?.let { player ->
                startVolumeAnimator(1f, 0f, 500L, player) {
                    cancelJingleTransition()
                }
            } ?: cancelJingleTransition()
            
            // Ensure views are ready before potential swap
            binding.highlightContent.visibility = View.VISIBLE
            binding.highlightContent.alpha = 0f
            binding.highlightContent.animate().alpha(1f).setDuration(500).start()
            binding.introContent.animate().alpha(0f).setDuration(500).withEndAction {
                _binding?.introContent?.visibility = View.GONE
                // Reset so the next intro does not start invisible.
                _binding?.introContent?.alpha = 1f // Reset for next intro
                updateUIHighlights()
            }.start()
        }

        val controller = mediaController ?: return
        val targetMediaId = "chart_${item.id}"

        // Performance: check if controller is already in sync before rebuilding the entire queue
        val data = viewModel.chartResponse.value?.data ?: emptyList()
        val displayIds = data.reversed().map { "chart_${it.id}" }
        val queueIds = List(controller.mediaItemCount) { controller.getMediaItemAt(it).mediaId }
        // List equality compares size and order, so a reordered queue counts as out of sync.
        val isQueueInSync = queueIds == displayIds

        if (!isQueueInSync) {
            // Queue needs update (new data or re-ordered)
            // Robustly find index by ID, not position (to handle reversed queue)
            val index = data.reversed().indexOfFirst { it.id == item.id }
            if (index != -1) {
                // Only 'force' ensure playback if NO intro was just skipped
                val shouldForce = !shouldSkipIntro
                if (shouldForce) cancelJingleTransition()

                controller.setMediaItems(createMediaItems(data.reversed()))
                controller.prepare()
                controller.seekTo(index, 0)
                controller.play()
                // If the item is not in the data, execution falls through to the current-item
                // check below.
                return
            }
        }

        // Check if this is the current item
        val currentMediaItem = controller.currentMediaItem
        if (currentMediaItem?.mediaId != targetMediaId) {
            // Robustly find index by ID
            val index = data.reversed().indexOfFirst { it.id == item.id }

            if (index != -1) {
                if (!shouldSkipIntro) {
                    cancelJingleTransition()
                }
                controller.seekTo(index, 0)
                controller.play()
            }
        } else {
            // Already current item, toggle play/pause
            if (controller.isPlaying) {
                controller.pause()
            } else {
                controller.play()
            }
        }
    }
    
    /**
     * Weeks wrap at 52. Week 1 minus one gives week 52 of the previous year, and week 52 plus one
     * gives week 1 of the next year.
     */
    private fun navigateWeek(delta: Int) {
        val currentWeek = viewModel.currentWeek
        val currentYear = viewModel.currentYear
        // No-op until a period is known.
        if (currentWeek == -1 || currentYear == -1) return

        var newWeek = currentWeek + delta
        var newYear = currentYear
        
        if (newWeek < 1) {
            newWeek = 52
            newYear--
        } else if (newWeek > 52) {
            newWeek = 1
            newYear++
        }
        
        viewModel.fetchChartByPeriod(newYear, newWeek, false)
    }

    private fun showPeriodSelectionDialog() {
        val currentYear = Calendar.getInstance().get(Calendar.YEAR)
        val view = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_select_period, null)
        val npYear = view.findViewById<NumberPicker>(R.id.np_year)
        val npWeek = view.findViewById<NumberPicker>(R.id.np_week)

        npYear.apply {
            minValue = 2020
            // Year range runs from 2020 to two years past the device's current year.
            maxValue = currentYear + 2
            value = if (viewModel.currentYear != -1) viewModel.currentYear else currentYear
        }

        npWeek.apply {
            minValue = 1
            // Allows week 53, which navigateWeek never produces. Stepping from 53 goes to 52 or to
            // week 1 of the next year.
            maxValue = 53
            value = if (viewModel.currentWeek != -1) viewModel.currentWeek else 1
        }

        MaterialAlertDialogBuilder(requireContext(), R.style.Material3_MaterialAlertDialog_Empty)
            .setView(view)
            .setPositiveButton(getString(R.string.musik_select_search)) { _, _ ->
                viewModel.fetchChartByPeriod(npYear.value, npWeek.value, false)
            }
            .setNegativeButton(getString(R.string.musik_select_cancel), null)
            .show()
    }

    override fun onResume() {
        super.onResume()
        mediaController?.let { controller ->
            updateUIHighlights()
            syncVisualizerListener(controller)
            // Only chart audio scrolls the list to the playing row.
            if (controller.currentMediaItem?.mediaId?.startsWith("chart_") == true) scrollToActiveItem()
        }
    }

    override fun onPause() {
        super.onPause()
        // Clean up global visualizer listener to prevent memory leaks
        VisualizerAudioProcessor.getInstance().setListener(null)
    }
    
    override fun onDestroyView() {
        // Pulse animator cleanup
        pulseAnimator?.cancel()
        pulseAnimator = null

        // Reset highlight tracking to prevent stale state after view recreation
        lastTopSongId = null
        lastIsPlaying = null
        
        // The binding is cleared last, after animators are cancelled and highlight tracking is
        // reset.
        super.onDestroyView()
        _binding = null
    }
}
