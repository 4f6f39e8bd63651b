/*
 * Runs the BMKG hub, where card taps navigate to the four sub-screens and badges are refreshed
 * from two sources. The early-warning badge follows alertBadgeCount directly. The other three are
 * recounted from NotificationHelper's stored history whenever bmkgBadgeCount changes and on every
 * resume. Current weather is fetched once per view and written into the header only when the
 * response succeeded and a city was found.
 */
package syvoria.fm1056.ui.bmkg

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.bumptech.glide.Glide
import kotlinx.coroutines.launch
import syvoria.fm1056.R
import syvoria.fm1056.data.api.RetrofitClient
import syvoria.fm1056.data.model.WeatherData
import syvoria.fm1056.databinding.FragmentInfoBmkgBinding
import syvoria.fm1056.ui.home.HomeViewModel
import syvoria.fm1056.util.NotificationHelper

/**
 * The BMKG hub: the current weather of the station's city over the header, and four cards (weather
 * info, earthquakes, maritime, early warnings) that open their screens. A card's badge counts what
 * is new there: early warnings from HomeViewModel, the others from the unread notifications kept
 * for their destination.
 */
class InfoBmkgFragment : Fragment() {

    /**
     * This is non-null only between onCreateView and onDestroyView, and binding throws outside
     * that window.
     */
    private var _binding: FragmentInfoBmkgBinding? = null
    private val binding get() = _binding!!
    private val homeViewModel: HomeViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentInfoBmkgBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.cardInfoCuaca.setOnClickListener { findNavController().navigate(R.id.action_nav_bmkg_to_nav_weather_list) }
        binding.cardInfoGempa.setOnClickListener { findNavController().navigate(R.id.action_nav_bmkg_to_nav_gempa_info) }
        binding.cardMaritim.setOnClickListener { findNavController().navigate(R.id.action_nav_bmkg_to_nav_maritime) }
        binding.cardPeringatanDini.setOnClickListener { findNavController().navigate(R.id.action_nav_bmkg_to_nav_alert_list) }

        // Observers are tied to viewLifecycleOwner, so they stop when the view goes and are not
        // doubled when the view is rebuilt from the back stack.
        homeViewModel.alertBadgeCount.observe(viewLifecycleOwner) { showBadge(binding.badgePeringatan, it) }
        // The BMKG total changes whenever weather info, earthquakes or warnings are fetched or read.
        homeViewModel.bmkgBadgeCount.observe(viewLifecycleOwner) { updateUnreadBadges() }

        fetchCurrentWeather()
    }

    /**
     * Recounting here catches history read or added while another screen was in front, whether or
     * not bmkgBadgeCount changed meanwhile.
     */
    override fun onResume() {
        super.onResume()
        updateUnreadBadges()
    }

    private fun updateUnreadBadges() {
        // This reads the whole stored history and counts unread entries per destination string.
        // The strings must match exactly the destinations the notifications were saved with, or
        // those entries are never counted.
        val unread = NotificationHelper.getHistory(requireContext()).filter { !it.isRead }
        showBadge(binding.badgeInfoCuaca, unread.count { it.destination == "weather_info" })
        showBadge(binding.badgeGempa, unread.count { it.destination == "info_gempa" })
        showBadge(binding.badgeMaritim, unread.count { it.destination == "maritim" })
    }

    private fun showBadge(badge: TextView, count: Int) {
        // Counts above 99 show as 99+, and zero or less hides the badge. For example, 150 shows
        // 99+, 7 shows 7, and 0 shows nothing.
        badge.text = if (count > 99) "99+" else count.toString()
        badge.visibility = if (count > 0) View.VISIBLE else View.GONE
    }

    private fun fetchCurrentWeather() {
        // The coroutine is cancelled when the view is destroyed, so showCurrentWeather never runs
        // against a null binding.
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                val response = RetrofitClient.instance.getJatengWeather()
                val cities = response.body()?.data.orEmpty()
                val defaultCity = getString(R.string.weather_default_city)
                // This prefers the first city whose name contains the default city, ignoring case,
                // and otherwise takes the first city. An empty list or missing body gives null,
                // and then nothing is shown.
                val city = cities.firstOrNull { it.city?.contains(defaultCity, ignoreCase = true) == true } ?: cities.firstOrNull()
                if (response.isSuccessful && city != null) showCurrentWeather(city)
            } catch (e: Exception) {
                Log.e("InfoBmkgFragment", "Error fetching current weather", e)
            }
        }
    }

    private fun showCurrentWeather(city: WeatherData) {
        val current = city.currentWeather
        binding.tvCurrentCity.text = city.city ?: getString(R.string.weather_default_city)
        binding.tvCurrentAddress.text = city.location?.let { listOfNotNull(it.desa, it.district, it.province).joinToString(", ") } ?: ""
        // toInt truncates toward zero, so 28.7 shows as 28. Without current weather the text is
        // --°C.
        binding.tvCurrentTemp.text = current?.let { getString(R.string.weather_temp_format, it.temperature.toInt()) } ?: "--°C"
        binding.tvCurrentDesc.text = current?.description ?: ""
        Glide.with(this).load(current?.iconUrl).into(binding.ivWeatherIcon)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
