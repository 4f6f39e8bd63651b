/*
 * Shows the video loading spinner, then after ten seconds swaps it for the error message.
 */
package syvoria.fm1056.ui.hiburan

import android.view.View
import kotlinx.coroutines.delay

internal suspend fun showPlayerErrorAfterDelay(fragment: NontonTVFragment) {
    fragment.binding.pbVideoLoading.visibility = View.VISIBLE
    delay(10000)
    // Skips the UI changes if the fragment's binding was cleared during the wait.
    if (fragment._binding != null) {
        fragment.binding.tvErrorMessage.visibility = View.VISIBLE
        fragment.binding.pbVideoLoading.visibility = View.GONE
        fragment.binding.root.keepScreenOn = false
    }
}
