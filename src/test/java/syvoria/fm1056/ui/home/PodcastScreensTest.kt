/*
 * Launches MainActivity through AppStart and drives the podcast screens through navigation, clicks
 * and the nav host's primary fragment. Results are read from visible text, the activity's shared
 * media controller and its shared video WebView, and the mini player binding. The last-seen ids
 * stored in each section's preferences decide the hub's badge numbers. Two tests work on
 * InterviewViewModel directly to check paging, one of them switching RetrofitClient's base URL
 * property to an unreachable address for a single request. waitFor pumps the main looper with
 * short sleeps, because server responses and playback callbacks arrive off the main thread.
 */
package syvoria.fm1056.ui.home

import android.app.NotificationManager
import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.core.view.drawToBitmap
import androidx.core.widget.NestedScrollView
import androidx.media3.common.Player
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer
import syvoria.fm1056.AppStart
import syvoria.fm1056.MainActivity
import syvoria.fm1056.R
import syvoria.fm1056.data.api.RetrofitClient
import syvoria.fm1056.ui.livestreaming.AudioVisualizerView
import syvoria.fm1056.ui.livestreaming.VisualizerAudioProcessor
import syvoria.fm1056.util.NotificationHelper
import java.time.Duration

/**
 * The podcast screens from the app's start, on the stub server: the Ragam hub and its badges, an
 * audio episode in the mini player with the visualizer, video episodes in the player card. In the
 * stub data a section's newest episode has its highest id (Insight 2012 … 2001).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class PodcastScreensTest {

    private val context: Context get() = ApplicationProvider.getApplicationContext()

    @Test
    fun ragamCountsEachSectionsNewEpisodesAndEachCardOpensItsList() {
        // A stored 2010 leaves Insight's 2011 and 2012 above it, which gives the badge of 2.
        context.getSharedPreferences("insight_prefs", Context.MODE_PRIVATE).edit().putInt("last_seen_id", 2010).commit()
        context.getSharedPreferences("sorotan_prefs", Context.MODE_PRIVATE).edit().putInt("last_seen_id", 2017).commit()
        val activity = AppStart.launch().get()
        AppStart.navigate(activity, "nav_ragam")
        val hub = AppStart.visibleText(activity.window.decorView)
        // Sorotan's newest was seen (no badge); two Insight episodes are above the one seen.
        val cards = listOf("Sorotan", "Insight", "2", "Interview", "4", "Berbagi Pandangan", "4", "Bincang Syvoria", "4", "Bincang Sehat", "4")
        // Filtering the hub text to these strings checks both which labels appear and their order;
        // the full text is the failure message, to show what was on screen.
        assertEquals(hub.toString(), cards, hub.filter { it in cards })

        val newest = mapOf(
            R.id.card_sorotan to "Sorotan Pekan Ini: Banjir Kaligawe", R.id.card_insight to "Menabung Emas untuk Pemula",
            R.id.card_interview to "Wawancara: Kepala BPBD tentang Musim Hujan", R.id.card_berbagi_pandangan to "Berbagi Pandangan: Anak dan Gawai",
            R.id.card_bincang_syvoria to "Bincang Syvoria: Musisi Indie Semarang", R.id.card_bincang_sehat to "Bincang Sehat: Mencegah Demam Berdarah"
        )
        // Each card must open a list whose newest episode's title becomes visible; popping back
        // returns to the hub for the next card.
        for ((card, title) in newest) {
            activity.findViewById<View>(card).performClick()
            waitFor { title in AppStart.visibleText(activity.window.decorView) }
            navHost(activity).navController.popBackStack()
            AppStart.idle()
        }
    }

    @Test
    fun anAudioEpisodeIsNotifiedOncePlaysWithTheVisualizerAndClearsItsHubBadge() {
        // NotificationHelper drops a 4th notification within 10 s: other tests may have raised some.
        NotificationHelper::class.java.getDeclaredField("lastNotificationTime").apply { isAccessible = true }.setLong(null, 0L)
        val activity = AppStart.launch().get()
        AppStart.navigate(activity, "nav_ragam")
        activity.findViewById<View>(R.id.card_berbagi_pandangan).performClick()
        // Opening a section that has a new newest episode raises exactly one notification.
        waitFor { notifications().size == 1 }
        // Opened again, the same newest episode raises no second notification.
        navHost(activity).navController.popBackStack()
        AppStart.idle()
        activity.findViewById<View>(R.id.card_berbagi_pandangan).performClick()
        AppStart.idle()
        // After the second opening, the current destination is the BerbagiPandanganFragment, whose
        // view is used below.
        val screen = navHost(activity).childFragmentManager.primaryNavigationFragment as BerbagiPandanganFragment
        val root = screen.requireView()
        waitFor { root.findViewById<TextView>(R.id.tv_insight_featured_title).text == "Berbagi Pandangan: Anak dan Gawai" }
        AppStart.idle()
        assertEquals(1, notifications().size)
        // History holds one entry for this episode's destination and id, so the second opening did
        // not record another.
        assertEquals(1, NotificationHelper.getHistory(context).count { it.destination == "berbagi-pandangan" && it.contentId == "2025" })

        // Robolectric plays audio about 50 times faster than real time: the episode loops to last.
        activity.controller!!.repeatMode = Player.REPEAT_MODE_ONE
        root.findViewById<View>(R.id.btn_play_featured).performClick()
        // The media id joins the section name and the episode id, here berbagi-pandangan and 2025.
        waitFor { activity.controller?.currentMediaItem?.mediaId == "berbagi-pandangan_2025" && activity.controller?.isPlaying == true }
        waitFor { mini(activity).tvMiniTitle.text == "Berbagi Pandangan: Anak dan Gawai" }
        assertTrue(mini(activity).cardMiniPlayer.isShown)
        // While playing, the featured button's label reads Jeda.
        assertEquals("Jeda", root.findViewById<TextView>(R.id.btn_play_featured).text.toString())

        // The screen takes the samples of the player's audio processor: the card's bars rise.
        assertSame(screen, VisualizerAudioProcessor.getInstance().listener)
        val bars = root.findViewById<View>(R.id.visualizer_highlight)
        // A visualizer with no samples, laid out to the same size, gives the silent bitmap to
        // compare against.
        val silent = AudioVisualizerView(activity).apply { layout(0, 0, bars.width, bars.height) }.drawToBitmap()
        // Each round moves the main looper's clock on by 100 ms so the bars can redraw, until the
        // drawn bars differ from the silent bitmap.
        waitFor { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); !silent.sameAs(bars.drawToBitmap()) }
        // Playback stops here so the looping episode does not keep running into the hub check.
        activity.controller!!.stop()

        // Back on the hub, the section's newest episode counts as seen.
        navHost(activity).navController.popBackStack()
        waitFor { activity.findViewById<View>(R.id.badge_berbagi_pandangan).visibility == View.GONE }
    }

    @Test
    fun anInterviewVideoPlaysInTheCardAndMovesToTheMiniPlayerOnLeaving() {
        val activity = AppStart.launch().get()
        AppStart.navigate(activity, "nav_interview")
        // The nav host's primary fragment is the open Interview screen, whose view holds the list
        // and the card.
        val root = navHost(activity).childFragmentManager.primaryNavigationFragment!!.requireView()
        firstRow(root, R.id.rv_interview_content).performClick()
        AppStart.idle()
        val web = activity.sharedVideoWebView
        // The activity keeps one shared WebView and moves it between parents; on this screen it
        // sits in the card's webview_container.
        assertSame(root.findViewById<View>(R.id.webview_container), web.parent)
        assertTrue(web.isShown)
        assertEquals(View.GONE, root.findViewById<View>(R.id.iv_placeholder).visibility)
        assertEquals(2021, activity.currentVideo.value?.id)
        // The embed HTML must name episode 2021's video id.
        assertTrue(shadowOf(web).lastLoadDataWithBaseURL.data.contains("videoId: 'dQw4w9WgXcQ'"))
        assertFalse(mini(activity).cardMiniPlayer.isShown)

        // Back returns home and moves the same WebView into the mini player's video container,
        // with episode 2021 still current.
        activity.onBackPressedDispatcher.onBackPressed()
        AppStart.idle()
        assertEquals(R.id.nav_home, navHost(activity).navController.currentDestination?.id)
        assertSame(mini(activity).cvMiniVideoContainer, web.parent)
        assertTrue(web.isShown)
        assertTrue(mini(activity).cardMiniPlayer.isShown)
        assertEquals(2021, activity.currentVideo.value?.id)
    }

    @Test
    fun tappingThePlayingBincangVideoAgainStopsIt() {
        val activity = AppStart.launch().get()
        AppStart.navigate(activity, "nav_bincang_sehat")
        val root = navHost(activity).childFragmentManager.primaryNavigationFragment!!.requireView()
        val row = firstRow(root, R.id.rv_health_content)
        row.performClick()
        AppStart.idle()
        assertEquals(2033, activity.currentVideo.value?.id)
        // The loaded HTML carries autoplay: 0, so the embed does not start playing on load.
        assertTrue(shadowOf(activity.sharedVideoWebView).lastLoadDataWithBaseURL.data.contains("autoplay: 0"))
        // A second tap on the row of the current video stops it: the current video clears and the
        // placeholder shows again.
        row.performClick()
        AppStart.idle()
        assertNull(activity.currentVideo.value)
        assertFalse(activity.isVideoPlaying())
        assertTrue(root.findViewById<View>(R.id.iv_placeholder).isShown)
    }

    @Test
    fun loadMoreAppendsTheNextPageUntilAnEmptyOneAndARefreshStartsOver() {
        val vm = insightViewModelWithItsFirstPage()
        // Page 2 brings the last 2 of the 12 episodes, so the list grows from 10 to 12.
        vm.fetchPodcasts(isLoadMore = true)
        waitFor { vm.podcasts.value?.size == 12 }
        // The third page is empty and leaves the list at 2012 down to 2001.
        vm.fetchPodcasts(isLoadMore = true)
        waitFor { vm.isMoreLoading.value == false }
        assertEquals((2012 downTo 2001).toList(), vm.podcasts.value!!.map { it.id })
        // After the empty page a load-more is not even started.
        vm.fetchPodcasts(isLoadMore = true)
        assertEquals(false, vm.isMoreLoading.value)

        // A forced refresh reloads page one's 10 items and drops the end-of-list state, so the
        // next load-more sets isMoreLoading to true at once.
        vm.fetchPodcasts(forceRefresh = true)
        waitFor { vm.podcasts.value?.size == 10 }
        vm.fetchPodcasts(isLoadMore = true)
        assertEquals(true, vm.isMoreLoading.value)
    }

    @Test
    fun aFailedLoadMoreIsAskedForAgainByTheNextOne() {
        val vm = insightViewModelWithItsFirstPage()
        // Page 2 is asked for while the network is down (nothing listens on port 1).
        val url = System.setProperty(RetrofitClient.BASE_URL_PROPERTY, "http://127.0.0.1:1/")
        try {
            vm.fetchPodcasts(isLoadMore = true)
            waitFor { vm.isMoreLoading.value == false }
        } finally {
            System.setProperty(RetrofitClient.BASE_URL_PROPERTY, url)
        }
        // With the server reachable again, the next load-more asks for page 2 again and reaches
        // all 12 episodes.
        vm.fetchPodcasts(isLoadMore = true)
        waitFor { vm.isMoreLoading.value == false }
        assertEquals((2012 downTo 2001).toList(), vm.podcasts.value!!.map { it.id })
    }

    @Test
    fun leavingAListOpenedFromTheMiniPlayerBeforeItScrollsToTheEpisodeDoesNotCrash() {
        val activity = AppStart.launch().get()
        AppStart.navigate(activity, "nav_berbagi_pandangan")
        val episodes = navHost(activity).childFragmentManager.primaryNavigationFragment!!.requireView().findViewById<RecyclerView>(R.id.rv_insight)
        // Position 1 is the second row, which plays episode 2023.
        waitFor { episodes.findViewHolderForAdapterPosition(1) != null }
        episodes.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        waitFor { activity.controller?.currentMediaItem?.mediaId == "berbagi-pandangan_2023" }
        navHost(activity).navController.popBackStack()
        AppStart.idle()
        // Frames wait for the clock from here (each drawn frame would move it on): the user leaves
        // the list that the mini player opened on the episode before its scroll, 300 ms on, runs.
        ShadowChoreographer.setPaused(true)
        mini(activity).cardMiniPlayer.performClick()
        // The mini player opens the Berbagi Pandangan list; the wait ends once its three rows are
        // loaded.
        waitFor { navHost(activity).childFragmentManager.primaryNavigationFragment?.view?.findViewById<RecyclerView>(R.id.rv_insight)?.adapter?.itemCount == 3 }
        navHost(activity).navController.popBackStack()
        // One second on the main looper's clock passes the scroll's 300 ms delay after the list
        // has been left; the test passes if this runs without throwing and home is current.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(R.id.nav_home, navHost(activity).navController.currentDestination?.id)
    }

    @Test
    fun theInsightListLoadsItsNextPageWhenScrolledToItsEnd() {
        val activity = AppStart.launch().get()
        AppStart.navigate(activity, "nav_insight")
        val root = navHost(activity).childFragmentManager.primaryNavigationFragment!!.requireView()
        val list = root.findViewById<RecyclerView>(R.id.rv_insight)
        waitFor { list.adapter!!.itemCount > 0 }
        val firstPage = list.adapter!!.itemCount
        val page = root.findViewById<NestedScrollView>(R.id.nested_scroll_view)
        // Scrolling the NestedScrollView by its content's full height reaches the list's end,
        // which should load the next page.
        page.scrollTo(0, page.getChildAt(0).height)
        waitFor { list.adapter!!.itemCount > firstPage }
    }

    private fun firstRow(root: View, listId: Int): View {
        val list = root.findViewById<RecyclerView>(listId)
        // Both lists used here hold 4 rows in the stub data; waiting for a bound holder at
        // position 0 makes the click land on a laid-out row.
        waitFor { list.adapter!!.itemCount == 4 && list.findViewHolderForAdapterPosition(0) != null }
        return list.findViewHolderForAdapterPosition(0)!!.itemView
    }

    private fun navHost(activity: MainActivity) =
        activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_content_main) as NavHostFragment

    /**
     * The mini player layout is reached through the activity's view binding.
     */
    private fun mini(activity: MainActivity) = activity.binding.appBarMain.layoutMiniPlayerInclude

    /**
     * Robolectric's NotificationManager shadow lists every notification posted so far.
     */
    private fun notifications() = shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications

    /** The video screens' view model over the stub's twelve Insight episodes, its first page of ten loaded. */
    private fun insightViewModelWithItsFirstPage(): InterviewViewModel {
        // Called first so the server URL is ready before the view model makes its request.
        AppStart.serverUrl()
        val vm = InterviewViewModel("insight")
        // The observer keeps podcasts active so its value is delivered.
        vm.podcasts.observeForever {}
        vm.fetchPodcasts()
        waitFor { vm.podcasts.value?.size == 10 }
        return vm
    }

    /**
     * Each round idles the main looper, checks the condition and sleeps 20 ms; after timeoutMs it
     * throws an AssertionError.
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
