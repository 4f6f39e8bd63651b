/*
 * Drives the live screen from the app's start against a stub server. The first test waits for
 * today's schedule, the on-air show label and the live stream in the player. It then checks that a
 * captcha answer one above the sum is not sent and clears the answer field, while the right sum
 * gets the message to the server. Two more tests press back while the screen is still animating,
 * once during the stream's volume fade-in and once during the host name's fade-in. They check that
 * the app lands on home, with the volume back at 1. The helpers open the screen with a saved
 * profile name, work out the captcha, query the chat endpoint and poll the main looper until a
 * condition holds.
 */
package syvoria.fm1056.ui.livestreaming

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.navigation.findNavController
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ApplicationProvider
import okhttp3.Request
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubserver.StubServer
import syvoria.fm1056.AppStart
import syvoria.fm1056.MainActivity
import syvoria.fm1056.R
import syvoria.fm1056.data.api.RetrofitClient
import java.io.File
import java.nio.file.Files
import java.time.Duration

/**
 * The live screen from the app's start: Home's destination nav_live_streaming opens it with the
 * show on air and the chat; the chat sends only behind a right captcha answer.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class LiveStreamingScreenTest {

    @Test
    fun liveScreenOpensWithTheShowOnAirAndItsChatRefusesAWrongCaptchaAnswer() {
        val live = openLiveScreen()
        val show = live.requireView().findViewById<TextView>(R.id.tvCurrentShow)
        // The schedule must be loaded and the label must equal currentShow, so both the data and
        // its binding to the view are checked.
        waitFor { live.viewModel.todaySchedule.value.orEmpty().isNotEmpty() && show.text.toString() == live.viewModel.currentShow.value }
        // The screen starts the live stream in the player.
        waitFor { live.controller?.currentMediaItem?.mediaId == "live_stream" }

        // The chat is a child fragment in the live screen's container, not a navigation
        // destination.
        val chat = live.childFragmentManager.findFragmentById(R.id.chatFragmentContainer) as ChatBoxStreaming
        val root = chat.requireView()
        val question = root.findViewById<TextView>(R.id.tvCaptchaQuestion)
        val message = root.findViewById<EditText>(R.id.etMessage)
        val answer = root.findViewById<EditText>(R.id.etCaptchaAnswer)
        // nanoTime makes the message unique, so serverHas cannot match a message left on the
        // server earlier.
        val text = "Tes captcha ${System.nanoTime()}"

        message.setText(text)
        // One more than the true sum is wrong for any question: for 3 + 7 the answer typed is 11.
        answer.setText((sumOf(question.text) + 1).toString())
        root.findViewById<View>(R.id.btnSend).performClick()
        AppStart.idle()
        assertFalse("a wrong answer was sent", serverHas(text))
        // A refused answer clears the answer field, so the right answer is typed in afresh.
        assertEquals("", answer.text.toString())

        answer.setText(sumOf(question.text).toString())
        root.findViewById<View>(R.id.btnSend).performClick()
        waitFor { serverHas(text) }
    }

    @Test
    fun backWhileTheStreamFadesInLeavesItAtFullVolume() {
        val activity: MainActivity = AppStart.launch().get()
        // The controller is taken before navigating so that the listener is in place when the
        // stream item starts.
        val player = activity.controller!!
        // Back comes as soon as the screen has started the stream, at volume 0 with its 1200 ms fade-in.
        player.addListener(object : Player.Listener {
            override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
                // Back is posted rather than pressed inside the callback, so it runs after the
                // item transition has been dispatched.
                if (mediaItem?.mediaId == "live_stream") Handler(Looper.getMainLooper()).post { activity.onBackPressedDispatcher.onBackPressed() }
            }
        })
        AppStart.navigate(activity, "nav_live_streaming")
        // Both conditions together show that the stream started and that back reached home.
        waitFor { player.currentMediaItem?.mediaId == "live_stream" && activity.findNavController(R.id.nav_host_fragment_content_main).currentDestination?.id == R.id.nav_home }
        // Two simulated seconds outlast the 1200 ms fade-in. The volume must then reach 1 even
        // though the screen is gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        waitFor { player.volume == 1f }
    }

    @Test
    fun backWhileTheHostNameChangesDoesNotStopTheApp() {
        // Sore Santai, with two hosts, is on air all day.
        val data = Files.createTempDirectory("stub-data")
        File("stubs/data").listFiles()!!.forEach { it.copyTo(data.resolve(it.name).toFile()) }
        val programs = data.resolve("programs.json").toFile()
        // Only the copied programs.json is edited, leaving stubs/data as it is. The pattern needs
        // time_start 15:00 to be followed by time_end 18:00, and it sets both to 00:00.
        programs.writeText(programs.readText().replace(Regex("\"15:00\",\\s*\"time_end\": \"18:00\""), "\"00:00\", \"time_end\": \"00:00\""))
        // Port 0 lets the stub server take a free port. Its base URL goes into stub.url, which
        // finally clears.
        val server = StubServer.start(0, data)
        System.setProperty("stub.url", server.baseUrl())
        try {
            val activity: MainActivity = AppStart.launch().get()
            // The test waits until hosts are known before navigating, so the screen has a host
            // name to fade in when it opens.
            waitFor { !ViewModelProvider(activity)[LiveStreamingViewModel::class.java].currentHosts.value.isNullOrEmpty() }
            val nav = activity.findNavController(R.id.nav_host_fragment_content_main)
            nav.navigate(R.id.nav_live_streaming)
            // Back comes right after the screen opens, while it fades the first host's name in.
            Handler(Looper.getMainLooper()).post { activity.onBackPressedDispatcher.onBackPressed() }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
            // Home as the current destination shows that back finished while the host name was
            // fading.
            assertEquals(R.id.nav_home, nav.currentDestination?.id)
        } finally {
            System.clearProperty("stub.url")
            server.stop()
        }
    }

    private fun openLiveScreen(): LiveStreaming {
        ApplicationProvider.getApplicationContext<Context>()
            .getSharedPreferences("user_profile", Context.MODE_PRIVATE).edit().putString("nama", "Penguji").commit()
        val activity: MainActivity = AppStart.launch().get()
        AppStart.navigate(activity, "nav_live_streaming")
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_content_main) as NavHostFragment
        // The shown destination is the primary navigation fragment of the nav host's child
        // manager.
        return host.childFragmentManager.primaryNavigationFragment as LiveStreaming
    }

    /** "Berapa 3 + 7?" gives 10. */
    private fun sumOf(question: CharSequence): Int =
        Regex("\\d+").findAll(question).map { it.value.toInt() }.toList().also { assertEquals(2, it.size) }.sum()

    private fun serverHas(text: String): Boolean {
        // The messages endpoint is read straight from the server named by the base URL property,
        // not through the app. The limit is 100, so a message just sent should be in the list.
        val url = System.getProperty(RetrofitClient.BASE_URL_PROPERTY) + "wp-json/syvoria-chatbox/v1/live/messages?limit=100"
        val body = RetrofitClient.httpClient.newCall(Request.Builder().url(url).build()).execute().use { it.body!!.string() }
        val data = JSONObject(body).getJSONArray("data")
        // A match needs the exact message text in one of the data array's entries.
        return (0 until data.length()).any { data.getJSONObject(it).getString("message") == text }
    }

    /**
     * Unlike the counted wait of NewsScreens, this one is bounded by wall-clock time. Each round
     * idles the main looper, checks the condition, then sleeps 20 ms so that network threads can
     * progress.
     */
    private fun waitFor(timeoutMs: Long = 10_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(20)
        }
        // Reached only when the default 10 s, or the given timeout, runs out.
        throw AssertionError("condition not met in $timeoutMs ms")
    }
}
