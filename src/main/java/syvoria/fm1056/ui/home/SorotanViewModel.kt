/*
 * Keeps a paged list of podcast items for one category and exposes the list, two loading flags and
 * an error message to the screen as LiveData. A refresh reloads page 1 and increases a generation
 * counter, and a load-more adds the next page of 10 items to the end of the list. startPolling
 * runs a forced refresh every 60 seconds until stopPolling is called or the ViewModel is cleared.
 */
package syvoria.fm1056.ui.home

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.launch

import syvoria.fm1056.data.api.PodcastItem
import syvoria.fm1056.data.api.RetrofitClient

class SorotanViewModel : ViewModel() {

    private val _podcasts = MutableLiveData<List<PodcastItem>>()
    val podcasts: LiveData<List<PodcastItem>> = _podcasts

    private val _isLoading = MutableLiveData<Boolean>()
    val isLoading: LiveData<Boolean> = _isLoading

    private val _isMoreLoading = MutableLiveData<Boolean>()
    val isMoreLoading: LiveData<Boolean> = _isMoreLoading

    private val _error = MutableLiveData<String?>()
    val error: LiveData<String?> = _error

    /**
     * currentPage is the page last requested, isLastPage blocks load-more once an empty page has
     * arrived, and refreshGeneration counts refreshes so that a pending load-more can tell whether
     * a refresh started while it waited.
     */
    private var currentPage = 1
    private var isLastPage = false
    private var refreshGeneration = 0

    companion object {
        private const val CATEGORY_SLUG = "sorotan"
    }

    private var pollingJob: kotlinx.coroutines.Job? = null

    fun startPolling() {
        // A second call while a job exists does nothing, so only one polling loop runs.
        if (pollingJob != null) return
        pollingJob = viewModelScope.launch {
            while (true) {
                // forceRefresh skips the isLoading guard, so a poll still starts while another
                // refresh is in flight.
                fetchPodcasts(isLoadMore = false, forceRefresh = true)
                kotlinx.coroutines.delay(60000) // 1 menit
            }
        }
    }

    fun stopPolling() {
        pollingJob?.cancel()
        pollingJob = null
    }

    override fun onCleared() {
        super.onCleared()
        stopPolling()
    }

    fun fetchPodcasts(isLoadMore: Boolean = false, forceRefresh: Boolean = false) {
        // A load-more is ignored at the end of the list or while another load-more runs. A plain
        // refresh is ignored while a refresh runs, but a forced refresh is not.
        if (isLoadMore && (isLastPage || _isMoreLoading.value == true)) return
        if (!isLoadMore && !forceRefresh && _isLoading.value == true) return

        viewModelScope.launch {
            if (isLoadMore) {
                _isMoreLoading.value = true
                // The page goes up before the request, for example from 2 to 3, and is rolled back
                // to 2 if the request fails.
                currentPage++
            } else {
                _isLoading.value = true
                currentPage = 1
                isLastPage = false
                refreshGeneration++
            }
            // The generation is captured before the network call, so a refresh that starts during
            // the call changes refreshGeneration and the check below then drops this load-more.
            val generation = refreshGeneration

            try {
                val response = RetrofitClient.podcastInstance.getPodcasts(CATEGORY_SLUG, currentPage, 10, "no-cache")
                // A load-more that finishes after a refresh reset the page counter is dropped.
                if (isLoadMore && generation != refreshGeneration) return@launch
                if (response.success) {
                    val newPodcasts = response.data ?: emptyList()
                    if (newPodcasts.isEmpty()) {
                        // An empty page marks the end; an empty first page also clears the list.
                        isLastPage = true
                        if (!isLoadMore) _podcasts.value = emptyList()
                    } else {
                        if (isLoadMore) {
                            // New items go into a copy, which is then set as a new list value, so
                            // observers are notified.
                            val currentList = _podcasts.value?.toMutableList() ?: mutableListOf()
                            currentList.addAll(newPodcasts)
                            _podcasts.value = currentList
                        } else {
                            _podcasts.value = newPodcasts
                        }
                    }
                    _error.value = null
                } else {
                    _error.value = "Gagal memuat konten"
                    if (isLoadMore) currentPage--
                }
            } catch (e: Exception) {
                _error.value = "Terjadi kesalahan: ${e.message}"
                // The page is rolled back only if no refresh has since reset currentPage to 1.
                if (isLoadMore && generation == refreshGeneration) currentPage--
            } finally {
                // Only the flag of the load that ran is cleared, on success, failure and exception.
                if (isLoadMore) _isMoreLoading.value = false else _isLoading.value = false
            }
        }
    }
}
