package syvoria.fm1056.ui.home

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.os.Looper
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import syvoria.fm1056.R
import syvoria.fm1056.data.api.PostItem
import syvoria.fm1056.data.api.RetrofitClient
import syvoria.fm1056.util.NotificationHelper

/**
 * The start page's data, shared by the whole activity: how much is new in each section (the menu
 * badges), a one-line summary of it, the traffic and news tickers, and the unread push messages.
 *
 * A section's badge counts the items of its newest page (from the station's API) whose id is above
 * the last-seen id stored for it; nothing stored counts as 0, so everything is new. The last-seen
 * ids live in the SharedPreferences [PREFS_NAME] (the podcast pages of "Ragam" keep theirs in
 * `<slug>_prefs`/`last_seen_id`, written by their own screens). The `mark*AsRead` functions only
 * ever raise a stored id and recount at once from the items already fetched.
 */
class HomeViewModel(application: Application) : AndroidViewModel(application) {

    private val app: Application get() = getApplication()
    private val prefs: SharedPreferences = application.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    private val _infografisBadgeCount = MutableLiveData(0)
    val infografisBadgeCount: LiveData<Int> = _infografisBadgeCount
    private val _kabarBadgeCount = MutableLiveData(0)
    val kabarBadgeCount: LiveData<Int> = _kabarBadgeCount
    private val _rodBadgeCount = MutableLiveData(0)
    val rodBadgeCount: LiveData<Int> = _rodBadgeCount
    /** Weather-info posts, earthquakes and early warnings together. */
    private val _bmkgBadgeCount = MutableLiveData(0)
    val bmkgBadgeCount: LiveData<Int> = _bmkgBadgeCount
    private val _alertBadgeCount = MutableLiveData(0)
    val alertBadgeCount: LiveData<Int> = _alertBadgeCount
    /** Automotive posts and automotive tips together. */
    private val _otomotifBadgeCount = MutableLiveData(0)
    val otomotifBadgeCount: LiveData<Int> = _otomotifBadgeCount
    private val _ragamBadgeCount = MutableLiveData(0)
    val ragamBadgeCount: LiveData<Int> = _ragamBadgeCount

    /** Unread push (FCM) messages in the notification history. */
    internal val _fcmBadgeCount = MutableLiveData(0)
    val fcmBadgeCount: LiveData<Int> = _fcmBadgeCount
    /** All section badges plus the unread push messages. */
    private val _totalBadgeCount = MutableLiveData(0)
    val totalBadgeCount: LiveData<Int> = _totalBadgeCount

    private val _dashboardSummary = MutableLiveData<String>()
    val dashboardSummary: LiveData<String> = _dashboardSummary
    /** Traffic posts (tag [TAG_LALIN]), joined; empty when there are none. */
    private val _lalinTickerText = MutableLiveData<String>()
    val lalinTickerText: LiveData<String> = _lalinTickerText
    /** Titles of the newest news posts, joined. */
    private val _newsTickerText = MutableLiveData<String>()
    val newsTickerText: LiveData<String> = _newsTickerText

    // The ids of each section's newest page, as last fetched. A failed fetch keeps the old list.
    private var infografisIds: List<Int> = emptyList()
    private var kabarIds: List<Int> = emptyList()
    private var rodIds: List<Int> = emptyList()
    private var otomotifIds: List<Int> = emptyList()
    private var otomotifTipsIds: List<Int> = emptyList()
    private var weatherInfoIds: List<Int> = emptyList()
    private var gempaTimes: List<String> = emptyList()
    private var alertIds: List<String> = emptyList()
    private val ragamIds = mutableMapOf<String, List<Int>>()

    private var pollingJob: Job? = null
    private var refreshJob: Job? = null

    /**
     * Refreshes everything now and then every [POLL_INTERVAL_MS] while the activity lives. A second
     * call while polling runs does nothing.
     */
    fun startPolling() {
        if (pollingJob?.isActive == true) return
        pollingJob = viewModelScope.launch {
            while (isActive) {
                refreshAll()
                delay(POLL_INTERVAL_MS)
            }
        }
    }

