/*
 * Drives the traffic-camera screen around one CctvViewModel. Its filtered list feeds both the
 * bottom-sheet adapter and the map markers, its region list rebuilds the chips, and its weather
 * result fills the weather card. Choosing a camera from a row or a marker goes through playCctv.
 * YouTube links go to the WebView and other URLs to an ExoPlayer built on first use, then the map
 * recentres and weather is requested for that spot. Fullscreen moves the player frame between two
 * containers, and it is undone by back, by closing the player or by destroying the view.
 */
package syvoria.fm1056.ui.cctv

import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.drawToBitmap
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.chip.Chip
import org.osmdroid.config.Configuration
import org.osmdroid.tileprovider.MapTileProviderBasic
import org.osmdroid.tileprovider.tilesource.TileSourceFactory
import org.osmdroid.tileprovider.tilesource.XYTileSource
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.CustomZoomButtonsController
import org.osmdroid.views.overlay.Marker
import org.osmdroid.views.overlay.TilesOverlay
import syvoria.fm1056.MainActivity
import syvoria.fm1056.R
import syvoria.fm1056.data.model.CctvModel
import syvoria.fm1056.databinding.FragmentCCTVBinding
import syvoria.fm1056.ui.livestreaming.ChatBoxStreaming
import syvoria.fm1056.ui.livestreaming.LiveStreamingViewModel
import syvoria.fm1056.util.showCustomToast
import java.io.File
import kotlin.math.roundToInt

/**
 * Traffic cameras: the map with a marker per camera (and the traffic layer on demand), the list
 * with search and region chips in the bottom sheet, the player of the chosen camera (HLS in the
 * PlayerView, YouTube in the WebView), screenshot, fullscreen, the weather at the camera and the
 * CCTV chat (ChatBoxStreaming in chatFragmentContainer switches to CCTV mode under this parent).
 */
class CCTV : Fragment() {
    private var _binding: FragmentCCTVBinding? = null
    private val binding get() = _binding!!
    private val viewModel: CctvViewModel by viewModels()
    private lateinit var adapter: CctvAdapter
    private lateinit var bottomSheetBehavior: BottomSheetBehavior<View>
    /**
     * The player is created for the first non-YouTube camera and reused for later ones, then
     * released and nulled in onDestroyView.
     */
    private var player: ExoPlayer? = null
    /**
     * The overlay is built once in setupMap but sits in the map's overlays only while traffic is
     * shown. toggleTraffic tests that membership to learn the current state.
     */
    private var trafficOverlay: TilesOverlay? = null
    /**
     * These are the markers now on the map, kept so the next list update removes exactly these and
     * leaves every other overlay in place.
     */
    private val markers = mutableListOf<Marker>()
    /**
     * This holds the last captured frame, and shareScreenshot does nothing until takeScreenshot
     * has set it.
     */
    private var screenshot: Bitmap? = null
    private var isFullscreen = false
    private var isDarkMap = false
    /**
     * These are the params the player frame had in its card, saved on entering fullscreen and
     * reused to put it back.
     */
    private var playerFrameParams: ViewGroup.LayoutParams? = null

    /** Read by ChatBoxStreaming: its polling runs only while the chat is open. */
    var isChatExpanded = false
        /**
         * Only setChatExpanded changes it.
         */
        private set

