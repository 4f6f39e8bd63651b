/*
 * Tests CctvViewModel without any UI. fetchCctvData loads cameras from the server named by
 * RetrofitClient's base URL property, and the tests poll the view model's LiveData until a
 * condition holds or 10 s pass. The error test points that property at a closed local port and
 * restores it afterwards, so later tests still reach the server. TrafficTileSource is checked on
 * its own for the shape of its tile URLs.
 */
package syvoria.fm1056.ui.cctv

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.osmdroid.util.MapTileIndex
import org.robolectric.RobolectricTestRunner
import syvoria.fm1056.AppStart
import syvoria.fm1056.data.api.RetrofitClient

/** The camera fetch's rules on the replacement server, its error path, and the traffic tile URL. */
@RunWith(RobolectricTestRunner::class)
class CctvViewModelTest {

    @Test
    fun fetchKeepsCamerasOfNamedRegionsAndDropsAVanishedRegionFilter() {
        // Called only for its side effect, so the test server's URL is ready before the view model
        // makes requests.
        AppStart.serverUrl()
        val vm = CctvViewModel()
        // The observer keeps filteredCctvList active so that its value is computed.
        vm.filteredCctvList.observeForever { }
        // Set before the fetch, this region matches none of the fetched groups, so the fetch must
        // clear it.
        vm.setSelectedRegion("Kabupaten Batang")
        vm.fetchCctvData()
        waitFor { vm.cctvList.value != null }
        val cameras = vm.cctvList.value!!
        // The camera outside any region ("Lainnya") is left out; each keeps its group's name.
        assertEquals(11, cameras.size)
        assertEquals("Kabupaten Demak", cameras.first { it.id == "106" }.cityName)
        assertNull(vm.selectedRegion.value)
        assertEquals(11, vm.filteredCctvList.value!!.size)
        assertEquals(null, vm.error.value)
    }

    @Test
    fun aFailedFetchReportsTheErrorAndEndsLoading() {
        val saved = System.getProperty(RetrofitClient.BASE_URL_PROPERTY)
        // Nothing listens on port 1 of localhost, so the connection fails and the error path runs.
        System.setProperty(RetrofitClient.BASE_URL_PROPERTY, "http://127.0.0.1:1/")
        try {
            val vm = CctvViewModel()
            vm.fetchCctvData()
            waitFor { vm.error.value != null }
            assertTrue(vm.error.value!!.startsWith("Error: "))
            assertEquals(false, vm.isLoading.value)
        } finally {
            // The property is cleared when it was unset before, because System.setProperty rejects
            // a null value.
            if (saved == null) System.clearProperty(RetrofitClient.BASE_URL_PROPERTY) else System.setProperty(RetrofitClient.BASE_URL_PROPERTY, saved)
        }
    }

    @Test
    fun trafficTilesCarryTheKeyAfterTheTilePath() {
        val source = TrafficTileSource("K1", arrayOf("http://127.0.0.1:8089/traffic/"))
        // Zoom 3, x 4, y 2 becomes the path 3/4/2.png.
        assertEquals("http://127.0.0.1:8089/traffic/3/4/2.png?key=K1", source.getTileURLString(MapTileIndex.getTileIndex(3, 4, 2)))
    }

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        // Each loop runs one idle round; the condition is checked again after the deadline, so the
        // assertion reports its final state.
        while (!condition() && System.currentTimeMillis() < end) AppStart.idle(1)
        assertTrue("condition not met", condition())
    }
}
