/*
 * When the animation finishes, asks the activity to perform the mini-player handover for the
 * stored URL.
 */
package syvoria.fm1056

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

public class HandoverListener(
    private val activity: MainActivity,
    private val url: String
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        activity.performMiniPlayerHandover(url)
    }
}