    /**
     * The callback starts disabled so back behaves normally. It is enabled only during fullscreen,
     * where back leaves fullscreen instead of the screen.
     */
    private val fullscreenBackCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            handleYoutubeFullscreenActivity()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // osmdroid reads these when the MapView is built: tiles are requested with this user agent
        // and cached under the app's cache folder.
        Configuration.getInstance().apply {
            userAgentValue = requireContext().packageName
            osmdroidBasePath = File(requireContext().cacheDir, "osmdroid")
            osmdroidTileCache = File(osmdroidBasePath, "tiles")
        }
        _binding = FragmentCCTVBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registering with viewLifecycleOwner removes the callback together with the view.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, fullscreenBackCallback)
        setupMap()
        setupList()
        setupControls()
        observeViewModel()
        viewModel.startPeriodicUpdate()
        // Weather starts at the default centre, and playCctv asks again for each camera that has
        // coordinates.
        viewModel.fetchWeather(DEFAULT_CENTER.latitude, DEFAULT_CENTER.longitude)
    }

    private fun setupMap() {
        val map = binding.mapView
        // Tiles come through the app's server setting, like every other request of the app.
        val mapnik = TileSourceFactory.MAPNIK
        // This keeps the standard source's name, zoom 0 to 19 and 256-pixel PNG tiles, and changes
        // only the base URL.
        map.setTileSource(XYTileSource(mapnik.name(), 0, 19, 256, ".png",
            arrayOf(LiveStreamingViewModel.serverUrl(mapnik.baseUrl))))
        map.setMultiTouchControls(true)
        map.setTilesScaledToDpi(true)
        map.zoomController.setVisibility(CustomZoomButtonsController.Visibility.NEVER)
        map.controller.setZoom(13.0)
        map.controller.setCenter(DEFAULT_CENTER)

        val trafficSource = TrafficTileSource(TRAFFIC_API_KEY, arrayOf(LiveStreamingViewModel.serverUrl(TRAFFIC_TILE_URL)))
        trafficOverlay = TilesOverlay(MapTileProviderBasic(requireContext(), trafficSource), requireContext()).apply {
            // A transparent loading background and grid keep tiles that are still loading from
            // covering the base map.
            loadingBackgroundColor = Color.TRANSPARENT
            setLoadingLineColor(Color.TRANSPARENT)
        }
    }

    private fun setupList() {
        adapter = CctvAdapter { playCctv(it) }
        binding.rvCctv.adapter = adapter

        bottomSheetBehavior = BottomSheetBehavior.from(binding.bottomSheet)
        bottomSheetBehavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {}
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                // _binding is read because the sheet can report a slide after onDestroyView. The
                // arrow turns 0 to 180 degrees from collapsed to expanded, so half open gives 90.
                _binding?.ivBottomSheetArrow?.rotation = 180f * slideOffset
            }
        })
        binding.ivBottomSheetArrow.setOnClickListener {
            bottomSheetBehavior.state = if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED)
                BottomSheetBehavior.STATE_COLLAPSED else BottomSheetBehavior.STATE_EXPANDED
        }

        binding.etSearchCctv.doAfterTextChanged { viewModel.setSearchQuery(it?.toString().orEmpty()) }
        // Only the first checked id is read, and with no chip checked the view model receives
        // null.
        binding.chipGroupRegion.setOnCheckedStateChangeListener { group, checkedIds ->
            val chip = checkedIds.firstOrNull()?.let { group.findViewById<Chip>(it) }
            viewModel.setSelectedRegion(chip?.text?.toString())
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupControls() {
        binding.ivRefresh.setOnClickListener { viewModel.fetchCctvData() }
        binding.cvTraffic.setOnClickListener { toggleTraffic() }
        binding.cvMapStyle.setOnClickListener {
            // Light and dark map: the dark one is the same tiles with inverted colours.
            isDarkMap = !isDarkMap
            binding.mapView.overlayManager.tilesOverlay.setColorFilter(if (isDarkMap) TilesOverlay.INVERT_COLORS else null)
            binding.mapView.invalidate()
        }
        binding.btnClosePlayer.setOnClickListener { closePlayer() }
        binding.btnScreenshot.setOnClickListener { takeScreenshot() }
        binding.btnShareScreenshot.setOnClickListener { shareScreenshot() }
        binding.flExpandChat.setOnClickListener { setChatExpanded(!isChatExpanded) }

        binding.playerView.setFullscreenButtonClickListener { handleYoutubeFullscreenActivity() }
        val gestureDetector = GestureDetector(requireContext(), FullscreenGestureListener(this))
        binding.youtubeWebview.setOnTouchListener { _, event ->
            gestureDetector.onTouchEvent(event)
            // Returning false lets the WebView still get every touch, while the detector only
            // watches for its fullscreen gesture.
            false
        }
    }

    private fun observeViewModel() {
        viewModel.filteredCctvList.observe(viewLifecycleOwner) { items ->
            adapter.submitList(items)
            // Only CctvListItem.Item entries carry a camera, so only they become markers.
            showMarkers(items.filterIsInstance<CctvListItem.Item>().map { it.cctv })
        }
        // The chips are rebuilt from scratch each time, starting with the all-regions chip and
        // then the sorted region names. Each gets a newly generated id, and the current selection
        // is checked again because the old chips are gone.
        viewModel.regionsList.observe(viewLifecycleOwner) { regions ->
            binding.chipGroupRegion.removeAllViews()
            (listOf(ALL_REGIONS) + sortRegions(regions).map { it.name }).forEach { name ->
                binding.chipGroupRegion.addView(Chip(requireContext()).apply {
                    id = View.generateViewId()
                    text = name
                    isCheckable = true
                })
            }
            checkRegionChip(viewModel.selectedRegion.value)
        }
        viewModel.selectedRegion.observe(viewLifecycleOwner) { checkRegionChip(it) }
        // The refresh icon dims to 40 % opacity while loading.
        viewModel.isLoading.observe(viewLifecycleOwner) { binding.ivRefresh.alpha = if (it) 0.4f else 1f }
        viewModel.error.observe(viewLifecycleOwner) { error -> error?.let { showCustomToast(it) } }
        viewModel.weatherData.observe(viewLifecycleOwner) { weather ->
            binding.cvWeatherOWM.isVisible = weather != null
            // Null hides the card and leaves its previous text in place.
            if (weather == null) return@observe
            binding.tvTemperatureOWM.text = "${weather.main.temp.roundToInt()}°C"
            val current = weather.weather.firstOrNull()
            binding.tvWeatherDescriptionOWM.text = current?.description?.replaceFirstChar { it.uppercase() }
            current?.let {
                Glide.with(this).load(LiveStreamingViewModel.serverUrl("https://openweathermap.org/img/wn/${it.icon}@2x.png"))
                    .into(binding.ivWeatherIconOWM)
            }
        }
    }

    private fun checkRegionChip(region: String?) {
        val name = region ?: ALL_REGIONS
        for (i in 0 until binding.chipGroupRegion.childCount) {
            // Chips are matched by their visible text, so a region must equal its chip label
            // exactly. A null region checks the all-regions chip.
            val chip = binding.chipGroupRegion.getChildAt(i) as Chip
            if (chip.text == name && !chip.isChecked) chip.isChecked = true
        }
    }

    private fun showMarkers(cameras: List<CctvModel>) {
        val map = binding.mapView
        // Only this fragment's markers are removed, which leaves the traffic layer and any other
        // overlay alone.
        map.overlays.removeAll(markers)
        markers.clear()
        cameras.forEach { cctv ->
            val lat = cctv.latitude ?: return@forEach
            val lng = cctv.longitude ?: return@forEach
            markers += Marker(map).apply {
                position = GeoPoint(lat, lng)
                title = cctv.name
                icon = ContextCompat.getDrawable(requireContext(), R.drawable.ic_cctv_marker)
                setAnchor(Marker.ANCHOR_CENTER, Marker.ANCHOR_CENTER)
                setOnMarkerClickListener { _, _ ->
                    playCctv(cctv)
                    // Returning true marks the tap as handled by this listener.
                    true
                }
            }
        }
        // Markers are appended at the end, after the traffic layer that toggleTraffic puts at
        // index 0, so they draw on top of it.
        map.overlays.addAll(markers)
        map.invalidate()
    }

    private fun toggleTraffic() {
        val overlay = trafficOverlay ?: return
        val overlays = binding.mapView.overlays
        val show = !overlays.contains(overlay)
        // Under the markers, above the base map.
        if (show) overlays.add(0, overlay) else overlays.remove(overlay)
        binding.cvTrafficLegend.isVisible = show
        // The icon is tinted red while traffic shows and dark grey while it is hidden.
        binding.fabTraffic.imageTintList = ColorStateList.valueOf(Color.parseColor(if (show) "#D32F2F" else "#212121"))
        binding.mapView.invalidate()
    }

    private fun playCctv(cctv: CctvModel) {
        // closePlayer resets the playing id to null.
        viewModel.setPlayingId(cctv.id)
        binding.playerCard.visibility = View.VISIBLE
        binding.tvCctvName.text = cctv.name
        binding.ivCctvPlaceholder.visibility = View.GONE
        binding.cvScreenshotPreview.visibility = View.GONE

        // youtubeVideoId gives null for any URL without youtu. For a watch URL with
        // v=abc123xyz&t=5 it returns abc123xyz, the first run of six or more word characters or
        // hyphens after v=, youtu.be/, embed/, shorts/ or live/.
        val videoId = youtubeVideoId(cctv.url)
        if (videoId != null) {
            // The ExoPlayer is stopped before switching to YouTube so that only one source plays.
            player?.stop()
            binding.playerView.visibility = View.GONE
            binding.progressBar.visibility = View.GONE
            binding.youtubeWebview.visibility = View.VISIBLE
            loadYoutube(videoId)
        } else {
            // A blank page stops any YouTube video still running in the WebView.
            binding.youtubeWebview.loadUrl("about:blank")
            binding.youtubeWebview.visibility = View.GONE
            binding.playerView.visibility = View.VISIBLE
            // The listener and PlayerView link are set only when the player is created, so later
            // cameras just replace the media item.
            val exo = player ?: ExoPlayer.Builder(requireContext()).build().also {
                player = it
                it.addListener(playerListener)
                binding.playerView.player = it
            }
            exo.setMediaItem(MediaItem.fromUri(cctv.url))
            exo.prepare()
            exo.playWhenReady = true
        }

        val lat = cctv.latitude
        val lng = cctv.longitude
        if (lat != null && lng != null) {
            binding.mapView.controller.animateTo(GeoPoint(lat, lng))
            viewModel.fetchWeather(lat, lng)
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun loadYoutube(videoId: String) {
        val web = binding.youtubeWebview
        web.settings.javaScriptEnabled = true
        web.settings.mediaPlaybackRequiresUserGesture = false
        // Nothing loads if the host is not MainActivity or it returns no HTML.
        val html = (activity as? MainActivity)?.getYoutubeHtml(videoId, true) ?: return
        // The YouTube base URL gives the embedded page that origin instead of none.
        web.loadDataWithBaseURL("https://www.youtube.com", html, "text/html", "utf-8", null)
    }

    private val playerListener = object : Player.Listener {
        override fun onPlaybackStateChanged(playbackState: Int) {
            // _binding can be null when the player reports after the view is gone. The bar shows
            // only while buffering.
            _binding?.progressBar?.isVisible = playbackState == Player.STATE_BUFFERING
        }

        override fun onPlayerError(error: PlaybackException) {
            val b = _binding ?: return
            b.progressBar.visibility = View.GONE
            b.ivCctvPlaceholder.setImageResource(R.drawable.ic_cctv)
            b.ivCctvPlaceholder.visibility = View.VISIBLE
            showCustomToast("Kamera tidak dapat diputar")
        }
    }

    private fun closePlayer() {
        // Fullscreen is left first so the frame is back in its card before the card is hidden.
        if (isFullscreen) handleYoutubeFullscreenActivity()
        player?.stop()
        binding.youtubeWebview.loadUrl("about:blank")
        binding.playerCard.visibility = View.GONE
        binding.cvScreenshotPreview.visibility = View.GONE
        viewModel.setPlayingId(null)
    }

    private fun takeScreenshot() {
        // The player's parent frame also holds the WebView, so a YouTube camera is captured by
        // drawing that frame.
        val frame = binding.playerView.parent as View
        // A TextureView holds the current video frame; anything else is drawn from the views.
        val bitmap = (binding.playerView.videoSurfaceView as? TextureView)
            ?.takeIf { binding.playerView.isVisible }?.bitmap ?: frame.drawToBitmap()
        screenshot = bitmap
        binding.ivScreenshotPreview.setImageBitmap(bitmap)
        binding.cvScreenshotPreview.visibility = View.VISIBLE
    }

    private fun shareScreenshot() {
        val bitmap = screenshot ?: return
        // A timestamp in the name keeps earlier shares from being overwritten. The path must be
        // one the app's FileProvider exposes, or getUriForFile throws IllegalArgumentException.
        val file = File(requireContext().cacheDir, "screenshots/cctv_${System.currentTimeMillis()}.png")
        file.parentFile?.mkdirs()
        // PNG is lossless, so the quality value of 100 has no effect.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        val uri = FileProvider.getUriForFile(requireContext(), "${requireContext().packageName}.fileprovider", file)
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "image/png"
            putExtra(Intent.EXTRA_STREAM, uri)
            putExtra(Intent.EXTRA_TEXT, binding.tvCctvName.text)
            // The grant lets the chosen app read the content URI.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        startActivity(Intent.createChooser(intent, "Bagikan tangkapan layar"))
        binding.cvScreenshotPreview.visibility = View.GONE
    }

    /**
     * Moves the player (PlayerView and YouTube WebView together) into the full-screen container in
     * landscape without system bars, or back into its card.
     */
    fun handleYoutubeFullscreenActivity() {
        val activity = activity ?: return
        // The frame is detached from wherever it is now. One path serves both directions because
        // isFullscreen is flipped only after this.
        val frame = binding.playerView.parent as ViewGroup
        (frame.parent as ViewGroup).removeView(frame)
        isFullscreen = !isFullscreen
        val insets = WindowCompat.getInsetsController(activity.window, activity.window.decorView)
        if (isFullscreen) {
            playerFrameParams = frame.layoutParams
            binding.fullscreenCustomContainer.addView(frame, FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            insets.hide(WindowInsetsCompat.Type.systemBars())
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        } else {
            // Index 0 puts the frame back as the container's first child, with the params saved on
            // the way in.
            binding.playerContentContainer.addView(frame, 0, playerFrameParams)
            insets.show(WindowInsetsCompat.Type.systemBars())
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        }
        binding.fullscreenCustomContainer.isVisible = isFullscreen
        (activity as? AppCompatActivity)?.supportActionBar?.let { if (isFullscreen) it.hide() else it.show() }
        (activity as? MainActivity)?.setMiniPlayerForceHidden(isFullscreen)
        fullscreenBackCallback.isEnabled = isFullscreen
    }

    private fun setChatExpanded(expanded: Boolean) {
        isChatExpanded = expanded
        val chat = childFragmentManager.findFragmentById(R.id.chatFragmentContainer) as? ChatBoxStreaming
        // Chat polling follows the expanded state, and the chat reads isChatExpanded for the same
        // reason.
        chat?.setPollingEnabled(expanded)
        binding.chatFragmentContainer.isVisible = expanded
        binding.rvCctv.isVisible = !expanded
        binding.tvChatHint.isVisible = !expanded
        binding.tvSheetTitle.text = if (expanded) "Obrolan CCTV" else "Daftar CCTV"
        if (expanded) {
            binding.cvChatBadge.visibility = View.GONE
            // Opening the chat also expands the sheet so the messages are in view.
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    /** Called by ChatBoxStreaming when messages arrive that the reader has not seen. */
    fun updateChatBadgeVisibility(hasNew: Boolean) {
        // The badge never shows while the chat is open, because the reader is looking at the
        // messages.
        _binding?.cvChatBadge?.isVisible = hasNew && !isChatExpanded
    }

    override fun onResume() {
        super.onResume()
        // MapView needs these lifecycle calls forwarded to start and stop its tile loading.
        binding.mapView.onResume()
    }

    override fun onPause() {
        super.onPause()
        binding.mapView.onPause()
        // The player is paused, not released, so the current camera stays loaded.
        player?.pause()
    }

    override fun onDestroyView() {
        // Fullscreen is left first so system bars, orientation, the action bar and the mini player
        // are restored before the views go.
        if (isFullscreen) handleYoutubeFullscreenActivity()
        player?.release()
        player = null
        binding.youtubeWebview.destroy()
        // The traffic layer, when off, is not among the map's overlays that onDetach releases.
        trafficOverlay?.let { binding.mapView.overlays.remove(it); it.onDetach(binding.mapView) }
        // onDetach releases the map's tile providers and the overlays still attached to it.
        binding.mapView.onDetach()
        // super runs after the cleanup because that cleanup still needs binding.
        super.onDestroyView()
        _binding = null
    }

    companion object {
        /**
         * This is the text of the first chip, and a null selected region is shown by checking it.
         */
        private const val ALL_REGIONS = "Semua"
        private const val TRAFFIC_API_KEY = "YOUR_TRAFFIC_API_KEY"
        private const val TRAFFIC_TILE_URL = "https://api.tomtom.com/traffic/map/4/tile/flow/relative0/"
        /**
         * The map starts centred here, and the first weather request uses this point before any
         * camera is chosen.
         */
        private val DEFAULT_CENTER = GeoPoint(-6.9932, 110.4203)

        /** The video id of a YouTube link (watch?v=, youtu.be/, embed/, shorts/, live/), else null. */
        internal fun youtubeVideoId(url: String): String? =
            if (!url.contains("youtu")) null
            else Regex("(?:v=|youtu\\.be/|embed/|shorts/|live/)([\\w-]{6,})").find(url)?.groupValues?.get(1)
    }
}
