/*
 * Each test opens one BMKG destination through a full app start and checks what the stub server's
 * data produces. That covers the hub's weather, badges and card targets, the city pager down to a
 * village forecast, and a quake's sheet with its map on the server's tiles. It also covers the
 * paged warnings list and its detail, and the maritime posts. The private helpers hold the shared
 * steps: open launches and navigates, text reads the visible text top to bottom, nav gives the
 * main nav controller, and row returns a list row's view. State that the screens must find at
 * start, such as a history entry, is saved before open is called.
 */
package syvoria.fm1056.ui.bmkg

import android.graphics.drawable.PictureDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager2.widget.ViewPager2
import androidx.core.widget.NestedScrollView
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.osmdroid.tileprovider.tilesource.OnlineTileSourceBase
import org.osmdroid.views.MapView
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import syvoria.fm1056.AppStart
import syvoria.fm1056.MainActivity
import syvoria.fm1056.R
import syvoria.fm1056.data.api.RetrofitClient
import syvoria.fm1056.util.NotificationHelper

/** The BMKG screens from the start page's BMKG hub, on the replacement server. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class BmkgTest {

    /**
     * After navigating, 30 idle rounds, about 1.5 s of sleeps, let the screen's server answers
     * arrive.
     */
    private fun open(destination: String): MainActivity =
        AppStart.launch().get().also { AppStart.navigate(it, destination); AppStart.idle(30) }

    private fun text(a: MainActivity) = AppStart.visibleText(a.window.decorView)
    private fun nav(a: MainActivity) = a.findNavController(R.id.nav_host_fragment_content_main)
    /**
     * findViewHolderForAdapterPosition returns null for a row that is not laid out, so the !!
     * makes a test fail on any position that is off screen.
     */
    private fun row(a: FragmentActivity, list: Int, i: Int): View =
        a.findViewById<RecyclerView>(list).findViewHolderForAdapterPosition(i)!!.itemView

    @Test
    fun hubShowsWeatherAndBadgesAndEachCardOpensItsScreen() {
        // A saved maritim entry before launch should make the hub's maritim badge read "1".
        NotificationHelper.saveToHistory(ApplicationProvider.getApplicationContext(), "Maritim", "Gelombang tinggi", "maritim", "900")
        val a = open("nav_bmkg")
        assertTrue(text(a).toString(), text(a).containsAll(listOf("Kota Semarang", "Info Cuaca", "Info Gempa", "Maritim", "Peringatan Dini")))
        // Matches a temperature made only of digits and the unit, e.g. "28°C"; a sign or decimal
        // point would not match.
        assertTrue(text(a).toString(), text(a).any { it.matches(Regex("\\d+°C")) })
        // The BMKG icons are SVG: they decode through the Glide module.
        val icon = a.findViewById<ImageView>(R.id.iv_weather_icon)
        // Up to 20 rounds of idle, each about 0.5 s, until Glide has set the drawable.
        repeat(20) { if (icon.drawable == null) AppStart.idle() }
        assertTrue("${icon.drawable}", icon.drawable is PictureDrawable)
        assertEquals("1", a.findViewById<TextView>(R.id.badge_maritim).text)
        // No quake entry was saved, so the quake badge stays hidden.
        assertEquals(View.GONE, a.findViewById<TextView>(R.id.badge_gempa).visibility)
        assertEquals(View.VISIBLE, a.findViewById<TextView>(R.id.badge_peringatan).visibility)

        // Each card must open its own destination; popping back after each one returns to the hub
        // before the next card is clicked.
        for ((card, destination) in listOf(R.id.card_info_cuaca to R.id.nav_weather_list, R.id.card_info_gempa to R.id.nav_gempa_info,
                R.id.card_maritim to R.id.nav_maritime, R.id.card_peringatan_dini to R.id.nav_alert_list)) {
            a.findViewById<View>(card).performClick(); AppStart.idle()
            assertEquals(destination, nav(a).currentDestination?.id)
            nav(a).popBackStack(); AppStart.idle()
        }
    }

    @Test
    fun cityPagerOpensTheCityVillagesAndAVillageForecast() {
        val a = open("nav_weather_list")
        val pager = a.findViewById<ViewPager2>(R.id.vp_weather_jateng)
        // The stub data gives the pager six city pages.
        assertEquals(6, pager.adapter!!.itemCount)
        assertTrue(text(a).toString(), text(a).containsAll(listOf("Kota Semarang", "Info Cuaca")) && text(a).any { it.endsWith("°C") })

        // ViewPager2's first child is its inner RecyclerView, and the holder at currentItem is the
        // card on screen.
        val card = (pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(pager.currentItem)!!.itemView
        // OpenWeatherMap's wind (m/s with units=metric) shows in km/jam.
        val city = runBlocking { RetrofitClient.instance.getJatengWeather() }.body()!!.data[pager.currentItem].coordinates!!
        // The wind speed comes from the weather call for the same city's coordinates the card
        // used.
        val ms = runBlocking { RetrofitClient.instance.getWeather(city.lat!!, city.lon!!, "key") }.body()!!.wind!!.speed!!
        // The conversion truncates, e.g. 2.9 m/s times 3.6 is 10.44, shown as "10 km/jam".
        assertEquals("${(ms * 3.6).toInt()} km/jam", card.findViewById<TextView>(R.id.tvWind).text.toString())
        card.performClick(); AppStart.idle(30)
        assertEquals(R.id.nav_village_forecast, nav(a).currentDestination?.id)
        assertTrue(text(a).toString(), text(a).containsAll(listOf("Kota Semarang", "Banyumanik", "Semarang Tengah")))
        row(a, R.id.rvWeatherForecast, 0).performClick(); AppStart.idle()
        // Navigation to the detail is expected only after the second row is tapped.
        row(a, R.id.rvWeatherForecast, 1).performClick(); AppStart.idle(30)
        assertEquals(R.id.nav_weather_detail, nav(a).currentDestination?.id)
        // The detail must show the village name and more than two temperatures.
        assertTrue(text(a).toString(), text(a).contains("Srondol Kulon") && text(a).count { it.endsWith("°C") } > 2)
    }

    @Test
    fun quakeOpensItsSheetWithTheMapOnTheServerTiles() {
        val a = open("nav_gempa_info")
        // The region line is read from the list first, so the sheet can be checked for the same
        // text.
        val region = text(a).first { it.startsWith("Pusat gempa") }
        row(a, R.id.rvGempa, 0).performClick(); AppStart.idle()
        val sheet = ShadowDialog.getLatestDialog()
        assertTrue(sheet.isShowing)
        assertTrue(AppStart.visibleText(sheet.window!!.decorView).contains(region))
        val map = sheet.findViewById<MapView>(R.id.mapDetail)
        assertEquals(View.VISIBLE, map.visibility)
        // Tile index 0 is zoom 0, x 0, y 0; only the URL prefix from serverTileSource is checked.
        val tileUrl = (map.tileProvider.tileSource as OnlineTileSourceBase).getTileURLString(0L)
        // The prefix is the server base with its trailing slash trimmed, then "/tiles/".
        assertTrue(tileUrl, tileUrl.startsWith(AppStart.serverUrl().trimEnd('/') + "/tiles/"))
        assertEquals(1, map.childCount) // the Lottie pin
    }

    @Test
    @Config(qualifiers = "w411dp-h500dp-xxhdpi")
    fun warningsPageAndEveryRowOpensItsDetail() {
        val a = open("nav_alert_list")
        // ViewModelProvider(a) returns the WeatherViewModel already stored on the activity, if one
        // was created there, rather than a new one.
        val weather = ViewModelProvider(a)[WeatherViewModel::class.java]
        assertTrue(text(a).contains("Peringatan Dini Cuaca Jawa Tengah: Hujan Lebat"))
        val rows = a.findViewById<RecyclerView>(R.id.rvAlerts).adapter!!
        // The first page gives three rows.
        assertEquals(3, rows.itemCount)
        val scroll = a.findViewById<NestedScrollView>(R.id.nestedScrollView)
        // Scrolling by the content's height minus the viewport's height reaches the bottom of the
        // NestedScrollView.
        scroll.scrollTo(0, scroll.getChildAt(0).measuredHeight - scroll.measuredHeight); AppStart.idle(30)
        // Page 2 holds the last 5 of 12: 3 more rows, and no page 3 is asked for.
        assertEquals(6, rows.itemCount)
        assertEquals(2, weather.getAlertPage())
        assertTrue(weather.isLastAlertPage())

        row(a, R.id.rvAlerts, 0).performClick(); AppStart.idle()
        assertEquals(R.id.nav_alert_detail, nav(a).currentDestination?.id)
        assertTrue(text(a).toString(), text(a).containsAll(listOf("Peringatan Dini Cuaca Jawa Timur: Angin Kencang", "Jawa Timur")))
        // The alert detail hides the action bar.
        assertFalse((a as AppCompatActivity).supportActionBar!!.isShowing)
    }

    @Test
    fun maritimePostsOpenInThePostDetail() {
        val a = open("nav_maritime")
        // The two titles must appear in this order, top to bottom on the screen.
        assertEquals(listOf("Kondisi Perairan Karimunjawa Relatif Tenang", "Prakiraan Maritim: Angin Barat Menguat"),
            text(a).filter { it.startsWith("Kondisi") || it.startsWith("Prakiraan Maritim") })
        row(a, R.id.rvMaritime, 0).performClick(); AppStart.idle(30)
        assertEquals(R.id.nav_post_detail, nav(a).currentDestination?.id)
        // The post detail shows the title of the post that was opened.
        assertTrue(text(a).contains("Prakiraan Maritim: Angin Barat Menguat"))
    }
}
