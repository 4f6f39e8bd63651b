/*
 * Shows a text view display_on seconds after setVisibility(VISIBLE), sliding it up 20 pixels into
 * place while fading it in over 800 ms. Any non-VISIBLE call cancels the pending reveal and puts
 * the text back below its place and transparent, so each show repeats the whole delay and slide.
 */
package syvoria.fm1056.ui.custom

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import syvoria.fm1056.R

class DelayedTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private var delayMillis: Long = 0L
    private var animationStarted = false
    private var isWaitingForDelay = false

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.DelayedTextView)
        val seconds = a.getInt(R.styleable.DelayedTextView_display_on, 0)
        delayMillis = seconds * 1000L
        a.recycle()

        if (delayMillis > 0L) {
            resetAnimationState()
        }
    }

    private fun resetAnimationState() {
        alpha = 0f
        // The offset is in pixels, not dp, so the slide distance looks shorter on denser screens.
        translationY = 20f
    }

    private val displayRunnable = Runnable {
        animationStarted = true
        isWaitingForDelay = false
        super.setVisibility(VISIBLE)
        animate()
            .alpha(1f)
            .translationY(0f)
            .setDuration(800)
            .start()
    }

    override fun setVisibility(visibility: Int) {
        if (visibility == VISIBLE && delayMillis > 0L && !animationStarted) {
            if (!isWaitingForDelay) {
                isWaitingForDelay = true
                super.setVisibility(INVISIBLE)
                postDelayed(displayRunnable, delayMillis)
            }
            return
        }

        if (visibility != VISIBLE) {
            removeCallbacks(displayRunnable)
            // Clearing both flags before the superclass call lets a later VISIBLE start a fresh
            // wait.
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
        if (isWaitingForDelay) {
            removeCallbacks(displayRunnable)
            postDelayed(displayRunnable, delayMillis)
        }
    }

    override fun onDetachedFromWindow() {
        // Stops the runnable from firing on a detached view, while the waiting flag is kept so
        // onAttachedToWindow can repost it.
        removeCallbacks(displayRunnable)
        super.onDetachedFromWindow()
    }
}
