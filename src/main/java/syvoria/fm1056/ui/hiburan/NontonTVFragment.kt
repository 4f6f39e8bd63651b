/*
 * Shows IPTV channels grouped by category and plays the chosen channel in one of two ways: through
 * the activity's shared media controller bound to a PlayerView, or, for YouTube URLs, through a
 * WebView borrowed from MainActivity and moved into this fragment's container. The view model's
 * LiveData feeds the two list adapters, and a 60-second loop refetches the data while the view
 * exists. Fullscreen is switched by locking the activity to sensor landscape and resizing the
 * layout, and that requested orientation is the shared flag that the back handler, the insets
 * listener and the fullscreen button all read. When the view is destroyed, the WebView is handed
 * to the activity's mini-player container and the system bars go back to transparent.
 */
package syvoria.fm1056.ui.hiburan

import android.animation.ValueAnimator
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import java.util.regex.Pattern
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import syvoria.fm1056.MainActivity
import syvoria.fm1056.R
import syvoria.fm1056.data.model.IptvChannel
import syvoria.fm1056.databinding.FragmentNontonTvBinding
import syvoria.fm1056.util.showCustomToast

/**
 * The fragment holds only view state and references; the controller, the WebView and the mini
 * player all belong to MainActivity and are reached through casts that quietly do nothing when the
 * host is another activity.
 */
class NontonTVFragment : Fragment() {

    /**
     * Null from onDestroyView until the next onCreateView, so delayed callbacks and coroutines
     * check _binding before they touch binding, which would throw while it is null.
     */
    private var _binding: FragmentNontonTvBinding? = null
    private val binding get() = _binding!!

    /**
     * Scoped to this fragment with viewModels(), so categories and channels outlive one view of
     * it.
     */
    private val viewModel: IptvViewModel by viewModels()

    // Track currently playing channel
    private var currentChannel: IptvChannel? = null

    // Loading Timeout & Retry Logic
    private var errorDisplayJob: Job? = null
    /**
     * Counts automatic re-prepares after a player error; playChannel and STATE_READY reset it to
     * 0, and only one retry is allowed before the error state shows.
     */
    private var retryCount = 0

    /**
     * Set only while the WebChromeClient has a page fullscreen view on screen; the back handler
     * checks it before the orientation.
     */
    private var customView: View? = null
    private var customViewCallback: WebChromeClient.CustomViewCallback? = null

    /**
     * Fetched lazily from MainActivity in showWebView and kept across view recreation, since the
     * field belongs to the fragment and not to the view.
     */
    private var sharedWebView: WebView? = null
    /**
     * Auto-hide countdown for the fullscreen button; each showWebviewControls call replaces it.
     */
    private var webviewControlsTimer: Job? = null

    private var youtubeFullscreenTimer: Job? = null

    private var autoRefreshJob: Job? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager attaches the returned root itself.
        _binding = FragmentNontonTvBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The adapters must exist before setupObservers runs, because the observers reach them
        // with as? casts and would skip their updates if the adapters were missing.
        setupRecyclerViews()
        setupObservers()
        setupSwipeRefresh()
        // Binds the controller and registers playerListener; onDestroyView removes that listener
        // again.
        setupExoPlayer()

        // Hide the hint when media is already loaded
        val mainActivity = activity as? MainActivity
        // A media item still loaded from an earlier session means the "choose a channel" hint is
        // not needed.
        if (mainActivity?.controller?.currentMediaItem != null) {
            binding.tvErrorMessage.visibility = View.GONE
        }

        // Runs after setupExoPlayer so that YouTube mode can detach the controller from the
        // PlayerView again.
        restorePlayerIfActive()
        setupBackPress()
        setupWindowInsets()
        setupSystemBars()

