/*
 * When the animation ends, stops the controller and sets its volume back to 1.0 for later
 * playback.
 */
package syvoria.fm1056

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import androidx.media3.session.MediaController

class ControllerStopListener(private val controller: MediaController) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        controller.stop()
        controller.volume = 1.0f
    }
}
