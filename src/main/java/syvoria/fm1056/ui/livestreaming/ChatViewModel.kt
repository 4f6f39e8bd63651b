/*
 * Holds the chat message list for two modes, live and CCTV, where the mode picks the server
 * endpoints, the last-seen key and the cache key. A polling loop fetches the newest page every
 * five seconds and merges it above any older pages that loadMoreMessages appended. Each newest
 * page is also cached per mode, and the last-seen id decides whether the new-message badge shows.
 * Switching mode clears the list, reloads that mode's cache and restarts polling, so responses
 * that arrive for the old mode must be dropped.
 */
package syvoria.fm1056.ui.livestreaming

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import syvoria.fm1056.data.api.ChatMessage
import syvoria.fm1056.data.api.RetrofitClient

class ChatViewModel(application: Application) : AndroidViewModel(application) {

    private var isCctvMode = false
    /**
     * Offset of the next older page, counted in server positions; after a poll it is reset to the
     * merged list size.
     */
    private var currentOffset = 0

    private val sharedPref = application.getSharedPreferences("ChatPrefs", Context.MODE_PRIVATE)
    
    private val KEY_LAST_SEEN_ID = "last_seen_message_id"
    private val KEY_LAST_SEEN_ID_CCTV = "last_seen_message_id_cctv"

    private val KEY_CACHE_LIVE = "cache_chat_live"
    private val KEY_CACHE_CCTV = "cache_chat_cctv"
    private val gson = com.google.gson.Gson()

    /**
     * Does nothing unless the mode actually changes; the cache is loaded before polling so cached
     * messages show until the first response arrives.
     */
    fun setCctvMode(enabled: Boolean) {
        if (isCctvMode != enabled) {
            isCctvMode = enabled
            // Clear existing messages on mode switch
            _messages.value = emptyList()
            currentOffset = 0
            canLoadMore = true
            _hasNewMessages.value = false
            
            // Initial fetch for the new mode
            loadFromCache()
            startPolling() 
        }
    }

    // Last-seen preference key depends on the current mode
    private val prefKey: String
        get() = if (isCctvMode) KEY_LAST_SEEN_ID_CCTV else KEY_LAST_SEEN_ID




    /**
     * Cancels any earlier loop so only one runs; the loop ends only through stopPolling, onCleared
     * or the next call here.
     */
    fun startPolling() {
        if (_messages.value.isEmpty()) {
             loadFromCache()
        }
        refreshJob?.cancel()
        refreshJob = viewModelScope.launch {
            while (true) {
                fetchMessages(reset = true)
                kotlinx.coroutines.delay(5000)
            }
        }
    }

    /**
     * Does not stop polling; handleNewItems reads it to choose between marking a newer id seen and
     * showing the badge.
     */
    private var isPaused = false

    fun setPollingPaused(paused: Boolean) {
        isPaused = paused
    }
    
    fun clearNewMessagesBadge() {
        _hasNewMessages.value = false
        // Mark as seen by updating SharedPreferences to current top ID
        val currentList = _messages.value
        if (currentList.isNotEmpty()) {
            // Ids are strings, so a non-numeric top id is stored as 0, which handleNewItems treats
            // as a first run.
            val topId = currentList.first().id.toIntOrNull() ?: 0
            sharedPref.edit().putInt(prefKey, topId).apply()
        }
    }

    private var refreshJob: kotlinx.coroutines.Job? = null
    
    fun stopPolling() {
        refreshJob?.cancel()
    }

    /**
     * With reset it reloads the newest page and merges it; without reset it appends the page at
     * currentOffset. Any exception leaves every state unchanged.
     */
    suspend fun fetchMessages(reset: Boolean = false) {
        try {
            // The mode is read before the suspending call so the check after it can tell whether a
            // switch happened while waiting.
            val requestCctv = isCctvMode
            val requestOffset = if (reset) 0 else currentOffset
            if (reset) {
                canLoadMore = true
            }



            val response = if (requestCctv) {
                 RetrofitClient.getInstance().getCctvMessages(PAGE_SIZE, requestOffset, System.currentTimeMillis())
            } else {
                 RetrofitClient.getInstance().getMessages(PAGE_SIZE, requestOffset, timestamp = System.currentTimeMillis())
            }

            // A response for a mode that is no longer active is discarded
            if (requestCctv != isCctvMode) return

            if (response.isSuccessful) {
                val apiResponse = response.body()
                if (apiResponse?.success == true) {
                    val newMessages = apiResponse.data ?: emptyList()
                    
                    if (reset) {
                        handleNewItems(newMessages)
                        // The poll refreshes the newest page; older pages that loadMoreMessages
                        // added stay below it instead of being dropped.
                        val current = _messages.value
                        // With PAGE_SIZE 10, a current list of ids 30 down to 11 and a poll
                        // returning 32 down to 23, oldestNew is 23 and the old ids 22 to 11 are
                        // kept, giving 22 messages. Old ids that don't parse count as
                        // Long.MIN_VALUE and are kept. A list of 10 or fewer is replaced outright.
                        val merged = if (current.size <= PAGE_SIZE || newMessages.isEmpty()) {
                            newMessages
                        } else {
                            val newIds = newMessages.map { it.id }.toSet()
                            val oldestNew = newMessages.mapNotNull { it.id.toLongOrNull() }.minOrNull()
                            newMessages + current.filter { old ->
                                old.id !in newIds && (oldestNew == null || (old.id.toLongOrNull() ?: Long.MIN_VALUE) < oldestNew)
                            }
                        }
                        _messages.value = merged
                        currentOffset = merged.size
                        // Only the newest page is cached, not the merged list.
                        saveToCache(newMessages)
                    } else {
                        if (newMessages.isNotEmpty()) {
                            val currentList = _messages.value.toMutableList()
                             // Filter out duplicates
                            val uniqueNewMessages = newMessages.filter { newMsg ->
                                currentList.none { it.id == newMsg.id }
                            }
                            currentList.addAll(uniqueNewMessages)
                            _messages.value = currentList
                            // Advances by the full page, duplicates included, so the offset keeps
                            // matching server positions.
                            currentOffset += newMessages.size
                        }
                    }
                    
                    // Pagination stop logic: if we got fewer messages than PAGE_SIZE, we've reached the end
                    if (newMessages.size < PAGE_SIZE) {
                        // A poll sets canLoadMore back to true first, so a short page from a poll
                        // also stops paging until the next poll.
                        canLoadMore = false
                    }
                }
            }
        } catch (e: Exception) {
            // Fetch errors are ignored
        }
    }

