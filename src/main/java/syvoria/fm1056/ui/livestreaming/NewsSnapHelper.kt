package syvoria.fm1056.ui.livestreaming

import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Snaps the news sheet's cards so that the card nearest the middle of the list settles centred,
 * one card at a time: a fling moves at most one card on.
 */
class NewsSnapHelper(recyclerView: RecyclerView) : LinearSnapHelper() {

    init {
        // The list it serves; attachToRecyclerView(rv) with the same list does nothing again.
        attachToRecyclerView(recyclerView)
    }

    override fun findTargetSnapPosition(layoutManager: RecyclerView.LayoutManager, velocityX: Int, velocityY: Int): Int {
        val snapView = findSnapView(layoutManager) ?: return RecyclerView.NO_POSITION
        val current = layoutManager.getPosition(snapView)
        if (current == RecyclerView.NO_POSITION) return RecyclerView.NO_POSITION
        val velocity = if (layoutManager.canScrollVertically()) velocityY else velocityX
        val target = when {
            velocity > 0 -> current + 1
            velocity < 0 -> current - 1
            else -> current
        }
        return target.coerceIn(0, (layoutManager.itemCount - 1).coerceAtLeast(0))
    }

}
