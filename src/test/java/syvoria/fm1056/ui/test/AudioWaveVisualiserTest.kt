/*
 * Opens the audio wave visualiser and checks that Play puts its bundled sample on the
 * MediaController. It then presses the report button and reads the June 2026 report written to the
 * app's external files directory.
 */
package syvoria.fm1056.ui.test

import android.view.View
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import syvoria.fm1056.AppStart
import syvoria.fm1056.R
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class AudioWaveVisualiserTest {

    @Test
    fun playsItsSampleAndWritesTheJune2026Report() {
        val activity = AppStart.launch().get()
        AppStart.navigate(activity, "nav_audio_wave_visualiser")
        activity.findViewById<View>(R.id.btnPlay).performClick()
        AppStart.idle()
        val playing = activity.controller!!.currentMediaItem?.localConfiguration?.uri.toString()
        assertTrue(playing, playing.endsWith("MASA-INI-NANTI-DAN-MASA-INDAH-LAINNYA-Nuca.mp3"))

        val report = File(activity.getExternalFilesDir(null), "June_2026_Report.txt")
        activity.findViewById<View>(R.id.btnGenerateReport).performClick()
        // The file can appear only after several steps, so this polls for up to 60 of them.
        repeat(60) { if (!report.exists()) AppStart.idle(1) }
        val text = report.readText()
        // Both categories, June's posts only (the stub holds older and newer ones too).
        assertTrue(text, text.contains("Infografis (Category 160): 3 items") && text.contains("News/Otomotif (Category 1083): 3 items"))
        assertTrue(text.contains("- [2026-06-04T09:00:00] Infografis: Jadwal Car Free Day Semarang Juni 2026"))
        assertTrue(text.contains("- [2026-06-29T15:30:00] Pameran Otomotif Jateng Fair Hadirkan 40 Merek"))
        // No May or December entries, so the month filter drops posts on both sides of June.
        assertFalse(text.contains("2026-05-") || text.contains("2026-12-"))
    }
}
