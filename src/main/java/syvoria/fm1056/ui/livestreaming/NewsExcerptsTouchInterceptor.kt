/*
 * Watches touches on the news list without taking them. A finger down stops auto-scrolling, and a
 * finger up or cancel restarts the idle timer that leads back to auto-scrolling.
 */
package syvoria.fm1056.ui.livestreaming

import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job

class NewsExcerptsTouchInterceptor(private val autoScrollJob: Ref.ObjectRef<Job?>, private val idleJob: Ref.ObjectRef<Job?>, private val isAutoScrolling: Ref.BooleanRef, private val streaming: LiveStreaming, private val rvNews: RecyclerView, private val snapHelper: NewsExcerptSnapHelper): RecyclerView.SimpleOnItemTouchListener() {
    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        val action = e.action
        // Action 0 is ACTION_DOWN; 1 and 3 are ACTION_UP and ACTION_CANCEL.
        if (action == 0) {
            LiveStreaming.stopAutoScroll(this.autoScrollJob, this.idleJob, this.isAutoScrolling)
        } else if (action == 1 || action == 3) {
            LiveStreaming.resetIdleTimer(this.autoScrollJob, this.isAutoScrolling, this.idleJob, this.streaming, this.rvNews, this.snapHelper)
        }
        // Returning false leaves every event to the list itself.
        return false
    }
}
