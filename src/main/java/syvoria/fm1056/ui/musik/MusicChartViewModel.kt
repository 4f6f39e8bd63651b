/*
 * Loads a music chart over Retrofit and publishes the chart, a loading flag and an error message
 * as LiveData. fetchChartData asks for the latest week and fetchChartByPeriod for a given year and
 * week. Each skips work when the held chart already matches, then clears it, records the wanted
 * chart and passes the call to executeCall. executeCall applies only the newest answer per chart,
 * and handleError either publishes the error or retries once with the latest week.
 */
package syvoria.fm1056.ui.musik

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import syvoria.fm1056.data.api.RetrofitClient
import syvoria.fm1056.data.model.MusicChartResponse

class MusicChartViewModel : ViewModel() {

    private val _chartResponse = MutableLiveData<MusicChartResponse?>()
    val chartResponse: LiveData<MusicChartResponse?> = _chartResponse

    private val _isLoading = MutableLiveData<Boolean>()
    val isLoading: LiveData<Boolean> = _isLoading

    private val _error = MutableLiveData<String?>()
    val error: LiveData<String?> = _error

    /**
     * Jowo flag and chart type of the request in flight or last applied; executeCall builds its
     * per-chart key from these two.
     */
    var isJowoData: Boolean = false
    /**
     * Stays -1 until the first successful answer; fetchChartData only skips a fetch once this has
     * been set.
     */
    var currentWeek: Int = -1
    var currentYear: Int = -1
    var currentChartType = "indonesia"
    var lastValidWeek: Int = -1
    var lastValidYear: Int = -1

    var introShown: Boolean = false
    var introJowoShown: Boolean = false
    var introMancaShown: Boolean = false

    private var shouldFallbackToLatest = false
    private var requestId = 0
    /**
     * The newest request of each chart: an older answer for the same chart is dropped, while the
     * Musik page's answers for different charts still arrive in any order.
     */
    private val newestRequest = mutableMapOf<String, Int>()

    fun fetchChartData(isJowo: Boolean = false, chartType: String = "indonesia", forceRefresh: Boolean = false) {
        // Skips the request when a chart is held for the same Jowo flag and chart type and a week
        // is recorded; forceRefresh always fetches.
        if (!forceRefresh && _chartResponse.value != null && isJowoData == isJowo && currentChartType == chartType && currentWeek != -1) return

        shouldFallbackToLatest = false // Fetch minggu terbaru, jangan fallback

        val cacheControl = if (forceRefresh) "no-cache" else null
        val call = if (isJowo) {
            RetrofitClient.getMusicChartInstance().getMusicChartsJowo(cacheControl)
        } else {
            RetrofitClient.getMusicChartInstance().getMusicCharts(chartType, System.currentTimeMillis(), cacheControl)
        }

        // Cleared so observers see no stale chart while loading; the two fields below must be set
        // before executeCall, which keys the request on them.
        _chartResponse.value = null
        isJowoData = isJowo
        currentChartType = chartType
        executeCall(call)
    }

    fun fetchChartByPeriod(year: Int, week: Int, isJowo: Boolean = false, chartType: String = "indonesia", forceRefresh: Boolean = false, fallbackToLatest: Boolean = false) {
        if (!forceRefresh && _chartResponse.value != null && isJowoData == isJowo && currentChartType == chartType) {
            // Week and year of the held chart come from the display fields when they parse as
            // numbers, otherwise from currentWeek and currentYear, so a displayWeek of "12"
            // matches week 12.
            val respWeek = chartResponse.value?.displayWeek?.toIntOrNull() ?: chartResponse.value?.currentWeek
            val respYear = chartResponse.value?.displayYear?.toIntOrNull() ?: chartResponse.value?.currentYear
            if (respWeek == week && respYear == year) return
        }

        shouldFallbackToLatest = fallbackToLatest // Jika gagal, muat minggu terbaru

        val cacheControl = if (forceRefresh) "no-cache" else null
        val call = if (isJowo) {
            RetrofitClient.getMusicChartInstance().getMusicChartsJowoByPeriod(year, week, cacheControl)
        } else {
            RetrofitClient.getMusicChartInstance().getMusicChartsByPeriod(year, week, chartType, cacheControl)
        }

        _chartResponse.value = null
        isJowoData = isJowo
        currentChartType = chartType
        executeCall(call)
    }

    private fun executeCall(call: Call<MusicChartResponse>) {
        // Key such as "false:indonesia"; requestId grows on every call, so a later request for the
        // same key replaces the stored id and the earlier answer is ignored on arrival.
        val chart = "$isJowoData:$currentChartType"
        val id = ++requestId
        newestRequest[chart] = id
        _isLoading.value = true
        call.enqueue(object : Callback<MusicChartResponse> {
            override fun onResponse(call: Call<MusicChartResponse>, response: Response<MusicChartResponse>) {
                // A newer request for this chart exists, so this answer is dropped without
                // touching the loading flag or the held chart.
                if (newestRequest[chart] != id) return
                _isLoading.value = false
                if (response.isSuccessful) {
                    val body = response.body()
                    if (body == null) {
                        handleError("Data tidak ditemukan")
                    } else if (body.status == "error" || body.success == false) {
                        handleError("Gagal: ${body.status ?: "Terjadi kesalahan"}")
                    } else {
                        // Example: displayWeek "7" gives 7; a null or non-numeric displayWeek
                        // falls back to the body's currentWeek.
                        currentWeek = body.displayWeek?.toIntOrNull() ?: body.currentWeek
                        currentYear = body.displayYear?.toIntOrNull() ?: body.currentYear
                        // The held chart's type: the Musik page's answers arrive in any order.
                        currentChartType = body.chartType ?: currentChartType
                        lastValidWeek = currentWeek
                        lastValidYear = currentYear
                        shouldFallbackToLatest = false // Sukses, matikan fallback
                        _chartResponse.value = body
                        _error.value = null
                    }
                } else {
                    handleError("Gagal mengambil data: ${response.code()}")
                }
            }

            override fun onFailure(call: Call<MusicChartResponse>, t: Throwable) {
                if (newestRequest[chart] != id) return
                _isLoading.value = false
                // localizedMessage can be null, and then a generic message is used.
                handleError(t.localizedMessage ?: "Terjadi kesalahan")
            }
        })
    }

    private fun handleError(errorMessage: String?) {
        // Clearing the flag here, with fetchChartData also setting it false, means a failed
        // fallback fetch publishes its error instead of retrying again.
        if (shouldFallbackToLatest) {
            shouldFallbackToLatest = false
            // Muat ulang minggu terbaru tanpa cache
            fetchChartData(isJowoData, currentChartType, forceRefresh = true)
        } else {
            _error.value = errorMessage
        }
    }
}
