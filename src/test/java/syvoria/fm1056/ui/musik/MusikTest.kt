/*
 * Tests the Musik page and its three chart screens from the app's start. One test serves a copy of
 * the stub data with one chart set inactive. It checks that only the active charts show, and that
 * opening one first requests RECORD_AUDIO and navigates only once that permission is granted.
 * Another test registers media lengths for each chart's intro and jingle. It then checks that each
 * chart opens on week 51, plays number 12 in both the shared web view and the player, and loads
 * week 50 from the previous-week button. Two tests press back at the first song or during the
 * intro's fade. HeldRequest orders two chart answers so that a chart reopened from the mini player
 * shows its own data.
 */
package syvoria.fm1056.ui.musik

import android.Manifest
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.findNavController
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import stubserver.StubServer
import syvoria.fm1056.AppStart
import syvoria.fm1056.MainActivity
import syvoria.fm1056.R
import syvoria.fm1056.data.api.RetrofitClient
import java.io.File
import java.net.ServerSocket
import java.net.URL
import java.nio.file.Files
import java.time.Duration
import java.util.concurrent.CountDownLatch
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class MusikTest {

    private fun text(activity: MainActivity) = AppStart.visibleText(activity.window.decorView)
    private fun nav(activity: MainActivity) = activity.findNavController(R.id.nav_host_fragment_content_main)
    /**
     * The charts view model is scoped to the activity, so the tests read the same instance that
     * the chart screens fill.
     */
    private fun charts(activity: MainActivity) = ViewModelProvider(activity)[MusicChartViewModel::class.java]

    /** Lets simulated time pass, a second at a time, until [done] holds. */
    private fun advanceUntil(seconds: Int, done: () -> Boolean) {
        AppStart.advanceUntil(seconds, done)
        // done is checked once more here, so a timeout fails with this message.
        assertTrue("not reached in $seconds s", done())
    }

    @Test
    fun musikShowsTheActiveChartsAndOpensOneOnceRecordingIsAllowed() {
        val activity = AppStart.launch().get()
        val data = Files.createTempDirectory("stub-data")
        File("stubs/data").listFiles()!!.forEach { it.copyTo(data.resolve(it.name).toFile()) }
        val charts = data.resolve("charts.json").toFile()
        // The group keeps the title and key text, so only active flips to false, and only in the
        // copy.
        charts.writeText(charts.readText().replace(Regex("(\"title\": \"Manca 12\",\\s*\"active\": )true"), "$1false"))
        val server = StubServer.start(0, data)
        // The page is opened only after this, so it loads the edited charts. finally stops the
        // server and calls AppStart.serverUrl again.
        System.setProperty(RetrofitClient.BASE_URL_PROPERTY, server.baseUrl())
        try {
            AppStart.navigate(activity, "nav_musik")
            assertTrue(text(activity).toString(), "Syvoria 12" in text(activity) && "Tembang Jowo" in text(activity))
            assertFalse("Manca 12" in text(activity))

            val jowo = activity.findViewById<View>(R.id.frame_nav_jowo)
            jowo.performClick()
            AppStart.idle()
            // The first tap requests only RECORD_AUDIO and stays on Musik.
            assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(activity).lastRequestedPermission.requestedPermissions.single())
            assertEquals(R.id.nav_musik, nav(activity).currentDestination?.id)
            shadowOf(activity.application).grantPermissions(Manifest.permission.RECORD_AUDIO)
            jowo.performClick()
            AppStart.idle()
            // With the permission granted, the same tap reaches the Tembang Jowo chart.
            assertEquals(R.id.nav_tembang_jowo, nav(activity).currentDestination?.id)
        } finally {
            server.stop()
            AppStart.serverUrl()
        }
    }

    @Test
    fun eachChartOpensOnTheCurrentWeekPlaysItsIntroThenNumber12AndLoadsAnotherWeek() {
        val base = AppStart.serverUrl()
        for (type in listOf("indonesia", "mancanegara", "jawa")) {
            // ShadowMediaPlayer needs media info for a data source before it can prepare it. The
            // intro lasts 60 s and the jingle 6 s, so the 90 s wait below covers both.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("${base}media/charts/$type-intro.mp3"), ShadowMediaPlayer.MediaInfo(60_000, 100))
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("${base}media/charts/$type-jingle.mp3"), ShadowMediaPlayer.MediaInfo(6_000, 100))
        }
        val activity = AppStart.launch().get()
        val web = shadowOf(activity.sharedVideoWebView)
        for ((destination, introText) in listOf(
            "nav_syvoria_12" to "Tangga lagu Indonesia pilihan pendengar Syvoria",
            "nav_manca_12" to "Dua belas lagu mancanegara terpopuler pekan ini",
            "nav_tembang_jowo" to "Tembang Jawa paling banyak diminta pendengar"
        )) {
            AppStart.navigate(activity, destination)
            // Each chart must open on week 51 of 2026 with its own intro text.
            assertTrue(text(activity).toString(), "Minggu 51, 2026" in text(activity) && introText in text(activity))

            val song12 = charts(activity).chartResponse.value!!.data.single { it.position == "12" }
            advanceUntil(90) { activity.currentVideo.value != null }
            assertEquals("chart_${song12.id}", activity.currentVideo.value?.excerpt)
            // The video id is the part of musicAudio after v=, and it must appear in the player
            // page loaded into the shared web view.
            assertTrue(web.lastLoadDataWithBaseURL.data.contains("videoId: '${song12.musicAudio!!.substringAfter("v=")}'"))
            assertEquals("chart_${song12.id}", activity.controller?.currentMediaItem?.mediaId)
            assertTrue(song12.title in text(activity))

            activity.findViewById<View>(R.id.btn_prev_week).performClick()
            AppStart.idle()
            assertTrue(text(activity).toString(), "Minggu 50, 2026" in text(activity))
            // The previous-week button loads week 50 into the same view model.
            assertEquals("50", charts(activity).chartResponse.value?.displayWeek)
            // Going back before the next chart means each one is opened afresh.
            nav(activity).popBackStack()
            AppStart.idle()
        }
    }

    @Test
    fun aChartLeftJustAfterItsFirstSongStartsDoesNotStopTheApp() {
        val activity = AppStart.launch().get()
        var started: String? = null
        // Back is pressed as soon as a song starts, before the list scrolls to it 800 ms later.
        activity.currentVideo.observeForever { video ->
            if (video != null && nav(activity).currentDestination?.id != R.id.nav_home) {
                started = video.excerpt
                Handler(Looper.getMainLooper()).post { activity.onBackPressedDispatcher.onBackPressed() }
            }
        }
        for (destination in listOf(R.id.nav_syvoria_12, R.id.nav_manca_12, R.id.nav_tembang_jowo)) {
            nav(activity).navigate(destination)
            // The chart gets up to 20 simulated seconds to start a song and reach home. The 2 s
            // idle after that outlasts the 800 ms scroll delay once the screen is gone.
            advanceUntil(20) { nav(activity).currentDestination?.id == R.id.nav_home }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
            // The intro and jingle are not served, so the song was number 12.
            val song12 = charts(activity).chartResponse.value!!.data.single { it.position == "12" }
            // started holds the excerpt of the song that triggered back.
            assertEquals("chart_${song12.id}", started)
        }
    }

    @Test
    fun aChartLeftAsItsIntroEndsDoesNotStopTheApp() {
        val base = AppStart.serverUrl()
        for (type in listOf("indonesia", "mancanegara", "jawa"))
            // A 1 s intro reaches its end and its fade well within the 20 s advance.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("${base}media/charts/$type-intro.mp3"), ShadowMediaPlayer.MediaInfo(1_000, 100))
        val activity = AppStart.launch().get()
        var fadeSeen = false
        // Back is pressed on the first frame of the intro's 500 ms fade.
        activity.window.decorView.viewTreeObserver.addOnPreDrawListener {
            val intro = activity.findViewById<View>(R.id.intro_content)
            // The fade is seen as a shown intro whose alpha is below 1. fadeSeen limits back to
            // one press per chart.
            if (!fadeSeen && intro != null && intro.isShown && intro.alpha < 1f) {
                fadeSeen = true
                Handler(Looper.getMainLooper()).post { activity.onBackPressedDispatcher.onBackPressed() }
            }
            // Returning true lets every frame go on to draw.
            true
        }
        for (destination in listOf(R.id.nav_syvoria_12, R.id.nav_manca_12, R.id.nav_tembang_jowo)) {
            // fadeSeen is reset for each chart, so each fade triggers its own back press.
            fadeSeen = false
            nav(activity).navigate(destination)
            advanceUntil(20) { nav(activity).currentDestination?.id == R.id.nav_home }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
            // Reaching home is not enough, because back must have come from the fade listener.
            assertTrue("the intro's fade was not seen", fadeSeen)
        }
    }

    /** A request answered only on [release], with what the stub answers to it: tests pick the order of answers. */
    private class HeldRequest(stub: String) {
        /**
         * Port 0 gives a free local port, which url then names.
         */
        private val socket = ServerSocket(0)
        private val arrived = CountDownLatch(1)
        /**
         * release counts this down, and only then is the answer written.
         */
        private val released = CountDownLatch(1)
        val url = "http://127.0.0.1:${socket.localPort}/"

        init {
            thread {
                socket.accept().use { client ->
                    val path = client.getInputStream().bufferedReader().readLine().split(" ")[1]
                    arrived.countDown()
                    released.await()
                    // The held request is answered with the stub's body for the same path, fetched
                    // only once it is released.
                    val body = URL(stub.trimEnd('/') + path).readBytes()
                    // Content-Length and Connection: close let the client read a complete response
                    // from this single-use socket.
                    client.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Type: application/json\r\nContent-Length: ${body.size}\r\nConnection: close\r\n\r\n".toByteArray() + body)
                }
                // One connection is accepted and then the socket closes, so each HeldRequest holds
                // exactly one request.
                socket.close()
            }
        }

        /** Sends [request] here and waits until it arrives. */
        fun hold(request: () -> Unit) {
            // Only the request made inside request() comes here. Once it has arrived,
            // AppStart.serverUrl is called again so that later requests go elsewhere.
            System.setProperty(RetrofitClient.BASE_URL_PROPERTY, url)
            request()
            arrived.await()
            AppStart.serverUrl()
        }

        fun release() {
            released.countDown()
            // Idling lets the late answer reach the view model before any assertions.
            AppStart.idle()
        }
    }

    @Test
    fun syvoria12ReopenedFromTheMiniPlayerShowsItsOwnChartWhenAnotherIsHeld() {
        val activity = AppStart.launch().get()
        val vm = charts(activity)
        // As the Musik page does: the latest charts side by side, the jawa one answered last.
        val held = HeldRequest(AppStart.serverUrl())
        // The jawa request is held so that it is answered after the indonesia one.
        held.hold { vm.fetchChartData(chartType = "jawa") }
        vm.fetchChartData(chartType = "indonesia")
        AppStart.idle()
        held.release()
        // The late jawa answer has overwritten chartResponse.
        assertEquals("jawa", vm.chartResponse.value?.chartType)

        // When opened with from_mini_player, Syvoria 12 must end with the indonesia chart in the
        // view model and its song on screen, not the jawa data left there.
        nav(activity).navigate(R.id.nav_syvoria_12, bundleOf("from_mini_player" to true))
        AppStart.idle()
        assertEquals("indonesia", vm.chartResponse.value?.chartType)
        assertTrue(text(activity).toString(), "Langkah Kecil" in text(activity))
    }
}
