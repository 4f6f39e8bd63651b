/*
 * Serves the same paged and polled podcast list as InsightViewModel, by default for a different
 * category slug. Refreshes set the page counter back to 1 and replace the list. Load-mores claim
 * the next page and append its items. The counter, the last-page flag and the generation number
 * are shared between the two paths. A load-more's effect on them counts only while no refresh has
 * begun since it started.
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

class InterviewViewModel(private val categorySlug: String = CATEGORY_SLUG) : ViewModel() {

    private val _podcasts = MutableLiveData<List<PodcastItem>>()
    val podcasts: LiveData<List<PodcastItem>> = _podcasts

    private val _isLoading = MutableLiveData<Boolean>()
    val isLoading: LiveData<Boolean> = _isLoading

    private val _isMoreLoading = MutableLiveData<Boolean>()
    val isMoreLoading: LiveData<Boolean> = _isMoreLoading

    private val _error = MutableLiveData<String>()
    val error: LiveData<String> = _error

    private var currentPage = 1
    private var isLastPage = false
    private var refreshGeneration = 0
    private var pollingJob: Job? = null

    companion object {
        private const val CATEGORY_SLUG = "interview"
    }

    fun startPolling() {
        // Only one polling loop can exist, because a call while the job reference is set returns
        // at once.
        if (pollingJob != null) return
        pollingJob = viewModelScope.launch {
            while (true) {
                fetchPodcasts(isLoadMore = false, forceRefresh = true)
                delay(60_000)
            }
        }
    }

    fun stopPolling() {
        pollingJob?.cancel()
        // Clearing the reference lets a later startPolling begin a fresh loop.
        pollingJob = null
    }

    override fun onCleared() {
        super.onCleared()
        stopPolling()
    }

    fun fetchPodcasts(isLoadMore: Boolean = false, forceRefresh: Boolean = false) {
        if (isLoadMore && (isLastPage || _isMoreLoading.value == true)) return
        // A plain refresh is ignored while one is loading, and polling passes forceRefresh to get
        // past this.
        if (!isLoadMore && !forceRefresh && _isLoading.value == true) return

        viewModelScope.launch {
            if (isLoadMore) {
                _isMoreLoading.value = true
                // The page is claimed before the request. For example, with pages 1 and 2 shown,
                // currentPage goes from 2 to 3 and page 3 is asked for, with a size of 10.
                currentPage++
            } else {
                _isLoading.value = true
                currentPage = 1
                isLastPage = false
                refreshGeneration++
            }
            // Read after the step above, so a refresh records its own new value and a load-more
            // records the refresh it belongs to.
            val generation = refreshGeneration

            try {
                val response = RetrofitClient.podcastInstance.getPodcasts(categorySlug, currentPage, 10, cacheControl = "no-cache")
                // A load-more that finishes after a refresh reset the page counter is dropped.
                if (isLoadMore && generation != refreshGeneration) return@launch
                if (response.success) {
                    val newPodcasts = response.data ?: emptyList()
                    if (newPodcasts.isEmpty()) {
                        // An empty page ends load-more until the next refresh; an empty first page
                        // also clears the list.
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
                    // No generation check is needed here, because a stale load-more has already
                    // returned above.
                    if (isLoadMore) currentPage--
                    _error.value = "Gagal memuat konten"
                }
            } catch (e: Exception) {
                // If a refresh began in the meantime, it has already set currentPage to 1, so
                // lowering the counter would undo that reset.
                if (isLoadMore && generation == refreshGeneration) currentPage--
                _error.value = "Terjadi kesalahan: ${e.message}"
            } finally {
                // The flag this request set is reset in finally, so a failed request cannot leave a spinner on.
                if (isLoadMore) {
                    _isMoreLoading.value = false
                } else {
                    _isLoading.value = false
                }
            }
        }
    }
}
