/*
 * Shows automotive news and a horizontal carousel of automotive tips, and draws a live stereo
 * spectrum on the tip row whose audio is playing. Data reaches the screen from OtomotifViewModel
 * LiveData through observeViewModel into the featured card and the two adapters. A MediaController
 * connected to PlaybackService reports player events to checkAutoScrollPauseState, which decides
 * whether the carousel auto-scrolls and whether audioDataListener receives PCM from the shared
 * VisualizerAudioProcessor. That audio is collected in a ring buffer, transformed every hopSize
 * frames, and posted to the UI thread as bytes for AudioVisualizerView. The adapters must be built
 * before the controller connects or any observer fires, because both paths call into them.
 */
package syvoria.fm1056.ui.otomotif

import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.common.Player
import androidx.media3.session.MediaController
import androidx.media3.session.SessionToken
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.common.util.concurrent.ListenableFuture
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.math.cos
import kotlin.math.log10
import kotlin.math.sqrt
import kotlinx.coroutines.launch
import syvoria.fm1056.MainActivity
import syvoria.fm1056.PlaybackService
import syvoria.fm1056.R
import syvoria.fm1056.data.api.PodcastItem
import syvoria.fm1056.data.api.PostItem
import syvoria.fm1056.data.api.RetrofitClient
import syvoria.fm1056.databinding.FragmentOtomotifBinding
import syvoria.fm1056.ui.livestreaming.AudioVisualizerView

class OtomotifFragment : Fragment() {

    private var _binding: FragmentOtomotifBinding? = null
    /**
     * Throws once _binding is cleared in onDestroyView, so only code that runs while the view
     * exists may use it; delayed callbacks read _binding instead.
     */
    private val binding: FragmentOtomotifBinding get() = _binding!!
    
    internal val homeViewModel: syvoria.fm1056.ui.home.HomeViewModel by activityViewModels()
    internal lateinit var postAdapter: OtomotifPostAdapter
    internal lateinit var tipsAdapter: TipsOtomotifAdapter
    
    private val viewModel: OtomotifViewModel by viewModels()
    
    private val autoScrollHandler = android.os.Handler(android.os.Looper.getMainLooper())
    private val snapHelper = androidx.recyclerview.widget.PagerSnapHelper()
    /**
     * Set while the user drags the carousel and cleared 3 seconds after it settles; while set,
     * neither the timer nor playback events move the list.
     */
    private var isUserInteracting = false
    private val resetInteractingRunnable = Runnable { isUserInteracting = false }
    
    private var mediaController: MediaController? = null
    private var controllerFuture: ListenableFuture<MediaController>? = null
    /**
     * True while a tips item is loaded and not idle or ended, including when it is paused; it
     * stops the timed carousel and is also the gate for audio analysis.
     */
    private var isAutoScrollPaused: Boolean = false

    private val fftSize = 2048
    private val fftProcessor = syvoria.fm1056.ui.livestreaming.FFT(fftSize)
    private val fftRealL = FloatArray(fftSize)
    private val fftImagL = FloatArray(fftSize)
    private val fftRealR = FloatArray(fftSize)
    private val fftImagR = FloatArray(fftSize)
    private val pcmBufferL = FloatArray(fftSize)
    private val pcmBufferR = FloatArray(fftSize)
    /**
     * Next write slot of the two ring buffers, which is also the oldest sample once they have
     * filled.
     */
    private var pcmBufferIndex = 0
    private var samplesProcessedSinceLastFFT = 0
    /**
     * 512 frames, so consecutive 2048-frame analyses overlap by three quarters.
     */
    private val hopSize = fftSize / 4

    /**
     * Four-term cosine-sum window over fftSize points, applied before each transform to reduce
     * spectral leakage.
     */
    private val window = FloatArray(fftSize) { i ->
        val a0 = 0.35875
        val a1 = 0.48829
        val a2 = 0.14128
        val a3 = 0.01168
        (a0 - a1 * cos(2.0 * Math.PI * i / (fftSize - 1)) +
                a2 * cos(4.0 * Math.PI * i / (fftSize - 1)) -
                a3 * cos(6.0 * Math.PI * i / (fftSize - 1))).toFloat()
    }

