/*
 * Shows the "bincang-syvoria" podcast list and plays the chosen episode's YouTube video in a
 * WebView borrowed from MainActivity. When the view is created, the fragment moves the activity's
 * shared WebView into its own container. It then wires the list, the observers and back handling,
 * and starts the view model's polling, which pauses and resumes with the fragment. Tapping an item
 * loads or stops the embed, marks the item read and refreshes the home badges, while the list
 * observer raises notifications for ids above the stored last-seen id. Fullscreen state is read
 * only from the activity's requested orientation, and onDestroyView hands the WebView back to the
 * mini-player container, either still playing or blanked.
 */
package syvoria.fm1056.ui.home

import android.content.Context
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import syvoria.fm1056.MainActivity
import syvoria.fm1056.R
import syvoria.fm1056.data.api.PodcastItem
import syvoria.fm1056.databinding.FragmentBincangSyvoriaBinding
import syvoria.fm1056.util.NotificationHelper
import java.util.regex.Pattern

class BincangSyvoriaFragment : Fragment() {

    private var _binding: FragmentBincangSyvoriaBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; any later access throws, which is why
     * delayed callbacks below check _binding first.
     */
    private val binding get() = _binding!!

    private lateinit var podcastAdapter: PodcastAdapter

    /**
     * The feed key here matches the one passed to the adapter and to NotificationHelper, so all
     * three refer to the same content.
     */
    private val viewModel: InterviewViewModel by viewModels { viewModelFactory { initializer { InterviewViewModel("bincang-syvoria") } } }
    
    // The single reusable WebView instance from MainActivity
    private var sharedWebView: WebView? = null
    /**
     * Compared by id on each tap to choose between stopping the current video and switching to
     * another one.
     */
    private var currentPodcast: PodcastItem? = null
    /**
     * Pending auto-hide coroutine for the fullscreen button; it is replaced on every
     * showWebviewControls call, so only the latest 3-second countdown hides the button.
     */
    private var webviewControlsTimer: Job? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        _binding = FragmentBincangSyvoriaBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Order matters: the list must exist before setupObservers, because the observers call the
        // lateinit podcastAdapter, and sharedWebView must be set before the currentVideo observer
        // toggles its visibility.
        acquireSharedWebView()
        setupRecyclerView()
        setupObservers()
        
        setupBackPress()
        
        binding.swipeRefresh.setOnRefreshListener {
            viewModel.fetchPodcasts(forceRefresh = true)
        }
        
