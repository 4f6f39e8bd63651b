/*
 * Loads a list of recent earthquakes, refreshes it on pull, and opens a full-screen bottom sheet
 * for each tapped item showing its details, a looping seismograph video and a map pin.
 * fetchGempaData calls the bmkgInstance client inside the view lifecycle scope and stores the
 * result in the activity-scoped WeatherViewModel. The observer then pushes the list into the
 * adapter, and the first item's dateTime goes to HomeViewModel.markGempaAsRead. The binding is
 * usable only between onCreateView and onDestroyView, which also dismisses the last opened dialog.
 */
package syvoria.fm1056.ui.bmkg

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.net.toUri
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.core.view.updatePadding
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import kotlinx.coroutines.launch
import org.osmdroid.config.Configuration
import org.osmdroid.tileprovider.tilesource.TileSourceFactory
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.CustomZoomButtonsController
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.Marker
import syvoria.fm1056.R
import syvoria.fm1056.data.api.RetrofitClient
import syvoria.fm1056.data.model.GempaData
import syvoria.fm1056.databinding.FragmentGempaInfoBinding
import syvoria.fm1056.databinding.LayoutGempaDetailBinding
import syvoria.fm1056.ui.home.HomeViewModel
import syvoria.fm1056.util.serverTileSource

class GempaInfoFragment : Fragment() {

    private var _binding: FragmentGempaInfoBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView has nulled _binding.
     */
    private val binding get() = _binding!!
    /**
     * Both view models are scoped to the activity, so an already fetched list survives recreation
     * of this fragment; fetchGempaData and the error paths check it to decide what to show.
     */
    private val homeViewModel: HomeViewModel by activityViewModels()
    private val weatherViewModel: WeatherViewModel by activityViewModels()
    private var detailDialog: BottomSheetDialog? = null
    /**
     * Created once per fragment instance; each item tap opens a new detail sheet.
     */
    private val gempaAdapter = GempaAdapter { gempa ->
        showGempaDetail(gempa)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentGempaInfoBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Turns off system-window fitting for the whole activity window, so setupWindowInsets must
        // pad the bars by hand.
        WindowCompat.setDecorFitsSystemWindows(requireActivity().window, false)
        setupWindowInsets()
        setupRecyclerView()
        setupSwipeRefresh()
        observeViewModel()
        fetchGempaData()
    }