    private val audioDataListener = object : syvoria.fm1056.ui.livestreaming.VisualizerAudioProcessor.AudioDataListener {
        override fun onAudioData(audioBuffer: ByteBuffer, sampleRateHz: Int, channelCount: Int) {
            // Ignores audio unless a tips item is active, so other playback never fills the
            // buffers.
            if (!isAutoScrollPaused) return
            
            if (channelCount <= 0) return
            
            // Reads the bytes as 16-bit little-endian interleaved samples; absolute get(index)
            // calls below leave the buffer position unchanged.
            val shortBuffer = audioBuffer.order(ByteOrder.LITTLE_ENDIAN).asShortBuffer()
            val totalShorts = shortBuffer.remaining()
            if (totalShorts <= 0) return

            // Whole frames only; a trailing partial frame is dropped, e.g. 7 shorts in stereo give
            // 3 frames.
            val numFrames = totalShorts / channelCount

            for (i in 0 until numFrames) {
                // Scales a short to roughly -1..1; a mono stream copies the left sample into the
                // right channel.
                val leftSample = shortBuffer.get(i * channelCount) / 32768.0f
                val rightSample = if (channelCount >= 2) shortBuffer.get(i * channelCount + 1) / 32768.0f else leftSample

                pcmBufferL[pcmBufferIndex] = leftSample
                pcmBufferR[pcmBufferIndex] = rightSample
                pcmBufferIndex = (pcmBufferIndex + 1) % fftSize
                samplesProcessedSinceLastFFT++

                if (samplesProcessedSinceLastFFT >= hopSize) {
                    performFFTAnalysis(sampleRateHz)
                    samplesProcessedSinceLastFFT = 0
                }
            }
        }
    }

    /**
     * Runs on the thread that delivers audio; only the final view update is moved to the UI
     * thread.
     */
    private fun performFFTAnalysis(sampleRateHz: Int) {
        for (i in 0 until fftSize) {
            // Starting at pcmBufferIndex unrolls the ring oldest-first, so the window is applied
            // to samples in time order.
            val bufferIdx = (pcmBufferIndex + i) % fftSize
            fftRealL[i] = pcmBufferL[bufferIdx] * window[i]
            fftImagL[i] = 0f
            fftRealR[i] = pcmBufferR[bufferIdx] * window[i]
            fftImagR[i] = 0f
        }

        // The arrays are passed to forward and read afterwards as the real and imaginary parts of
        // the spectrum, so each channel needs its own pair.
        fftProcessor.forward(fftRealL, fftImagL)
        val visFftL = calculateMagBytes(fftRealL, fftImagL)

        fftProcessor.forward(fftRealR, fftImagR)
        val visFftR = calculateMagBytes(fftRealR, fftImagR)

        // Returns silently if the fragment is detached, since activity is then null.
        activity?.runOnUiThread {
            updateVisibleAudioVisualizer(visFftL, visFftR, sampleRateHz)
        }
    }

    /**
     * Maps the first fftSize/2 bins to 0..127 on a -70..0 dB scale. Example: a normalized
     * magnitude of 0.01 is -40 dB, giving (30 / 70) * 127 ≈ 54; a full-scale 1.0 gives 127.
     */
    private fun calculateMagBytes(real: FloatArray, imag: FloatArray): ByteArray {
        val visualizerFft = ByteArray(fftSize)
        val numBins = fftSize / 2
        for (i in 0 until numBins) {
            val magnitude = sqrt((real[i] * real[i] + imag[i] * imag[i]).toDouble()).toFloat()
            var normalizedMag = (2.0f * magnitude) / fftSize
            // Floor of 1e-7 (-140 dB) keeps log10 away from zero; such bins clamp to 0 below.
            val db = 20.0 * log10(normalizedMag.toDouble().coerceAtLeast(0.0000001))
            val minDb = -70.0
            val visValue = ((db - minDb) / (0.0 - minDb) * 127.0).coerceIn(0.0, 127.0)
            // Values go to even indices only (bin 1023 lands at 2046); odd indices stay zero.
            val targetIdx = (i * 2).coerceAtMost(fftSize - 1)
            visualizerFft[targetIdx] = visValue.toInt().toByte()
        }
        return visualizerFft
    }

