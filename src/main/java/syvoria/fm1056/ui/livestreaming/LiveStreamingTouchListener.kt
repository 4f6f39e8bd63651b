/*
 * Routes touches on the news bottom sheet to LiveStreaming.onNewsSheetTouch, together with the
 * sheet behavior, the shared auto-scroll state cells and the news list it captured.
 */
package syvoria.fm1056.ui.livestreaming

import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job

class LiveStreamingTouchListener(private val behavior: BottomSheetBehavior<View>, private val autoScrollJob: Ref.ObjectRef<Job?>, private val idleJob: Ref.ObjectRef<Job?>, private val isAutoScrolling: Ref.BooleanRef, private val streaming: LiveStreaming, private val rvNews: RecyclerView, private val snapHelper: NewsExcerptSnapHelper): View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        // The boolean returned there decides whether this touch is consumed, as
        // View.OnTouchListener requires.
        return LiveStreaming.onNewsSheetTouch(behavior, autoScrollJob, idleJob, isAutoScrolling, streaming, rvNews, snapHelper, v, event)
    }
}
