package syvoria.fm1056.ui.musik

import android.content.Context
import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearSmoothScroller

/**
 * Custom SmoothScroller yang menaruh item di tengah dengan kecepatan lebih lambat.
 */
class ScrollToSongScroller(context: Context?) : LinearSmoothScroller(context) {

    /**
     * Ignores snapPreference and always centres. For example, a view at 100..200 in a box at
     * 0..1000 gives 500 - 150 = 350.
     */
    override fun calculateDtToFit(viewStart: Int, viewEnd: Int, boxStart: Int, boxEnd: Int, snapPreference: Int): Int {
        // Hitung center dari view yang discroll
        val viewHeight = viewEnd - viewStart
        val viewCenter = viewStart + viewHeight / 2
        // Hitung center dari box (viewport RecyclerView)
        val boxHeight = boxEnd - boxStart
        val boxCenter = boxStart + boxHeight / 2
        // Scroll untuk menaruh view di center box
        return boxCenter - viewCenter
    }

    override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
        // LinearSmoothScroller bawaan memakai 25f / densityDpi.
        // 100f membuat scroll lebih lambat.
        return 100f / displayMetrics.densityDpi
    }

    /**
     * calculateDtToFit above never reads this preference, so the item is centred anyway.
     */
    override fun getVerticalSnapPreference(): Int {
        return SNAP_TO_START
    }
}
