package syvoria.fm1056.ui.livestreaming

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * Image view that can sweep a slanted highlight across the picture, visible only where the image
 * has opaque pixels.
 */
class ShineImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    private var shineGradient: LinearGradient? = null
    private val shinePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var shineOffset = -1f // -1 means disabled
    private val xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)

    init {
        setLayerType(LAYER_TYPE_HARDWARE, null)
    }

    /**
     * Offset 0 puts the band just off the left edge, 1 just past the right edge; -1 turns the
     * shine off.
     */
    fun setShineOffset(offset: Float) {
        this.shineOffset = offset
        invalidate()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The band is half the view wide and is rebuilt on each size change so it follows the
        // view.
        val shineWidth = w / 2f
        shineGradient = LinearGradient(
            0f, 0f, shineWidth, 0f,
            intArrayOf(Color.TRANSPARENT, Color.parseColor("#80FFFFFF"), Color.TRANSPARENT),
            floatArrayOf(0f, 0.5f, 1f),
            Shader.TileMode.CLAMP
        )
        shinePaint.shader = shineGradient
    }

    override fun onDraw(canvas: Canvas) {
        // Skip drawing when the bitmap is missing or recycled
        val drawable = drawable
        if (drawable is BitmapDrawable) {
            if (drawable.bitmap == null || drawable.bitmap.isRecycled) {
                return
            }
        }

        // The gradient stays null until the first size change, so drawing falls back to the plain
        // image.
        if (shineOffset == -1f || shineGradient == null) {
            try {
                super.onDraw(canvas)
            } catch (e: Exception) {
                // Rendering errors are ignored
            }
            return
        }

        // The image is drawn twice: once onto the canvas, then into the layer where its alpha is
        // the mask for SRC_IN.
        try {
            // 1. Draw the original image normally
            super.onDraw(canvas)

            // 2. Draw the shine effect constrained by the image alpha
            val saveCount = canvas.saveLayer(0f, 0f, width.toFloat(), height.toFloat(), null)
            
            // Draw original image into the layer
            super.onDraw(canvas)
            
            // Set transfer mode to SRC_IN so the shine only appears where the image is opaque
            shinePaint.xfermode = xfermode
            
            canvas.save()
            // Move shine from left to right
            // The gradient is 0 to width/2, so we translate from -width/2 to width
            val shineWidth = width / 2f
            // Width 200 gives shineWidth 100: offset 0 yields -100, 0.5 yields 50, 1 yields 200.
            val xPos = shineOffset * (width + shineWidth) - shineWidth
            
            canvas.translate(xPos, 0f)
            
            // Slant the shine diagonally by 20 degrees
            canvas.rotate(20f, width / 2f, height / 2f)
            
            // Draw a large rect to cover the slanted area
            canvas.drawRect(-width.toFloat(), -height.toFloat(), width.toFloat() * 2, height.toFloat() * 2, shinePaint)
            canvas.restore()
            
            shinePaint.xfermode = null
            canvas.restoreToCount(saveCount)
        } catch (e: Exception) {
            // Rendering errors are ignored
        }
    }
}
