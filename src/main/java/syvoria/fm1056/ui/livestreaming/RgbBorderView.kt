/*
 * Draws a rounded-rectangle outline whose stroke is filled with a rainbow sweep gradient, and can
 * spin that gradient around the view's center. onSizeChanged builds the stroke rectangle and the
 * gradient, onDraw rotates the gradient by rotationAngle and strokes the rectangle, and a
 * ValueAnimator drives rotationAngle while it runs. The attach, detach and visibility callbacks
 * stop the animator, and resumeOnAttach remembers whether to restart it on the next attach.
 */
package syvoria.fm1056.ui.livestreaming

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.SweepGradient
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator

import syvoria.fm1056.R

class RgbBorderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Stroke only, so the gradient colors just the outline and the inside stays transparent.
     */
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
    }

    private var strokeWidth = 2f
    private var cornerRadius = 0f

    private val rect = RectF()

    // Animator properties
    private var sweepGradient: SweepGradient? = null
    private var rotationAngle = 0f
    private var animator: ValueAnimator? = null
    /**
     * Set only by onDetachedFromWindow when the animator was running, cleared by stopAnimation,
     * and consumed by the next onAttachedToWindow.
     */
    private var resumeOnAttach = false
    private val matrix = Matrix()

    // Rainbow colors, the first one repeated at the end to close the loop
    private val colors = intArrayOf(
        Color.RED,
        Color.parseColor("#FF7F00"),
        Color.YELLOW,
        Color.GREEN,
        Color.BLUE,
        Color.parseColor("#4B0082"),
        Color.parseColor("#8B00FF"),
        Color.RED
    )

    init {
        context.theme.obtainStyledAttributes(attrs, R.styleable.RgbBorderView, 0, 0).apply {
            try {
                // getDimension returns pixels already scaled from the XML unit; the fallbacks of 2
                // and 0 are raw pixels.
                strokeWidth = getDimension(R.styleable.RgbBorderView_rgb_stroke_width, 2f)
                cornerRadius = getDimension(R.styleable.RgbBorderView_rgb_corner_radius, 0f)
            } finally {
                recycle()
            }
        }
        // The stroke width is fixed here, while the corner radius can still change through
        // setCornerRadius.
        paint.strokeWidth = strokeWidth
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        // A stroke is centered on its path, so the rect is inset by half the stroke on each side:
        // a 2 px stroke on a 100 x 50 view gives (1, 1, 99, 49), keeping the whole stroke inside
        // the bounds.
        super.onSizeChanged(w, h, oldw, oldh)
        // Adjust rect to accommodate stroke width
        rect.set(
            strokeWidth / 2,
            strokeWidth / 2,
            w - strokeWidth / 2,
            h - strokeWidth / 2
        )
        // Initialize gradient with new dimensions
        sweepGradient = SweepGradient(w / 2f, h / 2f, colors, null)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Before the first size change no gradient exists, so nothing is drawn.
        if (width == 0 || height == 0 || sweepGradient == null) return

        // Rotate the gradient matrix
        matrix.setRotate(rotationAngle, width / 2f, height / 2f)
        // Rotating the shader's local matrix about the view's center turns the colors without
        // moving the outline.
        sweepGradient?.setLocalMatrix(matrix)

        paint.shader = sweepGradient

        // Draw rounded rectangle border
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint)
    }

    fun setCornerRadius(radius: Float) {
        this.cornerRadius = radius
        invalidate()
    }

    // --- Animation Control Methods ---

    fun startAnimation() {
        // Calling start while an animator is running keeps it instead of stacking a second one.
        if (animator?.isRunning == true) return

        animator = ValueAnimator.ofFloat(0f, 360f).apply {
            // One full turn every 3000 ms, i.e. 120 degrees per second at a constant rate.
            duration = 3000
            interpolator = LinearInterpolator()
            repeatCount = ValueAnimator.INFINITE
            addUpdateListener { animation ->
                rotationAngle = animation.animatedValue as Float
                invalidate()
            }
            start()
        }
    }

    fun stopAnimation() {
        animator?.cancel()
        animator = null
        resumeOnAttach = false
        // Resetting the angle means a restarted animation begins from the unrotated gradient.
        rotationAngle = 0f
        invalidate()
    }

    // Stop animation when view is not visible
    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // Hiding also clears resumeOnAttach through stopAnimation, so a hidden view is not
        // restarted on its next attach.
        if (visibility != VISIBLE) {
            stopAnimation()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (resumeOnAttach) {
            resumeOnAttach = false
            startAnimation()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Read before stopAnimation, because stopAnimation clears both the animator and
        // resumeOnAttach; setting the flag afterwards keeps it.
        val wasRunning = animator?.isRunning == true
        stopAnimation()
        resumeOnAttach = wasRunning
    }
}
