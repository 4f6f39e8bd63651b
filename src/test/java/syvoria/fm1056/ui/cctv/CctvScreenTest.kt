/*
 * Drives the CCTV fragment through the whole app in Robolectric. Each test calls openCctv, which
 * stores a profile name, launches MainActivity via AppStart, navigates to nav_cctv, and waits
 * until the camera list and the region chips have filled from the server. The tests then read
 * state straight from the fragment's views through the rows, chips and markers helpers: the
 * RecyclerView rows, the ChipGroup chips and the MapView's Marker overlays. Before reading, they
 * call AppStart.idle so that posted work can run. waitFor pumps the main looper between short
 * sleeps, because answers arrive off the main thread. The chat test checks the server itself over
 * RetrofitClient's OkHttp client to confirm that the sent message arrived.
 */
package syvoria.fm1056.ui.cctv

import android.content.Context
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.osmdroid.tileprovider.tilesource.OnlineTileSourceBase
import org.osmdroid.util.MapTileIndex
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.Marker
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import syvoria.fm1056.AppStart
import syvoria.fm1056.MainActivity
import syvoria.fm1056.R
import syvoria.fm1056.data.api.RetrofitClient
import syvoria.fm1056.ui.livestreaming.ChatBoxStreaming

/**
 * The CCTV screen from the app's start (Home's nav_cctv) on the replacement server: the map and
 * list of its cameras, search and region chips, a camera playing, fullscreen, screenshot, and the
 * chat in CCTV mode.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class CctvScreenTest {

    @Test
    fun mapAndListShowTheServersCamerasWithRegionChipsAndWeather() {
        val cctv = openCctv()
        val v = cctv.requireView()
        // 11 cameras in named regions; the one outside any region ("Lainnya") is left out.
        assertEquals(11, rows(v).adapter!!.itemCount)
        // Each listed camera also gets one Marker on the map, so the two counts match.
        assertEquals(11, markers(v).size)
        // The expected chips are Semua followed by the region names in alphabetical order.
        assertEquals(listOf("Semua", "Kota Semarang", "Kabupaten Demak", "Kabupaten Kendal", "Kabupaten Semarang"),
            chips(v).map { it.text.toString() })
        // Semua starts checked, which is why all 11 rows are listed on opening.
        assertTrue(chips(v).first().isChecked)
        assertTrue(v.findViewById<View>(R.id.cvWeatherOWM).isShown)
        // Only the unit suffix is compared, so this holds whatever temperature the server reports.
        assertTrue(v.findViewById<TextView>(R.id.tvTemperatureOWM).text.endsWith("°C"))
        // Base map tiles come from the server setting, not the internet.
        val source = v.findViewById<MapView>(R.id.mapView).tileProvider.tileSource as OnlineTileSourceBase
        // Tile index zoom 3, x 4, y 2 is only a sample; just the URL prefix is compared with
        // AppStart.serverUrl().
        assertTrue(source.getTileURLString(MapTileIndex.getTileIndex(3, 4, 2)).startsWith(AppStart.serverUrl()))
    }

    @Test
    fun searchAndRegionChipsFilterTheListAndTheMap() {
        val v = openCctv().requireView()
        // AppStart.idle lets the chip's selection reach the list and the map before the markers
        // are read.
        chips(v).first { it.text == "Kabupaten Demak" }.performClick()
        AppStart.idle()
        // The comparison is order-sensitive, so the map must hold Demak's two cameras in this
        // order.
        assertEquals(listOf("CCTV Pasar Bintoro", "CCTV Simpang Tiga Trengguli"), markers(v).map { it.title })
        // A query searches every region, name or region name, in any case.
        v.findViewById<EditText>(R.id.etSearchCctv).setText("KALI")
        AppStart.idle()
        // The Demak chip is still checked here, yet neither match is one of Demak's two cameras.
        assertEquals(listOf("CCTV Kaligawe", "CCTV Kaliwungu"), markers(v).map { it.title })
        // The query is cleared and Semua is clicked so that neither filter remains before the full
        // count of 11 is checked.
        v.findViewById<EditText>(R.id.etSearchCctv).setText("")
        chips(v).first().performClick()
        AppStart.idle()
        assertEquals(11, rows(v).adapter!!.itemCount)
    }

    @Test
    fun aCameraPlaysAndGoesFullscreenAndIsCaptured() {
        val cctv = openCctv()
        val v = cctv.requireView()
        rows(v).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        AppStart.idle()
        assertTrue(v.findViewById<View>(R.id.playerCard).isShown)
        assertEquals("CCTV Simpang Lima", v.findViewById<TextView>(R.id.tvCctvName).text)
        val player = v.findViewById<androidx.media3.ui.PlayerView>(R.id.playerView).player!!
        assertEquals(AppStart.serverUrl() + "media/hls/cctv-101.m3u8", player.currentMediaItem!!.localConfiguration!!.uri.toString())
        assertTrue(player.playWhenReady)

        // The preview card is checked right after the click without idling, so the screenshot
        // preview must appear synchronously.
        v.findViewById<View>(R.id.btnScreenshot).performClick()
        assertTrue(v.findViewById<View>(R.id.cvScreenshotPreview).isShown)

        // The YouTube camera plays in the WebView; a single tap there opens fullscreen, Back closes it.
        v.findViewById<EditText>(R.id.etSearchCctv).setText("jatingaleh")
        AppStart.idle()
        // The search leaves the matching camera at position 0, which is tapped without scrolling.
        rows(v).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val web = v.findViewById<android.webkit.WebView>(R.id.youtube_webview)
        // For this camera the WebView takes the place of the PlayerView rather than sitting beside
        // it.
        assertTrue(web.isShown && !v.findViewById<View>(R.id.playerView).isVisible)
        // Robolectric's WebView shadow records the HTML given to loadDataWithBaseURL, so the test
        // can check that it embeds this video id.
        assertTrue(shadowOf(web).lastLoadDataWithBaseURL.data.contains("5qap5aO4i9A"))
        // The down and up events share one downTime and one point and are 50 ms apart, which forms
        // a single tap.
        val down = SystemClock.uptimeMillis()
        web.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        web.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, 10f, 10f, 0))
        AppStart.idle()
        val full = v.findViewById<android.view.ViewGroup>(R.id.fullscreen_custom_container)
        // While fullscreen is shown, the container holds exactly one child view.
        assertTrue(full.isShown && full.childCount == 1)
        // Back goes through the activity's OnBackPressedDispatcher; it closes fullscreen and
        // leaves the WebView still showing on the CCTV screen.
        cctv.requireActivity().onBackPressedDispatcher.onBackPressed()
        assertFalse(full.isShown)
        assertTrue(web.isShown)
    }

    @Test
    fun chatReadsAndSendsInCctvMode() {
        val cctv = openCctv()
        // Expanding the chat puts ChatBoxStreaming into chatFragmentContainer as a child fragment,
        // which is looked up right after.
        cctv.requireView().findViewById<View>(R.id.flExpandChat).performClick()
        val chat = cctv.childFragmentManager.findFragmentById(R.id.chatFragmentContainer) as ChatBoxStreaming
        val root = chat.requireView()
        // This text is a message the server already holds, and it arrives asynchronously, hence
        // the polling.
        waitFor { AppStart.visibleText(cctv.requireView()).contains("Simpang Lima ramai lancar") }
        // Expanding the chat also hides the camera list.
        assertTrue(cctv.isChatExpanded && !rows(cctv.requireView()).isShown)

        // System.nanoTime makes the text unique, so the server check cannot match a message from
        // an earlier run.
        val text = "Tes CCTV ${System.nanoTime()}"
        // The captcha answer is the sum of every integer in the question; for example, a question
        // showing 3 and 4 is answered with 7.
        val sum = Regex("\\d+").findAll(root.findViewById<TextView>(R.id.tvCaptchaQuestion).text).sumOf { it.value.toInt() }
        root.findViewById<EditText>(R.id.etMessage).setText(text)
        root.findViewById<EditText>(R.id.etCaptchaAnswer).setText(sum.toString())
        root.findViewById<View>(R.id.btnSend).performClick()
        // Delivery is confirmed on the server by polling the CCTV room's messages endpoint, not by
        // reading the UI.
        waitFor { cctvRoomHas(text) }
    }

    private fun openCctv(): CCTV {
        val context = ApplicationProvider.getApplicationContext<Context>()
        // commit writes synchronously, so the name is stored before MainActivity launches.
        context.getSharedPreferences("user_profile", Context.MODE_PRIVATE).edit().putString("nama", "Penguji").commit()
        val activity: MainActivity = AppStart.launch().get()
        AppStart.navigate(activity, "nav_cctv")
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_content_main) as NavHostFragment
        // The NavHostFragment's primary navigation fragment is its current destination, here the
        // CCTV fragment.
        val cctv = host.childFragmentManager.primaryNavigationFragment as CCTV
        // The view may not exist yet and the adapter fills only after the server answers, hence
        // the null-safe chain that defaults to 0.
        waitFor { (cctv.view?.findViewById<RecyclerView>(R.id.rvCctv)?.adapter?.itemCount ?: 0) > 0 && chips(cctv.requireView()).isNotEmpty() }
        // A final idle runs work that was posted after the data arrived, before the test starts
        // reading views.
        AppStart.idle()
        return cctv
    }

    private fun rows(v: View) = v.findViewById<RecyclerView>(R.id.rvCctv)
    /**
     * Every ChipGroup child is cast to Chip, so any other kind of child view would throw
     * ClassCastException.
     */
    private fun chips(v: View) = v.findViewById<ChipGroup>(R.id.chipGroupRegion).let { g -> (0 until g.childCount).map { g.getChildAt(it) as Chip } }
    /**
     * Only Marker overlays are kept; the map's other overlays are ignored.
     */
    private fun markers(v: View) = v.findViewById<MapView>(R.id.mapView).overlays.filterIsInstance<Marker>()

    private fun cctvRoomHas(text: String): Boolean {
        val url = AppStart.serverUrl() + "wp-json/syvoria-chatbox/v1/cctv/messages?limit=100"
        // The call runs synchronously on the test thread; use closes the response after its whole
        // body is read for the substring search.
        return RetrofitClient.httpClient.newCall(Request.Builder().url(url).build()).execute().use { it.body!!.string() }.contains(text)
    }

    /**
     * Polls for up to timeoutMs (10 s by default). Each round idles the main looper so posted
     * callbacks run, checks the condition, then sleeps 20 ms to let network threads progress. A
     * timeout fails with an AssertionError.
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