    /**
     * Recounts at once from what was fetched (a screen has just raised a last-seen id), then fetches
     * every section again.
     */
    fun fetchNewContentCounts() {
        recountBadges()
        refreshJob?.cancel()
        refreshJob = viewModelScope.launch { refreshAll() }
    }

    private suspend fun refreshAll() {
        coroutineScope {
            listOf(
                async { fetchInfografisJob() },
                async { fetchKabarJob() },
                async { fetchRodJob() },
                async { fetchRagamJob() },
                async { fetchOtomotif() },
                async { fetchBmkg() },
                async { fetchLalin() }
            ).awaitAll()
        }
        updateFcmBadgeCount()
        recountBadges()
    }

    internal suspend fun fetchInfografis() = guarded("infografis") {
        val response = RetrofitClient.getInstance().getPosts(perPage = PAGE_SIZE, embed = false, categoryIds = CATEGORY_INFOGRAFIS.toString(), cacheControl = NO_CACHE)
        if (response.isSuccessful) infografisIds = response.body().orEmpty().map { it.id }
    }

    /**
     * The news feed as the Kabar page shows it: without the non-news categories. Its titles make
     * the news ticker.
     */
    internal suspend fun fetchKabar() = guarded("kabar") {
        val response = RetrofitClient.getInstance().getPosts(perPage = PAGE_SIZE, embed = false, excludeCategories = KABAR_EXCLUDED_CATEGORIES.joinToString(","), cacheControl = NO_CACHE)
        if (response.isSuccessful) {
            val posts = response.body().orEmpty().filter { post -> post.categories?.none { it in KABAR_EXCLUDED_CATEGORIES } ?: true }
            kabarIds = posts.map { it.id }
            setLive(_newsTickerText, tickerOf(posts, KabarTickerText))
        }
    }

    internal suspend fun fetchRod() = guarded("rod") {
        val response = RetrofitClient.getInstance().getPrograms(page = 1, perPage = PAGE_SIZE, cacheControl = NO_CACHE)
        if (response.isSuccessful) {
            // Program ids arrive as JSON numbers into Any, so as Double (42 becomes 42.0).
            rodIds = response.body()?.programs.orEmpty().mapNotNull { it.id?.toString()?.toDoubleOrNull()?.toInt() }
        }
    }

    internal suspend fun fetchRagamBadgeCount() = coroutineScope {
        RAGAM_SLUGS.map { slug ->
            async {
                guarded("ragam $slug") {
                    val response = RetrofitClient.podcastInstance.getPodcasts(slug, 1, PAGE_SIZE, NO_CACHE)
                    ragamIds[slug] = response.data.map { it.id }
                }
            }
        }.awaitAll()
        Unit
    }

    private suspend fun fetchOtomotif() = coroutineScope {
        listOf(
            async {
                guarded("otomotif") {
                    val response = RetrofitClient.getInstance().getPosts(perPage = PAGE_SIZE, embed = false, categoryIds = CATEGORY_OTOMOTIF.toString(), cacheControl = NO_CACHE)
                    if (response.isSuccessful) otomotifIds = response.body().orEmpty().map { it.id }
                }
            },
            async {
                guarded("tips otomotif") {
                    otomotifTipsIds = RetrofitClient.podcastInstance.getPodcasts(SLUG_TIPS_OTOMOTIF, 1, PAGE_SIZE, NO_CACHE).data.map { it.id }
                }
            }
        ).awaitAll()
        Unit
    }

