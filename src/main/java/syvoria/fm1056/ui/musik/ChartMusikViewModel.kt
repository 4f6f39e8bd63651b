package syvoria.fm1056.ui.musik

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import syvoria.fm1056.data.api.RetrofitClient
import syvoria.fm1056.data.model.MusicChartResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ChartMusikViewModel : ViewModel() {

    private val _chartResponse = MutableLiveData<MusicChartResponse>()
    val chartResponse: LiveData<MusicChartResponse> get() = _chartResponse

    private val _isLoading = MutableLiveData<Boolean>()
    val isLoading: LiveData<Boolean> get() = _isLoading

    private val _error = MutableLiveData<String?>()
    val error: LiveData<String?> get() = _error

    // State tracking
    var currentWeek: Int = -1
    var currentYear: Int = -1
    var isJowoData: Boolean = false

    // UI state flags — survive config change / fragment re-creation via ViewModel scope
    var introShown: Boolean = false        // intro chart umum sudah ditampilkan
    var introJowoShown: Boolean = false    // intro chart Jowo sudah ditampilkan

    // Fallback state
    private var shouldFallbackToLatest = false
    var lastValidWeek: Int = -1
    var lastValidYear: Int = -1

    /**
     * Fetch data chart berdasarkan tipe (Umum atau Jawa).
     * forceRefresh=true → bypass HTTP cache dengan Cache-Control: no-cache.
     */
    fun fetchChartData(isJowo: Boolean = false, forceRefresh: Boolean = false) {
        // SKIP guard: data sudah ada & chart type sama → return, biarkan UI tampilkan data lama
        if (!forceRefresh && _chartResponse.value != null && isJowoData == isJowo) {
            // Skips only after a successful response has set currentWeek; before that, a matching
            // type still fetches.
            if (currentWeek != -1) return
        }

        shouldFallbackToLatest = false
        val cacheControl = if (forceRefresh) "no-cache" else null
        val call = if (isJowo) {
            RetrofitClient.musicChartInstance.getMusicChartsJowo(cacheControl)
        } else {
            RetrofitClient.musicChartInstance.getMusicCharts(cacheControl = cacheControl)
        }
        // Cleared before enqueueing, so a repeat call made while this one is in flight is not
        // skipped by the guard.
        _chartResponse.value = null
        isJowoData = isJowo

        executeCall(call)
    }

    /**
     * Fetch data chart berdasarkan tahun dan minggu tertentu.
     *
     * @param fallbackToLatest Jika true dan API error/kosong, otomatis fetch "latest" sebagai fallback.
     */
    fun fetchChartByPeriod(year: Int, week: Int, isJowo: Boolean = false, forceRefresh: Boolean = false, fallbackToLatest: Boolean = false) {
        // SKIP guard: data sudah ada & chart type sama & week+year sama → return
        if (!forceRefresh && _chartResponse.value != null && isJowoData == isJowo) {
            // A numeric displayWeek wins, e.g. "12" gives 12; a missing or non-numeric value falls
            // back to currentWeek.
            val cachedWeek = _chartResponse.value?.displayWeek?.toIntOrNull() ?: _chartResponse.value?.currentWeek
            val cachedYear = _chartResponse.value?.displayYear?.toIntOrNull() ?: _chartResponse.value?.currentYear
            if (cachedWeek == week && cachedYear == year) return
        }

        // Set per request; only period fetches can fall back, because fetchChartData always clears
        // it.
        shouldFallbackToLatest = fallbackToLatest
        val cacheControl = if (forceRefresh) "no-cache" else null
        val call = if (isJowo) {
            RetrofitClient.musicChartInstance.getMusicChartsJowoByPeriod(year, week, cacheControl)
        } else {
            RetrofitClient.musicChartInstance.getMusicChartsByPeriod(year, week, cacheControl = cacheControl)
        }
        _chartResponse.value = null
        isJowoData = isJowo

        executeCall(call)
    }

    private var activeCall: Call<MusicChartResponse>? = null

    private fun executeCall(call: Call<MusicChartResponse>) {
        activeCall?.cancel()
        activeCall = call
        _isLoading.value = true

        call.enqueue(object : Callback<MusicChartResponse> {
            override fun onResponse(call: Call<MusicChartResponse>, response: Response<MusicChartResponse>) {
                if (call !== activeCall) return
                _isLoading.value = false

                if (response.isSuccessful) {
                    val body = response.body()
                    if (body == null) {
                        handleError("Data tidak ditemukan")
                        return
                    }

                    // Check for application-level errors
                    if (body.status == "error" || body.success == false) {
                        handleError("Gagal: ${body.status ?: "Terjadi kesalahan"}")
                        return
                    }

                    // Update state only after a successful response
                    currentWeek = body.displayWeek?.toIntOrNull() ?: body.currentWeek
                    currentYear = body.displayYear?.toIntOrNull() ?: body.currentYear
                    lastValidWeek = currentWeek
                    lastValidYear = currentYear
                    shouldFallbackToLatest = false

                    _chartResponse.value = body
                    _error.value = null
                } else {
                    handleError("Gagal mengambil data: ${response.code()}")
                }
            }

            override fun onFailure(call: Call<MusicChartResponse>, t: Throwable) {
                if (call !== activeCall) return
                _isLoading.value = false
                handleError(t.localizedMessage ?: "Terjadi kesalahan")
            }
        })
    }

    private fun handleError(errorMessage: String?) {
        if (shouldFallbackToLatest) {
            // Fallback: fetch latest seamlessly, no error UI shown
            shouldFallbackToLatest = false
            // forceRefresh is needed here because the failed call already cleared the response,
            // and it also bypasses the HTTP cache. This uses isJowoData, so the fallback keeps the
            // chart type of the failed period request.
            fetchChartData(isJowoData, forceRefresh = true)
        } else {
            _error.value = errorMessage
        }
    }
}
