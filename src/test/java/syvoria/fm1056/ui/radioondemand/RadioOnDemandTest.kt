/*
 * Two tests of the radio-on-demand screens. The first covers the list's paging, the new badge and
 * playback from a programme's detail; the second covers a detail opened for a programme the list
 * never loaded. Both launch the app with AppStart and check the navigation destination and the
 * MediaController's queue and metadata.
 */
package syvoria.fm1056.ui.radioondemand

import android.view.View
import androidx.core.os.bundleOf
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import syvoria.fm1056.AppStart
import syvoria.fm1056.R
import syvoria.fm1056.data.api.Audio
import syvoria.fm1056.data.api.ProgramItem

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class RadioOnDemandTest {

    /** The list pages to its end, a programme plays from its detail, and once opened it is no longer new. */
    @Test
    fun listPagesDetailPlaysAndMarksRead() {
        val a = AppStart.launch().get()
        AppStart.navigate(a, "nav_radio_on_demand")
        AppStart.idle(20)
        val rv = a.findViewById<RecyclerView>(R.id.rvRadioOnDemand)
        assertEquals(20, rv.adapter!!.itemCount)
        // Each large scroll reaches the end and lets the next page load; the second scroll finds
        // no more, so the count stops at 20 + 6 = 26.
        repeat(2) { rv.scrollBy(0, 100_000); AppStart.idle(20) }
        assertEquals("26 programmes, the second page is the last", 26, rv.adapter!!.itemCount)
        rv.scrollToPosition(0)
        AppStart.idle(2)
        // Looks the list up on every call, because the view is rebuilt after navigating back and
        // the rv taken above would no longer be shown.
        fun badgeOfFirst() = a.findViewById<RecyclerView>(R.id.rvRadioOnDemand).findViewHolderForAdapterPosition(0)!!
            .itemView.findViewById<View>(R.id.tvBadgeNew).visibility
        assertEquals(View.VISIBLE, badgeOfFirst())

        rv.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        AppStart.idle(30)
        val nav = a.findNavController(R.id.nav_host_fragment_content_main)
        assertEquals(R.id.nav_rod_detail, nav.currentDestination?.id)
        val title = "Tembang Malam: Campursari pilihan pendengar"
        assertTrue(AppStart.visibleText(a.window.decorView).contains(title))
        val mc = a.controller!!
        // The whole loaded list of 26 programmes is queued, with the tapped one current.
        assertEquals(26, mc.mediaItemCount)
        assertTrue(mc.currentMediaItem!!.mediaId.endsWith("/media/rod/3018.mp3"))
        assertEquals(title, mc.mediaMetadata.title.toString())
        assertTrue(mc.mediaMetadata.extras!!.getStringArrayList("host_images")!!.single().endsWith("/img/hosts/bambang.png"))

        a.onBackPressedDispatcher.onBackPressed()
        AppStart.idle(20)
        assertEquals(View.GONE, badgeOfFirst())
    }

    /** A programme that the loaded list lacks (from a notification) plays itself, not the list's first. */
    @Test
    fun programmeMissingFromTheListPlaysItself() {
        val a = AppStart.launch().get()
        val url = AppStart.serverUrl() + "media/rod/archive-1.mp3"
        // A programme passed straight as the program argument, with its own audio URL on the same
        // server.
        val program = ProgramItem(id = 12.0, title = "Arsip", audio = Audio(url, "60", "00:01:00"))
        a.findNavController(R.id.nav_host_fragment_content_main).navigate(R.id.nav_rod_detail, bundleOf("program" to program))
        AppStart.idle(30)
        // The media id is rod_ followed by the audio URL, the same form the first test matches by
        // its ending.
        assertEquals("rod_$url", a.controller!!.currentMediaItem?.mediaId)
    }
}
