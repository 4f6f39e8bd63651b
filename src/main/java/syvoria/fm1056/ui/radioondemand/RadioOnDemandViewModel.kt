/*
 * Loads a paged list of programs from RetrofitClient and exposes it, with loading and error flags,
 * through LiveData. The first page is cached as JSON in SharedPreferences, and that cache is shown
 * while the list is still empty. A refresh restarts at page 1 and replaces the list, while
 * load-more appends the next page and drops items whose ids are already shown. An optional
 * one-minute polling loop silently refreshes page 1. currentPage and isLastPage are shared by
 * every fetch.
 */
package syvoria.fm1056.ui.radioondemand

import android.app.Application
import android.content.Context
import android.util.Log

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import syvoria.fm1056.data.api.ProgramItem
import syvoria.fm1056.data.api.RetrofitClient

class RadioOnDemandViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Holds a single key, last_rod_cache, with the list from the last successful refresh.
     */
    private val sharedPref = application.getSharedPreferences("rod_cache", Context.MODE_PRIVATE)
    private val gson = Gson()

    private val _programs = MutableLiveData<List<ProgramItem>>()
    val programs: LiveData<List<ProgramItem>> = _programs

    // UI States
    private val _isLoading = MutableLiveData<Boolean>()
    val isLoading: LiveData<Boolean> = _isLoading

    private val _isLoadMoreLoading = MutableLiveData<Boolean>()
    val isLoadMoreLoading: LiveData<Boolean> = _isLoadMoreLoading

    private val _error = MutableLiveData<String?>()
    val error: LiveData<String?> = _error

    /**
     * The next page to request: reset to 1 on refresh and incremented only after a non-empty page
     * arrives.
     */
    private var currentPage = 1
    private val perPage = 20
    private var isLastPage = false

    private var fetchJob: Job? = null
    // Job untuk polling
    private var pollingJob: Job? = null

    init {
        fetchPrograms()
    }

    // Override bawaan ViewModel untuk pembersihan memori
    override fun onCleared() {
        super.onCleared()
        stopPolling()
    }

    // Mulai loop otomatis
    fun startPolling() {
        // A second call while the loop is running is a no-op; stopPolling clears the job so
        // polling can be started again.
        if (pollingJob != null) return // Jangan buat polling baru jika yang lama masih jalan

        pollingJob = viewModelScope.launch {
            while (true) {
                delay(60_000L) // Tunggu selama 1 menit

                // Keamanan: JANGAN polling jika...
                val isUserScrolling = (_isLoadMoreLoading.value == true)
                // After pages 1 and 2 have loaded, currentPage is 3. A refresh here would replace
                // the list with page 1 only and drop the rows the user has scrolled to.
                val isUserFarInDescription = currentPage > 2

                // Jika user sedang loading halaman bawah atau sedang membaca di halaman 3+, lewati siklus ini
                if (isUserScrolling || isUserFarInDescription) {
                    continue
                }

                // Jika aman, panggil API secara diam-diam (isLoadMore=false, forceRefresh=true)
                fetchPrograms(isLoadMore = false, forceRefresh = true)
            }
        }
    }

    // Hentikan loop otomatis
    fun stopPolling() {
        pollingJob?.cancel()
        pollingJob = null
    }

    fun fetchPrograms(isLoadMore: Boolean = false, forceRefresh: Boolean = false) {
        // Load-more is ignored while any fetch is running or once the end is reached. A refresh is
        // blocked only by another refresh.
        if (isLoadMore && (_isLoadMoreLoading.value == true || _isLoading.value == true || isLastPage)) return
        if (!isLoadMore && _isLoading.value == true) return

        if (!isLoadMore) {
            currentPage = 1
            isLastPage = false
        }

        // Shows cached data instantly on a cold start. The network result then replaces it.
        if (!isLoadMore && (_programs.value.isNullOrEmpty())) {
            loadFromCache()
        }

        if (!isLoadMore) {
            // Only refreshes cancel the previous job, so a refresh supersedes a running load-more.
            // Load-more never cancels anything.
            fetchJob?.cancel()
        }

        fetchJob = viewModelScope.launch {
            if (isLoadMore) _isLoadMoreLoading.value = true else _isLoading.value = true
            _error.value = null

            try {
                // A forced refresh passes "no-cache" as the cacheControl argument of getPrograms.
                val cacheControl = if (forceRefresh) "no-cache" else null

                // Jalankan request jaringan dan parsing JSON di latar belakang (IO Thread)
                val response = withContext(Dispatchers.IO) {
                    RetrofitClient.instance.getPrograms(page = currentPage, perPage = perPage, cacheControl = cacheControl)
                }

                if (response.isSuccessful) {
                    val newList = response.body()?.programs ?: emptyList()

                    // An empty page only marks the end. On a refresh, the existing list stays as
                    // it is.
                    if (newList.isEmpty()) {
                        isLastPage = true
                    } else {
                        val currentList = if (isLoadMore) _programs.value ?: emptyList() else emptyList()
                        // Ids are compared as integers parsed from their text. For example, 42 and
                        // 42.0 both become 42 and count as duplicates. Items whose id is null or
                        // not numeric are always kept.
                        val existingIds = currentList.mapNotNull { it.id?.toString()?.toDoubleOrNull()?.toInt() }.toSet()
                        val uniqueNewItems = newList.filter {
                            val newId = it.id?.toString()?.toDoubleOrNull()?.toInt()
                            newId == null || !existingIds.contains(newId)
                        }

                        val updatedList = currentList.toMutableList()
                        updatedList.addAll(uniqueNewItems)

                        // Gunakan postValue agar aman jika data dipanggil dari sub-thread
                        _programs.postValue(updatedList)

                        // Only refresh results are saved, so the cache holds just the first page.
                        if (!isLoadMore && updatedList.isNotEmpty()) {
                            saveToCache(updatedList)
                        }

                        // With perPage 20, a page of 15 items sets isLastPage. A full page of 20
                        // leaves it false, and the next empty response sets it.
                        currentPage++
                        if (newList.size < perPage) isLastPage = true
                    }
                } else {
                    // Errors are surfaced only when there is nothing to show. Otherwise stale or
                    // cached data stays visible silently.
                    if (_programs.value.isNullOrEmpty()) _error.value = "Server error: ${response.code()}"
                }
            } catch (e: Exception) {
                Log.e("RadioOnDemandVM", "Error: ${e.message}")
                if (_programs.value.isNullOrEmpty()) _error.value = "Gagal memuat data. Periksa koneksi internet."
            } finally {
                // Clears whichever flag this call set, even when the job is cancelled or throws.
                if (isLoadMore) _isLoadMoreLoading.value = false else _isLoading.value = false
            }
        }
    }

    private fun saveToCache(programs: List<ProgramItem>) {
        // The JSON is built and written off the main thread, and apply() persists it
        // asynchronously.
        viewModelScope.launch(Dispatchers.IO) {
            val json = gson.toJson(programs)
            sharedPref.edit().putString("last_rod_cache", json).apply()
        }
    }

    private fun loadFromCache() {
        val json = sharedPref.getString("last_rod_cache", null)
        // A missing, malformed or empty cache leaves _programs untouched. Parse failures are only
        // printed.
        if (json != null) {
            try {
                val type = object : TypeToken<List<ProgramItem>>() {}.type
                val cachedPrograms: List<ProgramItem> = gson.fromJson(json, type)
                if (cachedPrograms.isNotEmpty()) {
                    _programs.postValue(cachedPrograms)
                }
            } catch (e: Exception) { e.printStackTrace() }
        }
    }
}