    private suspend fun fetchBmkg() = coroutineScope {
        listOf(
            async {
                guarded("weather info") {
                    val response = RetrofitClient.getInstance().getPosts(perPage = PAGE_SIZE, embed = false, categoryIds = CATEGORY_WEATHER_INFO.toString(), cacheControl = NO_CACHE)
                    if (response.isSuccessful) weatherInfoIds = response.body().orEmpty().map { it.id }
                }
            },
            async {
                guarded("alerts") {
                    val response = RetrofitClient.getInstance().getBMKGAlerts(1, PAGE_SIZE)
                    // The id is Any (a number arrives as Double): the screens pass id.toString().
                    if (response.isSuccessful) alertIds = response.body()?.data?.alerts.orEmpty().mapNotNull { it.id?.toString() }
                }
            },
            async {
                guarded("gempa") {
                    val response = RetrofitClient.bmkgInstance.getGempaTerkini(NO_CACHE)
                    if (response.isSuccessful) gempaTimes = response.body()?.infoGempa?.gempa.orEmpty().map { it.dateTime }
                }
            }
        ).awaitAll()
        Unit
    }

    private suspend fun fetchLalin() = guarded("lalin") {
        val response = RetrofitClient.getInstance().getPosts(perPage = TICKER_SIZE, embed = false, tagIds = TAG_LALIN.toString(), cacheControl = NO_CACHE)
        if (response.isSuccessful) setLive(_lalinTickerText, tickerOf(response.body().orEmpty(), LalinTickerText))
    }

    private fun tickerOf(posts: List<PostItem>, text: (PostItem) -> String): String =
        posts.take(TICKER_SIZE).mapNotNull { runCatching { text(it) }.getOrNull()?.takeIf(String::isNotEmpty) }
            .joinToString(TICKER_SEPARATOR)

    /** One section's failure (no network, a bad reply) leaves the others and the old counts alone. */
    private suspend fun guarded(what: String, block: suspend () -> Unit) {
        try {
            block()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Log.w(TAG, "Fetching $what failed: ${e.message}")
        }
    }

    // ---- counting

    private fun lastSeen(key: String): Int = prefs.getInt(key, 0)

    private fun ragamPrefs(slug: String): SharedPreferences =
        app.getSharedPreferences(slug.replace('-', '_') + "_prefs", Context.MODE_PRIVATE)

    private fun recountBadges() {
        val alerts = countNewAlerts(alertIds, prefs.getString(KEY_ALERT, null))
        val gempa = gempaTimes.count { it > prefs.getString(KEY_GEMPA, "").orEmpty() }
        setLive(_infografisBadgeCount, countNewer(infografisIds, lastSeen(KEY_INFOGRAFIS)))
        setLive(_kabarBadgeCount, countNewer(kabarIds, lastSeen(KEY_KABAR)))
        setLive(_rodBadgeCount, countNewer(rodIds, lastSeen(KEY_ROD)))
        setLive(_alertBadgeCount, alerts)
        setLive(_bmkgBadgeCount, countNewer(weatherInfoIds, lastSeen(KEY_WEATHER_INFO)) + gempa + alerts)
        setLive(_otomotifBadgeCount, countNewer(otomotifIds, lastSeen(KEY_OTOMOTIF)) + countNewer(otomotifTipsIds, lastSeen(KEY_OTOMOTIF_TIPS)))
        setLive(_ragamBadgeCount, RAGAM_SLUGS.sumOf { slug -> countNewer(ragamIds[slug].orEmpty(), ragamPrefs(slug).getInt("last_seen_id", 0)) })
        updateTotalCount()
        updateSummaryAndTotal()
    }

    private fun sectionCounts(): List<Pair<String, Int>> = listOf(
        "Kabar" to (_kabarBadgeCount.value ?: 0),
        "Infografis" to (_infografisBadgeCount.value ?: 0),
        "Radio On Demand" to (_rodBadgeCount.value ?: 0),
        "BMKG" to (_bmkgBadgeCount.value ?: 0),
        "Otomotif" to (_otomotifBadgeCount.value ?: 0),
        "Ragam" to (_ragamBadgeCount.value ?: 0),
        "Pesan" to (_fcmBadgeCount.value ?: 0)
    )

    internal fun updateTotalCount() {
        val total = sectionCounts().sumOf { it.second }
        setLive(_totalBadgeCount, total)
        NotificationHelper.updateSystemBadge(app, total)
    }

