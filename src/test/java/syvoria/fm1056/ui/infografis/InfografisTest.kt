/*
 * Drives the infographic list from the app's start, and drives InfografisViewModel directly,
 * against a server. The first test opens the first list row and checks that the detail page shows
 * the same title and a body holding that post's first paragraph. The second test calls fetchPosts
 * itself and expects a first page of 10. It expects one load-more to reach every post of category
 * 160, and no request after that short page. With the base URL pointed at a refused port, it
 * expects only the first ten ids, served from the cache.
 */
package syvoria.fm1056.ui.infografis

import android.app.Application
import android.webkit.WebView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import syvoria.fm1056.AppStart
import syvoria.fm1056.R
import syvoria.fm1056.data.api.RetrofitClient
import syvoria.fm1056.ui.detail.InfografisDetailFragment
import syvoria.fm1056.ui.kabarrasika.NewsScreens
import syvoria.fm1056.ui.kabarrasika.NewsScreens.current
import syvoria.fm1056.ui.kabarrasika.NewsScreens.waitFor

/** Infografis: the list opens an infographic; it pages in tens to a short page, caches page 1. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class InfografisTest {

    @Test
    fun listOpensAnInfographicWithItsBody() {
        val activity = NewsScreens.launch()
        AppStart.navigate(activity, "nav_infografis")
        // The view model is taken from the fragment that is shown, so it is the instance that the
        // screen fills, not a new one.
        val vm = ViewModelProvider(current(activity))[InfografisViewModel::class.java]
        waitFor { !vm.posts.value.isNullOrEmpty() }
        val post = vm.posts.value!![0]
        assertTrue(post.title.rendered in AppStart.visibleText(activity.window.decorView))

        current(activity).requireView().findViewById<RecyclerView>(R.id.rvPosts).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        AppStart.idle()
        val detail = (current(activity) as InfografisDetailFragment).requireView()
        assertEquals(post.title.rendered, detail.findViewById<TextView>(R.id.tvDetailTitle).text.toString())
        val body = shadowOf(detail.findViewById<WebView>(R.id.wvContent)).lastLoadDataWithBaseURL.data
        // Only the text before the first closing paragraph tag is searched for, so the check holds
        // however the rest of the body appears in the loaded page.
        assertTrue(body.contains(post.content.rendered!!.substringBefore("</p>")))
    }

    @Test
    fun pagesInTensToAShortPageAndCachesTheFirstPage() {
        AppStart.serverUrl()
        val app = ApplicationProvider.getApplicationContext<Application>()
        // One request of up to 100 posts gives the reference list that paging in tens must reach.
        val all = runBlocking { RetrofitClient.getInstance().getPosts(perPage = 100, categoryIds = "160").body()!! }
        val vm = InfografisViewModel(app)
        vm.fetchPosts()
        waitFor { vm.isLoading.value == false }
        assertEquals(10, vm.posts.value!!.size)
        vm.fetchPosts(isLoadMore = true)
        waitFor { vm.isMoreLoading.value == false }
        // Example: with 15 posts, the first call gives 10 and the load-more gives the other 5, and
        // together they equal the reference ids in order.
        assertEquals(all.map { it.id }, vm.posts.value!!.map { it.id })
        vm.fetchPosts(isLoadMore = true) // after the short page: no request
        assertEquals(false, vm.isMoreLoading.value)

        // setProperty returns the earlier value, which is kept so that finally can restore the
        // base URL. A local port 1 is expected to refuse, so the new view model can only fall back
        // to its cache.
        val url = System.setProperty(RetrofitClient.BASE_URL_PROPERTY, "http://127.0.0.1:1/")
        try {
            val offline = InfografisViewModel(app).apply { fetchPosts() }
            waitFor { offline.isLoading.value == false }
            // Only page 1 is cached, so the offline list is the first ten ids, not the longer list
            // built by load-more.
            assertEquals(all.take(10).map { it.id }, offline.posts.value!!.map { it.id })
        } finally {
            System.setProperty(RetrofitClient.BASE_URL_PROPERTY, url)
        }
    }
}
