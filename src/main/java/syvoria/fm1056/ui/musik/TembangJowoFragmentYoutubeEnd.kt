/*
 * While the coroutine is active, reads the YouTube playback time every 100 ms and runs the
 * end-of-video transition. It starts a 3000 ms fade-out three seconds before sEnd, then queues the
 * jingle half a second later and leaves the loop.
 */
package syvoria.fm1056.ui.musik

import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import syvoria.fm1056.MainActivity
import syvoria.fm1056.util.AudioTransitionManager

// =========================================================================
// YOUTUBE TIMER ENGINE
// =========================================================================

internal suspend fun TembangJowoFragment.watchYoutubeEnd(mainActivity: MainActivity, sEnd: Int) {
    while (currentCoroutineContext().isActive) {
        val youtubeTimeSec = mainActivity.currentVideoTime
        // For example, with sEnd 180 the fade starts once playback reaches 177.0 s.
        if (youtubeTimeSec >= sEnd - 3.0 && !isYoutubeFadingOut) {
            isYoutubeFadingOut = true
            AudioTransitionManager.fadeOutYoutube(mainActivity, 3000L)
        }
        // With sEnd 180 this happens at 177.5 s, while the fade is still running.
        if (youtubeTimeSec >= sEnd - 2.5 && !isJingleFadingOut) {
            isJingleFadingOut = true
            nextTrackTriggered = true
            playJingleNext(viewModel.chartResponse.value?.jingleUrl)
            break
        }
        delay(100)
    }
}
