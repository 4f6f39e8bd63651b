/*
 * Opens the otomotif screen from NewsScreens.launch and reads the posts its OtomotifViewModel
 * holds. It then checks the featured post, the older-posts list, two kinds of tip and the
 * last-seen ids kept in unread_content_prefs. open waits until both adapters have rows; click
 * scrolls a list, lets layout run, clicks the row at a position and lets the result settle.
 */
package syvoria.fm1056.ui.otomotif

import android.content.Context
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import syvoria.fm1056.AppStart
import syvoria.fm1056.MainActivity
import syvoria.fm1056.R
import syvoria.fm1056.ui.detail.KabarDetailFragment
import syvoria.fm1056.ui.kabarrasika.NewsScreens
import syvoria.fm1056.ui.kabarrasika.NewsScreens.current
import syvoria.fm1056.ui.kabarrasika.NewsScreens.waitFor

/** Info Otomotif: featured and older posts, tips that play and are marked seen; S6. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class OtomotifTest {

    @Test
    fun newsAndTipsShowTipsPlayAndAPostOpens() {
        val activity = NewsScreens.launch()
        val screen = open(activity)
        val posts = ViewModelProvider(screen)[OtomotifViewModel::class.java].posts.value!!
        // More than two posts, each carrying category 1083, so there is a featured post and at
        // least two older ones.
        assertTrue(posts.size > 2 && posts.all { 1083 in it.categories!! })
        assertTrue(posts[0].title.rendered in AppStart.visibleText(activity.window.decorView))
        // posts[0] is the featured post shown apart, so the list holds the rest and its row 0 is
        // posts[1], which the last assertion relies on.
        assertEquals(posts.size - 1, screen.postAdapter.itemCount)

        val tips = screen.tipsAdapter.getItems()
        // A tip with audio and no video, which should reach the player under the media id tips_
        // followed by its id.
        val audio = tips.first { it.media?.videoUrl == null && !it.media?.audioUrls.isNullOrEmpty() }
        click(screen, R.id.rvTipsOtomotifList, tips.indexOf(audio))
        waitFor { activity.controller?.currentMediaItem?.mediaId == "tips_${audio.id}" }
        val prefs = activity.getSharedPreferences("unread_content_prefs", Context.MODE_PRIVATE)
        assertEquals(audio.id, prefs.getInt("last_seen_otomotif_tips_id", 0))
        val video = tips.first { it.media?.videoUrl != null }
        click(screen, R.id.rvTipsOtomotifList, tips.indexOf(video))
        // A video tip sets currentVideo instead of playing through the controller.
        assertEquals(video.id, activity.currentVideo.value?.id)

        click(screen, R.id.rvOtomotifList, 0)
        assertTrue(current(activity) is KabarDetailFragment)
        assertEquals(posts[1].id, prefs.getInt("last_seen_otomotif_id", 0))
    }

    private fun open(activity: MainActivity): OtomotifFragment {
        AppStart.navigate(activity, "nav_otomotif")
        val screen = current(activity) as OtomotifFragment
        waitFor { screen.postAdapter.itemCount > 0 && screen.tipsAdapter.itemCount > 0 }
        return screen
    }

    private fun click(screen: OtomotifFragment, list: Int, position: Int) {
        val rv = screen.requireView().findViewById<RecyclerView>(list)
        rv.scrollToPosition(position)
        AppStart.idle()
        rv.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        AppStart.idle()
    }
}
