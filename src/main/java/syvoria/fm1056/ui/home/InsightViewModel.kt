/*
 * Keeps a paged list of podcasts for one category in LiveData, fed by a refresh path and a
 * load-more path that share a page counter. A refresh asks for page 1 and replaces the list. A
 * load-more asks for the next page and appends it. refreshGeneration ties each load-more to the
 * refresh it started under, so that late pages are dropped. startPolling repeats a forced refresh
 * every 60 seconds until stopPolling or onCleared cancels the loop.
 */
package syvoria.fm1056.ui.home

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import syvoria.fm1056.data.api.PodcastItem
import syvoria.fm1056.data.api.RetrofitClient

class InsightViewModel(private val categorySlug: String = CATEGORY_SLUG) : ViewModel() {

    private val _podcasts = MutableLiveData<List<PodcastItem>>()
    val podcasts: LiveData<List<PodcastItem>> = _podcasts

    private val _isLoading = MutableLiveData<Boolean>()
    val isLoading: LiveData<Boolean> = _isLoading

    private val _isMoreLoading = MutableLiveData<Boolean>()
    val isMoreLoading: LiveData<Boolean> = _isMoreLoading

    private val _error = MutableLiveData<String>()
    val error: LiveData<String> = _error

    /**
     * Number of the last page requested: a load-more raises it before its request and lowers it
     * again on failure.
     */
    private var currentPage = 1
    private var isLastPage = false
    /**
     * Raised by each refresh, so a load-more can tell whether a refresh began while it was
     * waiting.
     */
    private var refreshGeneration = 0
    private var pollingJob: Job? = null

    companion object {
        private const val CATEGORY_SLUG = "insight"
    }

    fun startPolling() {
        if (pollingJob != null) return
        pollingJob = viewModelScope.launch {
            while (true) {
                // forceRefresh gets past the isLoading guard, so a tick runs even while a refresh
                // is in flight. The fetch is its own coroutine in viewModelScope, not a child of
                // this loop, so cancelling the loop does not stop a request already sent.
                fetchPodcasts(isLoadMore = false, forceRefresh = true)
                delay(60_000)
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
        // A load-more is refused after an empty page, or while another load-more runs, so two of
        // them never claim the same page number.
        if (isLoadMore && (isLastPage || _isMoreLoading.value == true)) return
        if (!isLoadMore && !forceRefresh && _isLoading.value == true) return

        viewModelScope.launch {
            if (isLoadMore) {
                _isMoreLoading.value = true
                currentPage++
            } else {
                _isLoading.value = true
                currentPage = 1
                isLastPage = false
                refreshGeneration++
            }
            val generation = refreshGeneration

            try {
                val response = RetrofitClient.podcastInstance.getPodcasts(categorySlug, currentPage, 10, cacheControl = "no-cache")
                // A load-more that finishes after a refresh reset the page counter is dropped.
                if (isLoadMore && generation != refreshGeneration) return@launch
                if (response.success) {
                    val newPodcasts = response.data ?: emptyList()
                    if (newPodcasts.isEmpty()) {
                        // An empty page clears the list on a refresh and blocks further load-more
                        // calls.
                        isLastPage = true
                        if (!isLoadMore) _podcasts.value = emptyList()
                    } else {
                        if (isLoadMore) {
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
                // The generation check keeps a refresh's reset: if page 3 was in flight when a
                // refresh set currentPage to 1, lowering it here would give 0.
                if (isLoadMore && generation == refreshGeneration) currentPage--
            } finally {
                // The flag of the load that ran is cleared, including after an exception.
                if (isLoadMore) _isMoreLoading.value = false else _isLoading.value = false
            }
        }
    }
}
