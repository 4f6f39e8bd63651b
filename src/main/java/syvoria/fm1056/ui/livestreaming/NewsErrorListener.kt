/*
 * Turns a news error into text on the empty-state view: three known keys map to localized strings,
 * and any other string is shown as it is.
 */
package syvoria.fm1056.ui.livestreaming

import android.view.View
import android.widget.TextView
import syvoria.fm1056.R

class NewsErrorListener(
    private val tvEmpty: TextView,
    private val streaming: LiveStreaming
) : (String?) -> Unit {
    override fun invoke(error: String?) {
        // A null error changes nothing, so the view keeps whatever it showed before.
        if (error != null) {
            tvEmpty.visibility = View.VISIBLE
            tvEmpty.text = when (error) {
                "news_error_load" -> streaming.getString(R.string.news_error_load)
                "news_error_not_found" -> streaming.getString(R.string.news_error_not_found)
                "news_error_network" -> streaming.getString(R.string.news_error_network)
                else -> error
            }
        }
    }
}
