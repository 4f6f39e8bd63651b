/*
 * Copies a picked image or video into app storage, then on the main thread stores it as the app
 * background in app_settings. It removes the other media key and the colour and percentage keys,
 * so only the picked media remains stored as the background.
 */
package syvoria.fm1056.ui.settings

import android.content.Context
import android.net.Uri
import androidx.appcompat.app.AlertDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import syvoria.fm1056.util.ProfileUtils
import syvoria.fm1056.util.showCustomToast

internal suspend fun SettingsFragment.applyPickedMedia(
    isVideo: Boolean,
    uri: Uri,
    progressDialog: AlertDialog
) {
    // Every pick of the same kind is copied to the same file name.
    val filename = if (isVideo) "background_video.mp4" else "background_image.jpg"
    val localUri = ProfileUtils.copyUriToInternalStorage(requireContext(), uri, filename)
    withContext(Dispatchers.Main) {
        progressDialog.dismiss()
        if (localUri != null) {
            val sharedPref = requireActivity().getSharedPreferences("app_settings", Context.MODE_PRIVATE)
            val editor = sharedPref.edit()
            // Because the file name never changes, the appended millisecond timestamp query makes
            // the stored string differ on every pick, so a reader of the preference can tell it
            // changed.
            val uriWithTimestamp = "${localUri}?t=${System.currentTimeMillis()}"
            if (isVideo) {
                editor.putString("video_background_uri", uriWithTimestamp)
                editor.remove("background_uri")
            } else {
                editor.putString("background_uri", uriWithTimestamp)
                editor.remove("video_background_uri")
            }
            editor.remove("background_color")
            editor.remove("bg_top_percent")
            editor.remove("bg_mid_percent")
            editor.remove("bg_bottom_percent")
            // commit writes synchronously, so the new values are stored before the success toast
            // appears.
            editor.commit()
            this@applyPickedMedia.showCustomToast(if (isVideo) "Video background updated" else "Background updated")
        } else {
            this@applyPickedMedia.showCustomToast("Gagal memproses media")
        }
    }
}
