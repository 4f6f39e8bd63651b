/*
 * Each test brings the app up through AppStart, runs one MainActivity behaviour against the stub
 * server's data, and then checks views, dialogs, navigation, the MediaController, WorkManager or
 * the server's _stub/state page. State that the app reads at start, such as preferences,
 * notification history or a posted notification, is set up before AppStart.launch; changes made
 * after launch check how the running app reacts to them. AppStart.idle and advanceUntil pace the
 * checks. The looper runs, real sleeps give server answers time to arrive, and advanceUntil moves
 * Robolectric's clock for timed work.
 */
package syvoria.fm1056

import android.Manifest
import android.app.Dialog
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import android.widget.VideoView
import androidx.core.view.children
import androidx.media3.common.Player
import androidx.navigation.findNavController
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkInfo
import androidx.work.WorkManager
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
import org.robolectric.util.ReflectionHelpers
import syvoria.fm1056.data.api.RetrofitClient
import syvoria.fm1056.util.NotificationHelper
import java.net.URL

/** What MainActivity starts and hands on, from the app's start with the replacement server up. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class MainActivityTest {

    @Test
    fun playAudioPlaysThroughTheSessionAndShowsTheMiniPlayer() {
        val activity = AppStart.launch().get()
        // The last argument is the media id the controller is expected to report.
        activity.playAudio(AppStart.serverUrl() + "media/insight/1.mp3", "Judul Episode", "", "Insight", "insight_1")
        // 40 rounds of idle, each with a 50 ms sleep, give the session and player about 2 s of
        // real time to connect and load.
        AppStart.idle(40)
        // The controller stays null until the session is connected, so a failed connection shows
        // up here as a null media id.
        assertEquals("insight_1", activity.controller?.currentMediaItem?.mediaId)
        val mini = activity.binding.appBarMain.layoutMiniPlayerInclude
        assertEquals(View.VISIBLE, mini.cardMiniPlayer.visibility)
        assertEquals("Judul Episode", mini.tvMiniTitle.text.toString())
    }

    @Test
    fun startShowsTheEventStickerAndTheUpdateAnnouncement() {
        val activity = AppStart.launch().get()
        AppStart.idle(40)
        // After launch the update announcement is the most recently shown dialog; its version
        // badge text comes from the stub server.
        val update = ShadowDialog.getLatestDialog()
        assertTrue(update.isShowing)
        assertEquals("4.2.0", update.findViewById<TextView>(R.id.tvVersionBadge).text.toString())

        val sticker = activity.binding.peelableSticker
        assertEquals(View.VISIBLE, sticker.visibility)
        // The click opens the event sheet, which now becomes the latest dialog; the update dialog
        // is still held in update.
        sticker.performClick()
        AppStart.idle()
        val sheet: Dialog = ShadowDialog.getLatestDialog()
        val title = sheet.findViewById<TextView>(R.id.tv_event_title).text.toString()
        // The sheet shows only a title, so the event is looked up by title among the server's
        // events; single fails if none or two share it.
        val event = runBlocking { RetrofitClient.podcastInstance.getEvents() }.data.events.single { it.title == title }
        // The stub has no logo for the first event (a .jpg): the sticker shows the next ones' logos in
        // turn, every 4 s, and opens the one it shows.
        assertEquals(listOf(4002, 4003)[ReflectionHelpers.getField<Int>(sticker, "index")], event.id)
        // Each button is visible exactly when the event has the matching URL, and hidden when that
        // URL is null.
        assertEquals(event.audioUrl != null, sheet.findViewById<View>(R.id.btn_play_audio).visibility == View.VISIBLE)
        assertEquals(event.videoUrl != null, sheet.findViewById<View>(R.id.btn_watch_video).visibility == View.VISIBLE)

        // Updating downloads the package and hands it to the installer, which the manifest asks to use.
        update.findViewById<View>(R.id.btnUpdateNow).performClick()
        // Polls up to 40 times, about 100 ms of sleep each, so roughly 4 s, for the download to
        // finish and the installer intent to start; nextStartedActivity consumes the intent, so
        // the loop stops taking new ones after the first.
        var installer: Intent? = null
        repeat(40) { if (installer == null) { AppStart.idle(2); installer = shadowOf(activity).nextStartedActivity } }
        assertEquals("application/vnd.android.package-archive", installer?.type)
        // requestedPermissions is null for a package that asks for none, hence orEmpty.
        val asked = activity.packageManager.getPackageInfo(activity.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions
        assertTrue(Manifest.permission.REQUEST_INSTALL_PACKAGES in asked.orEmpty())
    }

    @Test
    fun displaySettingsAndBackgroundWorkStartWithTheApp() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        // The preferences are written before launch so the activity finds them when it starts.
        context.getSharedPreferences("app_settings", Context.MODE_PRIVATE).edit()
            .putBoolean("keep_screen_on_enabled", true)
            .putString("particle_type", "SNOW").putBoolean("particles_enabled", true).apply()
        val activity = AppStart.launch().get()
        // The flag bit is non-zero only while the keep-screen-on setting is applied to the window.
        assertTrue(activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON != 0)
        assertEquals(View.VISIBLE, activity.binding.appBarMain.globalParticleBackground.visibility)

        // A change made by the Settings screen applies at once.
        context.getSharedPreferences("app_settings", Context.MODE_PRIVATE).edit().putBoolean("keep_screen_on_enabled", false).apply()
        // The looper runs so that whatever the preference change posts can take effect before the
        // flag is read again.
        AppStart.idle()
        assertEquals(0, activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // single fails if the unique work was never enqueued or more than one request exists under
        // that name.
        val work = WorkManager.getInstance(context).getWorkInfosForUniqueWork("ContentUpdateWork").get()
        assertEquals(WorkInfo.State.ENQUEUED, work.single().state)
    }

    @Test
    fun anImageBackgroundReplacesAPlayingVideoOne() {
        val activity = AppStart.launch().get()
        val settings = activity.getSharedPreferences("app_settings", Context.MODE_PRIVATE)
        // The video background is set after launch, so this checks how the running activity reacts
        // to a change.
        settings.edit().putString("video_background_uri", AppStart.serverUrl() + "media/background.mp4").apply()
        AppStart.idle()
        val container = activity.binding.appBarMain.globalVideoBackground
        assertTrue(container.getChildAt(0) is VideoView)
        // One edit both sets the image and removes the video, so the activity sees a single change
        // from video to image.
        settings.edit().putString("background_uri", AppStart.serverUrl() + "img/events/lampion.png").remove("video_background_uri").apply()
        // Moves the clock up to 20 s, one second at a time, until the old video view has left and
        // only one child remains.
        AppStart.advanceUntil(20) { container.childCount == 1 }
        assertEquals(listOf(ImageView::class.java), container.children.map { it.javaClass }.toList())
    }

    @Test
    fun anEventVideoWatchedWhileAnEpisodePlaysIsNotStoppedByTheEpisodesFade() {
        val activity = AppStart.launch().get()
        // Robolectric plays audio much faster than real time: the episode loops to last.
        activity.controller!!.repeatMode = Player.REPEAT_MODE_ONE
        activity.playAudio(AppStart.serverUrl() + "media/insight/1.mp3", "Judul Episode", "", "Insight", "insight_1")
        // Up to 20 steps of clock time, stopping as soon as the controller reports playing.
        AppStart.advanceUntil(20) { activity.controller?.isPlaying == true }
        // The stub data must hold exactly one event with a video URL.
        val event = runBlocking { RetrofitClient.podcastInstance.getEvents() }.data.events.single { it.videoUrl != null }
        // Calls the sticker's callback directly, so the test opens this event's sheet no matter
        // which logo the sticker shows.
        activity.binding.peelableSticker.onEventClick!!(event)
        AppStart.idle()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_watch_video).performClick()
        // The episode's 300 ms stop fade ends. It stops and resets to full volume what it faded, not the
        // video's muted stand-in item (whose raw file Robolectric cannot open: it stays idle either way).
        AppStart.advanceUntil(2) { false }
        val controller = activity.controller!!
        assertEquals("youtube_${event.id}", controller.currentMediaItem?.mediaId)
        assertEquals(0f, controller.volume, 0f)
    }

    @Test
    fun aTappedNotificationOpensItsPostAndIsTracked() {
        val url = AppStart.serverUrl()
        // Providers and the reset process-wide state are ready before the notification is built,
        // as they would be in a real process; launch starts them again.
        AppStart.startProviders()
        val context = ApplicationProvider.getApplicationContext<Context>()
        runBlocking {
            NotificationHelper.showFcmNotification(context, "Kabar Syvoria", "Berita baru",
                mapOf("navigate_to" to "kabar_syvoria", "content_id" to "1701", "notification_id" to "n-9"))
        }
        val manager = context.getSystemService(NotificationManager::class.java)
        // The PendingIntent's shadow gives back the intent it wraps, and launch uses it in place
        // of the launcher intent; launch requires its component to be MainActivity.
        val tap = shadowOf(shadowOf(manager).allNotifications.single().contentIntent).savedIntent
        val activity = AppStart.launch(tap).get()
        AppStart.idle(40)
        assertEquals(R.id.nav_post_detail, activity.findNavController(R.id.nav_host_fragment_content_main).currentDestination?.id)
        // The notification is the only history entry, and opening it must mark it read.
        assertTrue(NotificationHelper.getHistory(context).single().isRead)
        // The stub server lists what the app sent it on _stub/state, so the id appearing there
        // means the tap was reported.
        assertTrue(URL(url + "_stub/state").readText().contains("n-9"))
    }

    @Test
    fun pushMessageBecomesANotificationAndANewTokenReachesTheStation() {
        val url = AppStart.serverUrl()
        AppStart.startProviders()
        // The service is created directly, and its callbacks are called as Firebase Messaging
        // would call them.
        val service = Robolectric.setupService(PushMessagingService::class.java)
        val context = ApplicationProvider.getApplicationContext<Context>()
        service.onMessageReceived(
            RemoteMessage.Builder("105600000000@fcm.googleapis.com")
                .addData("title", "Info Lalu Lintas")
                .addData("message", "Jalan Pemuda ramai lancar")
                .addData("notification_id", "n-77")
                .build()
        )
        // The data-only message must add exactly one history entry, flagged as coming from FCM.
        val entry = NotificationHelper.getHistory(context).single()
        assertEquals("Info Lalu Lintas", entry.title)
        assertTrue(entry.isFcm)
        // The drawer's messages item counts unread entries; the single new entry gives "1".
        val drawerItem = AppStart.launch().get().binding.navView.menu.findItem(R.id.nav_messages).actionView!!
        assertEquals("1", drawerItem.findViewById<TextView>(R.id.badge_text).text.toString())

        service.onNewToken("token-abc")
        // onNewToken must have sent the token to the stub server before this read, since the test
        // does not idle in between.
        assertTrue(URL(url + "_stub/state").readText().contains("token-abc"))
    }
}
