/*
 * Keeps the state for a CCTV camera screen as LiveData: the camera list, the region list, search
 * and region filters, the playing camera, loading and error flags, and weather. fetchCctvData
 * requests regions and grouped cameras at the same time. It flattens the cameras into one list,
 * tagging each with its group's region name. startPeriodicUpdate repeats that fetch every 60
 * seconds until it is cancelled or the ViewModel is cleared. filteredCctvList rebuilds itself from
 * four sources whenever any of them changes. Weather is fetched on its own, with a separate
 * loading flag.
 */
package syvoria.fm1056.ui.cctv

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import syvoria.fm1056.data.api.RetrofitClient
import syvoria.fm1056.data.api.WeatherResponse
import syvoria.fm1056.data.model.CctvModel
import syvoria.fm1056.data.model.RegionModel

class CctvViewModel : ViewModel() {
    /**
     * Holds the running refresh loop so that startPeriodicUpdate and onCleared can cancel it.
     */
    private var refreshJob: Job? = null

    private val _cctvList = MutableLiveData<List<CctvModel>>()
    val cctvList: LiveData<List<CctvModel>> = _cctvList

    private val _regionsList = MutableLiveData<List<RegionModel>>()
    val regionsList: LiveData<List<RegionModel>> = _regionsList

    private val _searchQuery = MutableLiveData<String>("")
    private val _selectedRegion = MutableLiveData<String?>(null)

    private val _playingCctvId = MutableLiveData<String?>(null)
    val playingCctvId: LiveData<String?> = _playingCctvId
    val selectedRegion: LiveData<String?> = _selectedRegion
    private val _isLoading = MutableLiveData<Boolean>()
    val isLoading: LiveData<Boolean> = _isLoading

    private val _error = MutableLiveData<String?>()
    val error: LiveData<String?> = _error

    private val _weatherData = MutableLiveData<WeatherResponse?>()
    val weatherData: LiveData<WeatherResponse?> = _weatherData

    private val _isWeatherLoading = MutableLiveData<Boolean>()
    val isWeatherLoading: LiveData<Boolean> = _isWeatherLoading

    /**
     * Every source change rebuilds the whole list from the current values of all four sources;
     * until _cctvList has a value it emits an empty list.
     */
    val filteredCctvList = MediatorLiveData<List<CctvListItem>>().apply {
        addSource(_cctvList) { value = filterAndMapList() }
        addSource(_searchQuery) { value = filterAndMapList() }
        addSource(_selectedRegion) { value = filterAndMapList() }
        addSource(_playingCctvId) { value = filterAndMapList() }
    }

    private fun filterAndMapList(): List<CctvListItem> {
        val list = _cctvList.value ?: return emptyList()
        val query = _searchQuery.value?.lowercase() ?: ""
        val region = _selectedRegion.value
        val playingId = _playingCctvId.value

        // A non-empty search query takes precedence over the region filter
        return list.filter {
            // With an empty query, a null region or "Semua" shows every camera, and any other
            // region needs an exact, case-sensitive cityName match. With a query such as "gate", a
            // camera stays if its name or cityName contains "gate" in any case, whatever region is
            // selected.
            if (query.isEmpty()) region == null || region == "Semua" || it.cityName == region
            else it.name.lowercase().contains(query) || it.cityName?.lowercase()?.contains(query) == true
        }.map { CctvListItem.Item(it, it.id == playingId) }
    }

    /**
     * Re-emits the filtered list so that only the item whose id equals this one is flagged; null
     * flags none.
     */
    fun setPlayingId(id: String?) {
        _playingCctvId.value = id
    }

    fun setSearchQuery(query: String) {
        _searchQuery.value = query
    }
    fun setSelectedRegion(region: String?) {
        _selectedRegion.value = region
    }

    fun startPeriodicUpdate() {
        // Cancelling first means this method never leaves two loops running at once.
        stopPeriodicUpdate()
        refreshJob = viewModelScope.launch {
            while (isActive) {
                fetchCctvData()
                // fetchCctvData returns at once after launching its own coroutine, so the 60000 ms
                // wait counts from the start of each fetch, not its end.
                delay(60000)
            }
        }
    }

    private fun stopPeriodicUpdate() {
        // Fetches launched by fetchCctvData run in viewModelScope, not inside refreshJob, so a
        // fetch already under way keeps running after this cancel.
        refreshJob?.cancel()
    }

    fun fetchCctvData() {
        viewModelScope.launch {
            // The loading flag is raised only while no cameras are shown, so background refreshes
            // keep the old list on screen.
            if (_cctvList.value.isNullOrEmpty()) {
                _isLoading.value = true
            }
            try {
                // Both requests run at the same time; if either one throws, coroutineScope cancels
                // the other and rethrows into the catch below.
                coroutineScope {
                    val regionsDeferred = async { RetrofitClient.instance.getRegions() }
                    val cctvDeferred = async {
                        RetrofitClient.instance.getAllCctvGrouped(true, System.currentTimeMillis())
                    }

                    val regionsRes = regionsDeferred.await()
                    if (regionsRes.isSuccessful) {
                        val allRegions = regionsRes.body()?.data ?: emptyList()
                        _regionsList.value = allRegions
                        val currentSelected = _selectedRegion.value
                        // Clearing a selected region that no longer exists makes the filtered list
                        // fall back to showing all regions.
                        if (currentSelected != null) {
                            val exists = allRegions.any { it.name == currentSelected }
                            if (!exists) {
                                _selectedRegion.value = null
                            }
                        }
                    }

                    val cctvRes = cctvDeferred.await()
                    // A non-successful regions response above leaves the old region list in place
                    // and sets no error; only the camera response reports one.
                    if (cctvRes.isSuccessful) {
                        val flattenedList = mutableListOf<CctvModel>()
                        cctvRes.body()?.data?.forEach { groupedRegion ->
                            val cityName = groupedRegion.regionName

                            // Cameras in groups whose name is null, blank or "Lainnya" are
                            // dropped; the kept ones get their group's name written onto the model
                            // itself.
                            if (!cityName.isNullOrBlank() && cityName != "Lainnya") {
                                groupedRegion.cameras?.forEach { cctv ->
                                    cctv.cityName = cityName
                                    flattenedList.add(cctv)
                                }
                            }
                        }
                        _cctvList.value = flattenedList
                        _error.value = null
                    } else {
                        // On failure the previous camera list is kept and only the HTTP status
                        // code is reported.
                        _error.value = "Gagal mengambil data: ${cctvRes.code()}"
                    }
                }
            } catch (e: Exception) {
                _error.value = "Error: ${e.message}"
            } finally {
                // Runs after success or failure alike, so the flag never stays true.
                _isLoading.value = false
            }
        }
    }

    fun fetchWeather(lat: Double, lng: Double) {
        val weatherApiKey = "YOUR_WEATHER_API_KEY"
        viewModelScope.launch {
            _isWeatherLoading.value = true
            try {
                val response = RetrofitClient.instance.getWeather(lat, lng, weatherApiKey)
                // A non-successful response and an exception both set the data to null, so
                // observers cannot tell the two apart.
                if (response.isSuccessful) {
                    _weatherData.value = response.body()
                } else {
                    _weatherData.value = null
                }
            } catch (e: Exception) {
                _weatherData.value = null
            } finally {
                _isWeatherLoading.value = false
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        stopPeriodicUpdate()
    }

}
