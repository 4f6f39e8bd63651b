/*
 * Delays a MaterialButton's appearance by the number of seconds in its display_on attribute, then
 * fades it in over 800 ms. A call to setVisibility(VISIBLE) leaves the view INVISIBLE and posts
 * displayRunnable, which shows the view and fades it in. Any other visibility cancels the post and
 * resets alpha, so the next VISIBLE waits again. Repeated VISIBLE calls while waiting post nothing
 * more.
 */
package syvoria.fm1056.ui.custom

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.google.android.material.button.MaterialButton
import syvoria.fm1056.R

class DelayedMaterialButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = com.google.android.material.R.attr.materialButtonStyle
) : MaterialButton(context, attrs, defStyleAttr) {

    private var delayMillis: Long = 0L
    private var animationStarted = false
    private var isWaitingForDelay = false

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.DelayedMaterialButton)
        val seconds = a.getInt(R.styleable.DelayedMaterialButton_display_on, 0)
        // The multiplication is done in Long, so a display_on of 3 gives 3000 ms.
        delayMillis = seconds * 1000L
        a.recycle()

        if (delayMillis > 0L) {
            resetAnimationState()
        }
    }

    private fun resetAnimationState() {
        alpha = 0f
    }

    private val displayRunnable = Runnable {
        animationStarted = true
        isWaitingForDelay = false
        // Calls the superclass directly so the override's delay branch is not entered again.
        super.setVisibility(View.VISIBLE)
        animate()
            .alpha(1f)
            .setDuration(800)
            .start()
    }

    override fun setVisibility(visibility: Int) {
        if (visibility == View.VISIBLE && delayMillis > 0L && !animationStarted) {
            if (!isWaitingForDelay) {
                isWaitingForDelay = true
                super.setVisibility(View.INVISIBLE)
                postDelayed(displayRunnable, delayMillis)
            }
            return
        }

        if (visibility != View.VISIBLE) {
            removeCallbacks(displayRunnable)
            isWaitingForDelay = false
            animationStarted = false
            if (delayMillis > 0L) {
                resetAnimationState()
            }
        }
        super.setVisibility(visibility)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Detaching drops the pending post but leaves isWaitingForDelay true, so reattaching
        // restarts the full delay from zero.
        if (isWaitingForDelay) {
            removeCallbacks(displayRunnable)
            postDelayed(displayRunnable, delayMillis)
        }
    }

    override fun onDetachedFromWindow() {
        removeCallbacks(displayRunnable)
        super.onDetachedFromWindow()
    }
}
