/*
 * Applies a loaded news list. A non-empty list fills the adapter, snaps the first card into place
 * after layout and starts auto-scrolling, while a null or empty list shows the empty-state text.
 * The Ref holders are passed on to LiveStreaming.startAutoScroll, so the jobs and flag it sets
 * land in the same shared references.
 */
package syvoria.fm1056.ui.livestreaming

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job
import org.json.JSONObject
import syvoria.fm1056.R

class NewsExcerptsLoadedListener(
    private val tvEmpty: TextView,
    private val adapter: NewsExcerptsAdapter,
    private val rvNews: RecyclerView,
    private val streaming: LiveStreaming,
    private val snapHelper: NewsSnapHelper,
    private val autoScrollJob: Ref.ObjectRef<Job?>,
    private val idleJob: Ref.ObjectRef<Job?>,
    private val isAutoScrolling: Ref.BooleanRef
) : (List<JSONObject>?) -> Unit {
    override fun invoke(excerpts: List<JSONObject>?) {
        if (!excerpts.isNullOrEmpty()) {
            tvEmpty.visibility = View.GONE
            adapter.items = excerpts
            adapter.notifyDataSetChanged()

            // Snap the first item into place once laid out, then start auto-scrolling
            rvNews.post {
                // The posted block runs after layout; if streaming is no longer added by then,
                // neither the snap nor the auto-scroll happens.
                if (streaming.isAdded) {
                    val lm = rvNews.layoutManager as? LinearLayoutManager
                    if (lm != null) {
                        // If position 0 has no view yet, the snap is skipped but auto-scroll still
                        // starts.
                        val firstView = lm.findViewByPosition(0)
                        if (firstView != null) {
                            val distance = snapHelper.calculateDistanceToFinalSnap(lm, firstView)
                            if (distance != null) {
                                // scrollBy moves at once, so the first card is aligned without
                                // animation.
                                rvNews.scrollBy(distance[0], distance[1])
                            }
                        }
                    }
                    LiveStreaming.startAutoScroll(
                        autoScrollJob,
                        streaming,
                        idleJob,
                        isAutoScrolling,
                        rvNews,
                        snapHelper
                    )
                }
            }
        } else {
            tvEmpty.visibility = View.VISIBLE
            tvEmpty.text = streaming.getString(R.string.news_empty_state)
        }
    }
}
