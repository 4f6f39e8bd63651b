/*
 * Runs as a fragment extension that shares the fragment's fade flags and view model, and loops
 * until the scope is cancelled or the jingle is handed off.
 */
package syvoria.fm1056.ui.musik

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

import syvoria.fm1056.MainActivity
import syvoria.fm1056.util.AudioTransitionManager

// Polls the video position, fades out near the end and then starts the jingle once
internal suspend fun Syvoria12Fragment.watchYoutubeEnd(scope: CoroutineScope, mainActivity: MainActivity, endSeconds: Int) {
    while (scope.isActive) {
        val current = mainActivity.currentVideoTime
        // With endSeconds 120, the fade starts at 117.0 s and the jingle at 117.5 s; the flag
        // keeps the fade from restarting.
        if (current >= (endSeconds.toDouble() - 3.0) && !isYoutubeFadingOut) {
            isYoutubeFadingOut = true
            AudioTransitionManager.fadeOutYoutube(mainActivity, 3000L)
        }
        val isTimeToJingle = current >= (endSeconds.toDouble() - 2.5)
        // Once the jingle flag is set, the loop only sleeps until cancelled.
        if (!isTimeToJingle || isJingleFadingOut) {
            delay(100)
        } else {
            isJingleFadingOut = true
            setNextTrackTriggered(true)
            val response = viewModel.chartResponse.value
            playJingleNext(response?.jingleUrl)
            break
        }
    }
}