    /** "Ada 3 konten baru: 2 Kabar, 1 Infografis", or the station's description when nothing is new. */
    internal fun updateSummaryAndTotal() {
        val parts = sectionCounts().filter { it.second > 0 }
        val total = parts.sumOf { it.second }
        val summary = if (total == 0) app.getString(R.string.home_full_desc)
        else "Ada $total konten baru: " + parts.joinToString(", ") { "${it.second} ${it.first}" }
        setLive(_dashboardSummary, summary)
        setLive(_totalBadgeCount, total)
    }

    /**
     * Zeroes every section badge for good: the newest ids fetched so far become the last-seen ones.
     */
    internal fun resetAllBadgeCounts() {
        raise(KEY_INFOGRAFIS, infografisIds.maxOrNull())
        raise(KEY_KABAR, kabarIds.maxOrNull())
        raise(KEY_ROD, rodIds.maxOrNull())
        raise(KEY_OTOMOTIF, otomotifIds.maxOrNull())
        raise(KEY_OTOMOTIF_TIPS, otomotifTipsIds.maxOrNull())
        raise(KEY_WEATHER_INFO, weatherInfoIds.maxOrNull())
        gempaTimes.maxOrNull()?.let { markGempaAsRead(it, recount = false) }
        val newestAlert = if (alertIds.all { it.toDoubleOrNull() != null }) alertIds.maxByOrNull { it.toDouble() } else alertIds.firstOrNull()
        newestAlert?.let { markAlertAsRead(it, recount = false) }
        for (slug in RAGAM_SLUGS) {
            val newest = ragamIds[slug]?.maxOrNull() ?: continue
            val ragam = ragamPrefs(slug)
            if (newest > ragam.getInt("last_seen_id", 0)) ragam.edit().putInt("last_seen_id", newest).apply()
        }
        for (badge in listOf(_infografisBadgeCount, _kabarBadgeCount, _rodBadgeCount, _bmkgBadgeCount, _alertBadgeCount, _otomotifBadgeCount, _ragamBadgeCount)) {
            setLive(badge, 0)
        }
    }

    // ---- last-seen writers

    private fun raise(key: String, id: Int?) {
        if (id != null && id > lastSeen(key)) prefs.edit().putInt(key, id).apply()
    }

    fun markInfografisAsRead(id: Int) { raise(KEY_INFOGRAFIS, id); recountBadges() }

    fun markKabarAsRead(id: Int) { raise(KEY_KABAR, id); recountBadges() }

    fun markRodAsRead(id: Int) { raise(KEY_ROD, id); recountBadges() }

    fun markOtomotifAsRead(id: Int) { raise(KEY_OTOMOTIF, id); recountBadges() }

    fun markOtomotifTipsAsRead(id: Int) { raise(KEY_OTOMOTIF_TIPS, id); recountBadges() }

    fun markWeatherInfoAsRead(id: Int) { raise(KEY_WEATHER_INFO, id); recountBadges() }

    /** Earthquakes are known by their DateTime (ISO text, so later sorts higher). */
    fun markGempaAsRead(dateTime: String) = markGempaAsRead(dateTime, recount = true)

    private fun markGempaAsRead(dateTime: String, recount: Boolean) {
        if (dateTime > prefs.getString(KEY_GEMPA, "").orEmpty()) prefs.edit().putString(KEY_GEMPA, dateTime).apply()
        if (recount) recountBadges()
    }

    fun markAlertAsRead(alertId: String) = markAlertAsRead(alertId, recount = true)

    private fun markAlertAsRead(alertId: String, recount: Boolean) {
        val stored = prefs.getString(KEY_ALERT, null)
        val newer = stored == null || alertId.toDoubleOrNull()?.let { id -> stored.toDoubleOrNull()?.let { id > it } ?: true } ?: true
        if (newer) prefs.edit().putString(KEY_ALERT, alertId).apply()
        if (recount) recountBadges()
    }

    // ---- notification history

