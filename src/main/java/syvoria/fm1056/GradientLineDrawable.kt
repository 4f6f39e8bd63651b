/*
 * Draws a horizontal, repeating color gradient over its bounds and scrolls it sideways. draw
 * builds the LinearGradient once, on its first call with a positive width, and installs it on the
 * shared paint. updateOffset then shifts that shader through the supplied matrix and requests a
 * redraw, so it does nothing until at least one draw has happened.
 */
package syvoria.fm1056

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.LinearGradient
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Shader
import android.graphics.drawable.Drawable

class GradientLineDrawable(
    private val colors: IntArray,
    private val paint: Paint,
    private val matrix: Matrix
) : Drawable() {
    
    private var shader: LinearGradient? = null

    override fun draw(canvas: Canvas) {
        val bounds = bounds
        val w = bounds.width().toFloat()
        if (w <= 0) return

        var currentShader = shader
        if (currentShader == null) {
            currentShader = LinearGradient(0f, 0f, w, 0f, colors, null, Shader.TileMode.REPEAT)
            shader = currentShader
            paint.shader = currentShader
        }
        
        canvas.drawRect(bounds, paint)
    }

    override fun setAlpha(alpha: Int) { paint.alpha = alpha }
    override fun setColorFilter(colorFilter: ColorFilter?) { paint.colorFilter = colorFilter }
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

    fun updateOffset(fraction: Float) {
        val w = bounds.width().toFloat()
        val s = shader
        if (w <= 0 || s == null) return
        
        // Crawl from Right (0) to Left (-w)
        // Linear interpolation: (-w * f) 
        
        val translateX = -w * fraction
        // A fraction of 0.25 on a 200 px wide drawable gives -50. REPEAT tiling fills the
        // uncovered strip, so a fraction of 1.0 looks the same as 0.
        matrix.setTranslate(translateX, 0f)
        s.setLocalMatrix(matrix)
        invalidateSelf()
    }
}
