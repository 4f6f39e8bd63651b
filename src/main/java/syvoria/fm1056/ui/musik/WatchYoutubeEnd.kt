/*
 * Polls the video time every 100 ms while the coroutine is active. It fades out YouTube audio
 * three seconds before endSeconds, then half a second later flags the next track, plays the
 * chart's jingle and ends the loop; the fragment's flags keep each step from repeating.
 */
package syvoria.fm1056.ui.musik

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import syvoria.fm1056.MainActivity
import syvoria.fm1056.util.AudioTransitionManager

suspend fun CoroutineScope.watchYoutubeEnd(
    activity: MainActivity,
    endSeconds: Int,
    fragment: Manca12Fragment
) {
    while (isActive) {
        val currentTime = activity.getCurrentVideoTime()

        // FADE OUT crossover (Mundur 3 detik sebelum habis)
        if (currentTime >= endSeconds - 3 && !fragment.isYoutubeFadingOut) {
            fragment.isYoutubeFadingOut = true
            AudioTransitionManager.fadeOutYoutube(activity, 3000)
        }

        // STOP YOUTUBE & PLAY JINGLE (Mundur 2.5 detik sebelum habis)
        if (currentTime >= endSeconds - 2.5 && !fragment.isJingleFadingOut) {
            fragment.isJingleFadingOut = true
            fragment.nextTrackTriggered = true

            val jingleUrl = fragment.viewModel.chartResponse.value?.jingleUrl
            fragment.playJingleNext(jingleUrl)
            break
        }

        delay(100) // Checking presisi 0.1 detik
    }
}
