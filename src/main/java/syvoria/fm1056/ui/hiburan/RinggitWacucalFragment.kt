/*
 * Shows a wayang audio catalogue and a live-video list on one screen, playing audio through a
 * MediaController bound to PlaybackService and video through a WebView borrowed from MainActivity.
 * Tab choices either filter the catalogue or switch to the live list. Choosing an item builds a
 * queue of its parts, or hands the item to MainActivity for video, and each path clears the
 * other's selection. Media ids of the form wayang_<id>_<part> tie the queue back to list items
 * when the view is rebuilt, and UI restore runs on view creation and again once the controller
 * connects in onStart. While audio plays, PCM buffers from the shared visualizer processor are
 * reduced to left and right RMS levels for the meter.
 */
package syvoria.fm1056.ui.hiburan

import android.content.ComponentName
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.transition.ChangeBounds
import android.transition.TransitionManager
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.text.HtmlCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.common.MimeTypes
import androidx.media3.common.Player
import androidx.media3.session.MediaController
import androidx.media3.session.SessionToken
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.common.util.concurrent.ListenableFuture
import com.google.common.util.concurrent.MoreExecutors
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.math.sqrt
import kotlinx.coroutines.launch
import syvoria.fm1056.MainActivity
import syvoria.fm1056.PlaybackService
import syvoria.fm1056.data.api.PodcastItem
import syvoria.fm1056.data.api.RetrofitClient
import syvoria.fm1056.databinding.FragmentRinggitWacucalBinding
import syvoria.fm1056.ui.livestreaming.VisualizerAudioProcessor

class RinggitWacucalFragment : Fragment() {

    companion object {
        /**
         * Held in the companion, so it outlives this fragment's view and instances. playWayang
         * compares against it to detect a second tap on the same item, and restore reuses it
         * before searching the adapter list.
         */
        var activeWayangItem: PodcastItem? = null
    }

    /**
     * Non-null only between onCreateView and onDestroyView. Every use goes through a null check
     * because network coroutines and posted runnables can finish after the view is gone.
     */
    private var _binding: FragmentRinggitWacucalBinding? = null
    private lateinit var wayangAdapter: WayangAdapter
    private lateinit var liveAdapter: WayangLiveAdapter
    private lateinit var partAdapter: WayangPartAdapter
    private lateinit var dalangTabAdapter: DalangTabAdapter
    /**
     * Set in onStart and released in onStop. It is read only through getController, which yields
     * null until the connection completes.
     */
    private var controllerFuture: ListenableFuture<MediaController>? = null

    /**
     * Main-looper handler used for the delayed meter reveal and for moving controller setup onto
     * the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Borrowed from MainActivity while this view exists and handed back to the mini-player
     * container in onDestroyView.
     */
    private var sharedWebView: android.webkit.WebView? = null

    /**
     * Minimum gap in milliseconds between meter updates: 32 ms caps redraws at roughly 31 per
     * second, however often buffers arrive.
     */
    private val visualizerUpdateInterval = 32L
    private var lastVisualizerUpdateTime = 0L

