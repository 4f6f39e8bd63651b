/*
 * Exercises the news feed, both from the app's start and through KabarSyvoriaViewModel, against a
 * server. The screen tests open the first post and check its title, body, related-posts text,
 * share intent, zoomable image and a tap into a related post. Another screen test checks that the
 * isTrafficMode argument narrows the feed to tag 371 and hides the category tabs, and that a
 * category tab narrows it to category 890. The view-model tests check that sticky posts are kept
 * out of the main feed, that paging reaches the end, and that offline the feed shows the cache for
 * the same filter or else sets an error. The news helper builds each expected list from one
 * request of up to 100 posts, minus those in a fixed set of categories.
 */
package syvoria.fm1056.ui.kabarrasika

import android.app.Application
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.github.chrisbanes.photoview.PhotoView
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import syvoria.fm1056.AppStart
import syvoria.fm1056.MainActivity
import syvoria.fm1056.R
import syvoria.fm1056.data.api.PostItem
import syvoria.fm1056.data.api.RenderedText
import syvoria.fm1056.data.api.RetrofitClient
import syvoria.fm1056.ui.detail.KabarDetailFragment
import syvoria.fm1056.ui.kabarrasika.NewsScreens.current
import syvoria.fm1056.ui.kabarrasika.NewsScreens.waitFor

