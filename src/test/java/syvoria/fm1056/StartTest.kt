package syvoria.fm1056

import androidx.navigation.findNavController
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start: the launcher opens MainActivity on the home page. Also the README's start command:
 * with -Dstart.destination=nav_… it opens that destination; either way it leaves
 * target/start/screen.png and target/start/screen.txt (the visible text).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class StartTest {

    @Test
    fun startOpensHome() {
        val activity = AppStart.launch().get()
        val destination = System.getProperty("start.destination").orEmpty()
        if (destination.isNotEmpty()) AppStart.navigate(activity, destination)
        val text = AppStart.visibleText(activity.window.decorView)
        File("target/start").mkdirs()
        File("target/start/screen.txt").writeText(text.joinToString("\n"))
        AppStart.screenshot(activity, File("target/start/screen.png"))

        if (destination.isEmpty()) {
            val nav = activity.findNavController(R.id.nav_host_fragment_content_main)
            assertEquals(R.id.nav_home, nav.currentDestination?.id)
            assertTrue(text.toString(), text.isNotEmpty())
        }
    }
}
