/*
 * Suspends for the idle period, then restarts auto-scroll with the same shared job and flag
 * references.
 */
package syvoria.fm1056.ui.livestreaming

import androidx.recyclerview.widget.RecyclerView
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

// Resumes auto-scrolling after 15 seconds without user interaction
suspend fun CoroutineScope.resetIdleTimer(
    autoScrollJob: Ref.ObjectRef<Job?>,
    streaming: LiveStreaming,
    idleJob: Ref.ObjectRef<Job?>,
    isAutoScrolling: Ref.BooleanRef,
    rvNews: RecyclerView,
    snapHelper: NewsSnapHelper
) {
    delay(15000)
    // Cancelling during the wait makes delay throw; this check also skips the restart if the scope
    // is inactive when delay returns.
    if (isActive) {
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
