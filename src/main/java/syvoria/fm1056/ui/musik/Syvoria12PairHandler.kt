/*
 * Accepts a scroll-state pair and splits it into the last visible index and the total item count.
 */
package syvoria.fm1056.ui.musik

internal object Syvoria12PairHandler : (Pair<Int, Int>) -> Unit {
    override fun invoke(scrollState: Pair<Int, Int>) {
        val (lastVisibleIndex, totalItemCount) = scrollState
    }
}