    fun loadMoreMessages() {
        // Returns while a page load is running or after a short page.
        if (_isMoreLoading.value || !canLoadMore) return
        
        viewModelScope.launch {
            _isMoreLoading.value = true
            fetchMessages(reset = false)
            _isMoreLoading.value = false
        }
    }

    private val _messages = MutableStateFlow<List<ChatMessage>>(emptyList())
    val messages: StateFlow<List<ChatMessage>> = _messages.asStateFlow()



    private val _hasNewMessages = MutableStateFlow(false)
    val hasNewMessages: StateFlow<Boolean> = _hasNewMessages.asStateFlow()



    /**
     * Takes the first message as the newest one. A lastSeenId of 0 means nothing was stored yet,
     * so the current top is saved and no badge is raised.
     */
    private fun handleNewItems(newMessages: List<ChatMessage>) {
        if (newMessages.isEmpty()) return
        
        // Check for new messages
        val newestId = newMessages.first().id.toIntOrNull() ?: 0
        val lastSeenId = sharedPref.getInt(prefKey, 0)
        
        // If first run (lastSeen=0), just save current latest (so next one is new)
        if (lastSeenId == 0) {
            sharedPref.edit().putInt(prefKey, newestId).apply()
            _hasNewMessages.value = false
            return
        }

        // If the newest id is not above the stored one, the badge keeps its current value.
        if (newestId > lastSeenId) {
            if (!isPaused) {
                // If not paused, mark as seen immediately
                sharedPref.edit().putInt(prefKey, newestId).apply()
                _hasNewMessages.value = false
            } else {
                // If paused, show badge
                _hasNewMessages.value = true
            }
        }
    }

    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    private val _isMoreLoading = MutableStateFlow(false)
    val isMoreLoading: StateFlow<Boolean> = _isMoreLoading.asStateFlow()

    private val _error = MutableStateFlow<String?>(null)
    val error: StateFlow<String?> = _error.asStateFlow()

    private val PAGE_SIZE = 10
    private var canLoadMore = true

    /**
     * Posts to the endpoint for the current mode. On success it refreshes the newest page before
     * onSuccess runs; failures only set _error. isLoading is cleared in finally on every path.
     */
    fun sendMessage(userName: String, message: String, onSuccess: () -> Unit) {
        viewModelScope.launch {
            _isLoading.value = true
            _error.value = null

            try {
                val response = if (isCctvMode) {
                     RetrofitClient.getInstance().sendCctvMessage(userName, message)
                } else {
                     RetrofitClient.getInstance().sendMessage(userName, message)
                }

                if (response.isSuccessful) {
                    val apiResponse = response.body()
                    if (apiResponse?.success == true) {
                        // Refresh list after sending
                        fetchMessages(reset = true)
                        onSuccess()
                    } else {
                        _error.value = apiResponse?.message ?: "Gagal mengirim pesan"
                    }
                } else {
                    _error.value = "Gagal mengirim pesan: ${response.code()}"
                }
            } catch (e: Exception) {
                _error.value = "Terjadi kesalahan: ${e.message}"
            } finally {
                _isLoading.value = false
            }
        }
    }

    fun clearError() {
        _error.value = null
    }
    
    private val cacheKey: String
        get() = if (isCctvMode) KEY_CACHE_CCTV else KEY_CACHE_LIVE

    /**
     * The key is read before switching to the IO dispatcher, so a mode change during the write
     * cannot send it to the other mode's cache.
     */
    private fun saveToCache(messages: List<ChatMessage>) {
        val key = cacheKey
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val json = gson.toJson(messages)
                sharedPref.edit().putString(key, json).apply()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Runs on the caller's thread. A cached empty list, or one that fails to parse, leaves the
     * current list as it is.
     */
    private fun loadFromCache() {
        val json = sharedPref.getString(cacheKey, null)
        if (json != null) {
            try {
                val type = object : com.google.gson.reflect.TypeToken<List<ChatMessage>>() {}.type
                val cached: List<ChatMessage> = gson.fromJson(json, type)
                if (cached.isNotEmpty()) {
                    _messages.value = cached
                }
            } catch (e: Exception) {
                 e.printStackTrace()
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Cancels the polling loop when the ViewModel is destroyed.
        stopPolling()
    }
}