    fun updateFcmBadgeCount() {
        setLive(_fcmBadgeCount, NotificationHelper.getHistory(app).count { it.isFcm && !it.isRead })
        updateTotalCount()
        updateSummaryAndTotal()
    }

    /** Deletes the stored push messages (the content notifications stay). */
    fun clearFcmHistory() {
        NotificationHelper.clearHistory(app, isFcmOnly = true)
        updateFcmBadgeCount()
    }

    /**
     * Deletes the stored content notifications. Unlike clearAllHistory, leaves _fcmBadgeCount
     * unchanged; only other badges reset.
     */
    fun clearSystemHistory() {
        NotificationHelper.clearHistory(app, isFcmOnly = false)
        resetAllBadgeCounts()
        updateTotalCount()
        updateSummaryAndTotal()
    }

    /**
     * Deletes the whole history and zeroes the FCM badge as well, then recomputes both totals.
     */
    fun clearAllHistory() {
        NotificationHelper.clearHistory(app, isFcmOnly = true)
        NotificationHelper.clearHistory(app, isFcmOnly = false)
        // Cleared before the totals below are recomputed.
        setLive(_fcmBadgeCount, 0)
        resetAllBadgeCounts()
        updateTotalCount()
        updateSummaryAndTotal()
    }

    private fun <T> setLive(live: MutableLiveData<T>, value: T) {
        if (Looper.myLooper() == Looper.getMainLooper()) live.value = value else live.postValue(value)
    }

    companion object {
        private const val TAG = "HomeViewModel"
        const val PREFS_NAME = "unread_content_prefs"
        const val KEY_INFOGRAFIS = "last_seen_infografis_id"
        const val KEY_KABAR = "last_seen_kabar_id"
        const val KEY_ROD = "last_seen_rod_id"
        const val KEY_OTOMOTIF = "last_seen_otomotif_id"
        const val KEY_OTOMOTIF_TIPS = "last_seen_otomotif_tips_id"
        /** Also written by WeatherListFragment itself. */
        const val KEY_WEATHER_INFO = "last_seen_bmkg_post_id"
        const val KEY_GEMPA = "last_seen_gempa_datetime"
        const val KEY_ALERT = "last_seen_alert_id"

        const val POLL_INTERVAL_MS = 60_000L
        private const val PAGE_SIZE = 10
        private const val TICKER_SIZE = 5
        private const val TICKER_SEPARATOR = "   •   "
        private const val NO_CACHE = "no-cache"
        private const val CATEGORY_INFOGRAFIS = 160
        private const val CATEGORY_WEATHER_INFO = 1081
        private const val CATEGORY_OTOMOTIF = 1083
        private const val TAG_LALIN = 371
        /** The categories the Kabar feed leaves out (KabarSyvoriaViewModel). */
        private val KABAR_EXCLUDED_CATEGORIES = listOf(1, 160, 234, 1081, 1082)
        private const val SLUG_TIPS_OTOMOTIF = "tips-otomotif"
        /** The podcast pages of "Ragam" that keep a last-seen id (`<slug>_prefs`). */
        val RAGAM_SLUGS = listOf("sorotan", "insight", "berbagi-pandangan", "bincang-syvoria", "bincang-sehat")

        /** The badge rule: items whose id is above the last seen one. */
        fun countNewer(ids: List<Int>, lastSeenId: Int): Int = ids.count { it > lastSeenId }

        /**
         * Alert ids are text: numeric ones compare as numbers; otherwise the alerts listed (newest
         * first) before the last seen one are new. Nothing seen yet: all are new.
         */
        fun countNewAlerts(ids: List<String>, lastSeenId: String?): Int {
            if (lastSeenId.isNullOrEmpty()) return ids.size
            val seen = lastSeenId.toDoubleOrNull()
            if (seen != null && ids.all { it.toDoubleOrNull() != null }) return ids.count { it.toDouble() > seen }
            val index = ids.indexOf(lastSeenId)
            return if (index >= 0) index else ids.size
        }
    }
}