    /**
     * Feeds only the visualizer of the visible row whose "tips_" id matches the current media
     * item, and stops at the first match.
     */
    private fun updateVisibleAudioVisualizer(fftL: ByteArray, fftR: ByteArray, sampleRateHz: Int) {
        val controller = mediaController ?: return
        val currentMediaItem = controller.currentMediaItem ?: return
        val mediaId = currentMediaItem.mediaId ?: return
        
        if (!mediaId.startsWith("tips_")) return

        val layoutManager = binding.rvTipsOtomotifList.layoutManager as? LinearLayoutManager ?: return
        val firstVisiblePos = layoutManager.findFirstVisibleItemPosition()
        val lastVisiblePos = layoutManager.findLastVisibleItemPosition()

        // -1 means no rows are laid out, e.g. while the list is empty.
        if (firstVisiblePos == -1) return

        for (i in firstVisiblePos..lastVisiblePos) {
            var isItemActive = false
            val items = tipsAdapter.getItems()
            if (i in 0 until items.size && "tips_${items[i].id}" == mediaId) {
                isItemActive = true
            }

            if (isItemActive) {
                val holder = binding.rvTipsOtomotifList.findViewHolderForAdapterPosition(i)
                // If the matching row has no bound holder yet, this frame is skipped entirely.
                val itemView = holder?.itemView ?: return
                val visualizer = itemView.findViewById<AudioVisualizerView>(R.id.visualizer_highlight)
                if (visualizer != null) {
                    // Made visible here so the visualizer appears only once spectrum data is
                    // flowing.
                    if (visualizer.visibility != View.VISIBLE) {
                        visualizer.visibility = View.VISIBLE
                        visualizer.alpha = 1.0f
                    }
                    visualizer.updateVisualizerStereo(fftL, fftR, sampleRateHz)
                }
                return
            }
        }
    }

