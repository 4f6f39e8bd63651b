/*
 * Robolectric tests of the notification history and the push-message inbox of MainActivity, each
 * starting the app with AppStart.launch. Entries are put in place through NotificationHelper,
 * either directly, by showing a notification, or by handing a RemoteMessage to
 * PushMessagingService. The screen is then opened from the drawer menu or by AppStart.navigate,
 * and its rvHistory rows are clicked. The small MainActivity extensions read the list, one row's
 * view, the current navigation destination and the stored history titles, so each test checks both
 * what is shown and what NotificationHelper keeps. Every wait goes through until, which polls a
 * condition before a final idle and clock step.
 */
package syvoria.fm1056.ui.notification

import android.os.Bundle
import android.os.Looper
import android.view.View
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.card.MaterialCardView
import com.google.firebase.messaging.RemoteMessage
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import syvoria.fm1056.AppStart
import syvoria.fm1056.MainActivity
import syvoria.fm1056.PushMessagingService
import syvoria.fm1056.R
import syvoria.fm1056.data.api.RetrofitClient
import syvoria.fm1056.data.model.NotificationHistory
import syvoria.fm1056.util.NotificationHelper
import java.net.ServerSocket
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class NotificationScreensTest {

    /** Lets the server answer and the screen's delayed reloads run (the clock moves 1 s). */
    private fun until(done: () -> Boolean = { true }) {
        // done() is checked before each round, so once it holds the remaining rounds cost nothing.
        // If it never holds, the loop runs out and the assertion after the call reports the
        // failure. With the default condition all 60 rounds are skipped and only the last two
        // steps run.
        repeat(60) { if (!done()) AppStart.idle(1) }
        AppStart.idle(2)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    /**
     * Nullable because the list exists only while the history or inbox screen is showing; callers
     * poll rows()?.childCount until it appears.
     */
    private fun MainActivity.rows() = findViewById<RecyclerView?>(R.id.rvHistory)
    /**
     * A row that is not laid out has no view holder, so the !! throws; rows further down must be
     * scrolled to first, as the inbox test does for position 14.
     */
    private fun MainActivity.row(i: Int) = rows()!!.findViewHolderForAdapterPosition(i)!!.itemView
    private fun MainActivity.destination() = findNavController(R.id.nav_host_fragment_content_main).currentDestination?.id
    /**
     * Titles come from stored history rather than from the screen, so assertions on them check
     * what deletions and clear-all left behind, newest first.
     */
    private fun MainActivity.titles() = NotificationHelper.getHistory(this).map { it.title }

    @Test
    fun historyListsTheAppsNotificationsAndATapOpensThePost() {
        val activity = AppStart.launch().get()
        // Run inside runBlocking so the notification call completes before the drawer item is
        // pressed.
        runBlocking { NotificationHelper.showKabarNotification(activity, "Kabar baru", "Kemacetan di Kaligawe", "1701") }
        activity.binding.navView.menu.performIdentifierAction(R.id.nav_notifications, 0)
        until { activity.rows()?.childCount == 1 }
        assertTrue(AppStart.visibleText(activity.rows()!!).containsAll(listOf("Kabar baru", "Kemacetan di Kaligawe")))

        activity.row(0).performClick()
        until { activity.destination() == R.id.nav_post_detail }
        assertEquals(R.id.nav_post_detail, activity.destination())
        // single() also fails if showing one notification stored more or fewer than one entry.
        assertTrue(NotificationHelper.getHistory(activity).single().isRead)
    }

    @Test
    fun historyDeletesOnlyWhatIsDeletedClearsAllAndFallsBackToTheSection() {
        val activity = AppStart.launch().get()
        listOf("A", "B", "C").forEach {
            NotificationHelper.saveToHistory(activity, it, "pesan $it", "home", "0")
            until() // entries are keyed by their time
        }
        AppStart.navigate(activity, "nav_notification_history")
        until { activity.rows()?.childCount == 3 }
        // Rows are newest first, so row 0 is C, which was saved last; deleting it leaves B and A,
        // matching the titles asserted below.
        activity.row(0).findViewById<View>(R.id.btnDelete).performClick()
        until { activity.rows()?.childCount == 2 }
        // Marking another entry read keeps the deleted one deleted.
        activity.row(0).performClick()
        // The entry was saved with the type home, so its tap leads to nav_home.
        until { activity.destination() == R.id.nav_home }
        assertEquals(listOf("B", "A"), activity.titles())
        activity.onBackPressedDispatcher.onBackPressed()
        until { activity.rows()?.childCount == 2 }
        // Reloads keep one swipe helper on the list.
        assertEquals(1, activity.rows()!!.itemDecorationCount)

        activity.findViewById<View>(R.id.btnClearAll).performClick()
        until()
        // Clear all must empty the stored history, not just the list on screen.
        assertEquals(emptyList<String>(), activity.titles())

        // A post that cannot be fetched opens its section (the weather list for weather info).
        NotificationHelper.saveToHistory(activity, "Cuaca", "Cerah", "weather_info", "99999")
        // The screen is opened anew so the list shows the entry saved after the clear.
        AppStart.navigate(activity, "nav_notification_history")
        until { activity.rows()?.childCount == 1 }
        activity.row(0).performClick()
        until { activity.destination() == R.id.nav_weather_list }
        assertEquals(R.id.nav_weather_list, activity.destination())
    }

    @Test
    fun inboxShowsPushMessagesOpensThemInPlaceAndShowsThemRead() {
        val activity = AppStart.launch().get()
        val now = System.currentTimeMillis()
        // Fourteen older inbox entries, n minutes old for n = 1 to 14. With the new push on top at
        // position 0, "Lama n" sits at position n, so "Lama 14" is at position 14.
        NotificationHelper.saveHistory(activity, (1..14L).map { NotificationHistory(it, "Lama $it", "isi", "home", now - it * 60_000, isFcm = true) })
        val push = Bundle().apply { putString("title", "Pesan stasiun"); putString("message", "Halo pendengar"); putString("is_fcm", "true") }
        // Robolectric creates the service, and the message is handed straight to
        // onMessageReceived.
        Robolectric.setupService(PushMessagingService::class.java).onMessageReceived(RemoteMessage(push))
        activity.binding.navView.menu.performIdentifierAction(R.id.nav_messages, 0)
        until { (activity.rows()?.childCount ?: 0) > 0 }
        // The Messages drawer item leads to the nav_fcm_messages destination.
        assertEquals(R.id.nav_fcm_messages, activity.destination())
        assertTrue(AppStart.visibleText(activity.rows()!!).containsAll(listOf("Pesan stasiun", "Halo pendengar")))

        // A message further down the list opens in place, and back in the list it shows as read.
        activity.rows()!!.scrollToPosition(14)
        // Lets the scroll lay out row 14 before it is looked up.
        until()
        activity.row(14).performClick()
        until()
        assertTrue(AppStart.visibleText(activity.window.decorView).contains("Lama 14"))
        activity.findViewById<View>(R.id.btnBack).performClick()
        until()
        // Back in the list, the stroke colour white_70 on the card is how a read message is drawn.
        assertEquals(activity.getColor(R.color.white_70), (activity.row(14) as MaterialCardView).strokeColor)
    }

    @Test
    fun inboxDeleteRemovesEveryCopyOfAMessage() {
        val activity = AppStart.launch().get()
        val now = System.currentTimeMillis()
        // Timestamps of now minus id milliseconds order the rows by id, so row 0 is entry 1, one
        // of the two "Pesan" copies.
        fun entry(id: Long, title: String) = NotificationHistory(id, title, "isi", "home", now - id, isFcm = true)
        NotificationHelper.saveHistory(activity, listOf(entry(1, "Pesan"), entry(2, "Pesan"), entry(3, "Lain")))
        AppStart.navigate(activity, "nav_fcm_messages")
        until { activity.rows()?.childCount == 3 }
        activity.row(0).performClick()
        until()

        activity.findViewById<View>(R.id.btnDelete).performClick()
        // Lets the confirmation dialog appear so getLatestDialog finds it; button1 is its positive
        // button.
        AppStart.idle()
        ShadowDialog.getLatestDialog().findViewById<View>(android.R.id.button1).performClick()
        until()
        // Both "Pesan" entries are gone although only one was opened, while "Lain" stays.
        assertEquals(listOf("Lain"), activity.titles())
    }

    @Test
    fun leavingAMessageWhileItsPostLoadsDoesNotCrash() {
        val activity = AppStart.launch().get()
        // What reaches the main thread uncaught ends the app on a phone.
        val crashes = mutableListOf<Throwable>()
        // Exceptions thrown on this thread are collected instead of ending the run, so a crash
        // after the user leaves can be asserted on.
        Thread.currentThread().setUncaughtExceptionHandler { _, e -> crashes += e }
        try {
            for (screen in listOf(R.id.nav_messages, R.id.nav_notifications)) {
                // The type kabar_syvoria with content id 1701 makes the tap load a post, which is
                // the request left hanging below.
                NotificationHelper.saveHistory(activity, listOf(NotificationHistory(1, "Kabar", "isi", "kabar_syvoria",
                    System.currentTimeMillis(), contentId = "1701", isFcm = true)))
                activity.binding.navView.menu.performIdentifierAction(screen, 0)
                until { activity.rows()?.childCount == 1 }
                // The post's server takes the request and drops it only once the user has gone home.
                ServerSocket(0).use { server ->
                    server.soTimeout = 10_000
                    // Port 0 lets the system pick a free port; setProperty returns the previous
                    // base URL, which is kept so it can be restored.
                    val url = System.setProperty(RetrofitClient.BASE_URL_PROPERTY, "http://127.0.0.1:${server.localPort}/")
                    activity.row(0).performClick()
                    // As soon as the request arrives, the base URL is restored so later requests
                    // reach the usual server, and the user goes home. Closing the accepted socket
                    // at the end of use then drops the pending request.
                    server.accept().use {
                        System.setProperty(RetrofitClient.BASE_URL_PROPERTY, url)
                        activity.binding.navView.menu.performIdentifierAction(R.id.nav_home, 0)
                        AppStart.idle()
                    }
                }
                until()
                assertEquals(R.id.nav_home, activity.destination())
            }
        } finally {
            // Cleared in finally so later tests run with the default handler.
            Thread.currentThread().uncaughtExceptionHandler = null
        }
        // Rethrown after the loop so the first crash, with its own stack trace, fails the test.
        crashes.firstOrNull()?.let { throw it }
    }

    @Test
    fun aSecondTapOnARowBeingDeletedDeletesNothingMore() {
        val activity = AppStart.launch().get()
        listOf("A", "B").forEach { NotificationHelper.saveToHistory(activity, it, "pesan $it", "home", "0"); until() }
        AppStart.navigate(activity, "nav_notification_history")
        until { activity.rows()?.childCount == 2 }
        val delete = activity.row(0).findViewById<View>(R.id.btnDelete)
        // Two clicks on the same button before anything idles; B is row 0 as the newest entry, and
        // only B may be removed.
        delete.performClick()
        delete.performClick()
        until { activity.rows()?.childCount == 1 }
        assertEquals(listOf("A"), activity.titles())
    }
}
