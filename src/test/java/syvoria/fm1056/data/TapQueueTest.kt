package syvoria.fm1056.data

import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TapQueueTest {

    @Test
    fun queuedTapsComeBackOldestFirstAndAreDeleted() = runBlocking {
        val dao = AppDatabase.getInstance(ApplicationProvider.getApplicationContext()).tapDao()
        dao.insertTap(TapEntity(fragmentId = "live", count = 3, timestamp = 300L))
        dao.insertTap(TapEntity(fragmentId = "live", count = 1, timestamp = 100L))
        dao.insertTap(TapEntity(fragmentId = "cctv", count = 2, timestamp = 200L))

        val taps = dao.getAllTaps()
        assertEquals(listOf(100L, 200L, 300L), taps.map { it.timestamp })
        assertEquals(listOf(1, 2, 3), taps.map { it.count })

        dao.deleteTaps(taps.take(2))
        assertEquals(listOf(300L), dao.getAllTaps().map { it.timestamp })

        dao.deleteAll()
        assertEquals(emptyList<TapEntity>(), dao.getAllTaps())
    }
}
