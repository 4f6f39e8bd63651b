package syvoria.fm1056.ui.hiburan

import android.view.View
import android.webkit.WebView
import androidx.navigation.findNavController
import androidx.media3.ui.PlayerView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonParser
import java.io.File
import java.time.LocalTime
import java.time.ZoneId
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import syvoria.fm1056.AppStart
import syvoria.fm1056.MainActivity
import syvoria.fm1056.R

/** The entertainment screens, opened from the start as a user reaches them, on the stub server. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class HiburanTest {

    private fun open(destination: String): MainActivity =
        AppStart.launch().get().also { AppStart.navigate(it, destination); AppStart.idle(20) }

    private fun text(a: MainActivity) = AppStart.visibleText(a.window.decorView)

    private fun tapRow(a: MainActivity, list: Int, position: Int, rounds: Int = 20) {
        val rv = a.findViewById<RecyclerView>(list)
        rv.scrollToPosition(position)
        AppStart.idle(2)
        rv.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        AppStart.idle(rounds)
    }

    private fun tap(a: MainActivity, id: Int, rounds: Int = 20) {
        a.findViewById<View>(id).performClick()
        AppStart.idle(rounds)
    }

    private fun mediaId(a: MainActivity) = a.controller?.currentMediaItem?.mediaId

    @Test
    fun hubCardsOpenTvAndWayang() {
        val a = open("nav_hiburan")
        val nav = a.findNavController(R.id.nav_host_fragment_content_main)
        tap(a, R.id.card_1)
        assertEquals(R.id.nav_nonton_tv, nav.currentDestination?.id)
        nav.navigateUp()
        AppStart.idle()
        tap(a, R.id.card_2)
        assertEquals(R.id.nav_ringgit_wacucal, nav.currentDestination?.id)
    }

    /** A category filters the channels; a channel plays with its guide; next/previous wrap around. */
    @Test
    fun tvCategoryChannelGuideAndNeighbours() {
        val a = open("nav_nonton_tv")
        tapRow(a, R.id.rv_categories, 2) // Berita
        val channels = a.findViewById<RecyclerView>(R.id.rv_channels)
        assertEquals(2, channels.adapter!!.itemCount)
        assertTrue(text(a).containsAll(listOf("Kabar 24", "Warta Kini")))

        tapRow(a, R.id.rv_channels, 1) // a YouTube channel: the shared WebView gets its video
        assertEquals("youtube_iptv_207", mediaId(a))
        assertEquals("jfKfPfyJRdk", a.currentlyLoadedVideoId)
        assertTrue(shadowOf(a.sharedVideoWebView).lastLoadDataWithBaseURL.data.contains("jfKfPfyJRdk"))
        // The guide names the last programme that has started (WIB)
        val grid = JsonParser.parseString(File("stubs/data/iptv.json").readText()).asJsonObject
            .getAsJsonObject("epg").getAsJsonArray("warta-kini").map { it.asJsonObject }
        val now = LocalTime.now(ZoneId.of("Asia/Jakarta"))
        val onAir = grid.last { !LocalTime.parse(it.get("time").asString).isAfter(now) }.get("title").asString
        assertTrue(text(a).toString(), text(a).contains("LIVE: $onAir"))

        tap(a, R.id.btn_next_channel, 8) // past the last one: back to the first, a stream
        assertEquals("iptv_stream_206", mediaId(a))
        tap(a, R.id.btn_prev_channel, 8) // before the first one: the last
        assertEquals("youtube_iptv_207", mediaId(a))
    }

    /** A dalang tab filters; a lakon plays its parts in turn; tapping it again stops; LIVE plays video. */
    @Test
    fun wayangPartsFollowAndLiveTabPlaysVideo() {
        val a = open("nav_ringgit_wacucal")
        tapRow(a, R.id.rvDalangTabs, 3) // Ki Anom Suroto
        val lakon = a.findViewById<RecyclerView>(R.id.rvWayangList)
        assertEquals(2, lakon.adapter!!.itemCount)

        val mc = a.controller!!
        repeat(40) { if (a.findViewById<PlayerView>(R.id.pvPlayer).player == null) AppStart.idle(2) } // its own controller
        val first = lakon.findViewHolderForAdapterPosition(0)!!.itemView
        first.performClick()
        first.performClick() // the playing lakon again: stop
        AppStart.idle(20)
        assertEquals(0, mc.mediaItemCount)

        tapRow(a, R.id.rvWayangList, 0, 2)
        repeat(20) { if (mc.mediaItemCount == 0) AppStart.idle(2) }
        assertEquals(3, mc.mediaItemCount)
        assertEquals("wayang_2041_0", mc.getMediaItemAt(0).mediaId)
        AppStart.advanceUntil(60) { mc.currentMediaItemIndex > 0 } // a part lasts 8 s
        assertTrue("the next part follows", mc.currentMediaItemIndex > 0)

        tapRow(a, R.id.rvDalangTabs, 1) // LIVE
        tapRow(a, R.id.rvLiveWayang, 0)
        assertEquals(2045, a.currentVideo.value?.id)
        assertEquals("youtube_2045", mediaId(a))
    }

    /** A lakon played, then TV takes the player: tapping the lakon again plays it rather than stopping the TV. */
    @Test
    fun aLakonTappedAfterTvTookThePlayerPlaysAgain() {
        val a = open("nav_ringgit_wacucal")
        val waitPlayer = { repeat(40) { if (a.findViewById<PlayerView>(R.id.pvPlayer).player == null) AppStart.idle(2) } }
        tapRow(a, R.id.rvDalangTabs, 3); waitPlayer() // Ki Anom Suroto
        tapRow(a, R.id.rvWayangList, 0)
        AppStart.navigate(a, "nav_nonton_tv"); AppStart.idle(20)
        tapRow(a, R.id.rv_categories, 2); tapRow(a, R.id.rv_channels, 0, 8) // Berita, a stream
        assertEquals("iptv_stream_206", mediaId(a))
        a.findNavController(R.id.nav_host_fragment_content_main).popBackStack(); AppStart.idle(20)
        tapRow(a, R.id.rvDalangTabs, 3); waitPlayer()
        tapRow(a, R.id.rvWayangList, 0)
        repeat(20) { if (mediaId(a)?.startsWith("wayang_") != true) AppStart.idle(2) }
        assertEquals("wayang_2041", mediaId(a)?.substringBeforeLast('_')) // any of its parts
    }

    @Test
    fun websitePageLoadsTheStationSite() {
        val a = open("nav_rasikafm_com")
        val web = a.findViewById<WebView>(R.id.webView)
        assertEquals(RasikafmComFragment.WEBSITE_URL, shadowOf(web).lastLoadedUrl)
    }
}
