/*
 * Tests LiveStreamingViewModel directly against the server whose address AppStart.serverUrl
 * returns. Each test starts with the tap queue emptied and a fresh view model. Teardown stops
 * polling and puts the base URL back, since one test points it at a refused port. Taps sent online
 * raise the server total and leave nothing queued. Taps sent offline are stored under
 * TAP_FRAGMENT_ID and go out once polling starts with the server back. The schedule test rebuilds
 * today's shows and the show on air from the all-schedule endpoint in Jakarta time, then compares
 * them with the view model.
 */
package syvoria.fm1056.ui.livestreaming

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import okhttp3.Request
import org.json.JSONObject
import java.time.LocalDateTime
import java.time.ZoneId
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import syvoria.fm1056.AppStart
import syvoria.fm1056.data.AppDatabase
import syvoria.fm1056.data.TapDao
import syvoria.fm1056.data.api.RetrofitClient

@RunWith(RobolectricTestRunner::class)
class LiveStreamingViewModelTest {

    private val app: Application = ApplicationProvider.getApplicationContext()
    private lateinit var base: String
    private lateinit var dao: TapDao
    private lateinit var vm: LiveStreamingViewModel

    @Before
    fun setUp() {
        base = AppStart.serverUrl()
        dao = AppDatabase.getInstance(app).tapDao()
        // Queued taps live in the database, so it is emptied first to keep rows from earlier tests
        // out of the counts.
        runBlocking { dao.deleteAll() }
        vm = LiveStreamingViewModel(app)
    }

    @After
    fun tearDown() {
        vm.stopPolling()
        System.setProperty(RetrofitClient.BASE_URL_PROPERTY, base)
    }

    @Test
    fun tapsAreSentAndTheServerTotalComesBack() {
        val before = serverTotal()
        vm.sendTaps(app, 3)
        // The total is read before sending, so the test works with any starting count: from 7,
        // three taps expect 10.
        waitFor { vm.totalTaps.value == before + 3 }
        assertEquals(before + 3, serverTotal())
        // A successful send leaves no taps queued.
        assertTrue(runBlocking { dao.getAllTaps() }.isEmpty())
    }

    @Test
    fun tapsSentWhileTheServerIsDownAreQueuedAndSentLater() {
        val before = serverTotal()
        // A local port 9 is expected to refuse, so the send fails and the taps are queued.
        System.setProperty(RetrofitClient.BASE_URL_PROPERTY, "http://127.0.0.1:9/")
        vm.sendTaps(app, 2)
        waitFor { runBlocking { dao.getAllTaps() }.isNotEmpty() }
        val queued = runBlocking { dao.getAllTaps() }
        // The two taps are stored as a single row with count 2 under TAP_FRAGMENT_ID.
        assertEquals(listOf(LiveStreamingViewModel.TAP_FRAGMENT_ID to 2), queued.map { it.fragmentId to it.count })

        System.setProperty(RetrofitClient.BASE_URL_PROPERTY, base)
        // Polling with the server back sends the queue, which shows as an empty table and a total
        // higher by 2.
        vm.startPolling(app)
        waitFor { runBlocking { dao.getAllTaps() }.isEmpty() && vm.totalTaps.value == before + 2 }
        assertEquals(before + 2, serverTotal())
    }

    @Test
    fun showAndHostsOnScreenAreTheServersShowOnAirToday() {
        vm.startPolling(app)
        waitFor { vm.todaySchedule.value.orEmpty().isNotEmpty() && vm.serverStatus.value != LiveStreamingViewModel.ServerStatus.INITIAL }

        val all = JSONObject(get(base + "wp-json/rod/v1/all-schedule")).getJSONArray("schedule")
        val now = LocalDateTime.now(ZoneId.of("Asia/Jakarta"))
        // dayOfWeek.value runs from 1 for Monday to 7 for Sunday, so subtracting 1 indexes these
        // names in the same order.
        val hari = listOf("Senin", "Selasa", "Rabu", "Kamis", "Jumat", "Sabtu", "Minggu")[now.dayOfWeek.value - 1]
        val today = (0 until all.length()).map { all.getJSONObject(it) }.filter { it.getString("day_indonesian") == hari }
        assertEquals(today.map { it.getString("title") }.sorted(), vm.todaySchedule.value!!.map { it.getString("name") }.sorted())

        val time = now.toLocalTime().toString()
        // The times are compared as strings, which orders zero-padded values correctly: 16:30:05.1
        // lies between 15:00 and 18:00. The end time is exclusive, and when no show matches, the
        // station name is expected.
        val live = today.firstOrNull { it.getString("time_start") <= time && time < it.getString("time_end") }
        assertEquals(live?.getString("title") ?: LiveStreamingViewModel.STATION_NAME, vm.currentShow.value)
        val hosts = live?.getJSONArray("hosts")?.let { h -> (0 until h.length()).map { h.getJSONObject(it).getString("name") } }.orEmpty()
        // Hosts are compared by the first element of each pair.
        assertEquals(hosts, vm.currentHosts.value!!.map { it.first })
        assertEquals(LiveStreamingViewModel.ServerStatus.ONLINE, vm.serverStatus.value)
        // The player gets the stream from the server that the setting names.
        assertTrue(vm.streamUrlMp3.value!!, vm.streamUrlMp3.value!!.startsWith(base))
    }

    /**
     * Reads the server's tap total for the view model's fragment id, independently of the view
     * model.
     */
    private fun serverTotal(): Int =
        JSONObject(get(base + "wp-json/tap-counter/v1/totals?fragment_id=" + LiveStreamingViewModel.TAP_FRAGMENT_ID)).getInt("total")

    private fun get(url: String): String =
        RetrofitClient.httpClient.newCall(Request.Builder().url(url).build()).execute().use { it.body!!.string() }

    /**
     * The same timed poll as the screen test: idle, check, then sleep 20 ms, for up to 10 s.
     */
    private fun waitFor(timeoutMs: Long = 10_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(20)
        }
        throw AssertionError("condition not met in $timeoutMs ms")
    }
}
