/*
 * Builds a screen with an auto-scrolling pager of per-city weather cards and a list of weather
 * info posts. fetchJatengWeatherList loads the city list, then asks getWeather for each city with
 * coordinates, all in parallel, and hands the merged items to WeatherViewModel; the observer then
 * fills the pager and starts the scroll loop. fetchInfoPosts loads the posts, raises a
 * notification for ones newer than the last notified id, and feeds the list adapter. Two
 * shared-preference ids track which posts were seen and which were notified. setupRecyclerView
 * must run before the observers and fetches, because they use the lateinit adapters it creates.
 */
package syvoria.fm1056.ui.bmkg

import android.content.Context
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import syvoria.fm1056.R
import syvoria.fm1056.data.api.RetrofitClient
import syvoria.fm1056.databinding.FragmentWeatherListBinding
import syvoria.fm1056.ui.home.HomeViewModel
import syvoria.fm1056.ui.maptest.JatengWeatherItem
import syvoria.fm1056.ui.maptest.WeatherJatengAdapter
import syvoria.fm1056.util.NotificationHelper

class WeatherListFragment : Fragment() {

    private var _binding: FragmentWeatherListBinding? = null
    /**
     * Non-null only between onCreateView and onDestroyView; reading binding outside that window
     * throws a NullPointerException.
     */
    private val binding get() = _binding!!
    
    /**
     * Scoped to the parent fragment, so any fragment that asks the same parent for this type gets
     * the same instance, and its data outlives this fragment's view.
     */
    private val viewModel: WeatherViewModel by viewModels({ requireParentFragment() })
    private val homeViewModel: HomeViewModel by activityViewModels()
    
    private lateinit var weatherJatengAdapter: WeatherJatengAdapter
    private lateinit var postAdapter: WeatherPostAdapter
    /**
     * Holds the running scroll loop so a touch or a restart can cancel it; startAutoScroll cancels
     * the old job first, so at most one loop runs.
     */
    private var autoScrollJob: Job? = null
    private val WEATHER_API_KEY = "YOUR_OPENWEATHERMAP_API_KEY"


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentWeatherListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        setupRecyclerView()
        observeViewModel()

