/*
 * Holds a list of posts and a list of podcasts, filling them first from JSON cached in
 * SharedPreferences and then from two network requests run side by side. fetchData drives the
 * flow: it restores the cache, raises the loading flag, launches both requests, waits for both,
 * writes any non-empty result back to the cache and reports an error only when nothing can be
 * shown. startPolling repeats fetchData every minute until stopPolling or onCleared cancels the
 * loop. fetchData sets LiveData directly, so it must be called on the main thread.
 */
package syvoria.fm1056.ui.otomotif

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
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
import syvoria.fm1056.data.api.PodcastItem
import syvoria.fm1056.data.api.PostItem
import syvoria.fm1056.data.api.RetrofitClient

class OtomotifViewModel(application: Application) : AndroidViewModel(application) {

    private val sharedPref: SharedPreferences = application.getSharedPreferences("otomotif_cache", Context.MODE_PRIVATE)
    private val gson = Gson()
    
    /**
     * A non-null job means a polling loop is running; stopPolling must clear it before
     * startPolling can start another.
     */
    private var pollingJob: Job? = null
    
    private val _posts = MutableLiveData<List<PostItem>>()
    val posts: LiveData<List<PostItem>> = _posts

    private val _podcasts = MutableLiveData<List<PodcastItem>>()
    val podcasts: LiveData<List<PodcastItem>> = _podcasts

    private val _isLoading = MutableLiveData<Boolean>()
    val isLoading: LiveData<Boolean> = _isLoading

    private val _error = MutableLiveData<String?>()
    val error: LiveData<String?> = _error

    // Category ID for Otomotif
    private val CATEGORY_ID = "1083" 

    private val PODCAST_CATEGORY = "tips-otomotif"

    fun startPolling() {
        if (pollingJob != null) return
        pollingJob = viewModelScope.launch {
            while (true) {
                // Passing true skips the loading guard in fetchData, so each tick fetches even
                // while an earlier fetch is still running.
                fetchData(isRefreshing = true)
                // Cancelling the job takes effect while suspended here, ending the loop.
                delay(60000) // 60 seconds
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

    fun fetchData(isRefreshing: Boolean = false) {
        // Only a non-refreshing call is dropped while loading; a refreshing call always goes
        // through.
        if (_isLoading.value == true && !isRefreshing) return

        // 1. Show cached data while loading
        loadFromCache()

        _isLoading.value = true
        _error.value = null

        // Cache-Control header value sent with both requests
        val networkCacheHeader = "no-cache"

        viewModelScope.launch {
            try {
                // 2. Parallel Requests
                var failure: Exception? = null
                // Child coroutines inherit viewModelScope's main dispatcher, which is why the
                // LiveData setters inside can use value directly.
                val postsJob = launch {
                    try {
                        val response = RetrofitClient.instance.getPosts(
                            categoryIds = CATEGORY_ID,
                            cacheControl = networkCacheHeader
                        )
                        // An unsuccessful HTTP status leaves the posts unchanged and records no
                        // failure, so no error is shown.
                        if (response.isSuccessful) {
                            _posts.value = response.body() ?: emptyList()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // Catching here keeps one request's exception from cancelling the other;
                        // if both fail, whichever fails last is kept.
                        failure = e
                    }
                }

                val podcastsJob = launch {
                    try {
                        val response = RetrofitClient.podcastInstance.getPodcasts(
                            category = PODCAST_CATEGORY,
                            cacheControl = networkCacheHeader
                        )
                        // Success is read from a field of the response body, not from the HTTP
                        // status.
                        if (response.success) {
                            _podcasts.value = response.data ?: emptyList()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        failure = e
                    }
                }

                // Wait for both to finish
                postsJob.join()
                podcastsJob.join()

                // These lists may still hold entries restored by loadFromCache when a request
                // failed.
                val currentPosts = _posts.value ?: emptyList()
                val currentPodcasts = _podcasts.value ?: emptyList()
                
                // 3. Update Cache only if data is not empty
                if (currentPosts.isNotEmpty() || currentPodcasts.isNotEmpty()) {
                    // Both keys are always written, so with 3 posts and no podcasts the podcast
                    // cache becomes an empty JSON array.
                    saveToCache(currentPosts, currentPodcasts)
                }
                // Rethrown only after the cache is saved, so the catch below decides whether to
                // show it.
                failure?.let { throw it }
                
            } catch (e: Exception) {
                // 4. Report the error only when there is nothing to show
                if (_posts.value.isNullOrEmpty() && _podcasts.value.isNullOrEmpty()) {
                    // Any content in either list suppresses the message.
                    _error.value = e.message ?: "Unknown error"
                }
            } finally {
                _isLoading.value = false
            }
        }
    }

    /**
     * Serialising and writing run on the IO dispatcher, off the main thread.
     */
    private fun saveToCache(posts: List<PostItem>, podcasts: List<PodcastItem>) {
        viewModelScope.launch(Dispatchers.IO) {
            val postsJson = gson.toJson(posts)
            val podcastsJson = gson.toJson(podcasts)
            sharedPref.edit()
                .putString("last_otomotif_cache", postsJson)
                .putString("last_otomotif_tips_cache", podcastsJson)
                .apply()
        }
    }

    /**
     * Values arrive through postValue, so they land after this returns; each list is filled only
     * while it is null or empty, so live data is never overwritten. Unparseable JSON is logged and
     * skipped.
     */
    private fun loadFromCache() {
        // Load Posts
        val cachedPostsJson = sharedPref.getString("last_otomotif_cache", null)
        if (cachedPostsJson != null) {
            try {
                // The anonymous TypeToken subclass keeps the generic element type that Gson needs
                // for the list.
                val type = object : TypeToken<List<PostItem>>() {}.type
                val cachedPosts: List<PostItem> = gson.fromJson(cachedPostsJson, type)
                if (cachedPosts.isNotEmpty() && _posts.value.isNullOrEmpty()) {
                    _posts.postValue(cachedPosts)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Load Podcasts
        val cachedPodcastsJson = sharedPref.getString("last_otomotif_tips_cache", null)
        if (cachedPodcastsJson != null) {
            try {
                val type = object : TypeToken<List<PodcastItem>>() {}.type
                val cachedPodcasts: List<PodcastItem> = gson.fromJson(cachedPodcastsJson, type)
                if (cachedPodcasts.isNotEmpty() && _podcasts.value.isNullOrEmpty()) {
                    _podcasts.postValue(cachedPodcasts)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
