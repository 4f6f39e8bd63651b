/*
 * When an animation ends, stops the media controller and sets its volume back to full. After a 300
 * ms pause in the fragment's lifecycle scope, it starts playback of the stored URL.
 */
package syvoria.fm1056.ui.livestreaming

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import androidx.lifecycle.lifecycleScope
import androidx.media3.session.MediaController
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class PrepareAndPlayListener(private val controller: MediaController, private val streaming: LiveStreaming, private val url: String): AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        this.controller.stop()
        this.controller.setVolume(1.0f)
        streaming.lifecycleScope.launch {
            delay(300L)
            // The view may be gone by then, so playback is skipped when there is no binding.
            if (streaming._binding != null) {
                streaming.actuallyPrepareAndPlay(url)
            }
        }
    }
}