        fetchJatengWeatherList()
        fetchInfoPosts()
    }

    private fun observeViewModel() {
        // A null or empty list is ignored here, leaving the spinner up; fetchJatengWeatherList
        // hides it itself for an empty result.
        viewModel.weatherData.observe(viewLifecycleOwner) { jatengList ->
            if (jatengList != null && jatengList.isNotEmpty()) {
                binding.pbWeatherLoading.visibility = View.GONE
                binding.vpWeatherJateng.visibility = View.VISIBLE
                weatherJatengAdapter.updateData(jatengList)
                // Called on every non-empty emission, which restarts the 5 s wait.
                startAutoScroll()
            }
        }
        viewModel.infoPosts.observe(viewLifecycleOwner) { posts ->
            postAdapter.setPosts(posts)
        }
    }

    private fun setupRecyclerView() {
        // Setup Weather Jateng ViewPager
        weatherJatengAdapter = WeatherJatengAdapter()
        binding.vpWeatherJateng.adapter = weatherJatengAdapter
        
        // Pause auto-scroll on manual touch
        binding.vpWeatherJateng.getChildAt(0).setOnTouchListener { v, event ->
            when (event.action) {
                // getChildAt(0) is the pager's inner RecyclerView: pressing it stops the loop, and
                // lifting or cancelling starts a fresh one.
                android.view.MotionEvent.ACTION_DOWN -> autoScrollJob?.cancel()
                android.view.MotionEvent.ACTION_UP, android.view.MotionEvent.ACTION_CANCEL -> {
                    v.performClick()
                    startAutoScroll()
                }
            }
            // Returning false leaves the event unconsumed, so the pager still handles the swipe.
            false
        }

        val sharedPref = requireActivity().getSharedPreferences("unread_content_prefs", Context.MODE_PRIVATE)
        // 0 when no post has been opened yet.
        val lastSeenId = sharedPref.getInt("last_seen_bmkg_post_id", 0)

        // Setup info posts list
        postAdapter = WeatherPostAdapter(lastSeenId) { post ->
            homeViewModel.markWeatherInfoAsRead(post.id)
            
            // Re-read instead of using lastSeenId, which was captured once and goes stale after
            // earlier clicks; the stored id only moves forward, e.g. with 50 stored, opening post
            // 42 leaves it at 50.
            val currentLastSeen = sharedPref.getInt("last_seen_bmkg_post_id", 0)
            if (post.id > currentLastSeen) {
                sharedPref.edit().putInt("last_seen_bmkg_post_id", post.id).apply()
                postAdapter.updateLastSeenId(post.id)
            }

            val bundle = Bundle().apply {
                putSerializable("post", post)
            }
            findNavController().navigate(R.id.nav_kabar_detail, bundle)
        }
        binding.rvInfoPosts.adapter = postAdapter
    }


    private fun fetchJatengWeatherList() {
        // The spinner stays on until a result arrives; every outcome below hides it again.
        binding.pbWeatherLoading.visibility = View.VISIBLE
        binding.vpWeatherJateng.visibility = View.GONE
        
        // This scope is cancelled when the view is destroyed, so the coroutine does not resume to
        // touch a cleared binding.
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                val response = RetrofitClient.instance.getJatengWeather()
                if (response.isSuccessful && response.body() != null) {
                    val weatherResponse = response.body()!!

                    // One async per city in the same scope, so the requests overlap; awaitAll
                    // returns the items in the order of weatherResponse.data.
                    val jatengData = weatherResponse.data.map { cityData ->
                        async {
                            val current = cityData.currentWeather
                            val lat = cityData.coordinates?.lat
                            val lon = cityData.coordinates?.lon
                            // toInt truncates, so 27.8 becomes 27; a null temperature becomes 0,
                            // and so does any value between -1 and 1, and 0 is shown as "--°C".
                            val currentTemp = current?.temperature?.toInt() ?: 0
                            
                            var item = JatengWeatherItem(
                                code = cityData.code ?: "",
                                districtName = cityData.city ?: "",
                                temperature = if (currentTemp != 0) "$currentTemp°C" else "--°C",
                                description = current?.description ?: "Memuat...",
                                iconUrl = current?.iconUrl,
                                humidity = current?.humidity,
                                windSpeed = current?.windSpeed,
                                windDirection = current?.windDirection,
                                cloudCover = current?.cloudCover,
                                visibility = current?.visibility,
                                rainfall = current?.rainfall?.let { it.toString() },
                                ageHumanReadable = current?.dataFreshness?.ageHumanReadable ?: cityData.lastUpdate
                            )

                            // Fetch OpenWeatherMap data for the city's coordinates
                            if (lat != null && lon != null) {
                                // A failed or thrown request is only logged, and the item built
                                // from the first response is kept as is.
                                try {
                                    val owResponse = RetrofitClient.instance.getWeather(lat, lon, WEATHER_API_KEY)
                                    if (owResponse.isSuccessful && owResponse.body() != null) {
                                        val owData = owResponse.body()!!
                                        // Temperature and humidity are always replaced; the other
                                        // fields keep their earlier value when this response lacks
                                        // them. The wind speed is multiplied by 3.6, so 5 becomes
                                        // 18.0. A visibility of 8000 becomes "8.0 km". The seconds
                                        // in dt are scaled to milliseconds and shown as HH:mm in
                                        // the device locale.
                                        item = item.copy(
                                            temperature = "${owData.main.temp.toInt()}°C",
                                            description = owData.weather.firstOrNull()?.description?.replaceFirstChar { if (it.isLowerCase()) it.titlecase(java.util.Locale.ROOT) else it.toString() } ?: item.description,
                                            iconUrl = owData.weather.firstOrNull()?.icon?.let { "https://openweathermap.org/img/wn/$it@4x.png" } ?: item.iconUrl,
                                            humidity = owData.main.humidity,
                                            windSpeed = owData.wind?.speed?.let { it * 3.6 } ?: item.windSpeed,
                                            windDirection = owData.wind?.deg?.let { degToDirection(it) } ?: item.windDirection,
                                            cloudCover = owData.clouds?.all ?: item.cloudCover,
                                            visibility = owData.visibility?.let { "%.1f km".format(java.util.Locale.ROOT, it / 1000.0) } ?: item.visibility,
                                            rainfall = owData.rain?.h1?.let { "%.1f mm".format(java.util.Locale.ROOT, it) } ?: item.rainfall,
                                            ageHumanReadable = java.text.SimpleDateFormat("HH:mm", java.util.Locale.getDefault()).format(java.util.Date(owData.dt * 1000))
                                        )
                                    }
                                } catch (e: Exception) {
                                    android.util.Log.e("WeatherList", "Error fetching OWM for ${cityData.city}: ${e.message}")
                                }
                            }
                            item
                        }
                    }.awaitAll()
                    
                    // The observer hides the spinner and starts auto-scroll only for a non-empty
                    // list. An empty result hides the spinner here instead.
                    viewModel.setWeatherData(jatengData)
                    if (jatengData.isEmpty()) {
                        binding.pbWeatherLoading.visibility = View.GONE
                        binding.vpWeatherJateng.visibility = View.VISIBLE
                    }
                } else {
                    // A non-successful response leaves the view model untouched, so the pager
                    // keeps whatever the adapter already held.
                    binding.pbWeatherLoading.visibility = View.GONE
                    binding.vpWeatherJateng.visibility = View.VISIBLE
                }
            } catch (e: Exception) {
                e.printStackTrace()
                binding.pbWeatherLoading.visibility = View.GONE
                binding.vpWeatherJateng.visibility = View.VISIBLE
            }
        }
    }



    private fun degToDirection(deg: Int): String {
        val directions = arrayOf("N", "NNE", "NE", "ENE", "E", "ESE", "SE", "SSE", "S", "SSW", "SW", "WSW", "W", "WNW", "NW", "NNW")
        // The angle is normalised into 0..359, split into 22.5° sectors and rounded to the nearest
        // one; % 16 wraps the top back to N. For example, 350 gives 15.56 + 0.5, which truncates
        // to 16 and wraps to 0, "N". -10 normalises to 350, also "N". 100 gives 4.94, which
        // truncates to 4, "E".
        val index = (((deg % 360 + 360) % 360 / 22.5) + 0.5).toInt() % 16
        return directions[index]
    }

    private fun startAutoScroll() {
        autoScrollJob?.cancel()
        autoScrollJob = viewLifecycleOwner.lifecycleScope.launch {
            // Ends only through cancellation: a touch, a restart or destruction of the view.
            while (true) {
                delay(5000) // 5 seconds delay
                val count = weatherJatengAdapter.itemCount
                // With zero or one page nothing moves, but the loop keeps ticking.
                if (count > 1) {
                    // Steps one page backward every 5 s; from page 0 it jumps to the last page
                    // without animation. With 4 pages, starting at page 2: 2, 1, 0, 3.
                    val nextItem = binding.vpWeatherJateng.currentItem - 1
                    if (nextItem < 0) {
                        // Loop backward from first to last
                        binding.vpWeatherJateng.setCurrentItem(count - 1, false)
                    } else {
                        binding.vpWeatherJateng.setCurrentItem(nextItem, true)
                    }
                }
            }
        }
    }

    private fun fetchInfoPosts() {
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                val response = RetrofitClient.instance.getPosts(categoryIds = "1081")
                if (response.isSuccessful && response.body() != null) {
                    val fetchedPosts = response.body()!!
                    
                    // Dedicated Notification Check for Weather Info
                    val sharedPref = requireActivity().getSharedPreferences("unread_content_prefs", Context.MODE_PRIVATE)
                    val lastNotifiedId = sharedPref.getInt("last_notified_weather_info_id", 0)
                    
                    if (fetchedPosts.isNotEmpty()) {
                        val maxId = fetchedPosts.maxOf { it.id }
                        if (lastNotifiedId == 0) {
                            // First run: remember the newest post without notifying
                            sharedPref.edit().putInt("last_notified_weather_info_id", maxId).apply()
                        } else {
                            // With 100 stored and fetched ids 98, 101 and 103, newPosts holds 101
                            // and 103; 103 is announced and stored.
                            val newPosts = fetchedPosts.filter { it.id > lastNotifiedId }
                            if (newPosts.isNotEmpty()) {
                                // newPosts is non-empty here, so maxByOrNull always returns a
                                // post.
                                val latest = newPosts.maxByOrNull { it.id }!!
                                // The rendered title is HTML and is turned into plain text; a null
                                // title becomes empty.
                                val title = Html.fromHtml(latest.title.rendered ?: "", Html.FROM_HTML_MODE_COMPACT).toString()
                                NotificationHelper.showWeatherInfoNotification(requireContext(), "Info Cuaca Baru", title, latest.id.toString())
                                // maxId equals latest.id here, because every fetched id above the
                                // stored one is in newPosts.
                                sharedPref.edit().putInt("last_notified_weather_info_id", maxId).apply()
                            }
                        }
                    }

                    // The view model copy is replayed by its LiveData to the observer of a
                    // recreated view, which sets the same list on the adapter again.
                    postAdapter.setPosts(fetchedPosts)
                    viewModel.setInfoPosts(fetchedPosts)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view binding so the destroyed view can be freed; the view-scoped coroutines,
        // the scroll loop among them, are cancelled along with the view lifecycle.
        _binding = null
    }



}
