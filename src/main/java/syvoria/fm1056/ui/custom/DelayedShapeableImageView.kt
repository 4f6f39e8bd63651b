/*
 * Holds a ShapeableImageView back for display_on seconds after it is made visible, then fades it
 * in while growing it from 0.8 to full scale over 800 ms. Until the timer fires, the view sits
 * INVISIBLE with alpha 0, so it still keeps its layout space. Hiding it cancels the timer and
 * restores the shrunken, transparent start state.
 */
package syvoria.fm1056.ui.custom

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.google.android.material.imageview.ShapeableImageView
import syvoria.fm1056.R

class DelayedShapeableImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ShapeableImageView(context, attrs, defStyleAttr) {

    private var delayMillis: Long = 0L
    private var animationStarted = false
    private var isWaitingForDelay = false

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.DelayedShapeableImageView)
        val seconds = a.getInt(R.styleable.DelayedShapeableImageView_display_on, 0)
        delayMillis = seconds * 1000L
        a.recycle()

        // With no delay, the view keeps its normal alpha and scale, and setVisibility behaves as
        // in the superclass.
        if (delayMillis > 0L) {
            resetAnimationState()
        }
    }

    private fun resetAnimationState() {
        alpha = 0f
        scaleX = 0.8f
        scaleY = 0.8f
    }

    private val displayRunnable = Runnable {
        animationStarted = true
        isWaitingForDelay = false
        super.setVisibility(View.VISIBLE)
        animate()
            .alpha(1f)
            .scaleX(1f)
            .scaleY(1f)
            .setDuration(800)
            .start()
    }

    override fun setVisibility(visibility: Int) {
        // Once the animation has run, VISIBLE passes straight through. A second VISIBLE while
        // waiting only returns and keeps the first timer.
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

    fun startDisplayTimer() {
        // Takes the same path as any setVisibility(VISIBLE) call, so it does nothing new while the
        // view is already waiting or shown.
        visibility = VISIBLE
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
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
