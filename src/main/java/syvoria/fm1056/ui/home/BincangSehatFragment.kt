/*
 * Lists "bincang-sehat" podcast items from InterviewViewModel and plays the chosen item's video in
 * a WebView borrowed from MainActivity. On view creation the activity's shared WebView is moved
 * into this fragment's container. On view destruction it goes back to the activity's mini-player
 * container, either still playing in mini mode or blanked and stopped. Fullscreen has no flag of
 * its own: it is read from whether the requested orientation is sensor landscape, which the
 * fullscreen button, the back handler and onDestroyView all check. List emissions post
 * notifications for items newer than a last-seen id kept in shared preferences, and polling runs
 * from view creation and each resume until pause.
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
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.recyclerview.widget.LinearLayoutManager
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import syvoria.fm1056.MainActivity
import syvoria.fm1056.R
import syvoria.fm1056.data.api.PodcastItem
import syvoria.fm1056.databinding.FragmentBincangSehatBinding
import syvoria.fm1056.util.NotificationHelper

class BincangSehatFragment : Fragment() {

    private var _binding: FragmentBincangSehatBinding? = null
    /**
     * Throws once onDestroyView has set _binding to null, which is why delayed callbacks below
     * check _binding before touching views.
     */
    private val binding get() = _binding!!

    /**
     * Built with the fixed "bincang-sehat" key and scoped to this fragment through viewModels.
     */
    private val viewModel: InterviewViewModel by viewModels { viewModelFactory { initializer { InterviewViewModel("bincang-sehat") } } }
    private lateinit var podcastAdapter: PodcastAdapter
    /**
     * Item whose video this fragment last started or adopted from the activity. The item click
     * compares against it to choose between stopping and loading, and onDestroyView resumes it in
     * the mini player.
     */
    private var currentPodcast: PodcastItem? = null
 
    /**
     * Owned by MainActivity. This fragment only holds it between acquireSharedWebView and
     * onDestroyView, and every use is null-safe, so a non-MainActivity host leaves all WebView
     * calls as no-ops.
     */
    private var sharedWebView: WebView? = null
    /**
     * Pending auto-hide of the fullscreen button. It is cancelled before each new one is started,
     * so only the latest timer can hide the button.
     */
    private var webviewControlsTimer: Job? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = FragmentBincangSehatBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        acquireSharedWebView()
        // Must run before setupObservers, because the observers call the lateinit podcastAdapter
        // and would throw if it were not yet assigned.
        setupRecyclerView()
        setupObservers()
        setupBackPress()

        binding.swipeRefresh.setOnRefreshListener {
            viewModel.fetchPodcasts(forceRefresh = true)
        }

        viewModel.startPolling()
    }

    override fun onResume() {
        super.onResume()
        viewModel.startPolling()
    }

    override fun onPause() {
        super.onPause()
        // Polling stops whenever the fragment leaves the foreground and restarts in onResume.
        viewModel.stopPolling()
    }

    private fun acquireSharedWebView() {
        // Any other host activity skips the whole hand-over, leaving sharedWebView null and the
        // placeholder as laid out.
        val mainActivity = activity as? MainActivity ?: return
        sharedWebView = mainActivity.sharedVideoWebView
        
        // Remove from previous parent (usually miniPlayerContainer)
        (sharedWebView?.parent as? ViewGroup)?.removeView(sharedWebView)
        
        // Add to my container
        sharedWebView?.layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )
        // Index 0 puts the WebView beneath its siblings in the container, so the touch overlay and
        // fullscreen button draw over it and get touches first.
        binding.webviewContainer.addView(sharedWebView, 0) // Add at bottom of child stack
        
        // A non-null current video means the activity already has a video running, so it is shown
        // at once and adopted as currentPodcast. Tapping that same item later can then toggle it
        // off.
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
        
        // Tells the activity the video now shows full size inside this fragment rather than in the
        // mini player, then lets it recompute the mini-player visibility from those flags.
        mainActivity.setVideoMiniMode(false)
        mainActivity.setVideoTakenByFragment(true)
        mainActivity.updateMiniPlayerVisibility()
        
        setupWebviewControls()
    }

    private fun setupWebviewControls() {
        binding.btnFullscreen.setOnClickListener {
            showWebviewControls() // Show on tap
            // The toggle follows the requested orientation, which only fullscreen sets to landscape.
            val isLandscape = activity?.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
            if (isLandscape) {
                exitFullscreen()
            } else {
                enterFullscreen()
            }
        }

        // Handle transparent touch layer
        val gestureDetector = GestureDetector(requireContext(), object : GestureDetector.SimpleOnGestureListener() {
            // GestureDetector only follows a gesture whose onDown returned true, so any touch on
            // the overlay counts and reveals the controls.
            override fun onDown(e: MotionEvent): Boolean {
                showWebviewControls()
                return true
            }
            override fun onSingleTapUp(e: MotionEvent): Boolean {
                return true
            }
        })

        // The overlay consumes every event but hands the same MotionEvent to the WebView, so the
        // embedded player still reacts while the overlay sees touches first. A dispatch exception
        // is printed instead of escaping the touch listener.
        binding.webviewTouchOverlay.setOnTouchListener { _, event ->
            gestureDetector.onTouchEvent(event)
            // Forward to WebView
            try {
                sharedWebView?.dispatchTouchEvent(event)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            true
        }
    }

    private fun showWebviewControls() {
        // Called from click handlers and coroutines, so it returns quietly once the view is gone.
        if (!isAdded || _binding == null) return
        // A visible placeholder means no video, so the button is hidden and no hide timer is
        // started.
        if (binding.ivPlaceholder.visibility == View.VISIBLE) {
             binding.btnFullscreen.visibility = View.GONE
             return
        }
        webviewControlsTimer?.cancel()
        // Fades in only when the button is hidden or partly faded. Starting a new alpha animation
        // cancels a running fade-out, and ViewPropertyAnimator skips the end action of a cancelled
        // animation, so the GONE step does not fire.
        if (binding.btnFullscreen.visibility != View.VISIBLE || binding.btnFullscreen.alpha < 1f) {
            binding.btnFullscreen.visibility = View.VISIBLE
            binding.btnFullscreen.animate().alpha(1f).setDuration(200).setListener(null).start()
        }
        webviewControlsTimer = lifecycleScope.launch {
            delay(3000)
            // After 3000 ms the button fades over 500 ms and is then set GONE. This happens only
            // while the activity reports a video playing, or when the host is not a MainActivity,
            // so a paused video keeps its button visible.
            if (isAdded && _binding != null && ((activity as? MainActivity)?.isVideoPlaying() ?: true)) {
                binding.btnFullscreen.animate().alpha(0f).setDuration(500).withEndAction {
                    // The view can be destroyed during the 500 ms fade, so binding is checked
                    // again before it is touched.
                    if (_binding != null) {
                        binding.btnFullscreen.visibility = View.GONE
                        binding.btnFullscreen.alpha = 0f
                    }
                }.start()
            }
        }
    }

    private fun enterFullscreen() {
        val act = activity as? MainActivity ?: return

        // Sensor landscape doubles as the fullscreen marker that the button, back handler and
        // onDestroyView read.
        act.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        act.supportActionBar?.hide()
        
        binding.headerListContainer.visibility = View.GONE
        binding.frameBottom.visibility = View.GONE
        binding.swipeRefresh.visibility = View.GONE

        // The top frame, the WebView container's parent and the card all grow to match parent. The
        // card's ratio is cleared so it fills the screen instead of staying a 16:9 box.
        val topFrame = binding.frameTop
        val topParams = topFrame.layoutParams
        topParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        topFrame.layoutParams = topParams

        (binding.webviewContainer.parent as? View)?.let { parent ->
            val weakParent = parent.layoutParams
            weakParent.height = ViewGroup.LayoutParams.MATCH_PARENT
            parent.layoutParams = weakParent
        }

        val cardParams = binding.cvPlayer.layoutParams as ConstraintLayout.LayoutParams
        cardParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        cardParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        cardParams.dimensionRatio = null 
        cardParams.setMargins(0, 0, 0, 0)
        binding.cvPlayer.layoutParams = cardParams
        
        binding.cvPlayer.radius = 0f
        binding.cvPlayer.cardElevation = 0f

        binding.btnFullscreen.setImageResource(R.drawable.ic_fullscreen_exit)
        val fullscreenParams = binding.btnFullscreen.layoutParams as FrameLayout.LayoutParams
        // Gives a larger inset from the screen corner than the 10 dp used when not fullscreen,
        // converted for the current density.
        fullscreenParams.setMargins(0, 0, dpToPx(20), dpToPx(20))
        binding.btnFullscreen.layoutParams = fullscreenParams
        
        showWebviewControls()
        
        val window = act.window
        // Goes edge to edge and hides the status and navigation bars. A swipe shows them only
        // briefly.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        val windowInsetsController = WindowInsetsControllerCompat(window, binding.root)
        windowInsetsController.hide(WindowInsetsCompat.Type.systemBars())
        windowInsetsController.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        
        // Keeps the activity's mini player hidden while this fragment fills the screen.
        act.setMiniPlayerForceHidden(true)
    }

    private fun exitFullscreen() {
        val act = activity as? MainActivity ?: return

        // Unspecified orientation drops the landscape marker, so the next button tap or back press
        // is treated as not fullscreen.
        act.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        act.supportActionBar?.show()
        
        binding.headerListContainer.visibility = View.VISIBLE
        binding.frameBottom.visibility = View.VISIBLE
        binding.swipeRefresh.visibility = View.VISIBLE

        val topFrame = binding.frameTop
        val topParams = topFrame.layoutParams
        topParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        topFrame.layoutParams = topParams

        (binding.webviewContainer.parent as? View)?.let { parent ->
            val weakParent = parent.layoutParams
            weakParent.height = ViewGroup.LayoutParams.WRAP_CONTENT
            parent.layoutParams = weakParent
        }

        val cardParams = binding.cvPlayer.layoutParams as ConstraintLayout.LayoutParams
        // In ConstraintLayout, 0 means match constraints. With "H,16:9" the height follows the
        // width, for example a 336 dp wide card becomes 336 × 9 / 16 = 189 dp tall.
        cardParams.height = 0
        cardParams.width = 0
        cardParams.dimensionRatio = "H,16:9"
        cardParams.setMargins(dpToPx(12), dpToPx(12), dpToPx(12), dpToPx(12))
        binding.cvPlayer.layoutParams = cardParams

        // For example, at density 2.0 this gives a 32 px corner radius and a 16 px elevation.
        binding.cvPlayer.radius = dpToPx(16).toFloat()
        binding.cvPlayer.cardElevation = dpToPx(8).toFloat()

        binding.btnFullscreen.setImageResource(R.drawable.ic_fullscreen)
        val fullscreenParams = binding.btnFullscreen.layoutParams as FrameLayout.LayoutParams
        fullscreenParams.setMargins(0, 0, dpToPx(10), dpToPx(10))
        binding.btnFullscreen.layoutParams = fullscreenParams
        
        showWebviewControls()
        
        val window = act.window
        // Edge-to-edge stays on after leaving fullscreen. Only the bars come back, set to draw
        // light icons.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        val windowInsetsController = WindowInsetsControllerCompat(window, binding.root)
        windowInsetsController.show(WindowInsetsCompat.Type.systemBars())
        windowInsetsController.isAppearanceLightStatusBars = false 
        windowInsetsController.isAppearanceLightNavigationBars = false
        
        // Lets the activity show its mini player again.
        act.setMiniPlayerForceHidden(false)
    }

    private fun dpToPx(dp: Int): Int {
        // Truncates toward zero, for example 12 dp at density 2.625 is 31.5, giving 31 px.
        return (dp * resources.displayMetrics.density).toInt()
    }

    private fun setupBackPress() {
        // Tied to viewLifecycleOwner, so it is removed with the view. In fullscreen, back only
        // leaves fullscreen. Otherwise the callback disables itself and re-dispatches, so the
        // press reaches the next handler instead of looping back here.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                val act = activity as? androidx.appcompat.app.AppCompatActivity
                if (act?.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
                    exitFullscreen()
                } else {
                    isEnabled = false
                    act?.onBackPressedDispatcher?.onBackPressed()
                }
            }
        })
    }

    private fun setupRecyclerView() {
        podcastAdapter = PodcastAdapter(destination = "bincang-sehat") { podcast ->
            val mainActivity = activity as? MainActivity ?: return@PodcastAdapter
            
            // A tap on the item that is already playing stops it: the WebView is blanked and the
            // activity stops the video. Any other tap loads the item.
            if (currentPodcast?.id == podcast.id && mainActivity.isVideoPlaying()) {
                currentPodcast = null
                sharedWebView?.stopLoading()
                sharedWebView?.loadUrl("about:blank")
                mainActivity.stopVideo()
            } else {
                // Playback time resets only for a different item, so tapping a paused current item
                // resumes where it was.
                if (currentPodcast?.id != podcast.id) {
                    mainActivity.updateVideoTime(0)
                }
                currentPodcast = podcast
                podcast.media?.videoUrl?.let { loadYouTubeVideo(it) }
            }
            
            // Marked read on every tap, whether this tap starts or stops the video.
            NotificationHelper.markAsRead(requireContext(), "bincang-sehat", podcast.id.toString())
            
            // Remember the newest item the user has opened
            val oldPref = requireContext().getSharedPreferences("bincang_sehat_prefs", Context.MODE_PRIVATE)
            // The last-seen id only moves upward. With 40 stored, tapping 37 changes nothing.
            // Tapping 45 stores 45, updates the adapter's marker and refreshes the home counts
            // through the activity-scoped HomeViewModel.
            val oldSeenId = oldPref.getInt("last_seen_id", 0)
            if (podcast.id > oldSeenId) {
                oldPref.edit().putInt("last_seen_id", podcast.id).apply()
                podcastAdapter.updateLastSeenId(podcast.id)
                
                val homeViewModel = androidx.lifecycle.ViewModelProvider(requireActivity()).get(syvoria.fm1056.ui.home.HomeViewModel::class.java)
                homeViewModel.fetchNewContentCounts()
            }
        }
        binding.rvHealthContent.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = podcastAdapter
            
            addOnScrollListener(object : androidx.recyclerview.widget.RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: androidx.recyclerview.widget.RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // Checked only on downward scrolls. For example, 5 visible rows starting at
                    // position 15 of 20 gives 5 + 15 ≥ 20, which requests more with the same
                    // argument the swipe refresh uses.
                    if (dy > 0) {
                        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                        val visibleItemCount = layoutManager.childCount
                        val totalItemCount = layoutManager.itemCount
                        val pastVisibleItems = layoutManager.findFirstVisibleItemPosition()

                        if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                            viewModel.fetchPodcasts(true)
                        }
                    }
                }
            })
        }
    }

    private fun setupObservers() {
        // An empty list is passed straight to the adapter and skips the notification logic.
        viewModel.podcasts.observe(viewLifecycleOwner) { podcasts ->
            if (podcasts.isEmpty()) { podcastAdapter.setPodcasts(podcasts); return@observe }
            
            // --- Badge Notification Logic for incremental data ---
            val pref = requireContext().getSharedPreferences("bincang_sehat_prefs", Context.MODE_PRIVATE)
                // New items have an id above the stored last-seen id and no category with id 1.
                val lastSeenId = pref.getInt("last_seen_id", 0)

                val newItems = podcasts.filter { podcast ->
                    val isUncategorized = podcast.categories?.any { it.id == 1 } == true
                    podcast.id > lastSeenId && !isUncategorized
                }

                newItems.forEach { podcast ->
                    val notificationId = podcast.id.toString()
                    // Items that NotificationHelper already reports as notified are skipped.
                    if (!NotificationHelper.isNotified(requireContext(), "bincang-sehat", notificationId)) {
                        // Only the item at list position 0 gets a shown notification, launched in
                        // a coroutine. Others are only saved to history. With last-seen 40 and ids
                        // [45, 44, 40], 45 is shown, 44 is saved and 40 is filtered out.
                        val isHead = podcast.id == podcasts[0].id
                        if (isHead) {
                        lifecycleScope.launch {
                            NotificationHelper.showBincangSehatNotification(
                                requireContext(), 
                                getString(R.string.bincang_sehat_title),
                                podcast.title ?: "Konten Bincang Sehat Baru",
                                notificationId,
                                imageUrl = podcast.featuredImage
                            )
                        }
                    } else {
                        NotificationHelper.saveToHistory(
                            requireContext(),
                            getString(R.string.bincang_sehat_title),
                            podcast.title ?: "Konten Bincang Sehat Baru",
                            "bincang-sehat",
                            notificationId,
                            imageUrl = podcast.featuredImage
                        )
                    }
                }
            }
            // -------------------------------------------

            podcastAdapter.setPodcasts(podcasts)
            
            // Sync playback state if already playing
            val mainActivity = activity as? MainActivity
            // Re-applies the activity's current video and playing state so freshly set rows show
            // the right playback state.
            podcastAdapter.updatePlaybackState(mainActivity?.currentVideo?.value?.id, mainActivity?.isVideoPlaying() ?: false)
        }

        (activity as? MainActivity)?.let { main ->
            main.currentVideo.observe(viewLifecycleOwner) { video ->
                podcastAdapter.updatePlaybackState(video?.id, main.isVideoPlaying())
                // With no current video, the placeholder returns and the WebView is blanked so
                // nothing keeps playing behind it.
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

        // During a swipe refresh only the swipe spinner is cleared, otherwise the progress bar
        // tracks loading, so one loading indicator shows at a time.
        viewModel.isLoading.observe(viewLifecycleOwner) { isLoading ->
            if (binding.swipeRefresh.isRefreshing) {
                if (!isLoading) binding.swipeRefresh.isRefreshing = false
            } else {
                binding.progressBar.visibility = if (isLoading) View.VISIBLE else View.GONE
            }
        }

        viewModel.isMoreLoading.observe(viewLifecycleOwner) { isMoreLoading ->
            binding.pbLoadMore.visibility = if (isMoreLoading) View.VISIBLE else View.GONE
        }

        viewModel.error.observe(viewLifecycleOwner) { error ->
            binding.tvError.text = error
            // A null error hides the text, and any non-null message shows it.
            binding.tvError.visibility = if (error != null) View.VISIBLE else View.GONE
        }
    }

    private fun loadYouTubeVideo(url: String) {
        val mainActivity = activity as? MainActivity ?: return
        // A URL with no recognisable video id returns before any view or playback state changes.
        val videoId = extractVideoId(url) ?: return

        binding.ivPlaceholder.visibility = View.GONE
        binding.lyPlaceholderInfo.visibility = View.GONE
        binding.webviewTouchOverlay.visibility = View.VISIBLE
        sharedWebView?.visibility = View.VISIBLE

        // Main audio is stopped and video marked playing before the page loads.
        mainActivity.stopMainAudio()
        mainActivity.setVideoPlaying(true)

        // Reload jika video berbeda
        if (mainActivity.getCurrentlyLoadedVideoId() != videoId) {
            val videoHtml = mainActivity.getYoutubeHtml(videoId, autoplay = false)
            mainActivity.setCurrentlyLoadedVideoId(videoId)
            
            // Sync metadata to activity before playing
            currentPodcast?.let { mainActivity.updateVideoMetadataToSession(it) }

            sharedWebView?.settings?.userAgentString = "Mozilla/5.0 (Linux; Android 13; Pixel 7) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/116.0.0.0 Mobile Safari/537.36"
            // Loads the activity-built HTML with an http base URL, so the page has a real origin
            // instead of about:blank.
            sharedWebView?.loadDataWithBaseURL("https://www.radio.example", videoHtml, "text/html", "utf-8", null)
            showWebviewControls()
            
            currentPodcast?.let { mainActivity.playVideo(it, isLive = false) }
        } else {
            // Already loaded, just play
            currentPodcast?.let { mainActivity.playVideo(it, isLive = false) }
        }
    }

    private fun extractVideoId(url: String): String? {
        // The lookbehind accepts several plain and percent-encoded URL forms, and the id runs
        // until the first '#', '&', '?' or newline. For example, "youtu.be/abc123?t=5" yields
        // "abc123" and "watch?v=XYZ&list=L" yields "XYZ".
        val pattern = "(?<=watch\\?v=|/videos/|embed/|youtu.be/|/v/|/e/|watch\\?v%3D|watch\\?feature=player_embedded&v=|%2Fvideos%2F|embed%2F|youtu.be%2F|%2Fv%2F)[^#&?\\n]*"
        val compiledPattern = java.util.regex.Pattern.compile(pattern)
        val matcher = compiledPattern.matcher(url)
        return if (matcher.find()) matcher.group() else null
    }
    override fun onDestroyView() {
        // Leaving fullscreen first restores orientation, action bar, system bars and the
        // mini-player flag before the views go away.
        if (activity?.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
            exitFullscreen()
        }
        // Stops a pending auto-hide from running after the view is gone.
        webviewControlsTimer?.cancel()
        val mainActivity = activity as? MainActivity
        sharedWebView?.let { wv ->
            binding.webviewContainer.removeView(wv)
            
            if (mainActivity != null) {
                val miniPlayerContainer = mainActivity.binding.appBarMain.layoutMiniPlayerInclude.cvMiniVideoContainer
                // A video counts as playing only if the activity has a current video and reports
                // it playing. That decides between continuing it in the mini player and blanking
                // it.
                val isActuallyPlaying = mainActivity.currentVideo.value != null && mainActivity.isVideoPlaying()
                
                if (isActuallyPlaying) {
                    // addView throws if the view already has a parent, so the WebView is
                    // re-parented only when the removal above left it detached.
                    if (wv.parent == null) {
                        wv.layoutParams = FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT
                        )
                        miniPlayerContainer.addView(wv)
                    }
                    mainActivity.setVideoMiniMode(true)
                    mainActivity.setVideoTakenByFragment(false)
                    
                    // Restarts the same item in the mini player so playback continues after this
                    // view closes.
                    currentPodcast?.let { mainActivity.playVideo(it, isLive = false) }
                } else {
                    // Blanked before it goes back to the mini-player container, then the activity
                    // flags are cleared and visibility recomputed.
                    wv.stopLoading()
                    wv.loadUrl("about:blank")
                    
                    if (wv.parent == null) {
                        miniPlayerContainer.addView(wv)
                    }
                    mainActivity.setVideoPlaying(false)
                    mainActivity.setVideoTakenByFragment(false)
                    mainActivity.setVideoMiniMode(false)
                    mainActivity.updateMiniPlayerVisibility()
                }
            }
        }
        // Binding is nulled only after the code above has finished using it.
        super.onDestroyView()
        _binding = null
    }
}
