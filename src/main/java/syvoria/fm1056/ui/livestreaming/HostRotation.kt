package syvoria.fm1056.ui.livestreaming

import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

/**
 * How long each host of the current show stays in the header (the same 5 s per host as Home's
 * avatar switch).
 */
const val HOST_ROTATION_INTERVAL_MS = 5000L

/**
 * Shows the current show's hosts in turn in the live screen's header, starting from the
 * fragment's currentHostIndex, which it advances so the notification artwork follows the same
 * host. A single host is shown once; the loop ends when its coroutine is cancelled or the view is
 * gone.
 */
suspend fun rotateHosts(hosts: List<Pair<String, String>>, streaming: LiveStreaming) {
    if (hosts.isEmpty()) return
    while (currentCoroutineContext().isActive) {
        if (streaming._binding == null) return
        val index = streaming.currentHostIndex.mod(hosts.size)
        val (name, avatar) = hosts[index]
        streaming.updateHostUI(name, avatar)
        if (hosts.size == 1) return
        delay(HOST_ROTATION_INTERVAL_MS)
        streaming.currentHostIndex = (index + 1) % hosts.size
    }
}
