/*
 * Clears Glide's memory cache, closes the progress dialog and shows a toast, then relaunches
 * MainActivity in a new task and exits the process.
 */
package syvoria.fm1056.ui.settings

import android.content.Intent
import androidx.appcompat.app.AlertDialog
import com.bumptech.glide.Glide
import syvoria.fm1056.MainActivity
import syvoria.fm1056.util.showCustomToast

internal fun SettingsFragment.showCacheClearedAndRestart(progressDialog: AlertDialog) {
    // Glide requires clearMemory to run on the main thread.
    Glide.get(requireContext()).clearMemory()
    progressDialog.dismiss()
    showCustomToast("Cache berhasil dibersihkan. Memuat ulang aplikasi...")
    // Relaunch the main screen in a fresh task, then end the current process
    val intent = Intent(requireContext(), MainActivity::class.java)
    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
    startActivity(intent)
    // Exit code 0 ends the process right after the relaunch request.
    Runtime.getRuntime().exit(0)
}
