package syvoria.fm1056.ui.livestreaming

import android.content.Context
import android.util.DisplayMetrics
import android.view.View
import android.view.animation.DecelerateInterpolator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

/**
 * The news sheet's auto-scroll step: moves to targetPosition and ends with that card centred as
 * the snap helper would place it, over 600 ms.
 */
class NewsScroller(
    private val snapHelper: NewsSnapHelper,
    private val layoutManager: LinearLayoutManager,
    context: Context
) : LinearSmoothScroller(context) {

    override fun onTargetFound(targetView: View, state: RecyclerView.State, action: Action) {
        val distance = snapHelper.calculateDistanceToFinalSnap(layoutManager, targetView) ?: return
        action.update(distance[0], distance[1], 600, DecelerateInterpolator(1.5f))
    }

    /**
     * Milliseconds per pixel while the target card is still off screen.
     */
    override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float =
        60f / displayMetrics.densityDpi
}
