/*
 * Closes the progress dialog and shows a toast saying the cache clear failed.
 */
package syvoria.fm1056.ui.settings

import androidx.appcompat.app.AlertDialog
import syvoria.fm1056.util.showCustomToast

internal fun SettingsFragment.showCacheClearFailed(progressDialog: AlertDialog) {
    progressDialog.dismiss()
    showCustomToast("Gagal membersihkan cache")
}
