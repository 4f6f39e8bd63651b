/*
 * A function object that pauses playback on the given media controller each time it is invoked.
 */
package syvoria.fm1056.ui.musik

import androidx.media3.session.MediaController

internal class Syvoria12PauseAction(private val controller: MediaController) : () -> Unit {
    override fun invoke() {
        controller.pause()
    }
}
