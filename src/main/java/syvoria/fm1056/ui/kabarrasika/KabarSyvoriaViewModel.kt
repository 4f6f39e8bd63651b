/*
 * Loads a paged post feed through RetrofitClient and exposes the list, the pinned posts, two
 * loading flags and an error message as LiveData. The three setters pick one filter mode (tags,
 * categories or traffic) and empty the list, but they do not fetch, so the caller runs fetchPosts
 * afterwards. A first-page fetch resets paging, shows any cached list for the mode, and loads
 * pinned posts in parallel with the main request. Load-more calls append only new ids. The first
 * page of each mode is saved as JSON in SharedPreferences under a key for that mode.
 */
package syvoria.fm1056.ui.kabarrasika

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import syvoria.fm1056.data.api.PostItem
import syvoria.fm1056.data.api.RetrofitClient
import retrofit2.Response

class KabarSyvoriaViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Holds one JSON string per key from getCacheKey, which is the first page of that mode's feed.
     */
    private val sharedPref = application.getSharedPreferences("kabar_cache", Context.MODE_PRIVATE)
    private val gson = Gson()

    private val _posts = MutableLiveData<List<PostItem>>()
    val posts: LiveData<List<PostItem>> = _posts

    // Variabel untuk menyimpan postingan yang disematkan (Sticky/Utama)
    private val _stickyPosts = MutableLiveData<List<PostItem>>()
    val stickyPosts: LiveData<List<PostItem>> = _stickyPosts

    private val _isLoading = MutableLiveData<Boolean>()
    val isLoading: LiveData<Boolean> = _isLoading

    private val _isMoreLoading = MutableLiveData<Boolean>()
    val isMoreLoading: LiveData<Boolean> = _isMoreLoading

    private val _error = MutableLiveData<String>()
    val error: LiveData<String> = _error

    /**
     * This is the next page to request. It starts at 1 and goes up by one after each successful
     * response.
     */
    private var currentPage = 1
    /**
     * Set when the server returns fewer raw posts than the page limit. fetchPosts then ignores
     * further load-more calls until a first-page fetch clears it.
     */
    internal var isLastPage = false
    private var currentTags: String? = null
    private var currentCategories: String? = null
    internal var isTrafficMode = false

    private var fetchJob: Job? = null

    /**
     * Each pair is a display label and a category id string. Passing the null id of "Semua" to
     * setCategories leaves both filters null.
     */
    val categoryList = listOf(
        "Semua" to null,
        "Peristiwa" to "890",
        "Hukum & Kriminal" to "21",
        "Ragam" to "3",
        "Pendidikan" to "35",
        "Ekonomi" to "60",
        "Rubrik" to "880"
    )

    /**
     * This decides the page size (30 or 20), whether pinned posts are dropped from the list, and
     * whether a short list is topped up automatically.
     */
    fun isMainFeed(): Boolean {
        return currentTags == null && currentCategories == null && !isTrafficMode
    }

    /**
     * Passing the current value does nothing. A new value clears the category and traffic filters
     * and empties the list, so the next fetchPosts loads the cache for that mode.
     */
    fun setTags(tags: String?) {
        if (currentTags != tags) {
            currentTags = tags
            currentCategories = null
            isTrafficMode = false
            _posts.value = emptyList()
        }
    }

    fun setCategories(categories: String?) {
        if (currentCategories != categories) {
            currentCategories = categories
            currentTags = null
            isTrafficMode = false
            _posts.value = emptyList()
        }
    }

    /**
     * Disabling traffic mode leaves tags and categories as they are. Enabling it clears both
     * filters.
     */
    fun setTrafficMode(enabled: Boolean) {
        if (isTrafficMode != enabled) {
            isTrafficMode = enabled
            if (enabled) {
                currentTags = null
                currentCategories = null
            }
            _posts.value = emptyList()
        }
    }

    fun fetchPosts(isLoadMore: Boolean = false) {
        val cacheKey = getCacheKey()
        val perPageLimit = if (isMainFeed()) 30 else 20

        if (isLoadMore) {
            // Stops a second load-more while one is running, and stops any load-more after the
            // last page.
            if (_isMoreLoading.value == true || isLastPage) return
            _isMoreLoading.value = true
        } else {
            // Cancels the previous request so that a late response from an earlier mode cannot
            // overwrite the new list.
            fetchJob?.cancel()
            _isLoading.value = true
            currentPage = 1
            isLastPage = false

            // Cached posts are shown only when the list is empty, which happens after a mode
            // change or on first use. A plain refresh keeps the list that is already visible.
            if (_posts.value.isNullOrEmpty()) {
                loadFromCache(cacheKey)
            }
        }
        _error.value = null

        fetchJob = viewModelScope.launch {
            try {
                // ========================================================
                // TARIK DATA STICKY (PINNED)
                // Hanya tarik di halaman pertama (isLoadMore == false)
                // ========================================================
                if (!isLoadMore) {
                    // This child coroutine is cancelled together with fetchJob. It catches its own
                    // exceptions, so a failure here does not abort the main request.
                    launch { // Berjalan paralel dengan pengambilan list utama
                        try {
                            // 1. Panggil API berita sticky & categories_exclude
                            val stickyRes = RetrofitClient.getInstance().getPosts(
                                perPage = 20,
                                excludeCategories = "1,160,234,1081,1082",
                                sticky = true
                            )

                            if (stickyRes.isSuccessful) {
                                val rawSticky = stickyRes.body() ?: emptyList()
                                // The server is already asked to exclude these categories, and the
                                // same ids are filtered again on the client. Posts whose
                                // categories are null are kept.
                                val excludedCategories = listOf(1, 160, 234, 1081, 1082)

                                // 2. Lakukan filter kategori manual untuk menghapus kategori yang dikecualikan
                                val filteredSticky = rawSticky.filter { post ->
                                    post.categories?.none { it in excludedCategories } ?: true
                                }

                                // Masukkan hasil filter ke variabel stickyPosts
                                _stickyPosts.postValue(filteredSticky)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace() // Error khusus untuk sticky diabaikan
                        }
                    }
                }

                // 3. LOGIKA PENGAMBILAN DATA UTAMA (Data yang bukan sticky)
                val postsResponse = if (isTrafficMode) {
                    // Traffic mode sends two requests one after the other for the same page, and
                    // their results are merged.
                    val trafficRes = RetrofitClient.getInstance().getPosts(
                        page = currentPage, perPage = perPageLimit,
                        categoryIds = "160"
                    )
                    val resTags = RetrofitClient.getInstance().getPosts(
                        page = currentPage, perPage = perPageLimit,
                        tagIds = "371"
                    )
                    // A failed response gives a null body, which becomes an empty list, so either
                    // request can succeed alone. If both fail, trafficRes is kept so that its
                    // status code reaches the error message.
                    if (trafficRes.isSuccessful || resTags.isSuccessful) {
                        // From the category-160 request, only posts tagged 371 are kept
                        // before merging. The merged list is deduplicated by id and ordered newest
                        // first.
                        val list160 = (trafficRes.body() ?: emptyList()).filter { it.tags?.contains(371) == true }
                        val listTags = resTags.body() ?: emptyList()
                        val combined = (list160 + listTags).distinctBy { it.id }.sortedByDescending { it.date }
                        Response.success(combined)
                    } else { trafficRes }
                } else {
                    RetrofitClient.getInstance().getPosts(
                        page = currentPage, perPage = perPageLimit,
                        categoryIds = currentCategories, excludeCategories = "1,160,234,1081,1082",
                        tagIds = currentTags
                    )
                }

                if (postsResponse.isSuccessful) {
                    val rawPosts = postsResponse.body() ?: emptyList()
                    val excludedCategories = listOf(1, 160, 234, 1081, 1082)

                    // 4. Filter untuk daftar utama (sapu bersih sticky agar tidak dobel)
                    val filteredPosts = rawPosts.filter { post ->
                        val isCategoryExcluded = post.categories?.any { it in excludedCategories } ?: false
                        // On the main feed, pinned posts are removed here because stickyPosts
                        // already shows them.
                        val isWrongSticky = isMainFeed() && post.sticky == true

                        !isCategoryExcluded && !isWrongSticky
                    }

                    // This counts raw posts, not filtered ones. With a limit of 30, a page of 30
                    // posts that keeps only 25 after filtering is still not treated as the last
                    // page.
                    if (rawPosts.size < perPageLimit) isLastPage = true

                    val currentList = if (isLoadMore) _posts.value?.toMutableList() ?: mutableListOf() else mutableListOf()

                    if (isLoadMore) {
                        // Skips posts already in the list, in case items shift between pages while
                        // paging.
                        val existingIds = currentList.map { it.id }.toSet()
                        val uniqueNewPosts = filteredPosts.filter { it.id !in existingIds }
                        currentList.addAll(uniqueNewPosts)
                        _posts.value = currentList
                    } else {
                        _posts.value = filteredPosts
                    }

                    currentPage++

                    if (isMainFeed() && (_posts.value?.size ?: 0) < 10 && !isLastPage) {
                        fetchPosts(isLoadMore = true)
                    }

                    // currentPage is 2 only after the first page succeeds, so only the filtered
                    // first page is cached.
                    if (!isLoadMore && currentPage == 2) saveToCache(cacheKey, filteredPosts)

                } else {
                    // The error is shown only when there is nothing to display. Otherwise the
                    // cached or current list stays on screen.
                    if (_posts.value.isNullOrEmpty()) _error.value = "Gagal memuat: ${postsResponse.code()}"
                }
            } catch (e: Exception) {
                // Cancellation comes from fetchPosts replacing its job, so it is not reported as
                // an error.
                if (e !is CancellationException) {
                    if (_posts.value.isNullOrEmpty()) _error.value = "Koneksi bermasalah"
                }
            } finally {
                // Clears only the flag that matches this request type.
                if (isLoadMore) _isMoreLoading.value = false else _isLoading.value = false
            }
        }
    }

    /**
     * Tag and category strings are built into the key, for example "cache_cat_35".
     */
    private fun getCacheKey(): String = when {
        isTrafficMode -> "cache_traffic"
        currentTags != null -> "cache_tag_$currentTags"
        currentCategories != null -> "cache_cat_$currentCategories"
        else -> "cache_kabar_utama"
    }

    private fun saveToCache(key: String, posts: List<PostItem>) {
        // Serialization and the write both run on the IO dispatcher. apply() saves the value
        // without waiting for the disk write to finish.
        viewModelScope.launch(Dispatchers.IO) {
            val json = gson.toJson(posts)
            sharedPref.edit().putString(key, json).apply()
        }
    }

    /**
     * Reads on the calling thread and delivers the list later through postValue. An empty cached
     * list is ignored, and JSON that fails to parse is only logged.
     */
    private fun loadFromCache(key: String) {
        val json = sharedPref.getString(key, null)
        if (json != null) {
            try {
                val type = object : TypeToken<List<PostItem>>() {}.type
                val cachedPosts: List<PostItem> = gson.fromJson(json, type)
                if (cachedPosts.isNotEmpty()) _posts.postValue(cachedPosts)
            } catch (e: Exception) { e.printStackTrace() }
        }
    }
}