    /**
     * Posted with a delay when playback starts. It re-checks that the view exists and that the
     * player is still playing, so a pause inside the delay leaves the meter hidden.
     */
    private val showAudioMeterAction = Runnable {
        _binding?.let { b ->
            getController()?.let { player ->
                if (player.isPlaying) {
                    b.audioMeter.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Attached to the shared VisualizerAudioProcessor only while audio plays and the fragment is
     * resumed. Buffers that arrive inside the throttle window are skipped, not queued.
     */
    private val audioDataListener = object : VisualizerAudioProcessor.AudioDataListener {
        override fun onAudioData(buffer: ByteBuffer, sampleRate: Int, channelCount: Int) {
            val currentTime = System.currentTimeMillis()
            if (currentTime - lastVisualizerUpdateTime < visualizerUpdateInterval) return
            lastVisualizerUpdateTime = currentTime

            val levels = calculateLevels(buffer, channelCount)
            // Levels are computed on the calling thread, and only the setLevels call is posted to
            // the meter view's UI thread.
            _binding?.audioMeter?.let { view ->
                view.post { view.setLevels(levels.first, levels.second) }
            }
        }
    }

    /**
     * Never blocks: get is called only once the future reports done, and a failed or cancelled
     * connection yields null. Callers treat null as having no player yet.
     */
    private fun getController(): MediaController? {
        return if (controllerFuture?.isDone == true) {
            try {
                controllerFuture?.get()
            } catch (e: Exception) {
                null
            }
        } else null
    }

    /**
     * Reduces interleaved 16-bit little-endian PCM to a root-mean-square level for each side, each
     * between 0 and about 1. Example: the stereo samples 16384, -16384, 16384, -16384 form two
     * frames of 0.5 on each side, so sumL is 0.5, count is 2 and both levels are sqrt(0.25) = 0.5.
     * Mono input gives the same value to both sides.
     */
    private fun calculateLevels(buffer: ByteBuffer, channelCount: Int): Pair<Float, Float> {
        if (channelCount <= 0 || buffer.remaining() < 2) return Pair(0f, 0f)
        var sumL = 0.0
        var sumR = 0.0
        var count = 0
        try {
            // order changes the byte order of the passed buffer itself. The short view starts at
            // the buffer's current position, and the absolute get(i) reads from there without
            // moving it.
            val shortBuffer = buffer.order(ByteOrder.LITTLE_ENDIAN).asShortBuffer()
            val size = shortBuffer.remaining()
            // Stepping by channelCount visits the first sample of each frame, so index i is left
            // and i + 1 is right.
            for (i in 0 until size step channelCount) {
                val valL = shortBuffer.get(i).toFloat() / 32768f
                sumL += (valL * valL)
                // Mono input, or an odd trailing sample with no right partner, adds the left value
                // to the right side too, so both sums stay over the same count.
                if (channelCount > 1 && i + 1 < size) {
                    val valR = shortBuffer.get(i + 1).toFloat() / 32768f
                    sumR += (valR * valR)
                } else { sumR += (valL * valL) }
                count++
            }
        } catch (e: Exception) { return Pair(0f, 0f) }
        if (count == 0) return Pair(0f, 0f)
        return Pair(sqrt(sumL / count).toFloat(), sqrt(sumR / count).toFloat())
    }

    /**
     * Wires the catalogue and the part queue. Tapping a part seeks the controller to that queue
     * index, which matches the part index because playWayang queues the parts in order.
     */
    private fun setupRecyclerView() {
        val context = requireContext()
        
        // List Utama Wayang
        wayangAdapter = WayangAdapter { podcast -> playWayang(podcast) }
        _binding?.rvWayangList?.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = wayangAdapter
        }

        // List Queue (Bagian)
        partAdapter = WayangPartAdapter { position ->
            getController()?.seekToDefaultPosition(position)
        }
        _binding?.rvQueue?.apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            adapter = partAdapter
        }
    }

    /**
     * Tapping a live row goes to playLiveVideo, which starts the video or, for the row already
     * playing, stops it.
     */
    private fun setupLiveSection() {
        liveAdapter = WayangLiveAdapter { item ->
            playLiveVideo(item)
        }
        _binding?.rvLiveWayang?.apply {
            layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
            adapter = liveAdapter
        }
    }


    /**
     * Tab labels double as filter text: apart from Semua and LIVE, each label is matched against
     * catalogue titles in handleTabSelection. Semua is marked at start without applying it.
     */
    private fun setupDalangTabs() {
        val tabs = listOf("Semua", "LIVE", "Ki Seno Nugroho", "Ki Anom Suroto", "Ki Manteb Soedharsono")
        dalangTabAdapter = DalangTabAdapter(tabs) { tab ->
            handleTabSelection(tab)
        }

        _binding?.rvDalangTabs?.apply {
            layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
            adapter = dalangTabAdapter
        }

        dalangTabAdapter.setSelected("Semua")
    }

    /**
     * Switches between the catalogue card and the live card with an animated layout change. LIVE
     * refetches the live list each time it is chosen, Semua shows the whole catalogue, and any
     * other label keeps only the titles that contain it, ignoring case. Until fetchWayangData
     * finishes the catalogue is empty, which is why that fetch re-applies the current tab.
     */
    fun handleTabSelection(tab: String) {
        val b = _binding ?: return
        dalangTabAdapter.setSelected(tab)

        // Gunakan root layout untuk Transition
        TransitionManager.beginDelayedTransition(b.root)

        if (tab == "LIVE") {
            // UI TOGGLE
            b.cardFrame2.visibility = View.GONE
            b.cardFrame3.visibility = View.VISIBLE

            fetchLiveWayang()
        } else {
            b.cardFrame2.visibility = View.VISIBLE
            b.cardFrame3.visibility = View.GONE

            val filteredList = if (tab == "Semua") {
                fullWayangList
            } else {
                fullWayangList.filter { it.title?.contains(tab, ignoreCase = true) == true }
            }
            wayangAdapter.submitList(filteredList)
        }
    }

    /**
     * Loads the whole wayang-kulit category in one request (perPage -1). A failed response only
     * hides the spinners and leaves the previous list in place.
     */
    private fun fetchWayangData() {
        _binding?.pbLoading?.visibility = View.VISIBLE
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                val response = RetrofitClient.instance.getPodcasts("wayang-kulit", perPage = -1)
                _binding?.pbLoading?.visibility = View.GONE
                _binding?.swipeRefresh?.isRefreshing = false
                if (response.isSuccessful && response.body() != null) {
                    val rawList = response.body()?.data ?: emptyList()
                    // Sorts by the digits in each title, highest first. Example: a title
                    // containing 1 and then 2 sorts as 12. A title with no digits, or with digits
                    // too long for Int, sorts as -1 and goes to the end.
                    fullWayangList = rawList.sortedByDescending { item ->
                        item.title?.filter { c -> c.isDigit() }?.toIntOrNull() ?: -1
                    }
                    // Re-applying the selected tab shows the new data under the current filter. If
                    // LIVE is selected, this also refetches the live list.
                    val currentTab = dalangTabAdapter.selectedTab
                    handleTabSelection(currentTab)
                }
            } catch (e: Exception) {
                _binding?.pbLoading?.visibility = View.GONE
                _binding?.swipeRefresh?.isRefreshing = false
                Log.e("RinggitWacucal", "Error fetching wayang", e)
            }
        }
    }

