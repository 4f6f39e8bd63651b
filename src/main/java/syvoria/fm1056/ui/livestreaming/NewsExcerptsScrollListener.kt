/*
 * Watches the news excerpt list. Scroll-state changes start or pause auto-scrolling through
 * LiveStreaming helpers, and each scroll step rescales the visible items by their distance from
 * the list's vertical center. The auto-scroll flag and both job references are Ref cells shared
 * with the other news listeners, so writes here are seen by them.
 */
package syvoria.fm1056.ui.livestreaming

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job
import syvoria.fm1056.R

class NewsExcerptsScrollListener(private val isAutoScrolling: Ref.BooleanRef, private val autoScrollJob: Ref.ObjectRef<Job?>, private val idleJob: Ref.ObjectRef<Job?>, private val streaming: LiveStreaming, private val rvNews: RecyclerView, private val snapHelper: NewsExcerptSnapHelper): RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        // State 0 is RecyclerView's idle state: scrolling has stopped, so the flag is cleared
        // before the idle timer restarts.
        if (newState == 0) {
            isAutoScrolling.element = false
            LiveStreaming.resetIdleTimer(autoScrollJob, isAutoScrolling, idleJob, streaming, rvNews, snapHelper)
            return
        }
        // State 1 is user dragging, which cancels any running auto-scroll and idle wait.
        if (newState == 1) {
            LiveStreaming.stopAutoScroll(autoScrollJob, idleJob, isAutoScrolling)
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val centerY = recyclerView.getHeight() / 2
        // A list with no height yet has no center to measure against.
        if (centerY <= 0) {
            return
        }
        // Children close to the vertical center grow slightly and show their overlay.
        var i = 0
        val childCount = recyclerView.getChildCount()
        while (i < childCount) {
            val view = recyclerView.getChildAt(i)
            val viewCenterY = (view.getTop() + view.getBottom()) / 2
            val distFromCenter = Math.abs(centerY - viewCenterY).toFloat()
            // With a 1000 px list, centerY is 500 and the threshold is 100. A child centered at
            // 450 gives scaleValue 0.5, alpha 0.25 and scale 0.9625, while a child 100 px or more
            // away keeps alpha 0 and scale 0.95.
            val threshold = centerY * 0.2f
            var alpha = 0.0f
            if (distFromCenter < threshold) {
                val scaleValue = 1.0f - (distFromCenter / threshold)
                alpha = scaleValue * scaleValue
            }
            val scale = (0.05f * alpha) + 0.95f
            view.setScaleX(scale)
            view.setScaleY(scale)
            val overlay = view.findViewById<View>(R.id.contentOverlay)
            if (overlay != null) {
                overlay.setAlpha(alpha)
            }
            i++
        }
    }
}
