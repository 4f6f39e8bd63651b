/*
 * Builds and starts a 1.5 second animation that flies a tap icon from a start point to a target,
 * and moves, scales and fades it each frame in applyFlightFrame. Icons from other users move
 * linearly, rising first and then sliding sideways, at normal size. The user's own icons ease,
 * start at double size and may sway. TapFlyAnimatorEndListener removes the icon at the end.
 */
package syvoria.fm1056.ui.livestreaming

import android.animation.ValueAnimator
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import kotlin.math.PI
import kotlin.math.sin
import syvoria.fm1056.R

class TapFlyAnimationAction(private val isOtherUser: Boolean, private val heart: ImageView, private val startX: Float, private val startY: Float, private val targetY: Float, private val targetX: Float, private val iconRes: Int, private val streaming: LiveStreaming): Function0<Unit> {
    override fun invoke() {
        val animator = ValueAnimator.ofFloat(0f, 1f)
        animator.duration = 1500L
        animator.interpolator = if (this.isOtherUser) LinearInterpolator() else FastOutSlowInInterpolator()
        animator.addUpdateListener { anim ->
            applyFlightFrame(isOtherUser, heart, startX, startY, targetY, targetX, iconRes, streaming, anim)
        }
        animator.addListener(TapFlyAnimatorEndListener(this.streaming, this.heart))
        animator.start()
    }

    private companion object {
        private fun applyFlightFrame(isOtherUser: Boolean, heart: ImageView, startX: Float, startY: Float, targetY: Float, targetX: Float, iconRes: Int, streaming: LiveStreaming, anim: ValueAnimator): Unit {
            val fraction = anim.animatedValue as Float
            if (isOtherUser) {
                // Rise straight up for most of the flight, then drift sideways to the target.
                if (fraction <= 0.9f) {
                    // rawFraction times 0.9 equals fraction, so this phase covers 90% of the
                    // vertical distance linearly. At fraction 0.45 the icon is 45% of the way
                    // there, with X held at startX.
                    val rawFraction = fraction / 0.9f
                    heart.translationX = startX
                    heart.translationY = startY + ((targetY - startY) * rawFraction * 0.9f)
                } else {
                    // The last tenth finishes the remaining vertical distance and the whole
                    // horizontal move; fraction 0.95 gives subFraction 0.5, halfway across.
                    val subFraction = (fraction - 0.9f) / 0.1f
                    val middleY = startY + ((targetY - startY) * 0.9f)
                    heart.translationX = startX + ((targetX - startX) * subFraction)
                    heart.translationY = middleY + ((targetY - middleY) * subFraction)
                }
            } else {
                var horizontalSway = 0f
                if (iconRes == R.drawable.hati) {
                    // Only the R.drawable.hati icon sways: up to 20 dp, over two and a half sine
                    // cycles, shrinking to nothing as fraction reaches 1.
                    horizontalSway = streaming.dpToPx(20).toFloat() * sin((fraction * PI * 5)).toFloat() * (1f - fraction)
                }
                heart.translationX = startX + ((targetX - startX) * fraction) + horizontalSway
                heart.translationY = startY + ((targetY - startY) * fraction)
            }
            val startScale = if (isOtherUser) 1.0f else 2.0f
            // Size stays fixed for the first three quarters, then shrinks to zero. At fraction
            // 0.875 scaleFraction is 0.5, so an own icon is at scale 1.0.
            if (fraction >= 0.75f) {
                val scaleFraction = (fraction - 0.75f) / 0.25f
                heart.scaleX = startScale * (1.0f - scaleFraction)
                heart.scaleY = startScale * (1.0f - scaleFraction)
            } else {
                heart.scaleX = startScale
                heart.scaleY = startScale
            }
            // Other users' icons fade in over the first tenth, and all icons fade out over the
            // last 5%.
            if (isOtherUser) {
                if (fraction <= 0.1f) {
                    heart.alpha = fraction / 0.1f
                } else if (fraction >= 0.95f) {
                    heart.alpha = 1.0f - ((fraction - 0.95f) / 0.05f)
                } else {
                    heart.alpha = 1.0f
                }
            } else if (fraction >= 0.95f) {
                heart.alpha = 1.0f - ((fraction - 0.95f) / 0.05f)
            } else {
                heart.alpha = 1.0f
            }
        }
    }
}
