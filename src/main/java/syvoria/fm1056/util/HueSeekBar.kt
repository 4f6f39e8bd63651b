/*
 * Draws a seek bar whose track is a pill-shaped bar filled with a full hue gradient, running from
 * red through yellow, green, cyan, blue and magenta back to red. init removes the default
 * background and progress drawable. onSizeChanged rebuilds the track rectangle and shader, and
 * onDraw paints the track before the superclass draws the thumb on top.
 */
package syvoria.fm1056.util

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import androidx.appcompat.R
import androidx.appcompat.widget.AppCompatSeekBar

class HueSeekBar @JvmOverloads constructor(
    context: Context, 
    attrs: AttributeSet? = null, 
    defStyleAttr: Int = R.attr.seekBarStyle
) : AppCompatSeekBar(context, attrs, defStyleAttr) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val rectF = RectF()
    /**
     * Red appears at both ends so the spectrum wraps. With null positions the seven colours are
     * spread evenly.
     */
    private val hueColors = intArrayOf(
        Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA, Color.RED
    )

    init {
        background = null
        progressDrawable = null
        setSplitTrack(false)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        updateShader()
    }

    private fun updateShader() {
        val paddingL = paddingLeft.toFloat()
        val paddingT = paddingTop.toFloat()
        val paddingR = paddingRight.toFloat()
        val paddingB = paddingBottom.toFloat()
        val drawingWidth = width - paddingL - paddingR
        val drawingHeight = height - paddingT - paddingB
        
        // Track height is 12dp
        val trackHeight = 12f * resources.displayMetrics.density
        // This centres the track vertically. For example, a height of 48px with no padding at
        // density 2 gives a 24px track from 12 to 36.
        val top = paddingT + (drawingHeight - trackHeight) / 2
        val bottom = top + trackHeight
        
        rectF.set(paddingL, top, paddingL + drawingWidth, bottom)
        
        // The gradient varies only along x between the track's ends, and CLAMP keeps the end
        // colours beyond them.
        paint.shader = LinearGradient(
            rectF.left, 0f, rectF.right, 0f, hueColors, null, Shader.TileMode.CLAMP
        )
    }

    override fun onDraw(canvas: Canvas) {
        // A corner radius of half the track height rounds both ends into semicircles.
        canvas.drawRoundRect(rectF, rectF.height() / 2, rectF.height() / 2, paint)
        super.onDraw(canvas)
    }
}