    /**
     * Loads the live category whenever the LIVE tab is chosen or its list is pulled to refresh. An
     * error, or an empty result, shows the no-live message.
     */
    private fun fetchLiveWayang() {
        _binding?.pbLiveLoading?.visibility = View.VISIBLE
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                val response = RetrofitClient.instance.getPodcasts("live", perPage = -1)
                _binding?.pbLiveLoading?.visibility = View.GONE
                _binding?.swipeRefreshLive?.isRefreshing = false
                if (response.isSuccessful && response.body() != null) {
                    val rawList = response.body()?.data ?: emptyList()
                    // Sorts dates as text, newest first. A missing date goes last.
                    liveWayangList = rawList.sortedWith(FetchLiveWayangDateComparator())
                    
                    liveAdapter.submitList(liveWayangList)
                    
                    if (liveWayangList.isEmpty()) {
                        _binding?.tvNoLive?.visibility = View.VISIBLE
                    } else {
                        _binding?.tvNoLive?.visibility = View.GONE
                    }
                }
            } catch (e: Exception) {
                _binding?.pbLiveLoading?.visibility = View.GONE
                _binding?.swipeRefreshLive?.isRefreshing = false
                _binding?.tvNoLive?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Live item currently shown in the WebView, or null when this screen has no active video. The
     * STATE_IDLE handler checks it so that stopping audio does not wipe the video frame.
     */
    private var currentLiveItem: PodcastItem? = null
    /**
     * Sorted catalogue kept unfiltered, so tab changes filter locally without a refetch.
     */
    private var fullWayangList: List<PodcastItem> = emptyList()
    private var liveWayangList: List<PodcastItem> = emptyList()

    /**
     * Starts an item as a queue of its parts, or stops everything if the same item is tapped while
     * its parts are queued. Starting audio stops any live video first, so only one source is
     * active on this screen.
     */
    private fun playWayang(item: PodcastItem) {
        val player = getController() ?: return
        val activity = activity as? MainActivity

        // 1. TOGGLE LOGIC (Cek apakah item yang sama diklik)
        if (activeWayangItem?.id == item.id &&
            player.currentMediaItem?.mediaId?.startsWith("wayang_${item.id}_") == true) {
            // Matikan Player secara total
            player.stop()
            // Clearing the queue as well as stopping leaves mediaItemCount at 0, so nothing is
            // left to resume. The toggle test needs both the stored item and the live queue, and
            // the trailing underscore in the prefix keeps item 5 from matching an id such as
            // wayang_57_0.
            player.clearMediaItems()
            
            // Resetkan UI menggunakan transisi yang sudah ada di resetPlayerUI
            resetPlayerUI()
            
            activeWayangItem = null
            wayangAdapter.setSelectedId(null) // Efek Abu-abu
            return
        }

        // 2. PINDAH KE ITEM BARU (Menggantikan yang lama)
        activeWayangItem = item
        wayangAdapter.setSelectedId(item.id) // Efek Blue Neon pindah ke item baru

        // Stop Video jika sedang aktif di Live Tab
        activity?.stopVideo()
        activity?.isVideoPlaying = false
        currentLiveItem = null
        liveAdapter.setSelectedId(null)

        // 3. Persiapkan Playlist Baru (Hanya bagian untuk item ini)
        val title = try {
            // Titles may carry HTML entities. If parsing throws, the raw title is used instead.
            HtmlCompat.fromHtml(item.title ?: "", HtmlCompat.FROM_HTML_MODE_LEGACY).toString()
        } catch (e: Exception) { item.title ?: "" }
        
        // Each URL becomes one part, so an item with no usable URL yields an empty queue.
        val urls = extractUrls(item)
        // Each media id holds the item id and the part index, e.g. wayang_57_2 for the third part
        // of item 57. updatePlayerInfo and restore split the id on underscores to read these back.
        val mediaItems = urls.mapIndexed { index, url ->
            val metadata = MediaMetadata.Builder()
                .setTitle("$title (Bagian ${index + 1})")
                .setAlbumTitle(title)
                .setArtist("Ringgit Wacucal")
                .setArtworkUri(Uri.parse(item.featuredImage))
                .build()
            
            MediaItem.Builder()
                .setMediaId("wayang_${item.id}_$index") // Gunakan ID baru untuk tracking
                .setUri(url)
                .setMimeType(MimeTypes.AUDIO_MPEG)
                .setMediaMetadata(metadata)
                .build()
        }

        // 4. Ganti PlaybackQueue & Main
        player.setMediaItems(mediaItems)
        // The new queue replaces the old one, and prepare loads it before play starts from the
        // first part.
        player.prepare()
        player.play()
        // Keeps the screen on during playback; resetPlayerUI clears this flag.
        _binding?.root?.keepScreenOn = true
        
        // Update UI
        setupUIPositionForWayang(item, 0)
        // Audio and video share the top frame, so the video container is hidden when audio takes
        // over.
        _binding?.webviewContainer?.visibility = View.GONE
    }

    /**
     * Hands the item to MainActivity, which loads it in the shared WebView. A second tap on the
     * playing item stops it and restores the placeholder. The toggle needs a MainActivity whose
     * playing flag is set, so an item that was stopped some other way is started again instead.
     */
    private fun playLiveVideo(item: PodcastItem) {
        val activity = activity as? MainActivity
        val videoUrl = item.media?.videoUrl ?: ""
        
        if (activity != null && currentLiveItem?.id == item.id && activity.isVideoPlaying) {
            // Matikan sepenuhnya jika video aktif diklik lagi dari list
            activity.stopVideo()
            activity.isVideoPlaying = false
            currentLiveItem = null
            liveAdapter.setSelectedId(null)
            
            // Reset UI ke tampilan default (placeholder)
            _binding?.let { b ->
                b.webviewContainer.visibility = View.GONE
                b.layoutNowPlayingInfo.visibility = View.GONE
                b.ivPlaceholder.visibility = View.VISIBLE
                b.vPlaceholderOverlay.visibility = View.VISIBLE
            }
            return
        }

        // An empty URL returns here, before any selection or audio state is changed.
        if (videoUrl.isEmpty()) {
            Toast.makeText(context, "Video tidak tersedia", Toast.LENGTH_SHORT).show()
            return
        }

        currentLiveItem = item
        liveAdapter.setSelectedId(item.id)

        // Stop Audio jika sedang aktif di Wayang Tab
        activity?.stopMainAudio()
        // Clearing the stored audio item keeps a later tap on that item from being read as a stop
        // toggle.
        activeWayangItem = null
        wayangAdapter.setSelectedId(null)

        activity?.isVideoPlaying = true
        
        // Show WebView dan Sembunyikan Audio Player
        _binding?.let { b ->
            b.webviewContainer.visibility = View.VISIBLE
            b.layoutCustomPlayer.visibility = View.GONE
            b.ivPlaceholder.visibility = View.GONE
            b.vPlaceholderOverlay.visibility = View.GONE
            
            // TAMPILKAN JUDUL
            b.layoutNowPlayingInfo.visibility = View.VISIBLE
            val cleanTitle = try {
                HtmlCompat.fromHtml(item.title ?: "", HtmlCompat.FROM_HTML_MODE_LEGACY).toString()
            } catch (e: Exception) { item.title ?: "" }
            // Splits at the first hyphen, en dash or em dash only (limit 2). Example: Lakon A – Ki
            // B shows Lakon A as the title and Ki B as the subtitle. A title with no dash keeps
            // the whole text and an empty subtitle.
            val separators = arrayOf("-", "–", "—")
            val parts = cleanTitle.split(*separators, limit = 2)
            b.tvMainTitle.text = parts.getOrNull(0)?.trim() ?: cleanTitle
            b.tvMainSubtitle.text = parts.getOrNull(1)?.trim() ?: ""
        }
        
        // Integrasi dengan Background Video di MainActivity
        activity?.playVideo(item, false)
        liveAdapter.setSelectedId(item.id)
        _binding?.root?.keepScreenOn = true
    }


    /**
     * Returns the text after a known path or query marker (watch?v=, embed/, /v/ and their
     * percent-encoded forms), up to the next #, & or ?. Returns null when no marker is found. The
     * result is only compared with the id MainActivity reports as loaded.
     */
    private fun extractVideoId(url: String): String? {
        val pattern = "(?<=watch\\?v=|/videos/|embed/|youtu.be/|/v/|/e/|watch\\?v%3D|watch\\?feature=player_embedded&v=|%2Fvideos%2F|embed%2F|youtu.be%2F|%2Fv%2F)[^#&?\\n]*"
        val compiledPattern = java.util.regex.Pattern.compile(pattern)
        val matcher = compiledPattern.matcher(url)
        return if (matcher.find()) matcher.group() else null
    }

    /**
     * Runs on each queue transition: it shows the new metadata and highlights the part whose index
     * is the third underscore field of the media id. A missing or malformed index falls back to
     * part 0.
     */
    private fun updatePlayerInfo(mediaItem: MediaItem?) {
        val metadata = mediaItem?.mediaMetadata ?: return
        applyMetadataToUI(metadata)
        
        val mediaId = mediaItem.mediaId
        if (mediaId.startsWith("wayang_")) {
            val parts = mediaId.split("_")
            val partIndex = parts.getOrNull(2)?.toIntOrNull() ?: 0
            partAdapter.setSelected(partIndex)
        }
    }

    /**
     * Centers a row by placing its top at half the list height minus half the row height. Example:
     * a 1000 px list and a 200 px row give an offset of 400, so the row spans 400 to 600. A row
     * not yet laid out is placed with its top at the middle.
     */
    private fun scrollToCentered(recyclerView: RecyclerView, position: Int) {
        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
        
        // Cari Item yang sudah terlihat di layar
        val view = layoutManager.findViewByPosition(position)
        val center = recyclerView.height / 2
        val viewCenter = if (view != null) view.height / 2 else 0
        layoutManager.scrollToPositionWithOffset(position, center - viewCenter)
    }

    private val updateProgressAction = object : Runnable {
        override fun run() {
            handler.postDelayed(this, 1000)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = FragmentRinggitWacucalBinding.inflate(inflater, container, false)
        return _binding?.root
    }

    /**
     * Setup order matters: the adapters must exist before restore touches them. Restore runs
     * before the first fetch so a playing item shows at once, and fetchWayangData then re-applies
     * the selected tab.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
        setupLiveSection()
        setupDalangTabs()
        
        _binding?.swipeRefresh?.apply {
            setColorSchemeResources(syvoria.fm1056.R.color.accent_color)
            setOnRefreshListener { fetchWayangData() }
        }

        _binding?.swipeRefreshLive?.apply {
            setColorSchemeResources(syvoria.fm1056.R.color.accent_color)
            setOnRefreshListener { fetchLiveWayang() }
        }
        
        // 1. Ambil WebView yang sudah dibuat di MainActivity
        acquireSharedWebView()

        // 2. Restore UI (Audio & Live)
        val restored = restorePlayerUIFromCurrentMedia()
        
        // Restore already selects LIVE for a live video, so Semua is applied only when nothing was
        // restored.
        if (!restored) {
            // Jika tidak ada yang diputar, tampilkan tab Semua
            handleTabSelection("Semua")
        }

        fetchWayangData()

        setupPlayerTouchInteractions()
    }

    /**
     * Taps on the player area show the controls, while the overlay's own click listener toggles
     * them.
     */
    private fun setupPlayerTouchInteractions() {
        val binding = _binding ?: return
        
        // Show controls when tapping on the player area
        val showControlsAction = View.OnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                v.performClick()
                // A view with its own click listener has already toggled the controls, so the
                // press is consumed here and the release does not click it again.
                if (v.hasOnClickListeners()) return@OnTouchListener true
                // Views without a click listener can only show the controls here, never hide them.
                if (!binding.pvControls.isFullyVisible) {
                    binding.pvControls.show()
                }
            }
            // Returning false for every other event lets the view handle the rest of the gesture
            // as usual.
            false
        }
        
        binding.layoutCustomPlayer.setOnTouchListener(showControlsAction)
        binding.ivFrame1Bg.setOnTouchListener(showControlsAction)
        binding.vFrame1Overlay.setOnTouchListener(showControlsAction)
        binding.vFrame1Overlay.setOnClickListener {
            if (binding.pvControls.isFullyVisible) {
                binding.pvControls.hide()
            } else {
                binding.pvControls.show()
            }
        }
    }

