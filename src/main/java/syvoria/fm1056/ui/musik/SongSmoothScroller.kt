package syvoria.fm1056.ui.musik

import android.content.Context
import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearSmoothScroller

class SongSmoothScroller(context: Context) : LinearSmoothScroller(context) {
    override fun calculateDtToFit(viewStart: Int, viewEnd: Int, boxStart: Int, boxEnd: Int, snapPreference: Int): Int {
        // Hitung titik tengah card saat ini, dibanding target (RecyclerView center)
        val viewCenter = viewStart + (viewEnd - viewStart) / 2
        val boxCenter = boxStart + (boxEnd - boxStart) / 2
        // Centres the view in the box and ignores snapPreference. View 100..300 in box 0..1000
        // scrolls 500 - 200 = 300.
        return boxCenter - viewCenter
    }
    
    /**
     * The result is milliseconds per pixel, so at 400 dpi this is 0.25 ms.
     */
    override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
        // Kecepatan geser per piksel, disesuaikan dengan kepadatan layar
        return 100f / displayMetrics.densityDpi
    }

    override fun getVerticalSnapPreference(): Int {
        return SNAP_TO_START
    }
}