/** Kabar Syvoria: feed, post page, traffic mode, category tabs; paging and per-filter cache. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class KabarSyvoriaTest {
    /**
     * This is the application context for the view-model tests, which build their view models
     * directly rather than through a fragment.
     */
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Test
    fun feedOpensAPostWithBodyShareZoomAndRelatedPosts() {
        val activity = NewsScreens.launch()
        AppStart.navigate(activity, "nav_kabar_syvoria")
        val vm = loaded(activity)
        val post = vm.posts.value!![0]
        val text = AppStart.visibleText(activity.window.decorView)
        // The whole visible text is the failure message, so a missing title shows what was on
        // screen.
        assertTrue(text.toString(), vm.stickyPosts.value!![0].title.rendered in text && post.title.rendered in text)

        val detail = open(activity, R.id.rvPosts) as KabarDetailFragment
        waitFor { detail.requireView().findViewById<TextView>(R.id.tvKabarTitle).text.toString() == post.title.rendered }
        val html = shadowOf(detail.webView).lastLoadDataWithBaseURL.data
        // Besides the first paragraph of the body, the loaded page must also contain the KABAR
        // TERKAIT text.
        assertTrue(html.contains(post.content.rendered!!.substringBefore("</p>")) && html.contains("KABAR TERKAIT"))
        detail.requireView().findViewById<View>(R.id.btnShare).performClick()
        // The started activity carries the share intent inside EXTRA_INTENT, as a chooser does.
        // The text of that intent must end with the post's link.
        val share = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith(post.link))
        detail.requireView().findViewById<View>(R.id.ivKabarFeatured).performClick()
        // Tapping the featured image opens a dialog whose PhotoView must allow zooming up to 10
        // times.
        assertEquals(10f, ShadowDialog.getLatestDialog().findViewById<PhotoView>(R.id.ivFullImage).maximumScale)
        ShadowDialog.getLatestDialog().dismiss()

        // The first related item is read before the tap, so that the next detail page can be
        // matched against its title.
        val related = detail.kabarTerkaitAdapter.currentList[0]
        val next = open(activity, R.id.rvKabarTerkait) as KabarDetailFragment
        waitFor { next.view?.findViewById<TextView>(R.id.tvKabarTitle)?.text.toString() == related.title }
    }

    @Test
    fun postBodyKeepsSizedImagesAndExistingEmbedsWhole() {
        val activity = NewsScreens.launch()
        AppStart.navigate(activity, "nav_kabar_syvoria")
        val feed = loaded(activity)
        current(activity).requireView().findViewById<RecyclerView>(R.id.rvCategories)
            .findViewHolderForAdapterPosition(1)!!.itemView.performClick() // "Peristiwa": its newest post embeds a YouTube iframe
        waitFor { feed.isLoading.value == false }
        val post = feed.posts.value!![0]
        val detail = open(activity, R.id.rvPosts) as KabarDetailFragment
        waitFor { detail.requireView().findViewById<TextView>(R.id.tvKabarTitle).text.toString() == post.title.rendered }
        val page = shadowOf(detail.webView).lastLoadDataWithBaseURL.data
        assertTrue(page, page.contains("youtube.com/embed/9bZkp7q19f0?autoplay=1") && !page.contains("https://<div"))

        val img = """<img src="a.png" width="300" height="200">"""
        // setupWebView is called directly with a copy of the post whose content is a sized img
        // between two paragraphs. This checks the body handling without the server.
        detail.setupWebView(detail.webView!!, post.copy(content = RenderedText("<p>a</p>$img<p>b</p>")))
        val html = shadowOf(detail.webView).lastLoadDataWithBaseURL.data
        // The img, with its width and height, must arrive unchanged and still come right before
        // the paragraph after it.
        assertTrue(html, html.contains("$img<p>b</p>"))
    }

    @Test
    fun trafficModeAndCategoryTabsNarrowTheFeed() {
        val activity = NewsScreens.launch()
        val title = activity.getString(R.string.title_traffic_info)
        val nav = activity.findNavController(R.id.nav_host_fragment_content_main)
        // The destination is opened with isTrafficMode true and a title argument. That title must
        // then be visible and the category tabs hidden.
        nav.navigate(R.id.nav_kabar_syvoria, bundleOf("isTrafficMode" to true, "title" to title))
        AppStart.idle()
        val tagged = news(tagIds = "371")
        // In traffic mode the feed equals the posts tagged 371, after news has dropped the
        // excluded categories.
        assertEquals(tagged.map { it.id }, loaded(activity).posts.value!!.map { it.id })
        assertTrue(title in AppStart.visibleText(activity.window.decorView))
        assertFalse(current(activity).requireView().findViewById<View>(R.id.rvCategories).isShown)

        // Leaving traffic mode first means the normal feed is opened afresh with its category
        // tabs.
        nav.popBackStack()
        AppStart.navigate(activity, "nav_kabar_syvoria")
        val feed = loaded(activity)
        current(activity).requireView().findViewById<RecyclerView>(R.id.rvCategories)
            .findViewHolderForAdapterPosition(1)!!.itemView.performClick() // "Peristiwa", category 890
        waitFor { feed.isLoading.value == false }
        assertEquals(news(categoryIds = "890").map { it.id }, feed.posts.value!!.map { it.id })
        // Once a category is chosen, the slider container is no longer shown.
        assertFalse(current(activity).requireView().findViewById<View>(R.id.sliderContainer).isShown)
    }

    @Test
    fun mainFeedLeavesOutPinnedPostsAndPagesToTheEnd() {
        AppStart.serverUrl()
        val all = news()
        val vm = KabarSyvoriaViewModel(app)
        vm.fetchPosts()
        // The wait covers the first page, any follow-up load and the sticky list together. Waiting
        // on isLoading alone could read stickyPosts while it is still null.
        waitFor { vm.isLoading.value == false && vm.isMoreLoading.value != true && vm.stickyPosts.value != null }
        // The pinned list is exactly the sticky posts, in server order.
        assertEquals(all.filter { it.sticky == true }.map { it.id }, vm.stickyPosts.value!!.map { it.id })
        val firstPage = vm.posts.value!!.size
        vm.fetchPosts(isLoadMore = true)
        waitFor { vm.isMoreLoading.value == false }
        // After one load-more, the main feed holds every non-sticky post in order, so no sticky
        // post is in it.
        assertEquals(all.filter { it.sticky != true }.map { it.id }, vm.posts.value!!.map { it.id })
        // The list must have grown past its first page, and isLastPage must be set after the
        // second page.
        assertTrue(firstPage < vm.posts.value!!.size && vm.isLastPage)
    }

    @Test
    fun offlineTheFeedShowsItsFiltersCacheOrElseAnError() {
        AppStart.serverUrl()
        val online = KabarSyvoriaViewModel(app).apply { fetchPosts() }
        waitFor { online.isLoading.value == false }
        // Idling the main looper gives the online result time to reach the cache before the
        // offline view model reads it.
        AppStart.idle()
        // The earlier base URL is kept from the return value of setProperty. A local port 1 makes
        // the following requests fail.
        val url = System.setProperty(RetrofitClient.BASE_URL_PROPERTY, "http://127.0.0.1:1/")
        try {
            val offline = KabarSyvoriaViewModel(app).apply { fetchPosts() }
            waitFor { offline.isLoading.value == false }
            assertEquals(online.posts.value!!.map { it.id }, offline.posts.value!!.map { it.id })
            // A cache hit for the same unfiltered feed shows those posts and sets no error.
            assertNull(offline.error.value)
            // Category 21 was not loaded online in this test, so it has no cache and the fetch
            // must set the connection error.
            offline.setCategories("21")
            offline.fetchPosts()
            waitFor { offline.isLoading.value == false }
            assertEquals("Koneksi bermasalah", offline.error.value)
        } finally {
            System.setProperty(RetrofitClient.BASE_URL_PROPERTY, url)
        }
    }

    /**
     * The result is one request with the given filters. Any post in category 1, 160, 234, 1081 or
     * 1082 is then dropped, since the feed under test leaves those out.
     */
    private fun news(categoryIds: String? = null, tagIds: String? = null): List<PostItem> = runBlocking {
        RetrofitClient.getInstance().getPosts(perPage = 100, categoryIds = categoryIds, tagIds = tagIds).body()!!
    }.filter { p -> p.categories!!.none { it in listOf(1, 160, 234, 1081, 1082) } }

    /**
     * Returns the view model shared with the shown fragment once its loading flag, its posts and
     * its sticky list are all in.
     */
    private fun loaded(activity: MainActivity): KabarSyvoriaViewModel =
        ViewModelProvider(current(activity))[KabarSyvoriaViewModel::class.java].also { vm ->
            waitFor { vm.isLoading.value == false && !vm.posts.value.isNullOrEmpty() && vm.stickyPosts.value != null }
        }

    /**
     * Clicks the first row of the given list and idles so that navigation completes. It then
     * returns the fragment shown after that.
     */
    private fun open(activity: MainActivity, list: Int) = current(activity).requireView().findViewById<RecyclerView>(list)
        .findViewHolderForAdapterPosition(0)!!.itemView.performClick().let { AppStart.idle(); current(activity) }
}
