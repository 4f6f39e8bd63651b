/*
 * Shows the forecast for one place chosen by its adm4 argument. onCreateView inflates the binding,
 * and onViewCreated sets up the toolbar, the location name and the list, then starts
 * fetchForecast. The fetch runs in a coroutine tied to the view's lifecycle and calls the BMKG
 * client. On success it fills the full location line and hands the flattened forecast list to
 * WeatherForecastAdapter; otherwise it shows a message in tvError. The binding is only usable
 * between onCreateView and onDestroyView.
 */
package syvoria.fm1056.ui.bmkg

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.R
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import kotlinx.coroutines.launch
import syvoria.fm1056.data.api.RetrofitClient
import syvoria.fm1056.databinding.FragmentWeatherDetailBinding

class WeatherDetailFragment : Fragment() {

    private var _binding: FragmentWeatherDetailBinding? = null
    /**
     * Non-null access to _binding; it throws if read before onCreateView or after onDestroyView.
     */
    private val binding get() = _binding!!
    private lateinit var adapter: WeatherForecastAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentWeatherDetailBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A missing adm4 argument becomes empty, and fetchForecast then returns without a request,
        // so the screen keeps an empty list and shows no error.
        val adm4 = arguments?.getString("adm4") ?: ""
        val villageName = arguments?.getString("villageName") ?: "Detail Cuaca"
        
        binding.toolbar.title = "Prakiraan Cuaca"
        binding.toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material)
        binding.toolbar.setNavigationOnClickListener {
            findNavController().navigateUp()
        }
        
        binding.tvLocationName.text = villageName

        // The adapter must exist before fetchForecast starts, because the response handler calls
        // adapter.setData on it.
        setupRecyclerView()
        fetchForecast(adm4)
    }

    private fun setupRecyclerView() {
        adapter = WeatherForecastAdapter()
        binding.rvForecast.layoutManager = LinearLayoutManager(requireContext())
        binding.rvForecast.adapter = adapter
    }

    private fun fetchForecast(adm4: String) {
        if (adm4.isEmpty()) return
        
        binding.progressBar.visibility = View.VISIBLE
        // Hides any error text left over from an earlier attempt before loading starts.
        binding.tvError.visibility = View.GONE

        // The view lifecycle's scope cancels this coroutine when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                val response = RetrofitClient.bmkgInstance.getPrakiraanCuaca(adm4)
                if (response.isSuccessful && response.body() != null) {
                    val data = response.body()
                    
                    // Update lokasi details
                    data?.lokasi?.let { lokasi ->
                        binding.tvLocationFull.text = "${lokasi.kecamatan}, ${lokasi.kotkab}, ${lokasi.provinsi}"
                    }

                    // The forecast arrives as a list of lists; flatten it into one list
                    val allForecasts = data?.data?.firstOrNull()?.cuaca?.flatten() ?: emptyList()
                    
                    // Only the first entry of data.data is read; for example, cuaca [[a, b], [c]]
                    // becomes [a, b, c]. An empty result, including a null body field, shows the
                    // message in tvError instead.
                    if (allForecasts.isNotEmpty()) {
                        adapter.setData(allForecasts)
                    } else {
                        binding.tvError.text = "Data prakiraan tidak tersedia"
                        binding.tvError.visibility = View.VISIBLE
                    }
                } else {
                    binding.tvError.text = "Gagal memuat data: ${response.code()}"
                    binding.tvError.visibility = View.VISIBLE
                }
            } catch (e: Exception) {
                Log.e("WeatherDetailFragment", "Error fetching forecast", e)
                binding.tvError.text = "Terjadi kesalahan: ${e.message}"
                binding.tvError.visibility = View.VISIBLE
            } finally {
                // This runs after success, an HTTP error and an exception alike, so the spinner is
                // hidden whatever the outcome.
                binding.progressBar.visibility = View.GONE
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view reference so the fragment does not keep the destroyed view hierarchy
        // alive.
        _binding = null
    }
}
