/*
 * Robolectric tests of the dialogs on the settings screen. MainActivity.open clicks a settings
 * item, idles and returns ShadowDialog.getLatestDialog, so each step acts on the dialog it has
 * just opened. The profile test checks name validation and that the saved user_id is one the
 * server's _stub/state reports. The other test flips the sound and keep-screen-on switches, drives
 * the colour picker's hue and square, and returns a picked image file as an activity result,
 * checking app_settings, window flags and the main content's background along the way.
 */
package syvoria.fm1056.ui.settings

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.net.Uri
import android.os.SystemClock
import android.provider.Settings
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.SeekBar
import androidx.appcompat.widget.SwitchCompat
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import syvoria.fm1056.AppStart
import syvoria.fm1056.MainActivity
import syvoria.fm1056.R
import java.io.File
import java.net.URL

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class SettingsScreenTest {

    private fun MainActivity.open(item: Int): android.app.Dialog {
        findViewById<View>(item).performClick()
        AppStart.idle(2)
        return ShadowDialog.getLatestDialog()
    }

    @Test
    fun profileIsRefusedWithoutANameThenUploadedAndItsIdKept() {
        val activity = AppStart.launch().get()
        Settings.Secure.putString(activity.contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3d4")
        AppStart.navigate(activity, "nav_settings")
        val profile = activity.open(R.id.itemAccount)
        profile.findViewById<View>(R.id.btnSave).performClick()
        assertEquals("Nama tidak boleh kosong", profile.findViewById<EditText>(R.id.etNama).error)
        // An empty name leaves the error on the field and keeps the dialog open.
        assertTrue(profile.isShowing)

        profile.findViewById<EditText>(R.id.etNama).setText("Budi Santoso")
        profile.findViewById<EditText>(R.id.etAlamat).setText("Semarang")
        profile.findViewById<View>(R.id.btnSave).performClick()
        // Up to 40 steps while the upload runs; the dialog closes once it succeeds.
        repeat(40) { if (profile.isShowing) AppStart.idle(1) }
        val id = activity.getSharedPreferences("user_profile", Context.MODE_PRIVATE).getInt("user_id", 0)
        assertTrue(id > 0)
        // The trailing comma pins the whole number: with id 1001 the text must hold "user_id":1001
        // followed by a comma, so a stored 10012 would not match.
        assertTrue(URL(AppStart.serverUrl() + "_stub/state").readText().contains("\"user_id\":$id,"))
    }

    @Test
    fun soundAndDisplayDialogsChangeWhatTheyName() {
        val activity = AppStart.launch().get()
        AppStart.navigate(activity, "nav_settings")
        activity.open(R.id.itemAudio).findViewById<SwitchCompat>(R.id.switchNotificationSound).performClick()
        // Where the notifications and the players read it.
        val sounds = activity.createDeviceProtectedStorageContext().getSharedPreferences("app_settings", Context.MODE_PRIVATE)
        // The default is true, so only a written false passes.
        assertFalse(sounds.getBoolean("notification_sound_enabled", true))
        ShadowDialog.getLatestDialog().dismiss()

        val display = activity.open(R.id.itemDisplay)
        display.findViewById<SwitchCompat>(R.id.switchKeepScreenOn).performClick()
        assertTrue(activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON != 0)

        // The colour picker: the hue paints the square, a touch previews the colour behind it.
        display.findViewById<View>(R.id.itemSelectBackground).performClick()
        AppStart.idle(2)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnColor).performClick()
        AppStart.idle(2)
        val picker = ShadowDialog.getLatestDialog()
        val hue = picker.findViewById<SeekBar>(R.id.sbHue)
        // The listener is called directly with hue 120, which at full saturation and brightness is
        // pure green, 0xFF00FF00.
        shadowOf(hue).onSeekBarChangeListener.onProgressChanged(hue, 120, true)
        val square = picker.findViewById<View>(R.id.viewSatVal)
        val hueLayer = (square.background as LayerDrawable).findDrawableByLayerId(R.id.hue_layer) as GradientDrawable
        assertEquals(0xFF00FF00.toInt(), hueLayer.color!!.defaultColor)
        val t = SystemClock.uptimeMillis()
        // A touch at the top-right corner of the square (x = width, y = 0) must give that same
        // pure green as the preview.
        square.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, square.width.toFloat(), 0f, 0))
        val settings = activity.getSharedPreferences("app_settings", Context.MODE_PRIVATE)
        // The preview colour is stored at once, before any confirmation.
        assertEquals(0xFF00FF00.toInt(), settings.getInt("background_color", 0))
        AppStart.idle(2)
        assertTrue(activity.binding.appBarMain.mainContentWrapper.background is GradientDrawable)
        picker.findViewById<View>(R.id.btnCancel).performClick()
        AppStart.idle(2)
        // Cancel must undo the preview, so green is no longer stored.
        assertNotEquals(0xFF00FF00.toInt(), settings.getInt("background_color", 0))

        // A picked image is copied into the app and shown behind the pages.
        display.findViewById<View>(R.id.itemSelectBackground).performClick()
        AppStart.idle(2)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnGallery).performClick()
        val image = File(activity.cacheDir, "picked.jpg").apply { writeBytes(ByteArray(64) { it.toByte() }) }
        val started = shadowOf(activity).nextStartedActivityForResult
        // The gallery button started an activity for result; the shadow answers it with a file Uri
        // as the picked image.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(image)))
        // The copy can take several steps, so this polls until background_uri appears, for up to
        // 20 steps.
        repeat(20) { if (!settings.contains("background_uri")) AppStart.idle(1) }
        val saved = Uri.parse(settings.getString("background_uri", null)).path!!
        // The saved copy holds all 64 bytes of the source.
        assertEquals(64L, File(saved).length())
        // Choosing an image removes the stored background colour.
        assertFalse(settings.contains("background_color"))
        assertEquals(View.VISIBLE, activity.binding.appBarMain.globalVideoBackground.visibility)
    }
}
