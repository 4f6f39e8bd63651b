package syvoria.fm1056

import android.content.ComponentName
import android.graphics.Bitmap
import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.drawToBitmap
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.session.MediaSession
import androidx.media3.session.MediaSessionService
import androidx.navigation.findNavController
import androidx.test.core.app.ApplicationProvider
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.util.ReflectionHelpers
import stubserver.StubServer
import syvoria.fm1056.data.api.RetrofitClient
import java.io.File
import java.time.Duration
import java.nio.file.Paths

/**
 * Starts the app as the launcher does, under Robolectric, with the replacement server up: the
 * manifest's launcher intent, MainActivity created, resumed and laid out on a phone-sized screen.
 */
object AppStart {
    private var server: StubServer? = null

    /** Starts the replacement server once per test JVM (or uses the one that stub.url names). */
    fun serverUrl(): String {
        val given = System.getProperty("stub.url").orEmpty()
        val url = given.ifEmpty {
            (server ?: StubServer.start(0, Paths.get("stubs/data")).also { server = it }).baseUrl()
        }
        System.setProperty(RetrofitClient.BASE_URL_PROPERTY, url)
        return url
    }

    /** Lets a MediaController bind to PlaybackService as the platform would. */
    fun bindPlaybackService() {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        // media3 keeps its sessions in a process-wide registry; each test is a new app process.
        val registry = ReflectionHelpers.getStaticField<HashMap<String, Any>>(MediaSession::class.java, "SESSION_ID_TO_SESSION_MAP")
        synchronized(ReflectionHelpers.getStaticField<Any>(MediaSession::class.java, "STATIC_LOCK")) { registry.clear() }
        // Robolectric's clock runs apart from the player's audio, so media3's check for a player that
        // plays without progress (10 s of that clock) misfires under it.
        ExoPlayer.Builder.experimentalEnableStuckPlayingDetection = false
        val service = Robolectric.setupService(PlaybackService::class.java)
        val binder = service.onBind(android.content.Intent(MediaSessionService.SERVICE_INTERFACE))
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, PlaybackService::class.java), binder)
    }

    /**
     * Creates the manifest's start-up providers (WorkManager's and Firebase's) as the platform would;
     * Robolectric creates none. The FileProvider serves files only and is left out.
     */
    @Suppress("UNCHECKED_CAST")
    fun startProviders() {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        // Each test is a new app process: process-wide state starts empty.
        ReflectionHelpers.setField(syvoria.fm1056.util.NotificationHelper, "lastNotificationTime", 0L)
        ReflectionHelpers.setStaticField(androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory::class.java, "_instance", null)
        val info = app.packageManager.getPackageInfo(app.packageName, android.content.pm.PackageManager.GET_PROVIDERS)
        info.providers.orEmpty().filter { it.name != "androidx.core.content.FileProvider" }.forEach { provider ->
            Robolectric.setupContentProvider(Class.forName(provider.name) as Class<android.content.ContentProvider>, provider.authority)
        }
    }

    /** Starts MainActivity from the launcher intent, or from [given] (e.g. a notification's). */
    fun launch(given: android.content.Intent? = null): ActivityController<MainActivity> {
        serverUrl()
        startProviders()
        bindPlaybackService()
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        val intent = given ?: context.packageManager.getLaunchIntentForPackage(context.packageName)
            ?: error("the manifest declares no launcher activity")
        val component = intent.component ?: error("the launcher intent names no activity")
        check(component.className == MainActivity::class.java.name) { "launcher is ${component.className}" }
        val controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        idle()
        return controller
    }

    /** Runs the main looper and lets background answers (the server's) arrive. */
    fun idle(rounds: Int = 10) {
        repeat(rounds) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Moves the clock on a second at a time, up to [seconds], until [done]: a still screen draws no frames that would move it. */
    fun advanceUntil(seconds: Int, done: () -> Boolean) {
        repeat(seconds) { if (done()) return; shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); idle(2) }
    }

    fun navigate(activity: MainActivity, destinationName: String) {
        val id = activity.resources.getIdentifier(destinationName, "id", activity.packageName)
        require(id != 0) { "no destination $destinationName" }
        activity.findNavController(R.id.nav_host_fragment_content_main).navigate(id)
        idle()
    }

    /** The text of every TextView that shows on the screen, top to bottom. */
    fun visibleText(root: View): List<String> {
        val out = mutableListOf<Pair<Int, String>>()
        fun walk(v: View) {
            if (!v.isShown) return
            val r = Rect()
            if (v is TextView && v.text.isNotBlank() && v.getGlobalVisibleRect(r)) out += r.top to v.text.toString()
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)
        return out.sortedBy { it.first }.map { it.second }
    }

    fun screenshot(activity: MainActivity, file: File) {
        file.parentFile?.mkdirs()
        val bitmap = activity.window.decorView.drawToBitmap(Bitmap.Config.ARGB_8888)
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
