/*
 * Shows one city's villages grouped under district headers, with a weather card for the city above
 * the list. When the view is created it either restores the list, the selected village and the
 * scroll position from the activity-scoped ViewModel, or loads the list from the API. Loading
 * looks up the area's representative code, then fetches the villages and flattens them into header
 * and village rows. Both paths end in fetchCityWeather, which shows any matching cached forecast
 * first and then refreshes it. Tapping a village saves the selection and the scroll position in
 * the ViewModel before going to the detail screen, so returning here can restore them.
 */
package syvoria.fm1056.ui.maptest

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import syvoria.fm1056.R
import syvoria.fm1056.data.api.RetrofitClient
import syvoria.fm1056.data.model.BMKGPrakiraanResponse
import syvoria.fm1056.data.model.VillageItem
import syvoria.fm1056.databinding.FragmentVillageForecastBinding
import syvoria.fm1056.ui.bmkg.VillageAdapter
import syvoria.fm1056.ui.bmkg.VillageListViewModel
import syvoria.fm1056.util.showCustomToast

class VillageForecastFragment : Fragment() {

    /**
     * Nullable because the view can be destroyed while the fragment lives on; it is set in
     * onCreateView and cleared in onDestroyView.
     */
    private var _binding: FragmentVillageForecastBinding? = null
    /**
     * Throws if used outside the window between onCreateView and onDestroyView, so late callbacks
     * must not touch it.
     */
    private val binding get() = _binding!!
    /**
     * Scoped to the activity, so the list, scroll state and weather survive navigating to the
     * detail screen and back. This is what makes the reuse branch in onViewCreated possible.
     */
    private val viewModel: VillageListViewModel by activityViewModels()
    private lateinit var adapter: VillageAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentVillageForecastBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        // If no "adm4" argument is given, this fixed code is used.
        val adm4 = arguments?.getString("adm4") ?: "33.74"
        
        setupRecyclerView()
        
