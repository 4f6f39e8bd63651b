/*
 * Loads IPTV categories, channels and the current programme from the IPTV service, and exposes
 * each result as LiveData for the UI to observe. Construction calls fetchData, which loads
 * categories and then hands off to fetchChannels for the stored category selection. selectCategory
 * also goes through fetchChannels, which cancels the previous channel load so only the newest
 * request writes results. fetchEpg runs on its own and only updates currentProgram.
 */
package syvoria.fm1056.ui.hiburan

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import syvoria.fm1056.data.api.RetrofitClient
import syvoria.fm1056.data.model.IptvCategory
import syvoria.fm1056.data.model.IptvChannel

class IptvViewModel : ViewModel() {

    private val _categories       = MutableLiveData<List<IptvCategory>>()
    val categories: LiveData<List<IptvCategory>> = _categories

    private val _channels         = MutableLiveData<List<IptvChannel>>()
    val channels: LiveData<List<IptvChannel>> = _channels

    private val _loading          = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> = _loading

    private val _error            = MutableLiveData<String?>()
    val error: LiveData<String?> = _error

    private val _currentProgram   = MutableLiveData<String?>()
    val currentProgram: LiveData<String?> = _currentProgram

    /**
     * The most recent channel load, kept so the next fetchChannels call can cancel it before
     * starting a new one.
     */
    private var channelsJob: Job? = null

    /**
     * Null stands for "all channels" and is passed on to getChannels as is.
     */
    private val _selectedCategoryId = MutableLiveData<Int?>(null)
    val selectedCategoryId: LiveData<Int?> = _selectedCategoryId

    init { fetchData() }

    fun fetchData() {
        viewModelScope.launch {
            _loading.value = true
            _error.value = null
            try {
                val catResponse = RetrofitClient.iptvInstance.getCategories()
                if (catResponse.success) {
                    // Adds a made-up "Semua" entry with id 0 at the front of the list;
                    // selectCategory turns id 0 back into null.
                    val allCategory = IptvCategory(0, "Semua", "all", 0, "📺")
                    _categories.value = listOf(allCategory) + catResponse.data
                }
                // Runs even when the category response is unsuccessful, so channels can still
                // load.
                fetchChannels(_selectedCategoryId.value)
            } catch (e: Exception) {
                _error.value = "Koneksi gagal: ${e.localizedMessage}"
                // Only the failure path clears loading here; on success, fetchChannels clears it
                // in its finally block.
                _loading.value = false
            }
        }
    }

    fun selectCategory(categoryId: Int) {
        if (_selectedCategoryId.value == categoryId) return
        _selectedCategoryId.value = if (categoryId == 0) null else categoryId
        fetchChannels(_selectedCategoryId.value)
    }

    private fun fetchChannels(categoryId: Int?) {
        channelsJob?.cancel()
        channelsJob = viewModelScope.launch {
            _loading.value = true
            _error.value = null
            try {
                val response = RetrofitClient.iptvInstance.getChannels(categoryId)
                if (response.success) {
                    _channels.value = response.data
                } else {
                    _error.value = "Gagal memuat saluran"
                    _channels.value = emptyList()
                }
            } catch (e: CancellationException) {
                // Rethrown so a cancelled load does not set an error or an empty list over the
                // newer request.
                throw e
            } catch (e: Exception) {
                _error.value = e.message
                _channels.value = emptyList()
            } finally {
                // After a cancel, the replacing job has already set loading to true, so the
                // cancelled job leaves it alone.
                if (isActive) _loading.value = false
            }
        }
    }

    fun fetchEpg(url: String?) {
        if (url.isNullOrEmpty()) { _currentProgram.value = null; return }
        viewModelScope.launch {
            try {
                val response = RetrofitClient.iptvInstance.getEpg(url)
                val now = Calendar.getInstance().time
                // Expects ISO-8601 times with an offset, for example 2024-05-01T20:00:00+07:00.
                val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.getDefault())
                // Last entry whose start time has already passed; unparsable dates are skipped
                val found = response.epgList?.filter { item ->
                    try { sdf.parse(item.startDate)?.before(now) == true } catch (e: Exception) { false }
                }?.lastOrNull()
                // Takes the last started entry in list order; this becomes null when no entry has
                // started yet.
                _currentProgram.value = found?.title
            } catch (e: Exception) {
                // Any request or parse failure clears the programme, so an old title is not shown.
                _currentProgram.value = null
            }
        }
    }
}
