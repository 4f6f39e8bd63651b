/*
 * Cleans up after a tap icon's flight by removing the icon from the tap-effect container. If the
 * tap counter is showing, it pulses the counter to 1.3 times its size over 150 ms and back over
 * 100 ms.
 */
package syvoria.fm1056.ui.livestreaming

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.widget.ImageView

class TapFlyAnimatorEndListener(private val streaming: LiveStreaming, private val heart: ImageView): AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        // Skips all work once the view binding is gone.
        if (streaming._binding == null) {
            return
        }
        streaming.binding.tapEffectContainer.removeView(this.heart)
        if (streaming.binding.cvTapCount.getVisibility() == View.VISIBLE) {
            streaming.binding.cvTapCount.animate().scaleX(1.3f).scaleY(1.3f).setDuration(150L).withEndAction {
                streaming.binding.cvTapCount.animate().scaleX(1.0f).scaleY(1.0f).setDuration(100L).start()
            }.start()
        }
    }
}
