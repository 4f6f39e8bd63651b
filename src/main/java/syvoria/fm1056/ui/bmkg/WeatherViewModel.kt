/*
 * Holds the weather, post, earthquake and alert lists for the BMKG screens as LiveData, and saves
 * each setter's value as Gson JSON in a private shared-preferences file. Construction restores the
 * cached values before callers push fresh data. Each setter updates its LiveData first and then
 * persists it. Alert paging state and the two loading flags live only in memory and are driven by
 * the caller.
 */
package syvoria.fm1056.ui.bmkg

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.launch
import syvoria.fm1056.data.api.PostItem
import syvoria.fm1056.data.model.BMKGAlert
import syvoria.fm1056.data.model.GempaData
import syvoria.fm1056.ui.maptest.JatengWeatherItem

class WeatherViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * One preferences file backs all six cache keys; a value only round-trips if its setter and
     * loadFromCache use the same key string.
     */
    private val sharedPref = application.getSharedPreferences("bmkg_cache_prefs", Context.MODE_PRIVATE)
    private val gson = Gson()

    private val _weatherData = MutableLiveData<List<JatengWeatherItem>>()
    val weatherData: LiveData<List<JatengWeatherItem>> = _weatherData

    private val _infoPosts = MutableLiveData<List<PostItem>>()
    val infoPosts: LiveData<List<PostItem>> = _infoPosts

    private val _maritimePosts = MutableLiveData<List<PostItem>>()
    val maritimePosts: LiveData<List<PostItem>> = _maritimePosts

    private val _gempaList = MutableLiveData<List<GempaData>>()
    val gempaList: LiveData<List<GempaData>> = _gempaList

    private val _gempaData = MutableLiveData<GempaData>()
    val gempaData: LiveData<GempaData> = _gempaData

    private val _alerts = MutableLiveData<List<BMKGAlert>>()
    val alerts: LiveData<List<BMKGAlert>> = _alerts

    private val _isAlertLoading = MutableLiveData<Boolean>()
    val isAlertLoading: LiveData<Boolean> = _isAlertLoading

    private val _isAlertMoreLoading = MutableLiveData<Boolean>()
    val isAlertMoreLoading: LiveData<Boolean> = _isAlertMoreLoading

    /**
     * The paging cursor is not persisted, so after a restart it is back at 1 even if the cached
     * alerts span several pages.
     */
    private var currentAlertPage = 1
    private var isLastAlertPage = false

    init {
        loadFromCache()
    }

    /**
     * With isLoadMore the fetched page is appended to the current list (3 cached plus 10 fetched
     * gives 13), and the whole merged list is saved. Otherwise the list is replaced and paging
     * resets to page 1. A call passing only a list resolves to the one-argument overload below,
     * which does not reset paging.
     */
    fun setAlerts(alerts: List<BMKGAlert>, isLoadMore: Boolean = false) {
        if (isLoadMore) {
            val currentList = _alerts.value ?: emptyList()
            _alerts.value = currentList + alerts
        } else {
            _alerts.value = alerts
            currentAlertPage = 1
            isLastAlertPage = false
        }
        sharedPref.edit().putString("alerts", gson.toJson(_alerts.value)).apply()
    }

    fun getAlertPage() = currentAlertPage
    fun setAlertPage(page: Int) { currentAlertPage = page }
    fun isLastAlertPage() = isLastAlertPage
    fun setLastAlertPage(last: Boolean) { isLastAlertPage = last }
    fun setAlertLoading(loading: Boolean) { _isAlertLoading.value = loading }
    fun setAlertMoreLoading(loading: Boolean) { _isAlertMoreLoading.value = loading }

    // Restores the last saved values from shared preferences
    private fun loadFromCache() {
        // viewModelScope runs on the main dispatcher, so assigning .value here is allowed. A key
        // that was never saved is skipped, and its LiveData stays unset.
        viewModelScope.launch {
            sharedPref.getString("jateng_weather", null)?.let {
                val type = object : TypeToken<List<JatengWeatherItem>>() {}.type
                _weatherData.value = gson.fromJson(it, type)
            }
            sharedPref.getString("weather_info_posts", null)?.let {
                val type = object : TypeToken<List<PostItem>>() {}.type
                _infoPosts.value = gson.fromJson(it, type)
            }
            sharedPref.getString("maritime_posts", null)?.let {
                val type = object : TypeToken<List<PostItem>>() {}.type
                _maritimePosts.value = gson.fromJson(it, type)
            }
            sharedPref.getString("gempa_list", null)?.let {
                val type = object : TypeToken<List<GempaData>>() {}.type
                _gempaList.value = gson.fromJson(it, type)
            }
            sharedPref.getString("gempa_data", null)?.let {
                val type = object : TypeToken<GempaData>() {}.type
                _gempaData.value = gson.fromJson(it, type)
            }
            sharedPref.getString("alerts", null)?.let {
                val type = object : TypeToken<List<BMKGAlert>>() {}.type
                _alerts.value = gson.fromJson(it, type)
            }
        }
    }

    /**
     * Setting .value must happen on the main thread. apply() writes to disk in the background, so
     * observers see the new list before the file is updated.
     */
    fun setWeatherData(data: List<JatengWeatherItem>) {
        _weatherData.value = data
        sharedPref.edit().putString("jateng_weather", gson.toJson(data)).apply()
    }

    fun setInfoPosts(posts: List<PostItem>) {
        _infoPosts.value = posts
        sharedPref.edit().putString("weather_info_posts", gson.toJson(posts)).apply()
    }

    fun setMaritimePosts(posts: List<PostItem>) {
        _maritimePosts.value = posts
        sharedPref.edit().putString("maritime_posts", gson.toJson(posts)).apply()
    }

    /**
     * Also promotes the first entry to gempaData: a list [A, B] makes A the current quake. An
     * empty list leaves the previous gempaData in place.
     */
    fun setGempaList(data: List<GempaData>) {
        _gempaList.value = data
        sharedPref.edit().putString("gempa_list", gson.toJson(data)).apply()
        if (data.isNotEmpty()) {
            setGempaData(data[0])
        }
    }

    fun setGempaData(data: GempaData) {
        _gempaData.value = data
        sharedPref.edit().putString("gempa_data", gson.toJson(data)).apply()
    }

    /**
     * Replaces and saves the list without touching currentAlertPage or isLastAlertPage.
     */
    fun setAlerts(alerts: List<BMKGAlert>) {
        _alerts.value = alerts
        sharedPref.edit().putString("alerts", gson.toJson(alerts)).apply()
    }
}