    /**
     * Returns root-mean-square levels per channel from 16-bit little-endian samples, stepping one
     * frame at a time. Example: every sample 16384 gives 0.5 for that channel. Mono input reports
     * the left level for both.
     */
    private fun calculateLevels(buffer: java.nio.ByteBuffer, channelCount: Int): Pair<Float, Float> {
        if (channelCount <= 0 || buffer.remaining() < 2) return 0f to 0f
        
        var sumL = 0.0
        var sumR = 0.0
        var count = 0
        
        try {
            val shortBuffer = buffer.order(java.nio.ByteOrder.LITTLE_ENDIAN).asShortBuffer()
            val limit = shortBuffer.remaining()
            for (i in 0 until limit step channelCount) {
                val valL = shortBuffer.get(i).toFloat() / 32768f
                sumL += valL * valL
                if (channelCount > 1 && i + 1 < limit) {
                    val valR = shortBuffer.get(i + 1).toFloat() / 32768f
                    sumR += valR * valR
                } else {
                    sumR += valL * valL
                }
                count++
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        
        if (count == 0) return 0f to 0f
        
        val avgL = kotlin.math.sqrt(sumL / count).toFloat()
        val avgR = kotlin.math.sqrt(sumR / count).toFloat()
        
        return avgL to avgR
    }

    /**
     * Every player event rebuilds the whole state from the controller rather than trusting the
     * event arguments.
     */
    private val playerListener = object : Player.Listener {
        override fun onIsPlayingChanged(isPlaying: Boolean) {
            checkAutoScrollPauseState()
        }
        override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
            checkAutoScrollPauseState()
        }
        override fun onPlaybackStateChanged(playbackState: Int) {
            checkAutoScrollPauseState()
        }
        override fun onMediaMetadataChanged(mediaMetadata: MediaMetadata) {
            checkAutoScrollPauseState()
        }
    }

    private fun checkAutoScrollPauseState() {
        val controller = mediaController ?: return
        val state = controller.playbackState
        val isPlaying = controller.isPlaying
        
        val mediaId = controller.currentMediaItem?.mediaId
        val currentSubtitle = controller.mediaMetadata.subtitle?.toString() ?: ""
        // A tips item is recognised by its "tips_" media id or, when the id differs, by the "Tips
        // Otomotif" subtitle that playPodcast sets as source.
        val isTipsOtomotif = (mediaId?.startsWith("tips_") == true || currentSubtitle == "Tips Otomotif")
        
        // Buffering and ready both count as active, so a user-paused tip still holds the carousel
        // still.
        isAutoScrollPaused = isTipsOtomotif && (state != Player.STATE_IDLE && state != Player.STATE_ENDED)
        
        val playingMediaId = if (isTipsOtomotif) mediaId else null
        // Passing null clears any playing indicator when the current item is not a tip.
        tipsAdapter.updatePlayingState(playingMediaId, isPlaying)
        
        if (isTipsOtomotif && isPlaying) {
            syvoria.fm1056.ui.livestreaming.VisualizerAudioProcessor.getInstance().listener = audioDataListener
            // Primes the hop counter so the first incoming frame triggers an analysis without
            // waiting 512 frames.
            samplesProcessedSinceLastFFT = hopSize
        } else {
            // Only detaches the processor listener if it is still ours, so a listener installed
            // elsewhere is left alone.
            if (syvoria.fm1056.ui.livestreaming.VisualizerAudioProcessor.getInstance().listener == audioDataListener) {
                syvoria.fm1056.ui.livestreaming.VisualizerAudioProcessor.getInstance().listener = null
            }
        }
        
        // Follows playback to the playing row unless the user is currently steering the list.
        if (isAutoScrollPaused && isPlaying && !isUserInteracting) {
            scrollToPlayingItem(mediaId)
        }
    }

    /**
     * Scrolls the carousel to the row whose "tips_"+id equals mediaId, unless that row is already
     * the first or last completely visible one.
     */
    private fun scrollToPlayingItem(mediaId: String?) {
        if (mediaId == null || !mediaId.startsWith("tips_")) return
        val currentList = tipsAdapter.getItems()
        val index = currentList.indexOfFirst { "tips_${it.id}" == mediaId }
        if (index == -1) return
        
        val layoutManager = binding.rvTipsOtomotifList.layoutManager as? LinearLayoutManager
        val firstVisibleItem = layoutManager?.findFirstCompletelyVisibleItemPosition()
        val lastVisibleItem = layoutManager?.findLastCompletelyVisibleItemPosition()
        
        // With no LinearLayoutManager both positions are null, so the comparison always scrolls.
        if (index != firstVisibleItem && index != lastVisibleItem) {
            binding.rvTipsOtomotifList.smoothScrollToPosition(index)
        }
    }

    /**
     * Self-rescheduling 5-second tick; it keeps reposting while paused or dragged, and only the
     * advance itself is skipped.
     */
    private val autoScrollRunnable = object : Runnable {
        override fun run() {
            // Stops the chain once the view is destroyed.
            val currentBinding = _binding ?: return
            val recyclerView = currentBinding.rvTipsOtomotifList
            val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
            val itemCount = tipsAdapter.itemCount

            if (itemCount > 1 && !isAutoScrollPaused && !isUserInteracting) {
                // Uses the snapped page as the current position so the step is exactly one page;
                // falls back to the first visible row.
                val activeSnapView = snapHelper.findSnapView(layoutManager)
                val currentPosition = if (activeSnapView != null) {
                    layoutManager.getPosition(activeSnapView)
                } else {
                    layoutManager.findFirstVisibleItemPosition()
                }

                if (currentPosition != RecyclerView.NO_POSITION) {
                    // Wraps around: with 4 items, position 3 moves to 0.
                    val nextPosition = if (currentPosition + 1 >= itemCount) 0 else currentPosition + 1
                    recyclerView.smoothScrollToPosition(nextPosition)
                }
            }
            autoScrollHandler.postDelayed(this, 5000)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentOtomotifBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Draw behind the system bars; insets are applied in setupWindowInsets()
        WindowCompat.setDecorFitsSystemWindows(requireActivity().window, false)
        // The adapters are created before the controller connects and before observers attach,
        // since both the controller callback and the LiveData observers call into them.
        setupWindowInsets()

        setupRecyclerView()
        setupMediaController()
        
        observeViewModel()

        // A pull-to-refresh passes true so the swipe spinner, not the progress bar, shows the
        // load.
        binding.swipeRefresh.setOnRefreshListener {
            viewModel.fetchData(true)
        }
        
        // Initial fetch
        viewModel.fetchData(false)
        
        // Start polling
        viewModel.startPolling()
    }

    private fun observeViewModel() {
        // The first post fills the featured card and the rest go to the list; a single post leaves
        // the list unchanged.
        viewModel.posts.observe(viewLifecycleOwner) { posts ->
            if (posts.isNotEmpty()) {
                displayFeaturedPost(posts[0])
                if (posts.size > 1) {
                    postAdapter.setPosts(posts.subList(1, posts.size))
                }
            }
        }

        viewModel.podcasts.observe(viewLifecycleOwner) { podcasts ->
            if (podcasts.isNotEmpty()) {
                val prefs = requireContext().getSharedPreferences("unread_content_prefs", android.content.Context.MODE_PRIVATE)
                val lastSeenId = prefs.getInt("last_seen_otomotif_tips_id", 0)
                // Tips newer than the stored last-seen id that have no notification record yet are
                // written to notification history, keyed "tips_"+id under "otomotif".
                podcasts.filter { it.id > lastSeenId }.forEach { post ->
                    if (!syvoria.fm1056.util.NotificationHelper.isNotified(requireContext(), "otomotif", "tips_${post.id}")) {
                        val title = post.title ?: "Tips Otomotif Baru"
                        syvoria.fm1056.util.NotificationHelper.saveToHistory(requireContext(), "Tips Otomotif", title, "otomotif", "tips_${post.id}", imageUrl = post.featuredImage)
                    }
                }
                tipsAdapter.setItems(podcasts)
                tipsAdapter.updateLastSeenId(lastSeenId)
                binding.tipsOtomotif.visibility = View.VISIBLE
                // Restarts the 5-second timer after every tips update, so a refresh never stacks
                // extra timers.
                startAutoScroll()
            } else {
                binding.tipsOtomotif.visibility = View.GONE
            }
        }

        viewModel.isLoading.observe(viewLifecycleOwner) { isLoading ->
            binding.progressBar.visibility = if (isLoading && !binding.swipeRefresh.isRefreshing) View.VISIBLE else View.GONE
            if (!isLoading) {
                binding.swipeRefresh.isRefreshing = false
            }
        }

        viewModel.error.observe(viewLifecycleOwner) { error ->
            error?.let { showError(it) }
        }
    }

    private fun setupWindowInsets() {
        // Content draws behind the system bars, so the app bar gets the status-bar height plus 8
        // dp on top and the root gets the navigation-bar height at the bottom.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, windowInsets ->
            val systemBars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            
            binding.appBar.setPadding(
                binding.appBar.paddingLeft,
                systemBars.top + dpToPx(8),
                binding.appBar.paddingRight,
                binding.appBar.paddingBottom
            )
            
            v.setPadding(0, 0, 0, systemBars.bottom)
            
            // Returned unconsumed so child views still receive the insets.
            windowInsets
        }
    }

    /**
     * Truncates toward zero; at a density of 2.75, 8 dp gives 22 px.
     */
    private fun dpToPx(dp: Int): Int {
        val density = resources.displayMetrics.density
        return (dp * density).toInt()
    }

    private fun setupMediaController() {
        val sessionToken = SessionToken(requireContext(), android.content.ComponentName(requireContext(), PlaybackService::class.java))
        controllerFuture = MediaController.Builder(requireContext(), sessionToken).buildAsync()
        // The direct executor runs this on whichever thread completes the future.
        controllerFuture?.addListener({
            try {
                mediaController = controllerFuture?.get()
                mediaController?.addListener(playerListener)
                // Syncs the carousel and visualizer with whatever is already playing when the
                // screen opens.
                checkAutoScrollPauseState()
            } catch (e: Exception) {
                // A failed connection is only logged; mediaController stays null and every
                // controller-based method returns early.
                e.printStackTrace()
            }
        }, com.google.common.util.concurrent.MoreExecutors.directExecutor())
    }

    private fun setupRecyclerView() {
        val prefs = requireContext().getSharedPreferences("unread_content_prefs", android.content.Context.MODE_PRIVATE)
        val lastSeenId = prefs.getInt("last_seen_otomotif_id", 0)
        
        postAdapter = OtomotifPostAdapter(lastSeenId) { post ->
            navigateToDetail(post)
        }
        
        binding.rvOtomotifList.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = postAdapter
        }

        tipsAdapter = TipsOtomotifAdapter { podcast ->
            playPodcast(podcast)
        }

        binding.rvTipsOtomotifList.apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = tipsAdapter
            setHasFixedSize(true)
            // attachToRecyclerView throws if another fling listener is already set, so the snap
            // helper attaches only to a list without one.
            if (onFlingListener == null) {
                snapHelper.attachToRecyclerView(this)
            }
            
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    when (newState) {
                        RecyclerView.SCROLL_STATE_DRAGGING -> {
                            isUserInteracting = true
                            // Cancels a pending reset so a new drag within 3 seconds keeps the
                            // flag set.
                            autoScrollHandler.removeCallbacks(resetInteractingRunnable)
                        }
                        RecyclerView.SCROLL_STATE_IDLE -> {
                            autoScrollHandler.removeCallbacks(resetInteractingRunnable)
                            // The carousel stays under user control for 3 seconds after it
                            // settles.
                            autoScrollHandler.postDelayed(resetInteractingRunnable, 3000)
                        }
                    }
                }
            })
        }
    }

    /**
     * Tapping the tip that is already loaded toggles play and pause; otherwise the tip is marked
     * read and a video is preferred over audio. Nothing happens if neither URL is present.
     */
    private fun playPodcast(item: PodcastItem) {
        val rawTitle = item.title ?: ""
        // Takes the first entry of the audio URL list, falling back to the single audioUrl field.
        val audioUrl = item.media?.audioUrls?.firstOrNull() ?: item.media?.audioUrl
        val videoUrl = item.media?.videoUrl

        val activity = activity as? MainActivity
        val controller = mediaController
        
        val mediaIdToMatch = "tips_${item.id}"
        if (controller != null && controller.currentMediaItem?.mediaId == mediaIdToMatch) {
            if (controller.isPlaying) {
                controller.pause()
            } else {
                controller.play()
            }
            return
        }

        // Titles may carry HTML entities; the raw text is kept if decoding fails.
        val decodedTitle = try {
            Html.fromHtml(rawTitle, Html.FROM_HTML_MODE_COMPACT).toString()
        } catch (e: Exception) {
            rawTitle
        }

        if (!videoUrl.isNullOrEmpty()) {
            syvoria.fm1056.util.NotificationHelper.markAsRead(requireContext(), "otomotif", "tips_${item.id}")
            homeViewModel.markOtomotifTipsAsRead(item.id)
            val prefs = requireContext().getSharedPreferences("unread_content_prefs", android.content.Context.MODE_PRIVATE)
            // Re-reads the stored last-seen id after the mark call and hands it to the adapter so
            // the unread badges are redrawn.
            val lastSeenId = prefs.getInt("last_seen_otomotif_tips_id", 0)
            tipsAdapter.updateLastSeenId(lastSeenId)
            activity?.playVideo(item, isLive = false)
        } else if (!audioUrl.isNullOrEmpty()) {
            syvoria.fm1056.util.NotificationHelper.markAsRead(requireContext(), "otomotif", "tips_${item.id}")
            homeViewModel.markOtomotifTipsAsRead(item.id)
            val prefs = requireContext().getSharedPreferences("unread_content_prefs", android.content.Context.MODE_PRIVATE)
            val lastSeenId = prefs.getInt("last_seen_otomotif_tips_id", 0)
            tipsAdapter.updateLastSeenId(lastSeenId)
            // Immediately pause autoscrolling since we are starting playback of audio
            isAutoScrollPaused = true
            if (::tipsAdapter.isInitialized) {
                tipsAdapter.updatePlayingState("tips_${item.id}", true)
            }
            activity?.playAudio(
                audioUrl = audioUrl,
                title = decodedTitle,
                featuredImage = item.featuredImage ?: "",
                source = "Tips Otomotif",
                mediaId = "tips_${item.id}"
            )
        }
    }

    /**
     * Loads news and tips straight from the API in one coroutine, marking the newest post and
     * newest tip as read; a connection error shows a toast and the progress indicators are always
     * cleared in finally.
     */
    private fun loadOtomotifData(isRefreshing: Boolean = false) {
        lifecycleScope.launch {
            if (!isRefreshing) {
                binding.progressBar.visibility = View.VISIBLE
            }
            
            try {
                // Fetch News
                val postsResponse = RetrofitClient.instance.getPosts(categoryIds = "1083")
                if (postsResponse.isSuccessful && postsResponse.body() != null) {
                    val posts = postsResponse.body()!!
                    if (posts.isNotEmpty()) {
                        displayFeaturedPost(posts[0])
                        if (posts.size > 1) {
                            postAdapter.setPosts(posts.subList(1, posts.size))
                        }
                        homeViewModel.markOtomotifAsRead(posts[0].id)
                        updateLastSeenId(posts[0].id)
                    }
                } else {
                    showError("Gagal memuat berita otomotif")
                }

                // Fetch Tips Otomotif (Podcasts)
                val podcastsResponse = RetrofitClient.instance.getPodcasts("tips-otomotif")
                if (podcastsResponse.isSuccessful && podcastsResponse.body() != null) {
                    val podcastResponse = podcastsResponse.body()!!
                    // An empty or unsuccessful tips payload hides the whole tips section.
                    if (podcastResponse.success && podcastResponse.data.isNotEmpty()) {
                        tipsAdapter.setItems(podcastResponse.data)
                        
                        // Mark the newest tip as read and refresh the unread badges
                        val maxId = podcastResponse.data.maxOf { it.id }
                        homeViewModel.markOtomotifTipsAsRead(maxId)
                        
                        val prefs = requireContext().getSharedPreferences("unread_content_prefs", android.content.Context.MODE_PRIVATE)
                        val lastSeenTipsId = prefs.getInt("last_seen_otomotif_tips_id", 0)
                        tipsAdapter.updateLastSeenId(lastSeenTipsId)
                        
                        binding.tipsOtomotif.visibility = View.VISIBLE
                        startAutoScroll()
                    } else {
                        binding.tipsOtomotif.visibility = View.GONE
                    }
                }

            } catch (e: Exception) {
                e.printStackTrace()
                showError("Terjadi kesalahan koneksi")
            } finally {
                binding.progressBar.visibility = View.GONE
                binding.swipeRefresh.isRefreshing = false
            }
        }
    }

    /**
     * Does nothing if the fragment is no longer attached to a context.
     */
    internal fun showError(message: String) {
        context?.let {
            Toast.makeText(it, message, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Guarded because this can be called before setupRecyclerView has built the adapter.
     */
    internal fun updateLastSeenId(id: Int) {
        if (::postAdapter.isInitialized) {
            postAdapter.updateLastSeenId(id)
        }
    }

    /**
     * Fills the featured card with the decoded title, a date reformatted with Indonesian month
     * names, the "new" badge and the image, and makes the card open the detail screen.
     */
    internal fun displayFeaturedPost(post: PostItem) {
        binding.layoutFeatured.apply {
            tvTitle.text = Html.fromHtml(post.title.rendered ?: "", Html.FROM_HTML_MODE_COMPACT)
            
            try {
                val inputFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault())
                val outputFormat = SimpleDateFormat("dd MMMM yyyy", Locale("id", "ID"))
                val date = inputFormat.parse(post.date)
                // An unparseable date, or a null parse result, leaves the raw API string on
                // screen.
                tvDate.text = date?.let { outputFormat.format(it) } ?: post.date
            } catch (e: Exception) {
                tvDate.text = post.date
            }

            val prefs = requireContext().getSharedPreferences("unread_content_prefs", android.content.Context.MODE_PRIVATE)
            val lastSeenId = prefs.getInt("last_seen_otomotif_id", 0)
            val isNotified = syvoria.fm1056.util.NotificationHelper.isNotified(requireContext(), "otomotif", post.id.toString())
            // The badge needs both a notification record for this post and an id above the stored
            // last-seen id.
            tvBadgeNew.visibility = if (isNotified && post.id > lastSeenId) View.VISIBLE else View.GONE

            val imageUrl = post.featuredMediaUrl ?: post.yoastHeadJson?.ogImage?.firstOrNull()?.url
            // Bound to this fragment's lifecycle; the logo shows while loading and when the URL is
            // null or fails.
            Glide.with(this@OtomotifFragment)
                .load(imageUrl)
                .placeholder(R.drawable.logo_syvoria)
                .error(R.drawable.logo_syvoria)
                .into(ivFeatured)

            root.setOnClickListener {
                navigateToDetail(post)
            }
        }
    }

    /**
     * Marks the post read in notifications, the shared view model and the list badges before
     * opening the detail screen with the post as a Serializable argument.
     */
    private fun navigateToDetail(post: PostItem) {
        syvoria.fm1056.util.NotificationHelper.markAsRead(requireContext(), "otomotif", post.id.toString())
        
        homeViewModel.markOtomotifAsRead(post.id)
        val prefs = requireContext().getSharedPreferences("unread_content_prefs", android.content.Context.MODE_PRIVATE)
        val lastSeenId = prefs.getInt("last_seen_otomotif_id", 0)
        postAdapter.updateLastSeenId(lastSeenId)
        // Redraws the featured card only when it is this post, so its "new" badge disappears on
        // return.
        if (viewModel.posts.value?.firstOrNull()?.id == post.id) {
            displayFeaturedPost(post)
        }
        
        val bundle = Bundle().apply {
            putSerializable("post", post)
        }
        findNavController().navigate(R.id.nav_post_detail, bundle)
    }

    internal fun startAutoScroll() {
        // Removing first guarantees only one timer chain, however often this is called.
        autoScrollHandler.removeCallbacks(autoScrollRunnable)
        autoScrollHandler.postDelayed(autoScrollRunnable, 5000)
    }

    private fun stopAutoScroll() {
        autoScrollHandler.removeCallbacks(autoScrollRunnable)
    }

    override fun onResume() {
        super.onResume()
        // Resumes the carousel only when there are tips to scroll.
        if (tipsAdapter.itemCount > 0) {
            startAutoScroll()
        }
        viewModel.startPolling()
        // Picks up playback changes that happened while the screen was paused.
        checkAutoScrollPauseState()
    }

    override fun onPause() {
        super.onPause()
        stopAutoScroll()
        viewModel.stopPolling()
        // Stops audio delivery while off screen; checkAutoScrollPauseState in onResume reattaches
        // it if a tip is still playing.
        if (syvoria.fm1056.ui.livestreaming.VisualizerAudioProcessor.getInstance().listener == audioDataListener) {
            syvoria.fm1056.ui.livestreaming.VisualizerAudioProcessor.getInstance().listener = null
        }
    }

    override fun onDestroyView() {
        stopAutoScroll()
        mediaController?.removeListener(playerListener)
        controllerFuture?.let {
            // Releasing the future disconnects the controller, or cancels the connection if it is
            // still pending.
            MediaController.releaseFuture(it)
        }
        super.onDestroyView()
        // Cleared after super so that code still running during teardown can reach the views.
        _binding = null
    }
}
