/*
 * Smooth-scrolls a RecyclerView so that the target item ends centered, at a speed tied to screen
 * density.
 */
package syvoria.fm1056.ui.musik

import android.content.Context
import android.util.DisplayMetrics

import androidx.recyclerview.widget.LinearSmoothScroller

internal class Syvoria12SongScroller(context: Context) : LinearSmoothScroller(context) {
    override fun getVerticalSnapPreference(): Int = SNAP_TO_START

    override fun calculateDtToFit(
        viewStart: Int,
        viewEnd: Int,
        boxStart: Int,
        boxEnd: Int,
        snapPreference: Int
    ): Int {
        // The snapPreference is ignored; for example, view 100..200 in box 0..1000 gives 500 - 150
        // = 350.
        val viewCenter = viewStart + (viewEnd - viewStart) / 2
        val boxCenter = boxStart + (boxEnd - boxStart) / 2
        return boxCenter - viewCenter
    }

    override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
        // At 400 dpi this gives 0.25 ms per pixel, so one inch takes 100 ms on any screen.
        return 100f / displayMetrics.densityDpi
    }
}
