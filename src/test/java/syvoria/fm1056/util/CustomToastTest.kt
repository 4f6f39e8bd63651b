package syvoria.fm1056.util

import android.content.Context
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import syvoria.fm1056.R

@RunWith(RobolectricTestRunner::class)
class CustomToastTest {

    private val context: Context = ApplicationProvider.getApplicationContext()

    private fun shownText(): CharSequence? =
        ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.tvToastMessage)?.text

    @Test
    fun eachCallFormShowsTheCustomToastWithItsMessage() {
        showCustomToast(context, "Profil berhasil diperbarui")
        assertEquals("Profil berhasil diperbarui", shownText())
        context.showCustomToast("Riwayat dibersihkan")
        assertEquals("Riwayat dibersihkan", shownText())
        assertEquals(2, ShadowToast.shownToastCount())
    }
}