        startAutoRefreshData()
    }

    private fun startAutoRefreshData() {
        autoRefreshJob?.cancel()
        // Launched in the view lifecycle scope, so the loop also ends when the view is destroyed,
        // apart from the explicit cancel in onDestroyView.
        autoRefreshJob = viewLifecycleOwner.lifecycleScope.launch {
            while (true) {
                // The delay comes first, so the first automatic refresh happens 60 seconds after
                // the view is created, not at once.
                delay(60_000)
                if (_binding != null) {
                    // Skipped while a pull-to-refresh is running, so two fetches are not started
                    // together.
                    if (!binding.swipeRefresh.isRefreshing) {
                        viewModel.fetchData()
                    }
                }
            }
        }
    }

    private fun setupSystemBars() {
        // Returns quietly when the fragment is detached and has no window.
        val window = activity?.window ?: return

        // Force Black Background for System Bars
        window.statusBarColor = Color.BLACK
        window.navigationBarColor = Color.BLACK

        // Force Icons to be WHITE/LIGHT because background is now black
        WindowInsetsControllerCompat(window, window.decorView).apply {
            // False means light icons, which stay readable on the black bars.
            isAppearanceLightStatusBars = false
            isAppearanceLightNavigationBars = false
        }

        // Re-dispatch insets to the root listener
        binding.root.requestApplyInsets()
    }

    /**
     * Undoes this fragment's window changes when its view is destroyed, and leaves the window
     * edge-to-edge with transparent bars for whatever screen comes next.
     */
    private fun resetSystemBars() {
        val window = activity?.window ?: return

        // Ensure we can rotate/move freely (Unlock orientation)
        activity?.requestedOrientation = android.content.pm.ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED

        // Return system bars to transparent
        window.statusBarColor = Color.TRANSPARENT
        window.navigationBarColor = Color.TRANSPARENT

        // Disable the navigation bar contrast scrim
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            // This window property exists only from API 29 (Q), hence the version check.
            window.isNavigationBarContrastEnforced = false
        }

        // Draw content edge-to-edge behind the system bars
        WindowCompat.setDecorFitsSystemWindows(window, false)

        // Show the bars with light icons
        WindowInsetsControllerCompat(window, window.decorView).apply {
            show(WindowInsetsCompat.Type.systemBars())
            isAppearanceLightStatusBars = false
            isAppearanceLightNavigationBars = false
        }

        // Re-apply insets on the content view
        activity?.findViewById<View>(android.R.id.content)?.requestApplyInsets()
    }

    private fun setupWindowInsets() {
        // In portrait the root gets only left and right padding from the system-bar insets; in
        // fullscreen landscape it gets none, so the player can fill the screen. The insets are
        // returned unchanged, so child views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, windowInsets ->
            val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            val act = activity as? AppCompatActivity
            // Landscape here means the requested sensor-landscape lock, not the actual
            // configuration, so a device turned by hand without fullscreen still gets portrait
            // padding.
            val isLandscape = act?.requestedOrientation == android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE

            if (!isLandscape) {
                // Beri padding left/right agar konten portrait tidak keluar dari notch
                v.setPadding(insets.left, 0, insets.right, 0)
            } else {
                v.setPadding(0, 0, 0, 0)
            }
            windowInsets
        }
    }

    /**
     * Picks the restore mode from the prefix of the controller's current mediaId. With no item the
     * id is an empty string, neither branch matches, and the placeholder stays.
     */
    private fun restorePlayerIfActive() {
        val mainActivity = activity as? MainActivity ?: return
        val controller = mainActivity.controller ?: return

        val mediaId = controller.currentMediaItem?.mediaId ?: ""

        // YouTube mode: the controller is detached from the PlayerView and the shared WebView is
        // moved back into this fragment.
        if (mediaId.startsWith("youtube_iptv_")) {
            // restore WebView mode
            binding.ivPlaceholder.visibility = View.GONE
            binding.tvErrorMessage.visibility = View.GONE
            binding.tvNowPlaying.visibility = View.VISIBLE
            binding.playerView.player = null
            binding.playerView.visibility = View.GONE
            showWebView()
            // When the metadata title is missing, the label falls back to a fixed text.
            binding.tvCurrentChannelName.text = controller.mediaMetadata.title ?: "YouTube Stream"
            // The category line uses the subtitle first, then the artist, then an empty string.
            binding.tvCurrentChannelCategory.text =
                controller.mediaMetadata.subtitle?.toString() ?:
                        controller.mediaMetadata.artist?.toString() ?: ""
            binding.btnFullscreen.setImageResource(R.drawable.ic_fullscreen)
            binding.btnFullscreen.visibility = View.VISIBLE

        } else if (mediaId.startsWith("iptv_stream_")) {
            // restore ExoPlayer mode
            binding.ivPlaceholder.visibility = View.GONE
            binding.tvErrorMessage.visibility = View.GONE
            binding.tvNowPlaying.visibility = View.VISIBLE
            hideWebView()
            binding.playerView.player = controller
            binding.playerView.visibility = View.VISIBLE
            binding.tvCurrentChannelName.text = controller.mediaMetadata.title ?: "IPTV Stream"
            binding.tvCurrentChannelCategory.text =
                controller.mediaMetadata.subtitle?.toString() ?:
                        controller.mediaMetadata.artist?.toString() ?: ""
            binding.btnFullscreen.visibility = View.GONE
        }
    }

    private fun setupRecyclerViews() {
        // A category click tells the view model to filter, moves the highlight, and scrolls the
        // channel list back to its top.
        val categoryAdapter = IptvCategoryAdapter { category ->
            viewModel.selectCategory(category.id)

            // Update visual selection
            (binding.rvCategories.adapter as? IptvCategoryAdapter)?.setSelected(category.id)

            // Scroll channel list to top when category changes
            binding.rvChannels.scrollToPosition(0)
        }
        binding.rvCategories.adapter = categoryAdapter

        val channelAdapter = IptvChannelAdapter { channel ->
            playChannel(channel)
        }
        binding.rvChannels.adapter = channelAdapter
    }

    private fun setupObservers() {
        // Observers are tied to viewLifecycleOwner, so they stop at onDestroyView and never touch
        // a binding that has been cleared.
        viewModel.categories.observe(viewLifecycleOwner) { categories ->
            (binding.rvCategories.adapter as? IptvCategoryAdapter)?.submitList(categories)
        }

        viewModel.channels.observe(viewLifecycleOwner) { channels ->
            (binding.rvChannels.adapter as? IptvChannelAdapter)?.submitList(channels)
            // Any emission of channels, empty or not, ends a running pull-to-refresh.
            binding.swipeRefresh.isRefreshing = false

            // Handle empty state
            binding.layoutEmptyState.visibility = if (channels.isEmpty()) View.VISIBLE else View.GONE
            binding.rvChannels.visibility = if (channels.isEmpty()) View.GONE else View.VISIBLE
        }

        // The full loader shows only while loading and with no channels; a refresh over a list of,
        // say, 30 channels keeps it hidden and shows only the swipe spinner.
        viewModel.loading.observe(viewLifecycleOwner) { isLoading ->
            // Only show full loader if list is empty
            val isListEmpty = viewModel.channels.value.isNullOrEmpty()
            binding.pbLoading.visibility = if (isLoading && isListEmpty) View.VISIBLE else View.GONE
        }

        viewModel.error.observe(viewLifecycleOwner) { error ->
            if (error != null) {
                // A toast appears for every error; the empty-state text is replaced only when
                // there are no channels to show.
                showCustomToast(error)
                // If list is empty, show error in empty state placeholder
                if (viewModel.channels.value.isNullOrEmpty()) {
                    binding.layoutEmptyState.visibility = View.VISIBLE
                    binding.tvEmptyMessage.text = error
                }
            }
        }

        // The EPG title for the current channel; null falls back to the channel's category, or to
        // the prompt when nothing is playing.
        viewModel.currentProgram.observe(viewLifecycleOwner) { title ->
            if (title != null) {
                binding.tvCurrentChannelCategory.text = "LIVE: $title"
            } else {
                binding.tvCurrentChannelCategory.text = currentChannel?.category ?: "Pilih Saluran TV"
            }
        }
    }

    private fun setupSwipeRefresh() {
        binding.swipeRefresh.setOnRefreshListener {
            viewModel.fetchData()
        }

        binding.btnRetry.setOnClickListener {
            viewModel.fetchData()
        }

        // Toggles on the orientation lock: sensor landscape means fullscreen is active, so the
        // click exits; any other value enters.
        binding.btnFullscreen.setOnClickListener {
            // Show controls when interacting explicitly
            showWebviewControls()

            // This reads requestedOrientation, like the back handler and the insets listener.
            val isLandscape = activity?.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE

            if (isLandscape) {
                exitFullscreen()
            } else {
                enterFullscreen()
            }
        }

        binding.btnPrevChannel.setOnClickListener {
            navigateChannel(-1)
        }
        binding.btnNextChannel.setOnClickListener {
            navigateChannel(1)
        }

        binding.btnStopChannel.setOnClickListener {
            stopPlayback()
        }
    }

    /**
     * Steps through the current channel list by id and wraps at both ends. With 5 channels, index
     * 4 plus 1 gives 5, which is >= 5, so it goes to 0; index 0 minus 1 gives -1, so it goes to 4.
     * With no current channel (-1), next picks 0 and previous picks the last channel.
     */
    private fun navigateChannel(offset: Int) {
        // Nothing happens when the list is null or empty.
        val channels = viewModel.channels.value ?: return
        if (channels.isEmpty()) return

        val currentIndex = channels.indexOfFirst { it.id == currentChannel?.id }
        val nextIndex = when {
            currentIndex == -1 -> if (offset > 0) 0 else channels.size - 1
            currentIndex + offset < 0 -> channels.size - 1
            currentIndex + offset >= channels.size -> 0
            else -> currentIndex + offset
        }
        playChannel(channels[nextIndex])
        // Scrolls so that the newly played channel is in view in the list.
        binding.rvChannels.scrollToPosition(nextIndex)
    }

    /**
     * Returns the screen to its idle state. Both players are stopped whatever was active, and
     * currentChannel is cleared, so the next prev or next press starts from an end of the list.
     */
    private fun stopPlayback() {
        val mainActivity = activity as? MainActivity ?: return

        // Force all players off
        mainActivity.stopVideo()
        mainActivity.stopMainAudio()

        // UI Reset
        hideWebView()
        binding.playerView.player = null
        binding.playerView.visibility = View.GONE
        binding.ivPlaceholder.visibility = View.VISIBLE
        binding.tvNowPlaying.visibility = View.GONE
        binding.tvCurrentChannelName.text = "IP-TV"
        binding.tvCurrentChannelCategory.text = "Pilih Saluran TV"
        binding.tvErrorMessage.visibility = View.VISIBLE
        binding.tvErrorMessage.text = "Pilih saluran untuk menonton"
        binding.btnFullscreen.visibility = View.GONE

        // The screen may sleep again once nothing is playing.
        binding.root.keepScreenOn = false
        currentChannel = null
        errorDisplayJob?.cancel()
    }

    /**
     * Sends the channel to the WebView or to the controller, based only on a substring check of
     * its stream URL. The shared UI state (labels, EPG fetch, error reset, keep-screen-on) is set
     * first, for both paths.
     */
    private fun playChannel(channel: IptvChannel) {
        val mainActivity = activity as? MainActivity ?: return

        binding.ivPlaceholder.visibility = View.GONE // Sembunyikan placeholder pas video mulai
        currentChannel = channel
        binding.tvCurrentChannelName.text = channel.name
        binding.tvCurrentChannelCategory.text = channel.category
        binding.tvNowPlaying.visibility = View.VISIBLE

        // Fetch EPG Data
        viewModel.fetchEpg(channel.epgUrl)

        // Reset Error State & Retry Count
        binding.tvErrorMessage.visibility = View.GONE
        errorDisplayJob?.cancel()
        // Each channel gets a fresh budget of one retry.
        retryCount = 0
        binding.root.keepScreenOn = true

        val streamUrl = channel.streamUrl
        // Any URL that contains youtube.com or youtu.be goes through the WebView; every other URL
        // is treated as a media stream.
        if (streamUrl.contains("youtube.com") || streamUrl.contains("youtu.be")) {
            // YouTube Logic -> Stop Exo
            mainActivity.stopMainAudio()
            binding.playerView.visibility = View.GONE
            binding.playerView.player = null // Release ExoPlayer from this View
            showWebView()

            // Use videoId to track state
            val videoId = extractVideoId(streamUrl)
            mainActivity.setCurrentlyLoadedVideoId(videoId)

            loadWebViewStream(streamUrl)
            // Passes null as the stream URL here, while the stream branch passes
            // channel.streamUrl.
            mainActivity.updateIptvMetadata(channel.name, channel.category, channel.logo, channel.id, null)
            mainActivity.updateMiniPlayerVisibility()
        } else {
            // MP4/M3U8 Logic -> Stop WebView
            hideWebView()
            binding.btnFullscreen.visibility = View.GONE

            mainActivity.setVideoPlaying(false) // Reset YouTube state

            // Update metadata, passing the stream URL
            mainActivity.updateIptvMetadata(
                channel.name,
                channel.category,
                channel.logo,
                channel.id,
                channel.streamUrl
            )

            // Set to Main ExoPlayer
            val controller = mainActivity.controller
            // When the controller is not available, the PlayerView is left as it was.
            if (controller != null) {
                binding.playerView.player = controller
                binding.playerView.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Also wires the PlayerView's own fullscreen button to the same enter and exit functions the
     * WebView button uses.
     */
    private fun setupExoPlayer() {
        val mainActivity = activity as? MainActivity ?: return

        // Switch view binding to Main ExoPlayer
        binding.playerView.player = mainActivity.controller
        // Registered once per view creation and removed in onDestroyView; if the controller is
        // null at this point, this view gets no listener.
        mainActivity.controller?.addListener(playerListener)
        binding.playerView.setFullscreenButtonClickListener { isFullscreen ->
            if (isFullscreen) enterFullscreen()
            else exitFullscreen()
        }
    }

    // --- ExoPlayer Listener ---
    private val playerListener = object : Player.Listener {
        override fun onPlaybackStateChanged(playbackState: Int) {
            // Guards against callbacks that arrive while no view exists.
            if (_binding == null) return

            // The video spinner shows only in the buffering state and is hidden in every other
            // state.
            binding.pbVideoLoading.visibility = when (playbackState) {
                Player.STATE_BUFFERING -> View.VISIBLE
                else -> View.GONE
            }

            when (playbackState) {
                // Reaching READY clears the error job and the error text, and restores the retry
                // budget.
                Player.STATE_READY -> {
                    errorDisplayJob?.cancel()
                    binding.tvErrorMessage.visibility = View.GONE
                    retryCount = 0
                    binding.root.keepScreenOn = true
                }
            }
        }

        override fun onPlayerError(error: PlaybackException) {
            if (_binding == null) return
            val mainActivity = activity as? MainActivity ?: return

            // The first error re-prepares and plays. A second error before READY finds retryCount
            // 1, which is not < 1, so the error state shows. A READY in between resets the count,
            // so a stream that recovered can be retried once more later.
            if (retryCount < 1) { // Hanya retry 1x
                retryCount++
                mainActivity.controller?.prepare()
                mainActivity.controller?.play()
            } else {
                errorDisplayJob?.cancel()
                // Run as a job, so a new channel, a READY state, stopPlayback or onDestroyView can
                // cancel it before it shows anything.
                errorDisplayJob = viewLifecycleOwner.lifecycleScope.launch {
                    if (_binding == null) return@launch
                    // Show the error state after the retry failed
                    binding.pbVideoLoading.visibility = View.GONE
                    binding.tvErrorMessage.visibility = View.VISIBLE
                    binding.root.keepScreenOn = false
                }
            }
        }
    }

    private fun setupBackPress() {
        // Bound to viewLifecycleOwner, so the callback goes away with the view. Back first closes
        // a page fullscreen view, then leaves landscape fullscreen, and only after that falls
        // through.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                val act = activity as? AppCompatActivity

                if (customView != null) {
                    onHideCustomView()
                    return
                }

                val isLandscape = act?.requestedOrientation == android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE

                if (isLandscape) {
                    exitFullscreen()
                } else {
                    // Disables itself before dispatching again; otherwise onBackPressed would call
                    // this same callback in a loop instead of the next handler.
                    isEnabled = false
                    act?.onBackPressedDispatcher?.onBackPressed()
                }
            }
        })
    }

    /**
     * Setting the landscape lock is what marks fullscreen as active for the rest of the fragment.
     */
    private fun enterFullscreen() {
        val act = activity as? MainActivity ?: return

        // 1. Lock Orientation to Landscape
        act.requestedOrientation = android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        act.supportActionBar?.hide()

        // 2. Sembunyikan komponen UI non-player
        binding.layoutInfo.visibility = View.GONE
        binding.rvCategories.visibility = View.GONE
        binding.swipeRefresh.visibility = View.GONE
        binding.pbLoading.visibility = View.GONE

        // 3. Paksa appBarLayout fill seluruh layar
        binding.appBarLayout.layoutParams = binding.appBarLayout.layoutParams.apply {
            height = ViewGroup.LayoutParams.MATCH_PARENT
        }

        // 4. Paksa parent player fill seluruh layar
        (binding.cvPlayer.parent as? View)?.apply {
            layoutParams = layoutParams.apply {
                height = ViewGroup.LayoutParams.MATCH_PARENT
            }
        }

        // 5. Hapus constraint ratio, fill 100%
        binding.cvPlayer.updateLayoutParams<ConstraintLayout.LayoutParams> {
            height = ViewGroup.LayoutParams.MATCH_PARENT
            width = ViewGroup.LayoutParams.MATCH_PARENT
            // Clearing dimensionRatio removes the 16:9 constraint, which would otherwise keep
            // limiting the height.
            dimensionRatio = null
            setMargins(0, 0, 0, 0)
        }

        // Animasi hilangkan sudut melengkung player
        animateCardRadius(binding.cvPlayer, from = dpToPx(16f), to = 0f)

        // 6. Update ikon tombol fullscreen
        binding.btnFullscreen.setImageResource(R.drawable.ic_fullscreen_exit)
        binding.btnFullscreen.updateLayoutParams<ConstraintLayout.LayoutParams> {
            setMargins(0, 0, dpToPx(20), dpToPx(20))
        }

        // 7. Tampilkan kontrol player
        showWebviewControls()

        // 8. Sembunyikan system bars (status bar, navigation bar)
        val window = act.window
        // Lays content out under the bars and hides them; a swipe brings them back only for a
        // short time.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        val insetsController = WindowInsetsControllerCompat(window, binding.root)
        insetsController.hide(WindowInsetsCompat.Type.systemBars())
        insetsController.systemBarsBehavior =
            WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE

        // 9. Sembunyikan mini player
        act.setMiniPlayerForceHidden(true)
    }

    /**
     * Mirrors enterFullscreen step by step. pbLoading is not restored here; the loading observer
     * controls it.
     */
    private fun exitFullscreen() {
        val act = activity as? MainActivity ?: return

        // 1. Lepas kunci orientasi
        act.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        act.supportActionBar?.show()

        // 2. Tampilkan kembali komponen UI
        binding.layoutInfo.visibility = View.VISIBLE
        binding.rvCategories.visibility = View.VISIBLE
        binding.swipeRefresh.visibility = View.VISIBLE

        // 3. Kembalikan tinggi ke wrap_content
        binding.appBarLayout.layoutParams = binding.appBarLayout.layoutParams.apply {
            height = ViewGroup.LayoutParams.WRAP_CONTENT
        }

        // 4. Kembalikan tinggi ke wrap_content
        (binding.cvPlayer.parent as? View)?.apply {
            layoutParams = layoutParams.apply {
                height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
        }

        // 5. Kembalikan ke aspek rasio 16:9 dengan margin
        binding.cvPlayer.updateLayoutParams<ConstraintLayout.LayoutParams> {
            // A size of 0 is a match-constraint size; with "H,16:9" the height follows from the
            // width, so a width of 1080 px gives a height of about 607 px.
            height = 0
            width = 0
            dimensionRatio = "H,16:9"
            // 12 dp at density 3 gives 36 px on each side.
            val margin = dpToPx(12)
            setMargins(margin, margin, margin, margin)
        }

        // Animasi kembalikan sudut melengkung player
        animateCardRadius(binding.cvPlayer, from = 0f, to = dpToPx(16f))

        // 6. Update ikon tombol
        binding.btnFullscreen.setImageResource(R.drawable.ic_fullscreen)
        binding.btnFullscreen.updateLayoutParams<ConstraintLayout.LayoutParams> {
            setMargins(0, 0, dpToPx(10), dpToPx(10))
        }

        // 7. Tampilkan kontrol
        showWebviewControls()

        // 8. Kembalikan system bars (hitam + ikon putih)
        val window = act.window
        WindowCompat.setDecorFitsSystemWindows(window, false)
        // Sets the same black bars and light icons as setupSystemBars.
        window.statusBarColor = Color.BLACK
        window.navigationBarColor = Color.BLACK
        WindowInsetsControllerCompat(window, binding.root).apply {
            show(WindowInsetsCompat.Type.systemBars())
            isAppearanceLightStatusBars = false
            isAppearanceLightNavigationBars = false
        }

        // 9. Tampilkan kembali mini player
        act.setMiniPlayerForceHidden(false)
    }

    /**
     * Interpolates the card corner radius, in pixels, over 300 ms.
     */
    private fun animateCardRadius(cardView: CardView, from: Float, to: Float) {
        val animator = ValueAnimator.ofFloat(from, to)
        animator.duration = 300
        animator.addUpdateListener { animation ->
            cardView.radius = animation.animatedValue as Float
        }
        animator.start()
    }

    /**
     * Truncates toward zero: 12 dp at density 2.625 is 31.5, which becomes 31 px.
     */
    private fun dpToPx(dp: Int): Int =
        (dp * resources.displayMetrics.density).toInt()

    /**
     * Float variant without rounding, used for the corner radius.
     */
    private fun dpToPx(dp: Float): Float =
        dp * resources.displayMetrics.density

    /**
     * Only detaches the view from the controller; the controller itself keeps its state.
     */
    private fun stopExoPlayer() {
        binding.playerView.player = null
        binding.playerView.visibility = View.GONE
    }

    /**
     * Borrows the activity's WebView, moves it into this fragment's container, installs clients
     * and a touch overlay, and tells the activity that the fragment now holds the video.
     */
    private fun showWebView() {
        val mainActivity = activity as? MainActivity ?: return

        binding.playerView.visibility = View.GONE
        binding.webviewContainer.visibility = View.VISIBLE
        binding.webviewTouchOverlay.visibility = View.VISIBLE

        // Pastikan variabel web terisi referensinya
        if (sharedWebView == null) {
            sharedWebView = mainActivity.sharedVideoWebView
        }

        val web = sharedWebView
        if (web != null) {
            // Moves the view only when it sits elsewhere, for example in the mini-player
            // container. It is removed from its old parent first, because a view can have only one
            // parent, and setupVideoWebView runs again after each move.
            if (web.parent != binding.webviewContainer) {
                (web.parent as? ViewGroup)?.removeView(web)
                binding.webviewContainer.removeAllViews()
                binding.webviewContainer.addView(web)
                web.layoutParams = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                mainActivity.setupVideoWebView(web)
            }

            // Undoes the onPause call made by hideWebView.
            web.onResume()
            web.setBackgroundColor(Color.BLACK)

            // Toggle the video loader while pages load
            web.webViewClient = object : WebViewClient() {
                override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                    // Safety check: if fragment unloaded, don't touch binding
                    if (_binding != null) binding.pbVideoLoading.visibility = View.VISIBLE
                }
                override fun onPageFinished(view: WebView?, url: String?) {
                    if (_binding != null) binding.pbVideoLoading.visibility = View.GONE
                }
            }

            web.webChromeClient = object : WebChromeClient() {
                // A second request while a custom view is already shown closes the current one
                // instead of showing another.
                override fun onShowCustomView(view: View?, callback: CustomViewCallback?) {
                    // YouTube entered fullscreen — move YouTube's view into our container
                    if (customView != null) {
                        onHideCustomView()
                        return
                    }

                    customView = view
                    customViewCallback = callback

                    // enterFullscreen runs before the card is hidden, so the custom container
                    // fills the landscape layout alone.
                    enterFullscreen()

                    // Sembunyikan cvPlayer saja — JANGAN sentuh appBarLayout
                    binding.cvPlayer.visibility = View.GONE

                    // Show overlay untuk gesture + YouTube view
                    binding.fullscreenCustomContainer.visibility = View.VISIBLE
                    binding.youtubeTouchOverlay.visibility = View.VISIBLE

                    // Masukkan view YouTube ke container fullscreen
                    binding.fullscreenCustomContainer.addView(
                        customView,
                        ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                        )
                    )

                    // Setup gesture detector di atas YouTube view
                    val gestureDetector = GestureDetector(
                        requireContext(),
                        object : GestureDetector.SimpleOnGestureListener() {
                            override fun onDown(e: MotionEvent): Boolean {
                                handleYoutubeFullscreenActivity()
                                return true
                            }
                        }
                    )
                    // The overlay gets every touch: it feeds the gesture detector, then passes the
                    // same event to the page's fullscreen view, and it consumes the event.
                    binding.youtubeTouchOverlay.setOnTouchListener { _, event ->
                        gestureDetector.onTouchEvent(event)
                        customView?.dispatchTouchEvent(event)
                        true
                    }

                    // Handle YouTube fullscreen activity (bukan fullscreen video)
                    handleYoutubeFullscreenActivity()
                }

                // Delegates to the fragment's own onHideCustomView, which also leaves fullscreen.
                override fun onHideCustomView() {
                    this@NontonTVFragment.onHideCustomView()
                }
            }

            // onDown returns true so the detector keeps receiving the rest of the gesture; any
            // touch shows the controls.
            val gestureDetector = GestureDetector(requireContext(), object : GestureDetector.SimpleOnGestureListener() {
                override fun onDown(e: MotionEvent): Boolean {
                    showWebviewControls() // Show controls on touch
                    return true // Consume event so we can dispatch it later
                }

                override fun onSingleTapUp(e: MotionEvent): Boolean {
                    // Let the logic above (showWebviewControls) handle it
                    return true
                }
            })

            // The overlay intercepts each touch to show the controls, then forwards the event to
            // the WebView, so taps and seeks still reach the page.
            binding.webviewTouchOverlay.setOnTouchListener { _, event ->
                // Detect Gesture first
                gestureDetector.onTouchEvent(event)

                // Pass touch to webview so it can receive clicks/seek
                try {
                    web.dispatchTouchEvent(event)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                true // Consume touch so ExoPlayer/Container doesn't get confused
            }

            // Fade in WebView
            web.alpha = 0f
            web.visibility = View.VISIBLE
            web.animate().alpha(1f).setDuration(200).start()
        }

        // Tells the activity that the video is full-size and held by this fragment; onDestroyView
        // sets both flags the other way.
        mainActivity.setVideoMiniMode(false) // Reset mini-mode logic
        mainActivity.setVideoTakenByFragment(true) // TRUE = Player dipegang Fragment

        // Force show controls initially
        showWebviewControls()
    }

    /**
     * Shows the fullscreen button only while the WebView container is visible, then hides it after
     * 3 seconds, but only if the video is playing.
     */
    private fun showWebviewControls() {
        if (!isAdded || _binding == null) return

        // Tombol HANYA muncul kalau container WebView sedang aktif terlihat di layar
        if (binding.webviewContainer.visibility != View.VISIBLE) {
            binding.btnFullscreen.visibility = View.GONE
            return
        }

        // Restart the 3-second auto-hide timer
        webviewControlsTimer?.cancel()

        // Fade controls in over 200ms
        if (binding.btnFullscreen.visibility != View.VISIBLE ||
            binding.btnFullscreen.alpha < 1f) {
            binding.btnFullscreen.visibility = View.VISIBLE
            binding.btnFullscreen.animate()
                .alpha(1f)
                .setDuration(200)
                .setListener(null)
                .start()
        }

        // Start fresh 3-second countdown
        webviewControlsTimer = lifecycleScope.launch {
            delay(3000)
            if (isAdded && _binding != null) {
                // Counts as playing when there is no MainActivity, so the button still hides.
                val isPlaying = (activity as? MainActivity)?.isVideoPlaying() ?: true
                if (isPlaying) {
                    binding.btnFullscreen.animate()
                        .alpha(0f)
                        .setDuration(500)
                        .withEndAction {
                            if (_binding != null) {
                                binding.btnFullscreen.visibility = View.GONE
                                // Alpha is left at 0, so the next show sees alpha < 1 and fades in
                                // again.
                                binding.btnFullscreen.alpha = 0f // Reset alpha for next time
                            }
                        }
                        .start()
                }
            }
        }
    }

    /**
     * Reverses onShowCustomView: it removes the page's view, tells the WebChromeClient callback
     * that the view is gone, shows the card again and leaves fullscreen.
     */
    private fun onHideCustomView() {
        // Sembunyikan overlay
        binding.youtubeTouchOverlay.visibility = View.GONE

        binding.fullscreenCustomContainer.removeView(customView)
        binding.fullscreenCustomContainer.visibility = View.GONE
        customView = null
        customViewCallback?.onCustomViewHidden()

        // Cancel YouTube fullscreen timer
        youtubeFullscreenTimer?.cancel()

        // Reset tampilan dan state player
        binding.cvPlayer.visibility = View.VISIBLE
        binding.btnFullscreen.setImageResource(R.drawable.ic_fullscreen)

        exitFullscreen()
    }

    /**
     * Runs when a page fullscreen view appears and on every touch-down in it, so the mini player
     * stays hidden throughout.
     */
    fun handleYoutubeFullscreenActivity() {
        val mainActivity = activity as? MainActivity ?: return

        // Paksa MiniPlayer untuk sembunyi secara eksplisit
        mainActivity.setMiniPlayerForceHidden(true)

        // Cancel timer fullscreen YouTube
        youtubeFullscreenTimer?.cancel()
    }

    /**
     * Stops web playback and pauses the WebView while leaving it in its container; showWebView
     * resumes it.
     */
    private fun hideWebView() {
        binding.webviewContainer.visibility = View.GONE
        binding.webviewTouchOverlay.visibility = View.GONE
        binding.btnFullscreen.visibility = View.GONE // Hide button too
        binding.pbVideoLoading.visibility = View.GONE // Pastikan loader mati pas webview sembunyi

        sharedWebView?.let { web ->
            // Hapus touch listener
            web.setOnTouchListener(null)

            // Stop playback securely
            web.evaluateJavascript("if(typeof player !== 'undefined' && player.stopVideo) player.stopVideo();", null)
            web.stopLoading()
            // Loading about:blank unloads the page, so playback stops even when the script found
            // no player.
            web.loadUrl("about:blank")
            web.onPause()
        }
    }

    /**
     * Builds embed HTML from the video id and loads it 100 ms later. It returns early when no id
     * is found or when the host is not MainActivity.
     */
    private fun loadWebViewStream(url: String) {
        val videoId = extractVideoId(url) ?: return
        val mainActivity = activity as? MainActivity ?: return

        // Generate iframe HTML — IPTV tidak butuh native overlay controls
        val html = mainActivity.getYoutubeHtml(videoId, false)

        // Runs later, posted on the container, so it checks again that the fragment and its view
        // still exist.
        binding.webviewContainer.postDelayed({
            if (!isAdded || _binding == null) return@postDelayed
            // The base URL gives the page an https origin; the HTML itself comes from the
            // activity.
            sharedWebView?.loadDataWithBaseURL(
                "https://www.station.example",
                html,
                "text/html",
                "utf-8",
                null
            )
        }, 100)
    }

    /**
     * A lookbehind finds the text right after a known marker (watch?v=, embed/, youtu.be/, /v/,
     * /e/ or their URL-encoded forms) and takes characters up to #, &, ? or a newline. For
     * example, "youtu.be/abc123?t=5" gives "abc123". No marker gives null, and a marker followed
     * directly by ? gives an empty string. The pattern is compiled again on every call.
     */
    private fun extractVideoId(url: String): String? {
        val pattern = "(?<=watch\\?v=|/videos/|embed/|youtu.be/|/v/|/e/|watch\\?v%3D|watch\\?feature=player_embedded&v=|%2Fvideos%2F|embed%2F|youtu.be%2F|%2Fv%2F)[^#&?\\n]*"
        val compiledPattern = Pattern.compile(pattern)
        val matcher = compiledPattern.matcher(url)
        return if (matcher.find()) matcher.group() else null
    }

    /**
     * The mini player stays hidden while this screen is in front; the WebView resumes only when
     * its container is visible here and not in mini mode.
     */
    override fun onResume() {
        super.onResume()
        val mainActivity = activity as? MainActivity
        mainActivity?.setMiniPlayerForceHidden(true)

        // Only resume WebView if it's actually being shown (not in mini mode)
        if (binding.webviewContainer.visibility == View.VISIBLE) {
            sharedWebView?.onResume()
        }
    }

    override fun onPause() {
        super.onPause()

        if (binding.webviewContainer.visibility != View.GONE) {
            // The transfer to the mini player happens in onDestroyView
        }
    }

    /**
     * Teardown order matters: fullscreen is left while the binding still exists, the jobs and
     * listener are removed, the WebView is handed to the mini player, the bars are reset, and
     * _binding is cleared last.
     */
    override fun onDestroyView() {
        // exitFullscreen needs the binding, so it runs first and only when the landscape lock is
        // set.
        if (_binding != null && activity?.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
            exitFullscreen()
        }
        _binding?.root?.keepScreenOn = false
        autoRefreshJob?.cancel()
        webviewControlsTimer?.cancel()
        youtubeFullscreenTimer?.cancel()
        errorDisplayJob?.cancel() // Cancel the coroutine timer

        val mainActivity = activity as? MainActivity

        // Remove Player Listener
        mainActivity?.controller?.removeListener(playerListener)

        // Unbind Main ExoPlayer
        binding.playerView.player = null

        // Resets to plain clients, so WebView callbacks no longer reach this fragment or its
        // cleared binding.
        sharedWebView?.let { web ->
            // Clean up listeners
            web.setOnTouchListener(null)
            web.webViewClient = WebViewClient()
            web.webChromeClient = WebChromeClient()

            // Detach from current fragment view
            binding.webviewContainer.removeView(web)

            if (mainActivity != null) {
                val miniContainer = mainActivity.binding.appBarMain.layoutMiniPlayerInclude.flMiniVideoContent

                // Move to the mini player
                if (web.parent == null) {
                    web.layoutParams = FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                    miniContainer.addView(web)
                }

                // The inverse of showWebView's flags: the activity now holds the video in mini
                // mode.
                mainActivity.setVideoMiniMode(true)
                mainActivity.setVideoTakenByFragment(false)
                mainActivity.updateMiniPlayerVisibility()
            }
        }

        // Reset system bars back to transparent
        resetSystemBars()

        // Restore mini player visibility
        mainActivity?.setMiniPlayerForceHidden(false)

        super.onDestroyView()
        // Cleared after super.onDestroyView; later callbacks see null and return early.
        _binding = null
    }
}
