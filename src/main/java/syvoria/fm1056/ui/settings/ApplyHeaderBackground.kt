/*
 * Copies a picked header image into app storage under a timestamped name, then on the main thread
 * closes the progress dialog and either saves the copy's URI under user_profile or shows a failure
 * toast when the copy returned null.
 */
package syvoria.fm1056.ui.settings

import android.content.Context
import android.net.Uri
import androidx.appcompat.app.AlertDialog
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import syvoria.fm1056.util.ProfileUtils
import syvoria.fm1056.util.showCustomToast

internal suspend fun SettingsFragment.applyHeaderBackground(uri: Uri, progressDialog: AlertDialog) {
    // The millisecond timestamp gives each pick its own file name instead of reusing the previous
    // one.
    val localUri = ProfileUtils.copyUriToInternalStorage(
        requireContext(), uri,
        "header_bg_temp_${System.currentTimeMillis()}.jpg"
    )
    withContext(Dispatchers.Main) {
        progressDialog.dismiss()
        if (localUri != null) {
            requireContext().getSharedPreferences("user_profile", Context.MODE_PRIVATE)
                .edit().putString("header_background_uri", localUri.toString()).apply()
            // The preview is skipped while the profile dialog binding is null, and Glide caches
            // are bypassed so the new file is read directly.
            dialogProfileBinding?.let { binding ->
                Glide.with(this@applyHeaderBackground)
                    .load(localUri)
                    .centerCrop()
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(binding.ivHeaderPreview)
            }
        } else {
            this@applyHeaderBackground.showCustomToast("Gagal memproses gambar")
        }
    }
}