        // Reuse the list cached in the ViewModel for the same city
        if (viewModel.items.isNotEmpty() && viewModel.lastCityCode == adm4) {
            requireActivity().title = viewModel.cityName
            binding.toolbarTitle.text = viewModel.cityName
            binding.toolbarTitle.isSelected = true // Enable marquee
            adapter.setData(viewModel.items, viewModel.selectedVillageCode)
            // setupRecyclerView has to run first so the layout manager exists; otherwise the safe
            // call skips the restore.
            binding.rvWeatherForecast.layoutManager?.onRestoreInstanceState(viewModel.scrollState)
            
            // Weather is fetched again even when the list is cached
            val codeToFetch = if (viewModel.representativeCode.isNotEmpty()) viewModel.representativeCode else adm4
            // representativeCode stays empty only if fetchAreas has never run, because fetchAreas
            // sets it to adm4 before the area lookup. In that case the city code itself is used.
            fetchCityWeather(codeToFetch)
        } else {
            fetchAreas(adm4)
        }
    }

    private fun setupRecyclerView() {
        // Runs on each tapped village row and records that village's code as the selected one.
        adapter = VillageAdapter { village ->
            viewModel.selectedVillageCode = village.code
            // Save scroll state before navigating
            viewModel.scrollState = binding.rvWeatherForecast.layoutManager?.onSaveInstanceState()
            
            // Navigate to the detail screen with a bundle
            val bundle = Bundle().apply {
                putString("adm4", village.code)
                putString("villageName", village.desa)
            }
            // The detail screen reads the same "adm4" key that this fragment reads, but here it
            // holds the village code.
            findNavController().navigate(R.id.nav_weather_detail, bundle)
        }
        binding.rvWeatherForecast.layoutManager = LinearLayoutManager(requireContext())
        binding.rvWeatherForecast.adapter = adapter
    }

    private fun fetchAreas(adm4: String) {
        binding.progressBar.visibility = View.VISIBLE
        // Tied to the view's lifecycle, so this coroutine is cancelled when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                // 1. Get representative code for the weather request
                val areaRes = RetrofitClient.instance.getAreas()
                // Defaults to the city code, so weather can still be requested when the area call
                // fails or has no entry for adm4.
                var representativeCode = adm4
                viewModel.representativeCode = adm4
                if (areaRes.isSuccessful) {
                    val areaData = areaRes.body()?.data?.find { it.code == adm4 }
                    if (areaData != null) {
                        representativeCode = areaData.representative
                        viewModel.representativeCode = areaData.representative
                    }
                }

                // 2. Get village list
                val villageRes = RetrofitClient.instance.getVillages(adm4)
                if (villageRes.isSuccessful) {
                    villageRes.body()?.let { response ->
                        val data = response.data
                        if (data != null) {
                            val cityName = data.name ?: getString(R.string.weather_default_city)
                            requireActivity().title = cityName
                            binding.toolbarTitle.text = cityName
                            binding.toolbarTitle.isSelected = true // Enable marquee
                            viewModel.cityName = cityName
                            
                            val itemList = mutableListOf<VillageItem>()
                            // Districts are sorted by name, and sortedBy puts null names first.
                            // For districts "B" and "A", the rows come out as header A, A's
                            // villages, header B, B's villages.
                            data.districts?.values?.sortedBy { it.kecamatan }?.forEach { dist ->
                                itemList.add(VillageItem(
                                    code = dist.code ?: "",
                                    desa = "",
                                    kecamatan = dist.kecamatan ?: getString(R.string.weather_no_district),
                                    isHeader = true,
                                    false
                                ))
                                // Each village entry splits into its code and its display name;
                                // village rows keep the district name but have isHeader left at
                                // its default.
                                dist.villages?.forEach { (vCode, vDesa) ->
                                    itemList.add(VillageItem(
                                        code = vCode,
                                        desa = vDesa,
                                        kecamatan = dist.kecamatan ?: ""
                                    ))
                                }
                            }
                            
                            // The cache is written only for a non-empty list, so an empty result
                            // never becomes the reuse target, and no weather is fetched for it.
                            if (itemList.isNotEmpty()) {
                                viewModel.lastCityCode = adm4
                                viewModel.items = itemList
                                adapter.setData(itemList, viewModel.selectedVillageCode)
                                // 3. Fetch weather only if we have the list
                                fetchCityWeather(representativeCode)
                            } else {
                                showCustomToast(getString(R.string.weather_no_villages))
                            }
                        }
                    }
                } else {
                    showCustomToast(getString(R.string.weather_no_villages))
                }
            } catch (e: CancellationException) {
                // Cancellation is rethrown so the coroutine stops instead of showing an error
                // toast.
                throw e
            } catch (e: Exception) {
                // Network and parse errors are logged and reported; rows already shown stay.
                Log.e("VillageForecast", "Error fetching areas", e)
                showCustomToast(getString(R.string.weather_no_villages))
            } finally {
                binding.progressBar.visibility = View.GONE
            }
        }
    }

    private fun fetchCityWeather(repCode: String) {
        // Show cached weather immediately if available
        viewModel.lastWeatherData?.let {
            // A cached forecast is shown only when its location code matches, so another city's
            // weather never appears here. The network request below still runs and replaces it.
            if (it.lokasi?.adm4 == repCode) {
                displayWeather(it)
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            try {
                val bmkgResponse = RetrofitClient.bmkgInstance.getPrakiraanCuaca(repCode)
                val body = bmkgResponse.body()
                if (bmkgResponse.isSuccessful && body != null) {
                    viewModel.lastWeatherData = body
                    displayWeather(body)
                } else {
                    Log.e("VillageForecast", "BMKG API error: ${bmkgResponse.code()}")
                    // The card is hidden only if nothing was ever cached; a cached forecast
                    // already on screen stays visible after a failed refresh.
                    if (viewModel.lastWeatherData == null) {
                        binding.layoutCityWeather.visibility = View.GONE
                    }
                }
            } catch (e: Exception) {
                Log.e("VillageForecast", "Error fetching BMKG weather", e)
                if (viewModel.lastWeatherData == null) {
                    binding.layoutCityWeather.visibility = View.GONE
                }
            }
        }
    }

    private fun displayWeather(response: BMKGPrakiraanResponse) {
        val lokasi = response.lokasi
        // Take the first forecast entry
        val forecast = response.data?.firstOrNull()?.cuaca?.firstOrNull()?.firstOrNull()
        
        // Without a forecast entry nothing changes, and the card keeps whatever visibility it had.
        if (forecast != null) {
            binding.layoutCityWeather.visibility = View.VISIBLE
            // Toolbar title shows the regency/city name
            binding.toolbarTitle.text = lokasi?.kotkab ?: viewModel.cityName
            binding.toolbarTitle.isSelected = true // Enable marquee

            // Shows the most specific place name available: village, then district, then regency
            // or city.
            binding.tvCityName.text = lokasi?.desa ?: lokasi?.kecamatan ?: lokasi?.kotkab
            binding.tvCityName.isSelected = true // Enable marquee
            binding.tvCityWeatherDesc.text = forecast.weatherDesc
            binding.tvCityWeatherDesc.isSelected = true // Enable marquee 
            
            // A missing temperature or humidity is shown as 0.
            binding.tvCityTemp.text = getString(R.string.weather_temp_format, forecast.t ?: 0)
            binding.tvCityHumidity.text = getString(R.string.weather_humidity_format, forecast.hu ?: 0)
            
            // Translate Wind Direction
            val windDirRes = when (forecast.wd?.uppercase()) {
                "N" -> R.string.weather_dir_n
                "S" -> R.string.weather_dir_s
                "E" -> R.string.weather_dir_e
                "W" -> R.string.weather_dir_w
                "NE" -> R.string.weather_dir_ne
                "NW" -> R.string.weather_dir_nw
                "SE" -> R.string.weather_dir_se
                "SW" -> R.string.weather_dir_sw
                "NNE" -> R.string.weather_dir_nne
                "NNW" -> R.string.weather_dir_nnw
                "SSE" -> R.string.weather_dir_sse
                "SSW" -> R.string.weather_dir_ssw
                "ENE" -> R.string.weather_dir_ene
                "ESE" -> R.string.weather_dir_ese
                "WNW" -> R.string.weather_dir_wnw
                "WSW" -> R.string.weather_dir_wsw
                "VARIABLE" -> R.string.weather_dir_variable
                else -> null
            }
            // A code with no mapping is shown as received, and a null code as empty. For example,
            // "nne" is uppercased to "NNE" and then mapped.
            val mappedWd = windDirRes?.let { getString(it) } ?: forecast.wd ?: ""
            binding.tvCityWindDir.text = getString(R.string.weather_wind_dir_format, mappedWd)
            
            binding.tvCityWindSpeed.text = getString(R.string.weather_wind_speed_format, forecast.ws?.toInt() ?: 0)

            // Glide is bound to this fragment, so the image load follows the fragment's lifecycle.
            Glide.with(this).load(forecast.image).into(binding.ivCityWeatherIcon)
        }
    }

    override fun onDestroyView() {
        // The scroll position must be saved before the binding is cleared below, because reading
        // it afterwards would throw.
        viewModel.scrollState = binding.rvWeatherForecast.layoutManager?.onSaveInstanceState()
        super.onDestroyView()
        _binding = null
    }
}