    /**
     * Moves MainActivity's WebView into this screen's container and tells MainActivity that the
     * video is full size and owned here. Any current parent, this container included, is detached
     * first, so a repeat call during live restore re-attaches the view instead of adding it twice.
     */
    private fun acquireSharedWebView() {
        val mainActivity = activity as? MainActivity ?: return
        
        sharedWebView = mainActivity.sharedVideoWebView
        
        // Remove from its current parent if it has one
        (sharedWebView?.parent as? android.view.ViewGroup)?.removeView(sharedWebView)
        
        // Add to Fragment container
        val container = _binding?.webviewContainer
        if (container != null && container.indexOfChild(sharedWebView) == -1) {
            (sharedWebView?.parent as? android.view.ViewGroup)?.removeView(sharedWebView)
            container.addView(sharedWebView)
            // Make it fill parent
            sharedWebView?.layoutParams = android.widget.FrameLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
        
        // Ensure mini mode is off (because we are in fragment)
        mainActivity.setVideoMiniMode(false)
        // Mark that the fragment has taken over the video
        mainActivity.setVideoTakenByFragment(true)
        mainActivity.updateMiniPlayerVisibility() // Refresh
    }

    /**
     * Shows two lines: the album title (or the title, or a default string), split at the first
     * dash, and a second line built from the dalang part and the part label.
     */
    private fun applyMetadataToUI(metadata: MediaMetadata) {
        val b = _binding ?: return
        val ctx = context ?: return
        // Baris 1 (Atas): Judul Lakon dari AlbumTitle
        val rawJudulLakon = metadata.albumTitle ?: metadata.title ?: ctx.getString(syvoria.fm1056.R.string.player_default_title)
        val fullTitle = rawJudulLakon.toString()
        
        // Baris 2 (Bawah): Judul Bagian dari Title
        val rawJudulBagian = (metadata.title ?: "").toString()
        
        // Pisahkan Judul dan Dalang untuk baris kedua
        val separators = arrayOf("-", "–", "—")
        val parts = fullTitle.split(*separators, limit = 2)
        var judulLakon = parts.getOrNull(0)?.trim() ?: fullTitle
        val namaDalang = parts.getOrNull(1)?.trim()
        
        // Example: album Lakon A - Ki B with title Lakon A - Ki B (Bagian 2) shows Lakon A over Ki
        // B (Bagian 2). If the album title has no dash, the second line is the part title as it
        // stands.
        val judulBagian = if (!namaDalang.isNullOrEmpty()) {
                val part = if (rawJudulBagian.contains("(Bagian", ignoreCase = true)) {
                    " (" + rawJudulBagian.substringAfterLast("(")
                } else ""
                "$namaDalang$part"
            } else {
                rawJudulBagian.toString()
            }

        // Trigger Animasi jika UI baru saja muncul
        if (b.layoutNowPlayingInfo.visibility != View.VISIBLE) {
            TransitionManager.beginDelayedTransition(b.root)
        }
        
        b.layoutNowPlayingInfo.visibility = View.VISIBLE
        b.tvMainTitle.text = judulLakon.toString()
        // The selected state lets a long title scroll when its TextView is set up as a marquee.
        b.tvMainTitle.isSelected = true
        b.tvMainSubtitle.text = judulBagian
        b.tvMainSubtitle.isSelected = true
    }

    /**
     * Rebuilds the top frame from whatever is already playing: a live video held by MainActivity
     * is checked first, then a queued wayang part. Returns true when either is found. Returns
     * false when nothing plays or the controller is not connected yet, which is why
     * initMediaController runs it again.
     */
    private fun restorePlayerUIFromCurrentMedia(): Boolean {
        val mainActivity = activity as? MainActivity
        
        // 1. Cek Live Video
        val liveItem = mainActivity?.currentVideo?.value
        if (mainActivity != null && liveItem != null) {
            // Only items in the live category count here; any other video item falls through to
            // the audio check.
            val isLive = liveItem.categories?.any { it.slug == "live" } == true
            if (isLive) {
                _binding?.let { b ->
                    currentLiveItem = liveItem
                    
                    // UI SYNC: Highlight Live on fragment switch
                    liveAdapter.setSelectedId(liveItem.id)
                    wayangAdapter.setSelectedId(liveItem.id)
                    dalangTabAdapter.setSelected("LIVE")
                    handleTabSelection("LIVE")
                    
                    // SYNC UI STATUS
                    b.webviewContainer.visibility = View.VISIBLE
                    b.layoutCustomPlayer.visibility = View.GONE
                    b.ivPlaceholder.visibility = View.GONE
                    b.vPlaceholderOverlay.visibility = View.GONE
                    b.layoutNowPlayingInfo.visibility = View.VISIBLE
                    
                    // Set Info Teks Judul
                    val cleanTitle = try {
                        HtmlCompat.fromHtml(liveItem.title ?: "", HtmlCompat.FROM_HTML_MODE_LEGACY).toString()
                    } catch (e: Exception) { liveItem.title ?: "" }
                    val separators = arrayOf("-", "–", "—")
                    val parts = cleanTitle.split(*separators, limit = 2)
                    b.tvMainTitle.text = parts.getOrNull(0)?.trim() ?: cleanTitle
                    b.tvMainSubtitle.text = parts.getOrNull(1)?.trim() ?: ""
                    
                    // Acquire Shared WebView
                    acquireSharedWebView()
                    
                    // Ensure Video is actually playing in WebView
                    val currentVideoId = extractVideoId(liveItem.media?.videoUrl ?: "")
                    // Replays with the force flag when the WebView holds a different id, or the
                    // same id but is not playing. An id that cannot be read from the URL skips the
                    // first branch.
                    if (mainActivity.currentlyLoadedVideoId != currentVideoId && currentVideoId != null) {
                        // Force re-play on acquire to ensure it starts
                        mainActivity.playVideo(liveItem, true) 
                    } else if (mainActivity.currentlyLoadedVideoId == currentVideoId && !mainActivity.isVideoPlaying) {
                        // Double check: if loaded but not playing, play it
                        mainActivity.playVideo(liveItem, true)
                    }
                    
                    // AUTO-CENTER: Scroll to Live Item
                    b.rvLiveWayang.post {
                        // Posted so the scroll runs after the list has laid out. An item missing
                        // from the current list is left alone.
                        liveAdapter.currentList.indexOfFirst { it.id == liveItem.id }.let { pos ->
                            if (pos != -1) scrollToCentered(b.rvLiveWayang, pos)
                        }
                    }
                }
                return true
            }
        }

        // Without a connected controller and a current item there is no audio to restore.
        val player = getController() ?: return false
        val mediaItem = player.currentMediaItem ?: return false
        val mediaId = mediaItem.mediaId
        val metadata = mediaItem.mediaMetadata
        
        // 2. Cek Audio Wayang
        if (mediaId.startsWith("wayang_")) {
            _binding?.let { b ->
                currentLiveItem = null
                b.layoutCustomPlayer.visibility = View.VISIBLE
                b.ivPlaceholder.visibility = View.GONE
                b.vPlaceholderOverlay.visibility = View.GONE
                b.webviewContainer.visibility = View.GONE
                
                // The meter is shown after a delay, and only if playback continues. The listener
                // is attached at once so levels are ready when it appears.
                if (player.isPlaying) {
                    handler.removeCallbacks(showAudioMeterAction)
                    handler.postDelayed(showAudioMeterAction, 1500)
                    VisualizerAudioProcessor.getInstance().setListener(audioDataListener)
                }

                applyMetadataToUI(metadata)
                
                metadata.artworkUri?.let { Glide.with(this).load(it).into(b.ivFrame1Bg) }
                
                // The second underscore field is the catalogue id, e.g. 57 from wayang_57_2. A
                // non-numeric id skips selection and setup.
                val wayangId = mediaId.split("_").getOrNull(1)?.toIntOrNull()
                if (wayangId != null) {
                    wayangAdapter.setSelectedId(wayangId)
                    b.rvWayangList.post {
                        wayangAdapter.currentList.indexOfFirst { it.id == wayangId }.let { pos ->
                            if (pos != -1) scrollToCentered(b.rvWayangList, pos)
                        }
                    }
                    
                    // The stored item is used first, then the adapter list (which may still be
                    // empty right after view creation), and a network lookup only if both miss.
                    val item = activeWayangItem?.takeIf { it.id == wayangId }
                        ?: wayangAdapter.currentList.find { it.id == wayangId }
                        
                    if (item != null) {
                        activeWayangItem = item
                        setupUIPositionForWayang(item, player.currentMediaItemIndex)
                    } else {
                        fetchAndSetupActiveWayang(mediaId, player.currentMediaItemIndex)
                    }
                }
            }
            return true
        }

        return false
    }

    /**
     * Switches the top frame to the audio player and rebuilds the part labels for an item.
     * Example: three URLs give three labels formatted from player_part_format with 1, 2 and 3,
     * with index selected. The part list is shown only when there are two or more parts.
     */
    private fun setupUIPositionForWayang(item: PodcastItem, index: Int) {
        val b = _binding ?: return
        
        // Animated Switch to Player Layout if not visible
        if (b.layoutCustomPlayer.visibility != View.VISIBLE) {
            val transition = ChangeBounds().apply { duration = 300 }
            TransitionManager.beginDelayedTransition(b.root, transition)
            
            b.layoutCustomPlayer.visibility = View.VISIBLE
            b.ivPlaceholder.visibility = View.GONE
            b.vPlaceholderOverlay.visibility = View.GONE
        }
        
        wayangAdapter.setSelectedId(item.id)
        val urls = extractUrls(item)
        
        // DINAMIS: Generate label Bagian
        val format = requireContext().getString(syvoria.fm1056.R.string.player_part_format)
        val parts = urls.indices.map { i -> String.format(format, i + 1) }
        partAdapter.setParts(parts)
        partAdapter.setSelected(index)
        b.rvQueue.visibility = if (urls.size > 1) View.VISIBLE else View.GONE
        
        Glide.with(this).load(item.featuredImage).placeholder(syvoria.fm1056.R.drawable.wayang_ki_seno).into(b.ivFrame1Bg)

        // Show controls when selecting a new wayang item
        b.pvControls.show()

        wayangAdapter.currentList.indexOfFirst { it.id == item.id }.let { pos ->
            if (pos != -1) {
                // Posted so the scroll waits for pending list changes to apply. Unlike restore,
                // this only scrolls the row into view and does not center it.
                b.rvWayangList.post { b.rvWayangList.scrollToPosition(pos) }
            }
        }
    }

    /**
     * Uses the audioUrls array whenever it has entries, even if none of them passes the http
     * check. Otherwise the single audioUrl field is split on commas, semicolons and whitespace;
     * for example, three links separated by a comma and a semicolon with a line break give three
     * URLs. Escaped \/ sequences become plain slashes before the http check.
     */
    private fun extractUrls(item: PodcastItem): List<String> {
        val results = mutableListOf<String>()

        // Pertama, cek audioUrls array
        val apiUrls = item.media?.audioUrls
        if (!apiUrls.isNullOrEmpty()) {
            for (apiUrl in apiUrls) {
                val clean = apiUrl.replace("\\/", "/").trim()
                if (clean.startsWith("http")) {
                    results.add(clean)
                }
            }
            return results
        }

        // Fallback ke Media URL single field dengan Regex Splitter kuat
        val rawUrl = item.media?.audioUrl ?: ""
        val cleaned = rawUrl.replace("\\/", "/")

        // Regex Delimiter: Koma, Semicolon, Spasi, Line Break
        val delimiters = "[,;\\s\\n\\r]+".toRegex()

        cleaned.split(delimiters)
            .map { it.trim() }
            .filter { it.isNotBlank() && it.startsWith("http") }
            .let { results.addAll(it) }

        return results
    }

    /**
     * Fallback for a playing item that is not in the adapter list: it refetches the catalogue with
     * the same digit sort, fills the adapter and matches the item by media id prefix. It does not
     * update fullWayangList or apply the tab filter.
     */
    private fun fetchAndSetupActiveWayang(mediaId: String, index: Int) {
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                val response = syvoria.fm1056.data.api.RetrofitClient.instance.getPodcasts("wayang-kulit", perPage = -1)
                if (response.isSuccessful && response.body() != null) {
                    val rawList = response.body()?.data ?: emptyList()
                    val sortedList = rawList.sortedByDescending { item ->
                        item.title?.filter { c -> c.isDigit() }?.toIntOrNull() ?: -1
                    }
                    
                    wayangAdapter.submitList(sortedList)
                    val item = sortedList.find { mediaId.startsWith("wayang_${it.id}_") }
                    if (item != null) {
                        activeWayangItem = item
                        setupUIPositionForWayang(item, index)
                    }
                }
            } catch (e: Exception) { e.printStackTrace() }
        }
    }

    override fun onStart() {
        super.onStart()
        initMediaController()
    }

    override fun onStop() {
        super.onStop()
        // releaseFuture releases a connected controller or cancels a connection still pending.
        controllerFuture?.let { MediaController.releaseFuture(it) }
    }

    /**
     * The completion listener runs on whichever thread finishes the future, so UI work is posted
     * to the main handler. A view destroyed in the meantime stops that work.
     */
    private fun initMediaController() {
        val context = context ?: return
        val sessionToken = SessionToken(context, ComponentName(context, PlaybackService::class.java))
        controllerFuture = MediaController.Builder(context, sessionToken).buildAsync()
        controllerFuture?.addListener({
            val controller = try { controllerFuture?.get() } catch (e: Exception) { null }
            if (controller != null) {
                handler.post {
                    // SAFETY CHECK: Jika fragment sudah mati sebelum listener terpanggil, jangan sentuh binding
                    if (_binding == null) return@post

                    // The same controller drives both the video surface view and the separate
                    // controls view.
                    _binding?.pvPlayer?.player = controller
                    _binding?.pvControls?.player = controller
                    setupPlayerListeners(controller)
                    
                    // Jika MediaController baru siap, restore UI-nya sekali lagi
                    restorePlayerUIFromCurrentMedia()
                }
            }
        }, MoreExecutors.directExecutor())
    }

    /**
     * Keeps the meter, the part highlight and the player frame in step with the controller. Each
     * callback returns early when there is no view.
     */
    private fun setupPlayerListeners(player: Player) {
        player.addListener(object : Player.Listener {
            override fun onIsPlayingChanged(isPlaying: Boolean) {
                val b = _binding ?: return
                if (isPlaying) {
                    VisualizerAudioProcessor.getInstance().setListener(audioDataListener)
                    handler.removeCallbacks(showAudioMeterAction)
                    handler.postDelayed(showAudioMeterAction, 1000)
                } else {
                    handler.removeCallbacks(showAudioMeterAction)
                    // Detaching the listener on pause stops buffer processing until playback
                    // resumes.
                    VisualizerAudioProcessor.getInstance().setListener(null)
                    b.audioMeter.visibility = View.GONE
                    b.audioMeter.clearLevels()
                }
            }

            override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
                if (_binding != null) {
                    updatePlayerInfo(mediaItem)
                    _binding?.audioMeter?.clearLevels()
                }
            }

            override fun onPlaybackStateChanged(playbackState: Int) {
                val b = _binding ?: return
                when (playbackState) {
                    Player.STATE_READY -> {
                        // Reaching READY while playing happens at part transitions as well as at
                        // first start, so the meter is scheduled again if it is hidden.
                        if (player.isPlaying) {
                            // Munculkan visualizer jika baru masuk ready dan sedang play (misal saat transisi bagian)
                            if (b.audioMeter.visibility != View.VISIBLE) {
                                handler.removeCallbacks(showAudioMeterAction)
                                handler.postDelayed(showAudioMeterAction, 1000)
                            }
                            VisualizerAudioProcessor.getInstance().setListener(audioDataListener)
                        }
                    }
                    Player.STATE_ENDED -> {
                        resetPlayerUI()
                    }
                    Player.STATE_IDLE -> {
                        // Idle with an empty queue means the audio was stopped and cleared. A live
                        // video on screen keeps the frame as it is.
                        if (player.mediaItemCount == 0 && currentLiveItem == null) {
                            resetPlayerUI()
                        }
                    }
                }
            }
        })
    }

    /**
     * Returns the top frame to the placeholder and clears all audio and live selection state. It
     * runs when an item is toggled off, when the queue ends, or when the player goes idle with an
     * empty queue.
     */
    private fun resetPlayerUI() {
        val b = _binding ?: return
        b.root.keepScreenOn = false
        
        TransitionManager.beginDelayedTransition(b.root)
        b.layoutCustomPlayer.visibility = View.GONE
        b.layoutNowPlayingInfo.visibility = View.GONE
        b.ivPlaceholder.visibility = View.VISIBLE
        b.vPlaceholderOverlay.visibility = View.VISIBLE
        b.webviewContainer.visibility = View.GONE
        b.audioMeter.visibility = View.GONE
        b.audioMeter.clearLevels()

        handler.removeCallbacks(showAudioMeterAction)
        VisualizerAudioProcessor.getInstance().setListener(null)
        b.rvQueue.visibility = View.GONE
        
        wayangAdapter.setSelectedId(null)
        activeWayangItem = null
        currentLiveItem = null
    }

    /**
     * The visualizer listener also follows the resumed state, so no meter work happens while the
     * fragment is paused.
     */
    override fun onResume() {
        super.onResume()
        val player = getController() ?: return
        if (player.isPlaying) {
            VisualizerAudioProcessor.getInstance().setListener(audioDataListener)
        }
    }

    override fun onPause() {
        super.onPause()
        VisualizerAudioProcessor.getInstance().setListener(null)
    }

    /**
     * Hands the WebView back before super runs: the view is removed from this container and, if it
     * has no parent, placed in MainActivity's mini-player container. Mini mode is restored, and a
     * live item shown here keeps playing there. The WebView and binding references are dropped
     * last.
     */
    override fun onDestroyView() {
        val mainActivity = activity as? MainActivity
        val webView = sharedWebView
        
        if (webView != null) {
            // Remove from Fragment container
            _binding?.webviewContainer?.removeView(webView)
            
            if (mainActivity != null) {
                // Return to MiniPlayer container
                val mContainer = mainActivity.binding.appBarMain.layoutMiniPlayerInclude.cvMiniVideoContainer
                if (webView.parent == null) {
                    webView.layoutParams = android.widget.FrameLayout.LayoutParams(
                        android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                        android.view.ViewGroup.LayoutParams.MATCH_PARENT
                    )
                    mContainer.addView(webView)
                }
                
                // Switch back to mini mode
                mainActivity.setVideoMiniMode(true)
                // Mark that the fragment has given back the video
                mainActivity.setVideoTakenByFragment(false)
                
                // RESUME VIDEO IN MINI MODE specifically for this fragment's item
                currentLiveItem?.let { item ->
                    mainActivity.playVideo(item, false)
                }
            }
        }
        
        super.onDestroyView()
        
        handler.removeCallbacks(showAudioMeterAction)
        
        // Update visibility based on resume results
        mainActivity?.updateMiniPlayerVisibility()
        
        sharedWebView = null
        _binding = null
    }
}
