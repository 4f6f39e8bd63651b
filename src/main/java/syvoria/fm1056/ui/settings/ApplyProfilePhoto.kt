/*
 * Closes the progress dialog and, for a non-null URI, records it on the fragment and in
 * user_profile, then shows it circle-cropped in the open profile dialog. A null URI only produces
 * a failure toast, and since no dispatcher switch happens here, callers must already be on the
 * main thread.
 */
package syvoria.fm1056.ui.settings

import android.content.Context
import android.net.Uri
import androidx.appcompat.app.AlertDialog
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import syvoria.fm1056.util.showCustomToast

internal fun SettingsFragment.applyProfilePhoto(uri: Uri?, progressDialog: AlertDialog) {
    progressDialog.dismiss()
    if (uri != null) {
        currentProfilePhotoUri = uri
        requireContext().getSharedPreferences("user_profile", Context.MODE_PRIVATE)
            .edit()
            .putString("foto_profile_uri", uri.toString())
            .apply()
        dialogProfileBinding?.let { binding ->
            Glide.with(this)
                .load(uri)
                .circleCrop()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(binding.ivProfilePhoto)
            // Removes any tint on the view so the photo shows in its own colours.
            binding.ivProfilePhoto.imageTintList = null
        }
    } else {
        showCustomToast("Gagal memproses foto")
    }
}
