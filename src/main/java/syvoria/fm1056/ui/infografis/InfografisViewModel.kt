/*
 * Loads pages of posts for one fixed category through the Retrofit client and exposes them as
 * LiveData, along with loading flags and an error message. A refresh resets paging, and when no
 * posts are shown it first fills the list from a SharedPreferences cache. A load-more appends the
 * next page. A generation counter links each load-more to the refresh it started under. A
 * non-empty first page is written back to the cache as JSON.
 */
package syvoria.fm1056.ui.infografis

import android.app.Application
import android.content.Context

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import syvoria.fm1056.data.api.PostItem
import syvoria.fm1056.data.api.RetrofitClient

class InfografisViewModel(application: Application) : AndroidViewModel(application) {

    private val sharedPref = application.getSharedPreferences("infografis_cache", Context.MODE_PRIVATE)
    private val gson = Gson()

    private val _posts = MutableLiveData<List<PostItem>>()
    val posts: LiveData<List<PostItem>> = _posts

    private val _isLoading = MutableLiveData<Boolean>()
    val isLoading: LiveData<Boolean> = _isLoading

    private val _isMoreLoading = MutableLiveData<Boolean>()
    val isMoreLoading: LiveData<Boolean> = _isMoreLoading

    private val _error = MutableLiveData<String?>()
    val error: LiveData<String?> = _error

    /**
     * The next page to request. It grows only after a successful, non-empty response.
     */
    private var currentPage = 1
    private var isLastPage = false
    /**
     * Incremented on every refresh. A load-more captures it at launch so a stale result can be
     * recognised.
     */
    private var refreshGeneration = 0
    private val CATEGORY_ID = "160"

    fun fetchPosts(isLoadMore: Boolean = false) {
        if (isLoadMore) {
            // Stops overlapping load-more requests, load-more during a refresh, and any request after the last page.
            if (_isMoreLoading.value == true || _isLoading.value == true || isLastPage) return
            _isMoreLoading.value = true
        } else {
            if (_isLoading.value == true) return

            // Hanya load cache kalau list-nya kosong
            if ((_posts.value == null || _posts.value!!.isEmpty())) {
                loadFromCache()
            }

            _isLoading.value = true
            currentPage = 1
            isLastPage = false
            refreshGeneration++
        }
        val generation = refreshGeneration

        // Clears any earlier message before either kind of request starts.
        _error.value = null

        viewModelScope.launch {
            try {
                val response = RetrofitClient.getInstance().getPosts(
                    page = currentPage,
                    categoryIds = CATEGORY_ID
                )
                // A load-more that finishes after a refresh reset the page counter is dropped.
                if (isLoadMore && generation != refreshGeneration) return@launch

                if (response.isSuccessful) {
                    val newPosts = response.body() ?: emptyList()

                    // An empty page leaves the current list untouched, so a refresh that returns
                    // nothing keeps old or cached posts on screen.
                    if (newPosts.isEmpty()) {
                        isLastPage = true
                    } else {
                        // A refresh starts from an empty list, which replaces cached posts. A
                        // load-more copies the existing list and appends to it.
                        val currentList = if (isLoadMore) (_posts.value ?: emptyList()).toMutableList() else mutableListOf()
                        currentList.addAll(newPosts)

                        _posts.value = currentList

                        // For example, page 1 returns 10 posts, so the next page is 2 and more may
                        // follow. Page 2 then returns 7 posts, so the next page is 3 and the list
                        // is marked finished.
                        currentPage++
                        if (newPosts.size < 10) isLastPage = true

                        // Hanya data halaman pertama yang disimpan ke cache (page jadi 2 setelah sukses)
                        if (currentPage == 2) {
                            saveToCache(newPosts)
                        }
                    }
                } else {
                    // An HTTP error is shown only when no posts are visible. With cached or
                    // earlier posts on screen, the failure is silent.
                    if (_posts.value.isNullOrEmpty()) _error.value = "Error: ${response.code()}"
                }

            } catch (e: Exception) {
                if (_posts.value.isNullOrEmpty()) _error.value = e.message ?: "Unknown error"
            } finally {
                // This also runs for a stale load-more dropped by return@launch, so its spinner
                // still clears.
                if (isLoadMore) _isMoreLoading.value = false else _isLoading.value = false
            }
        }
    }

    private fun saveToCache(posts: List<PostItem>) {
        viewModelScope.launch(Dispatchers.IO) {
            val json = gson.toJson(posts)
            sharedPref.edit().putString("last_infografis_cache", json).apply()
        }
    }

    private fun loadFromCache() {
        val json = sharedPref.getString("last_infografis_cache", null)
        if (json != null) {
            try {
                val type = object : TypeToken<List<PostItem>>() {}.type
                val cachedPosts: List<PostItem> = gson.fromJson(json, type)
                // An empty cached list is ignored. A parse failure is only printed, and the list
                // stays empty.
                if (cachedPosts.isNotEmpty()) {
                    _posts.postValue(cachedPosts)
                }
            } catch (e: Exception) { e.printStackTrace() }
        }
    }
}
