/*
 * Copies a picked header background into app storage under a timestamped name. On the main thread
 * it then closes the progress dialog, saves the copy's URI in the user_profile preferences, and
 * previews it in the profile dialog when that dialog's binding exists.
 */
package syvoria.fm1056

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import syvoria.fm1056.util.showCustomToast

internal suspend fun MainActivity.pickHeaderBackground(uri: android.net.Uri, progressDialog: androidx.appcompat.app.AlertDialog) {
    val mimeType = contentResolver.getType(uri)
    // A null MIME type counts as not video, so the copy is named with the jpg extension.
    val isVideo = mimeType?.startsWith("video/") == true
    val ext = if (isVideo) "mp4" else "jpg"
    val fileName = "header_bg_temp_${System.currentTimeMillis()}.$ext"
    
    val savedUri = syvoria.fm1056.util.ProfileUtils.copyUriToInternalStorage(this, uri, fileName)
    withContext(Dispatchers.Main) {
        progressDialog.dismiss()
        // A null copy result counts as failure and only shows a toast, leaving the stored
        // preference unchanged.
        if (savedUri != null) {
            val prefs = getSharedPreferences("user_profile", android.content.Context.MODE_PRIVATE)
            prefs.edit().putString("header_background_uri", savedUri.toString()).apply()
            dialogProfileBinding?.let { binding ->
                com.bumptech.glide.Glide.with(this@pickHeaderBackground)
                    .load(savedUri)
                    .centerCrop()
                    .skipMemoryCache(true)
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE)
                    .into(binding.ivHeaderPreview)
            }
        } else {
            this@pickHeaderBackground.showCustomToast("Gagal memproses gambar")
        }
    }
}
