/*
 * Shows the progress bar while news loads and removes it from layout otherwise.
 */
package syvoria.fm1056.ui.livestreaming

import android.view.View
import android.widget.ProgressBar

class NewsLoadingListener(private val progressBar: ProgressBar) : (Boolean) -> Unit {
    override fun invoke(isLoading: Boolean) {
        progressBar.visibility = if (isLoading) View.VISIBLE else View.GONE
    }
}