        viewModel.startPolling()
    }
    
    /**
     * Paired with onPause, so polling stops while the fragment is in the background and restarts
     * when it returns.
     */
    override fun onResume() {
        super.onResume()
        viewModel.startPolling()
    }

    override fun onPause() {
        super.onPause()
        viewModel.stopPolling()
    }
    
    private fun acquireSharedWebView() {
        // Without a MainActivity, sharedWebView stays null and every later sharedWebView?. call
        // does nothing.
        val mainActivity = activity as? MainActivity ?: return
        sharedWebView = mainActivity.sharedVideoWebView
        
        // Remove from previous parent if any
        (sharedWebView?.parent as? ViewGroup)?.removeView(sharedWebView)
        
        // Add to current fragment's container
        sharedWebView?.layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        // Index 0 puts the WebView first in the container's child order, so siblings declared in
        // the layout draw above it.
        binding.webviewContainer.addView(sharedWebView, 0)
        
        // Ensure video state is correct
        if (mainActivity.currentVideo.value != null) {
            binding.ivPlaceholder.visibility = View.GONE
            binding.lyPlaceholderInfo.visibility = View.GONE
            sharedWebView?.visibility = View.VISIBLE
            currentPodcast = mainActivity.currentVideo.value
        } else {
            binding.ivPlaceholder.visibility = View.VISIBLE
            binding.lyPlaceholderInfo.visibility = View.VISIBLE
            sharedWebView?.visibility = View.GONE
        }

        // Tells the activity that this fragment now hosts the video, so the activity leaves mini
        // mode and recomputes whether the mini player shows.
        mainActivity.setVideoMiniMode(false)
        mainActivity.setVideoTakenByFragment(true)
        mainActivity.updateMiniPlayerVisibility()
        
        setupWebviewControls()
    }

    private fun setupWebviewControls() {
        binding.btnFullscreen.setOnClickListener {
            showWebviewControls()
            // The toggle follows the requested orientation, which only fullscreen sets to landscape.
            if (activity?.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
                exitFullscreen()
            } else {
                enterFullscreen()
            }
        }

        // Returning true from onDown keeps the detector receiving the rest of the gesture; any
        // touch-down reveals the fullscreen button.
        val gestureDetector = GestureDetector(requireContext(), object : GestureDetector.SimpleOnGestureListener() {
            override fun onDown(e: MotionEvent): Boolean {
                showWebviewControls()
                return true
            }

            override fun onSingleTapUp(e: MotionEvent): Boolean {
                return true
            }
        })

        // Set touch listener to the overlay
        binding.webviewTouchOverlay.setOnTouchListener { _, event ->
            gestureDetector.onTouchEvent(event)
            // Forward event to WebView so playback controls still work
            try {
                sharedWebView?.dispatchTouchEvent(event)
            } catch (e: Exception) { e.printStackTrace() }
            true
        }
    }

    /**
     * Shows the fullscreen button and schedules it to fade out, restarting the countdown on every
     * call.
     */
    private fun showWebviewControls() {
        // Safeguard: ensure fragment is still attached and binding is valid
        if (!isAdded || _binding == null) return
        
        // Don't show if WebView is hidden/placeholder is shown
        if (binding.ivPlaceholder.visibility == View.VISIBLE) {
            binding.btnFullscreen.visibility = View.GONE
            return
        }

        webviewControlsTimer?.cancel()
        
        // Show immediately
        if (binding.btnFullscreen.visibility != View.VISIBLE || binding.btnFullscreen.alpha < 1f) {
            binding.btnFullscreen.visibility = View.VISIBLE
            binding.btnFullscreen.animate().alpha(1f).setDuration(200).setListener(null).start()
        }
        
        // Hide after 3 seconds
        webviewControlsTimer = lifecycleScope.launch {
            delay(3000)
            // Check safeguard again before animating
            if (!isAdded || _binding == null) return@launch
            val mainActivity = activity as? MainActivity
            // The button fades only while a video is playing, or when there is no MainActivity
            // (null defaults to true); while paused it stays visible.
            if (mainActivity?.isVideoPlaying() ?: true) {
                // The end action runs after the 500 ms fade, by which time the view may have been
                // destroyed.
                binding.btnFullscreen.animate().alpha(0f).setDuration(500).withEndAction {
                    // Double check safeguard in callback as well
                    if (_binding != null) {
                        binding.btnFullscreen.visibility = View.GONE
                        binding.btnFullscreen.alpha = 0f
                    }
                }.start()
            }
        }
    }

    /**
     * Setting SENSOR_LANDSCAPE also acts as the fullscreen flag that the button, back handling and
     * onDestroyView read.
     */
    private fun enterFullscreen() {
        val act = activity as? MainActivity ?: return
        act.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        act.supportActionBar?.hide()

        // Hide everything else
        binding.headerListContainer.visibility = View.GONE
        binding.frameBottom.visibility = View.GONE
        binding.swipeRefresh.visibility = View.GONE

        // Expand frameTop to full screen
        binding.frameTop.updateLayoutParams<ViewGroup.LayoutParams> {
            height = ViewGroup.LayoutParams.MATCH_PARENT
        }
        
        // Expand the webviewContainer's parent as well
        (binding.webviewContainer.parent as? View)?.updateLayoutParams<ViewGroup.LayoutParams> {
            height = ViewGroup.LayoutParams.MATCH_PARENT
        }

        // Make the player card fill the screen, full width, full height
        binding.cvPlayer.updateLayoutParams<ConstraintLayout.LayoutParams> {
            height = ViewGroup.LayoutParams.MATCH_PARENT
            width = ViewGroup.LayoutParams.MATCH_PARENT
            dimensionRatio = null
            setMargins(0, 0, 0, 0)
        }
        binding.cvPlayer.radius = 0f
        binding.cvPlayer.cardElevation = 0f

        // Fullscreen button -> exit icon
        binding.btnFullscreen.setImageResource(R.drawable.ic_fullscreen_exit)
        binding.btnFullscreen.updateLayoutParams<FrameLayout.LayoutParams> {
            setMargins(0, 0, dpToPx(20), dpToPx(20))
        }
        showWebviewControls()

        // Hide system bars
        val window = act.window
        // Content draws behind the bars once they are hidden, and a swipe shows them only briefly
        // before they hide again.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        val insetsController = WindowInsetsControllerCompat(window, binding.root)
        insetsController.hide(WindowInsetsCompat.Type.systemBars())
        insetsController.systemBarsBehavior =
            WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE

        // Keeps the mini player from appearing over the fullscreen video.
        act.setMiniPlayerForceHidden(true)
    }

    /**
     * Mirrors enterFullscreen step by step; UNSPECIFIED clears the orientation that serves as the
     * fullscreen flag.
     */
    private fun exitFullscreen() {
        val act = activity as? MainActivity ?: return
        act.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        act.supportActionBar?.show()

        binding.headerListContainer.visibility = View.VISIBLE
        binding.frameBottom.visibility = View.VISIBLE
        binding.swipeRefresh.visibility = View.VISIBLE

        // Shrink frameTop back to wrap_content
        binding.frameTop.updateLayoutParams<ViewGroup.LayoutParams> {
            height = ViewGroup.LayoutParams.WRAP_CONTENT
        }

        // Let the webviewContainer's parent wrap its content
        (binding.webviewContainer.parent as? View)?.updateLayoutParams<ViewGroup.LayoutParams> {
            height = ViewGroup.LayoutParams.WRAP_CONTENT
        }

        // Restore original container constraints
        binding.cvPlayer.updateLayoutParams<ConstraintLayout.LayoutParams> {
            // With both sides at 0dp and "H,16:9", the height is derived from the width; for
            // example, a 360 px width gives a height of about 202 px.
            height = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT // 0dp
            width = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT // 0dp
            dimensionRatio = "H,16:9"
            // With density 2.75, each 12dp margin becomes 33 px.
            setMargins(dpToPx(12), dpToPx(12), dpToPx(12), dpToPx(12))
        }
        binding.cvPlayer.radius = dpToPx(16).toFloat()
        binding.cvPlayer.cardElevation = dpToPx(8).toFloat()

        // Fullscreen button -> enter icon
        binding.btnFullscreen.setImageResource(R.drawable.ic_fullscreen)
        binding.btnFullscreen.updateLayoutParams<FrameLayout.LayoutParams> {
            setMargins(0, 0, dpToPx(10), dpToPx(10))
        }
        showWebviewControls()

        // Show system bars
        val window = act.window
        // Decor fitting stays off here too; false for both appearance flags requests
        // light-coloured bar icons.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        val insetsController = WindowInsetsControllerCompat(window, binding.root)
        insetsController.show(WindowInsetsCompat.Type.systemBars())
        insetsController.isAppearanceLightStatusBars = false
        insetsController.isAppearanceLightNavigationBars = false

        act.setMiniPlayerForceHidden(false)
    }

    /**
     * Truncates instead of rounding: at density 2.75, 10dp gives 27.5, which becomes 27 px.
     */
    private fun dpToPx(dp: Int): Int = (dp * resources.displayMetrics.density).toInt()

    private fun setupBackPress() {
        // The callback is registered with viewLifecycleOwner, so it is removed when the view is
        // destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    val act = activity as? AppCompatActivity
                    // In fullscreen, back only leaves fullscreen and does not navigate.
                    if (act != null && act.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
                        exitFullscreen()
                    } else {
                        // Outside fullscreen the callback disables itself and re-dispatches the
                        // press, so the next callback or the default behaviour handles it. It then
                        // stays disabled for the rest of this view's life.
                        isEnabled = false
                        act?.onBackPressedDispatcher?.onBackPressed()
                    }
                }
            }
        )
    }

    private fun setupRecyclerView() {
        // Item taps toggle playback: tapping the item already playing stops it, and any other tap
        // loads that item.
        podcastAdapter = PodcastAdapter("bincang-syvoria") { podcast ->
            val mainActivity = activity as? MainActivity ?: return@PodcastAdapter
            
            // If the same video is already playing, stop it
            if (currentPodcast?.id == podcast.id && mainActivity.isVideoPlaying()) {
                currentPodcast = null
                sharedWebView?.stopLoading()
                sharedWebView?.loadUrl("about:blank")
                mainActivity.stopVideo()
            } else {
                // Reset video time to 0 if it's a different video
                if (currentPodcast?.id != podcast.id) {
                    mainActivity.updateVideoTime(0)
                }
                
                currentPodcast = podcast
                // An item without media or a videoUrl still becomes currentPodcast, but nothing is
                // loaded.
                podcast.media?.videoUrl?.let { url ->
                    loadYouTubeVideo(url)
                }
            }
            
            // Mark as read logic
            NotificationHelper.markAsRead(requireContext(), "bincang-syvoria", podcast.id.toString())
            val prefs = requireContext().getSharedPreferences("bincang_syvoria_prefs", Context.MODE_PRIVATE)
            val lastSeenId = prefs.getInt("last_seen_id", 0)
            // last_seen_id only grows: tapping id 40 when 45 is stored leaves 45. The list
            // observer uses the same key to decide which items count as new.
            if (podcast.id > lastSeenId) {
                prefs.edit().putInt("last_seen_id", podcast.id).apply()
                podcastAdapter.updateLastSeenId(podcast.id)
            }

            // Refresh home badges
            val homeViewModel = ViewModelProvider(requireActivity()).get(syvoria.fm1056.ui.home.HomeViewModel::class.java)
            homeViewModel.fetchNewContentCounts()
        }
        
        val layoutManager = LinearLayoutManager(requireContext())
        binding.rvHealthContent.apply {
            this.layoutManager = layoutManager
            adapter = podcastAdapter
            
            // Requests the next page only while scrolling down with the last item in view: for
            // example, 20 items with the first visible at 14 and 6 visible gives 14 + 6 ≥ 20.
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    
                    if (dy > 0) { // Check for scroll down
                        val visibleItemCount = layoutManager.childCount
                        val totalItemCount = layoutManager.itemCount
                        val pastVisibleItems = layoutManager.findFirstVisibleItemPosition()

                        if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                            viewModel.fetchPodcasts(isLoadMore = true)
                        }
                    }
                }
            })
        }
    }

    private fun setupObservers() {
        // The notification pass runs before the adapter is updated and covers only ids above
        // last_seen_id.
        viewModel.podcasts.observe(viewLifecycleOwner) { podcasts ->
            if (podcasts.isNotEmpty()) {
                val prefs = requireContext().getSharedPreferences("bincang_syvoria_prefs", Context.MODE_PRIVATE)
                val lastSeenId = prefs.getInt("last_seen_id", 0)
                
                // Notify for ALL new podcasts not yet notified and not read
                val newPodcasts = podcasts.filter { it.id > lastSeenId }
                
                for (podcast in newPodcasts) {
                    // Podcasts with a category whose id is 1 are skipped, as are ids
                    // NotificationHelper already reports as notified.
                    val isEkspresi = podcast.categories?.any { it.id == 1 } ?: false
                    if (!isEkspresi && !NotificationHelper.isNotified(requireContext(), "bincang-syvoria", podcast.id.toString())) {
                        // Show notification only for the very latest one, save others to history
                        if (podcast.id == podcasts[0].id) {
                            lifecycleScope.launch {
                                NotificationHelper.showBincangSyvoriaNotification(
                                    requireContext(),
                                    getString(R.string.bincang_syvoria_title),
                                    podcast.title ?: "Konten Bincang Syvoria Baru",
                                    podcast.id.toString(),
                                    imageUrl = podcast.featuredImage
                                )
                            }
                        } else {
                            NotificationHelper.saveToHistory(
                                requireContext(),
                                getString(R.string.bincang_syvoria_title),
                                podcast.title ?: "Konten Bincang Syvoria Baru",
                                "bincang-syvoria",
                                podcast.id.toString(),
                                imageUrl = podcast.featuredImage
                            )
                        }
                    }
                }
                
                podcastAdapter.setPodcasts(podcasts)
                
                // Sync indicator after data loads
                val mainActivity = activity as? MainActivity
                // The new list is created without playback marks, so the playing item and state
                // are reapplied from the activity.
                podcastAdapter.updatePlaybackState(mainActivity?.currentVideo?.value?.id, mainActivity?.isVideoPlaying() ?: false)
            } else {
                // An empty list still replaces the adapter's contents.
                podcastAdapter.setPodcasts(podcasts)
            }
        }

        // LiveData sends the current value on observe, so this also restores the player state when
        // the view is recreated, and it reacts when another screen, such as the mini player,
        // closes the video.
        val mainActivity = activity as? MainActivity
        if (mainActivity != null) {
            mainActivity.currentVideo.observe(viewLifecycleOwner) { video ->
                podcastAdapter.updatePlaybackState(video?.id, mainActivity.isVideoPlaying())
                
                // Handle UI changes when video is closed from other places (like MiniPlayer)
                if (video == null) {
                    binding.ivPlaceholder.visibility = View.VISIBLE
                    binding.lyPlaceholderInfo.visibility = View.VISIBLE
                    sharedWebView?.visibility = View.GONE
                    sharedWebView?.stopLoading()
                    sharedWebView?.loadUrl("about:blank")
                } else {
                    binding.ivPlaceholder.visibility = View.GONE
                    binding.lyPlaceholderInfo.visibility = View.GONE
                    sharedWebView?.visibility = View.VISIBLE
                }
            }
        }
        
        // During pull-to-refresh the swipe spinner shows the loading state and is stopped when
        // loading ends; otherwise the centred progress bar follows isLoading.
        viewModel.isLoading.observe(viewLifecycleOwner) { isLoading ->
            if (binding.swipeRefresh.isRefreshing) {
                if (!isLoading) {
                    binding.swipeRefresh.isRefreshing = false
                }
            } else {
                binding.progressBar.visibility = if (isLoading) View.VISIBLE else View.GONE
            }
        }
        
        viewModel.isMoreLoading.observe(viewLifecycleOwner) { isLoadingMore ->
            binding.pbLoadMore.visibility = if (isLoadingMore) View.VISIBLE else View.GONE
        }
        
        // A null error hides the message.
        viewModel.error.observe(viewLifecycleOwner) { error ->
             binding.tvError.text = error
             binding.tvError.visibility = if (error != null) View.VISIBLE else View.GONE
        }
    }

    /**
     * A URL with no recognisable video id returns before any UI or playback state changes.
     */
    private fun loadYouTubeVideo(url: String) {
        val mainActivity = activity as? MainActivity ?: return
        val videoId = extractVideoId(url) ?: return
        
        binding.ivPlaceholder.visibility = View.GONE
        binding.lyPlaceholderInfo.visibility = View.GONE
        binding.webviewTouchOverlay.visibility = View.VISIBLE
        sharedWebView?.visibility = View.VISIBLE

        // Main audio stops before the video is marked as playing.
        mainActivity.stopMainAudio()
        mainActivity.setVideoPlaying(true)

        // If the same video id is already in the WebView, the page is not reloaded; playback only
        // resumes.
        if (mainActivity.currentlyLoadedVideoId == videoId) {
            mainActivity.playVideo(currentPodcast ?: return, false)
            return
        }

        // currentlyLoadedVideoId is updated before loading, so the next tap on the same video
        // takes the early path above.
        val html = mainActivity.getYoutubeHtml(videoId, autoplay = false)
        mainActivity.currentlyLoadedVideoId = videoId
        
        currentPodcast?.let { mainActivity.updateVideoMetadataToSession(it) }

        // Set User Agent to mock mobile chrome
        sharedWebView?.settings?.userAgentString = "Mozilla/5.0 (Linux; Android 13; Pixel 7) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/116.0.0.0 Mobile Safari/537.36"
        
        // Loading the HTML with an https base URL gives the embedded page a web origin instead of
        // a blank one.
        sharedWebView?.loadDataWithBaseURL("https://www.station.example", html, "text/html", "utf-8", null)
        showWebviewControls()
        mainActivity.playVideo(currentPodcast ?: return, false)
    }

    /**
     * The lookbehind matches known prefixes, including URL-encoded forms, and the id runs until
     * '#', '&', '?' or a newline. For example, "youtu.be/abc123?t=5" gives "abc123". A prefix
     * followed directly by '?' yields an empty string rather than null.
     */
    private fun extractVideoId(url: String): String? {
        val pattern = "(?<=watch\\?v=|/videos/|embed/|youtu.be/|/v/|/e/|watch\\?v%3D|watch\\?feature=player_embedded&v=|%2Fvideos%2F|embed%2F|youtu.be%2F|%2Fv%2F)[^#&?\\n]*"
        val compiledPattern: Pattern = Pattern.compile(pattern)
        val matcher = compiledPattern.matcher(url)
        return if (matcher.find()) matcher.group() else null
    }

    override fun onDestroyView() {
        // Fullscreen must be undone while the binding still exists, because exitFullscreen
        // restores the orientation, system bars and action bar through it.
        if (activity?.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
            exitFullscreen()
        }
        webviewControlsTimer?.cancel()
        val mainActivity = activity as? MainActivity
        
        // Detach shared webview from this fragment's container
        sharedWebView?.let { webView ->
            binding.webviewContainer.removeView(webView)
            
            // If MainActivity is still around, handle logic
            if (mainActivity != null) {
                val miniPlayerContainer = mainActivity.binding.appBarMain.layoutMiniPlayerInclude.cvMiniVideoContainer
                
                // Check if video is still supposed to be playing
                val isActuallyPlaying = mainActivity.currentVideo.value != null && mainActivity.isVideoPlaying()
                
                if (isActuallyPlaying) {
                    // Re-attach to MiniPlayerContainer only if not already there
                    if (webView.parent == null) {
                        webView.layoutParams = FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                        )
                        miniPlayerContainer.addView(webView)
                    }
                    mainActivity.setVideoMiniMode(true)
                    mainActivity.setVideoTakenByFragment(false)
                    
                    // Continue playback in the mini player
                    currentPodcast?.let { mainActivity.playVideo(it, false) }
                } else {
                    // Completely stop and clean up WebView
                    webView.stopLoading()
                    webView.loadUrl("about:blank")
                    
                    if (webView.parent == null) {
                        miniPlayerContainer.addView(webView)
                    }
                    mainActivity.setVideoPlaying(false)
                    mainActivity.setVideoTakenByFragment(false)
                    mainActivity.setVideoMiniMode(false)
                    mainActivity.updateMiniPlayerVisibility()
                }
            }
        }

        super.onDestroyView()
        // Cleared after super, so later callbacks see null and skip their UI work.
        _binding = null
    }
}
