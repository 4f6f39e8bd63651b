/*
 * Copies a picked image URI into internal storage, then hands the resulting URI and the progress
 * dialog to the fragment on the main thread.
 */
package syvoria.fm1056.ui.settings

import android.net.Uri
import androidx.appcompat.app.AlertDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import syvoria.fm1056.util.ProfileUtils

class ProfilePhotoCopyTask(private val fragment: SettingsFragment, private val srcUri: Uri, private val progressDialog: AlertDialog) {
    suspend fun run() {
        val context = fragment.requireContext()
        // 使用時間戳記產生暫存檔名
        val tempName = "profile_temp_${System.currentTimeMillis()}.jpg"
        // The millisecond timestamp gives each copy a distinct file name unless two copies start
        // in the same millisecond.
        val localUri = ProfileUtils.copyUriToInternalStorage(context, srcUri, tempName)

        // The copy itself runs on whatever dispatcher calls run; only the fragment callback is
        // switched to Main.
        withContext(Dispatchers.Main) {
            fragment.applyProfilePhoto(localUri, progressDialog)
        }
    }
}
