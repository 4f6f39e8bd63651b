/*
 * Tests HomeViewModel's badge counts and history clearing against a stub server. The companion
 * starts that server once per class unless a stub.url property supplies one, then sets its URL as
 * RetrofitClient's base URL. The first test seeds the last-seen ids in the view model's
 * preferences from real stub responses, then follows the badge through a fetch, mark-read calls, a
 * clear and a fresh poll. The second test seeds NotificationHelper's history and checks which
 * entries each clear function removes, and how the FCM badge follows.
 */
package syvoria.fm1056.ui.home

import android.app.Application
import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer
import syvoria.fm1056.data.api.RetrofitClient
import syvoria.fm1056.util.NotificationHelper
import java.nio.file.Paths

@RunWith(RobolectricTestRunner::class)
class HomeViewModelTest {

    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * As a getter, it looks up the preferences again on every use instead of holding one instance.
     */
    private val prefs get() = app.getSharedPreferences(HomeViewModel.PREFS_NAME, Context.MODE_PRIVATE)

    /** Runs the main looper until [done] holds (the server answers on OkHttp's threads). */
    private fun waitFor(done: () -> Boolean) {
        val until = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // One more idle after the loop runs callbacks queued by the last response, even when the
        // wait timed out.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun otomotifBadgeCountsItemsAboveTheLastSeenIdsAndMarkReadLowersIt() {
        // The ids are sorted newest first, so index 0 is the newest and index 2 the third newest.
        val postIds = runBlocking { RetrofitClient.getInstance().getPosts(perPage = 10, categoryIds = "1083").body()!!.map { it.id } }.sortedDescending()
        val tipIds = runBlocking { RetrofitClient.podcastInstance.getPodcasts("tips-otomotif", 1, 10).data.map { it.id } }.sortedDescending()
        assertTrue("the stub data needs 3 automotive posts and 2 tips", postIds.size >= 3 && tipIds.size >= 2)
        // Two posts and one tip are newer than what was seen.
        prefs.edit().putInt("last_seen_otomotif_id", postIds[2]).putInt("last_seen_otomotif_tips_id", tipIds[1]).commit()

        val vm = HomeViewModel(app)
        vm.fetchNewContentCounts()
        // With the ids stored above, posts 0 and 1 plus tip 0 are newer: 2 + 1 = 3.
        waitFor { vm.otomotifBadgeCount.value == 3 }
        assertEquals(3, vm.otomotifBadgeCount.value)

        // Stored as seen, postIds[1] leaves only postIds[0] newer, so posts add 1, the tip still
        // adds 1, and the badge is 2.
        vm.markOtomotifAsRead(postIds[1])
        assertEquals(postIds[1], prefs.getInt("last_seen_otomotif_id", 0))
        assertEquals(2, vm.otomotifBadgeCount.value)
        // An older item opened later never lowers the stored id.
        vm.markOtomotifAsRead(postIds[2])
        assertEquals(postIds[1], prefs.getInt("last_seen_otomotif_id", 0))
        // Marking the newest tip read removes the tip's share, leaving 1 post.
        vm.markOtomotifTipsAsRead(tipIds[0])
        assertEquals(1, vm.otomotifBadgeCount.value)

        // Clearing the content history zeroes the badges for good: the next fetch keeps them at 0.
        vm.clearSystemHistory()
        // clearSystemHistory moves the stored post id up to the newest post.
        assertEquals(postIds[0], prefs.getInt("last_seen_otomotif_id", 0))
        // A fresh view model starts only from the stored ids, so the zeros below come from
        // preferences, not from state kept in vm.
        val next = HomeViewModel(app)
        next.startPolling()
        // The summary is written once every section has answered.
        waitFor { next.dashboardSummary.value != null }
        assertEquals(0, next.otomotifBadgeCount.value)
        assertEquals(0, next.kabarBadgeCount.value)
        assertEquals(0, next.totalBadgeCount.value)
    }

    @Test
    fun clearFunctionsDeleteTheHistoryTheyNameAndRecountPushMessages() {
        // Both kinds of history are emptied first, so the counts start from the seeded entries
        // alone.
        NotificationHelper.clearHistory(app, isFcmOnly = true)
        NotificationHelper.clearHistory(app, isFcmOnly = false)
        fun seed() {
            NotificationHelper.saveToHistory(app, "Pesan satu", "Isi satu", "home", "0", isFcm = true)
            NotificationHelper.saveToHistory(app, "Pesan dua", "Isi dua", "home", "0", isFcm = true)
            NotificationHelper.saveToHistory(app, "Kabar baru", "Isi kabar", "kabar_syvoria", "1701", isFcm = false)
        }
        seed()
        val vm = HomeViewModel(app)
        vm.updateFcmBadgeCount()
        // Only the two entries saved with isFcm = true count toward the FCM badge.
        assertEquals(2, vm.fcmBadgeCount.value)

        vm.clearSystemHistory()
        // clearSystemHistory removes only the non-FCM entry, leaving the two push messages and
        // their badge.
        assertEquals(listOf(true, true), NotificationHelper.getHistory(app).map { it.isFcm })
        assertEquals(2, vm.fcmBadgeCount.value)

        vm.clearFcmHistory()
        assertEquals(0, NotificationHelper.getHistory(app).size)
        assertEquals(0, vm.fcmBadgeCount.value)

        seed()
        vm.updateFcmBadgeCount()
        // After reseeding, clearAllHistory must empty both kinds and zero the FCM and total
        // badges.
        vm.clearAllHistory()
        assertEquals(0, NotificationHelper.getHistory(app).size)
        assertEquals(0, vm._fcmBadgeCount.value)
        assertEquals(0, vm.totalBadgeCount.value)
    }

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() {
            val given = System.getProperty("stub.url").orEmpty()
            // With no stub.url given, a StubServer is started over stubs/data and its base URL is
            // used instead.
            val url = given.ifEmpty { StubServer.start(0, Paths.get("stubs/data")).baseUrl() }
            // The property is set before any test runs, so every RetrofitClient call in the class
            // reaches that server.
            System.setProperty(RetrofitClient.BASE_URL_PROPERTY, url)
        }
    }
}