    private fun setupWindowInsets() {
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // Top padding is the status bar inset plus 8dp. For example, a 24px inset at density 2
            // gives 24 + 16 = 40px.
            binding.appBar.setPadding(binding.appBar.paddingLeft, systemBars.top + dpToPx(8), binding.appBar.paddingRight, binding.appBar.paddingBottom)
            // Keeps the list's bottom clear of the navigation bar.
            v.setPadding(0, 0, 0, systemBars.bottom)
            insets
        }
    }

    private fun dpToPx(dp: Int): Int {
        val density = resources.displayMetrics.density
        // Truncates toward zero. For example, 8dp at density 2.625 gives 21px.
        return (dp * density).toInt()
    }

    private fun observeViewModel() {
        weatherViewModel.gempaList.observe(viewLifecycleOwner) { list ->
            if (!list.isNullOrEmpty()) {
                gempaAdapter.submitList(list)
            }
        }
    }

    private fun setupRecyclerView() {
        binding.rvGempa.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = gempaAdapter
        }
    }

    private fun setupSwipeRefresh() {
        binding.swipeRefresh.setOnRefreshListener { fetchGempaData() }
        binding.swipeRefresh.setColorSchemeResources(R.color.purple_500, R.color.purple_700)
        binding.swipeRefresh.setProgressBackgroundColorSchemeResource(R.color.white)
    }

    private fun fetchGempaData() {
        // The full-screen spinner appears only when nothing is cached; otherwise the swipe
        // indicator alone shows progress.
        val currentList = weatherViewModel.gempaList.value
        if (currentList.isNullOrEmpty()) {
            binding.progressBar.visibility = View.VISIBLE
        }
        
        binding.tvError.visibility = View.GONE

        // Tied to the view lifecycle, so the request is cancelled when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                val response = RetrofitClient.bmkgInstance.getGempaTerkini("no-cache")
                if (response.isSuccessful && response.body() != null) {
                    val listGempa = response.body()!!.infoGempa.gempa
                    weatherViewModel.setGempaList(listGempa)
                    // Treats element 0 as the latest event and marks it read by its dateTime; an
                    // empty list marks nothing.
                    if (listGempa.isNotEmpty()) {
                        val latestGempa = listGempa[0]
                        homeViewModel.markGempaAsRead(latestGempa.dateTime)
                    }
                } else {
                    // Failures are shown only when there is nothing to display, so a refresh that
                    // fails over cached data stays silent.
                    if (weatherViewModel.gempaList.value.isNullOrEmpty()) {
                        showError("Gagal mengambil data: ${response.message()}")
                    }
                }
            } catch (e: Exception) {
                if (weatherViewModel.gempaList.value.isNullOrEmpty()) {
                    showError("Terjadi kesalahan: ${e.localizedMessage}")
                }
            } finally {
                // Runs after success, error response or exception alike, clearing both progress
                // indicators.
                binding.progressBar.visibility = View.GONE
                binding.swipeRefresh.isRefreshing = false
            }
        }
    }

    private fun showError(message: String) {
        binding.tvError.text = message
        binding.tvError.visibility = View.VISIBLE
    }

    private fun showGempaDetail(gempa: GempaData) {
        val dialog = BottomSheetDialog(requireContext(), R.style.BottomSheetDialogTheme)
        // Each tap replaces this reference, so onDestroyView dismisses only the most recently
        // opened sheet.
        detailDialog = dialog
        val detailBinding = LayoutGempaDetailBinding.inflate(layoutInflater)
        dialog.setContentView(detailBinding.root)

        dialog.window?.apply {
            // Aktifkan rendering tepi-ke-tepi
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
            
            // Atur lebar agar menutupi seluruh layar
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

            // Lets the sheet extend into the short-edge display cutout on API 28 and above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            }
            
            WindowCompat.setDecorFitsSystemWindows(this, false)
            statusBarColor = Color.TRANSPARENT
            navigationBarColor = Color.TRANSPARENT
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                isStatusBarContrastEnforced = false
                isNavigationBarContrastEnforced = false
            }
            // Light status bar appearance means dark icons over the transparent bar.
            WindowInsetsControllerCompat(this, decorView).isAppearanceLightStatusBars = true
        }

        // Bottom padding is 16dp plus the navigation bar inset. For example, density 3 and a 48px
        // inset give 48 + 48 = 96px.
        ViewCompat.setOnApplyWindowInsetsListener(detailBinding.rootDetail) { _, windowInsets ->
            val navInsets = windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars())
            val density = resources.displayMetrics.density
            
            detailBinding.infoContent.updatePadding(bottom = (16 * density).toInt() + navInsets.bottom)
            windowInsets
        }

        dialog.setOnShowListener { dialogInterface ->
            val bottomSheet = (dialogInterface as BottomSheetDialog).findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
            bottomSheet?.let { sheet ->
                val behavior = BottomSheetBehavior.from(sheet)
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
                // The sheet is pinned fully expanded and cannot be dragged closed.
                behavior.isDraggable = false

                sheet.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                sheet.background = null
                
                // Walks from the sheet up to the window root, turning off fitsSystemWindows,
                // removing backgrounds (except on android.R.id.content) and turning off clipping,
                // so the content can draw under the system bars.
                var current: View? = sheet
                while (current != null) {
                    current.setFitsSystemWindows(false)
                    if (current.id != android.R.id.content) {
                        current.background = null
                    }
                    if (current is ViewGroup) {
                        current.clipToPadding = false
                        current.clipChildren = false
                    }
                    current = current.parent as? View
                }
                
                // Reapplies the window's edge-to-edge settings after the dialog has been shown.
                dialog.window?.apply {
                    setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
                    statusBarColor = Color.TRANSPARENT
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        isStatusBarContrastEnforced = false
                    }
                    WindowCompat.setDecorFitsSystemWindows(this, false)
                    WindowInsetsControllerCompat(this, decorView).isAppearanceLightStatusBars = true
                }
            }
        }

        detailBinding.tvDetailWilayah.text = gempa.wilayah
        detailBinding.tvDetailMag.text = "${gempa.magnitude} SR"
        detailBinding.tvDetailDalam.text = gempa.kedalaman
        detailBinding.tvDetailWaktu.text = "${gempa.tanggal} ${gempa.jam}"
        detailBinding.tvDetailPotensi.text = gempa.potensi
        detailBinding.tvDetailKoordinat.text = "${gempa.lintang} - ${gempa.bujur}"
        
        detailBinding.tvSumberBMKG.setOnClickListener {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.bmkg.go.id/gempabumi/gempabumi-m5"))
            startActivity(intent)
        }

        // Plays the bundled raw seismograph clip through an android.resource URI.
        val videoUri = "android.resource://${requireContext().packageName}/${R.raw.seismograph}".toUri()
        detailBinding.vvSeismograph.apply {
            setVideoURI(videoUri)
            setOnPreparedListener { mp ->
                mp.isLooping = true
                // Scaling both axes by the larger of the two ratio quotients fills the view and
                // crops the overflow. For example, a 16:9 video (1.78) in a square view (1.0) is
                // scaled by 1.78.
                val videoRatio = mp.videoWidth.toFloat() / mp.videoHeight
                // Posted so the view has been measured; if width or height is still zero, playback
                // starts without scaling.
                post {
                    if (width > 0 && height > 0) {
                        val viewRatio = width.toFloat() / height
                        val scale = if (videoRatio > viewRatio) videoRatio / viewRatio else viewRatio / videoRatio
                        scaleX = scale
                        scaleY = scale
                    }
                    start()
                }
            }
        }

        // Sets the osmdroid user agent to the package name before the map loads any tiles.
        Configuration.getInstance().userAgentValue = requireContext().packageName
        detailBinding.mapDetail.setMultiTouchControls(true)
        detailBinding.mapDetail.isFlingEnabled = true
        detailBinding.mapDetail.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        detailBinding.mapDetail.setTilesScaledToDpi(true)
        detailBinding.mapDetail.zoomController.setVisibility(CustomZoomButtonsController.Visibility.NEVER)
        // Stops parent views from intercepting the gesture so panning stays on the map; returning
        // false lets the map handle the event itself.
        detailBinding.mapDetail.setOnTouchListener { v, _ ->
            v.parent.requestDisallowInterceptTouchEvent(true)
            false
        }
        detailBinding.mapDetail.setTileSource(serverTileSource(TileSourceFactory.MAPNIK))

        // Expects "lat,lng". For example, "-6.2, 106.8" gives lat -6.2 and lng 106.8. Unparseable
        // parts become 0.0.
        val coords = gempa.coordinates.split(",")
        if (coords.size == 2) {
            val lat = coords[0].trim().toDoubleOrNull() ?: 0.0
            val lng = coords[1].trim().toDoubleOrNull() ?: 0.0
            // Hides the map if both coordinates are 0.0, whether they parsed that way or failed to
            // parse.
            if (lat == 0.0 && lng == 0.0) {
                detailBinding.mapDetail.visibility = View.GONE
            } else {
                val startPoint = GeoPoint(lat, lng)
                detailBinding.mapDetail.controller.setZoom(9.5)
                detailBinding.mapDetail.controller.setCenter(startPoint)
                val marker = Marker(detailBinding.mapDetail).apply {
                    position = startPoint
                    title = gempa.wilayah
                    setAnchor(Marker.ANCHOR_CENTER, Marker.ANCHOR_BOTTOM)
                    // The marker is invisible; it exists only to carry the title and info window,
                    // which the Lottie pin opens on click.
                    icon = ColorDrawable(Color.TRANSPARENT)
                }
                detailBinding.mapDetail.overlays.add(marker)
                val lottieView = LottieAnimationView(requireContext()).apply {
                    setAnimation(R.raw.pin_gempa)
                    repeatCount = LottieDrawable.INFINITE
                    playAnimation()
                    setOnClickListener { marker.showInfoWindow() }
                    setLayerType(View.LAYER_TYPE_HARDWARE, null)
                }
                // 80dp square, anchored by its bottom center to the epicentre point.
                val size = (80 * resources.displayMetrics.density).toInt()
                detailBinding.mapDetail.addView(lottieView, MapView.LayoutParams(
                    size, size,
                    startPoint, MapView.LayoutParams.BOTTOM_CENTER, 0, 0
                ))
                detailBinding.mapDetail.setLayerType(View.LAYER_TYPE_HARDWARE, null)
            }
        } else {
            // Any string without exactly one comma hides the map.
            detailBinding.mapDetail.visibility = View.GONE
        }

        // Dismissal is the only place where this sheet's map is paused and detached and its video
        // is stopped.
        dialog.setOnDismissListener {
            detailBinding.mapDetail.onPause()
            detailBinding.mapDetail.onDetach()
            detailBinding.vvSeismograph.stopPlayback()
        }

        // The map is resumed before the dialog is shown, pairing with the onPause in the dismiss
        // listener.
        detailBinding.mapDetail.onResume()
        dialog.show()
    }

    override fun onDestroyView() {
        // Dismissed before _binding is cleared, which runs the dismiss listener's map and video
        // cleanup first.
        detailDialog?.dismiss()
        detailDialog = null
        super.onDestroyView()
        _binding = null
    }
}
