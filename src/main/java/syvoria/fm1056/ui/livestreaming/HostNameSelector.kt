/*
 * Returns the first string of a pair as the CharSequence to display.
 */
package syvoria.fm1056.ui.livestreaming

object HostNameSelector: (Pair<String, String>) -> CharSequence {
    override fun invoke(it: Pair<String, String>): CharSequence {
        return it.first
    }
}
