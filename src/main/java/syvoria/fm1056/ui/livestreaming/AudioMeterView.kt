/*
 * Draws a two-channel level meter in which the top bar is the left channel and the bottom bar is
 * the right channel, each with a thin peak-hold marker. Callers push raw levels through setLevels,
 * which applies gain, smooths them into the stored levels, tracks the peaks and requests a redraw.
 * clearLevels fades all four values to zero over one second, and a later setLevels call cancels
 * that fade. onSizeChanged derives every layout field and the gradient shader from the view height
 * and width, and onDraw reads only these fields, so drawing before the first size pass uses the
 * defaults.
 */
package syvoria.fm1056.ui.livestreaming

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View

import syvoria.fm1056.R

open class AudioMeterView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Fill paint for the level bars; its shader is set in updateGradient once the view has a
     * width.
     */
    private val barPaint = Paint().apply {
        style = Paint.Style.FILL
        isAntiAlias = true
    }

    private val bgPaint = Paint().apply {
        style = Paint.Style.FILL
        color = Color.parseColor("#22FFFFFF") 
    }

    private val textPaint = Paint().apply {
        color = Color.WHITE
        textSize = 20f
        isAntiAlias = true
        textAlign = Paint.Align.CENTER
    }
    
    private val peakPaint = Paint().apply {
        style = Paint.Style.FILL
        color = Color.WHITE
        alpha = 255
    }

    private var leftLevel = 0f
    private var rightLevel = 0f
    private var leftPeak = 0f
    private var rightPeak = 0f
    
    /**
     * Amount a peak drops on each setLevels call that doesn't reach it, so falling from 1.0 to 0
     * takes 200 calls.
     */
    private val peakFallRate = 0.005f 

    private var gain = 2.2f 
    /**
     * Weight kept from the previous level in the smoothing step; higher values make the bars react
     * more slowly.
     */
    private var smoothness = 0.1f 

    private var labelWidth = 40f
    private var barStartX = 50f
    private var barWidth = 0f
    private var spacing = 12f
    private var cornerRadius = 4f
    private var textYOffset = 0f
    private var barHeight = 0f

    private var barGradient: LinearGradient? = null

    init {
        val a = context.theme.obtainStyledAttributes(attrs, R.styleable.AudioMeterView, 0, 0)
        try {
            gain = a.getFloat(R.styleable.AudioMeterView_audio_meter_gain, 2.2f)
            // Smoothness is clamped to 0.01..0.99 so that both the old level and the new reading
            // always carry some weight. Gain is not clamped.
            smoothness = a.getFloat(R.styleable.AudioMeterView_audio_meter_smooth, 0.10f).coerceIn(0.01f, 0.99f)
        } finally {
            a.recycle()
        }
    }

    private var clearAnimator: ValueAnimator? = null

    fun setLevels(left: Float, right: Float) {
        // Gain can push a reading past 1, so the result is clamped to keep the bar inside its
        // track. For example, 0.6 × 2.2 = 1.32 becomes 1.0.
        val boostedLeft = (left * gain).coerceIn(0f, 1f)
        val boostedRight = (right * gain).coerceIn(0f, 1f)

        // Stops any running fade so that live data isn't overwritten by the fade's next frame.
        clearAnimator?.cancel()

        // Exponential smoothing: with smoothness 0.1, a level of 0 and a boosted reading of 0.66,
        // the new level is 0 × 0.1 + 0.66 × 0.9 = 0.594.
        leftLevel = (leftLevel * smoothness) + (boostedLeft * (1f - smoothness))
        rightLevel = (rightLevel * smoothness) + (boostedRight * (1f - smoothness))
        
        // The peak jumps up at once to any reading at or above it. Otherwise it decays linearly
        // and never goes below zero.
        if (boostedLeft >= leftPeak) leftPeak = boostedLeft
        else leftPeak = (leftPeak - peakFallRate).coerceAtLeast(0f)
        
        if (boostedRight >= rightPeak) rightPeak = boostedRight
        else rightPeak = (rightPeak - peakFallRate).coerceAtLeast(0f)

        postInvalidateOnAnimation()
        postInvalidate()
    }

    fun clearLevels() {
        clearAnimator?.cancel()

        // The starting values are captured here so that each frame scales from a fixed origin
        // rather than compounding on the previous frame's result.
        val startLeft = leftLevel
        val startRight = rightLevel
        val startLeftPeak = leftPeak
        val startRightPeak = rightPeak

        // The animated value runs from 1 down to 0 and acts as a multiplier, so levels and peaks
        // all reach zero together when the fade ends.
        clearAnimator = ValueAnimator.ofFloat(1f, 0f).apply {
            duration = 1000L
            addUpdateListener { animator ->
                val progress = animator.animatedValue as Float
                leftLevel = startLeft * progress
                rightLevel = startRight * progress
                leftPeak = startLeftPeak * progress
                rightPeak = startRightPeak * progress
                postInvalidateOnAnimation()
            }
            start()
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Views shorter than 60 px get a narrower label column and gap. For h = 40, labelWidth is
        // 25 and barStartX is 33. For h = 100, they are 40 and 52.
        labelWidth = if (h < 60) 25f else 40f
        barStartX = labelWidth + if (h < 60) 8f else 12f
        
        // The gap is 15% of the height, clamped to 4..12. The two bars share what remains: h = 40
        // gives a spacing of 6 and a barHeight of 17, and h = 100 gives 12 and 44.
        spacing = (h * 0.15f).coerceIn(4f, 12f)
        barHeight = (h - spacing) / 2f
        
        barWidth = (w.toFloat() - barStartX)
        cornerRadius = (barHeight * 0.4f).coerceAtMost(8f)
        
        // Label size follows the bar height but stays within 12..24. For example, a barHeight of
        // 17 gives 20.4.
        val textSize = (barHeight * 1.2f).coerceIn(12f, 24f)
        textPaint.textSize = textSize
        
        updateGradient()
        
        // Ascent is negative, so this is the offset from the baseline to the text's vertical
        // middle. Subtracting it in onDraw centres each letter on its bar.
        textYOffset = (textPaint.descent() + textPaint.ascent()) / 2f
    }

    private fun updateGradient() {
        // Until the view has a positive bar width, no gradient is built and the previous shader is
        // kept.
        if (barWidth <= 0) return
        // The gradient spans the full track rather than the filled part, so a bar's tip colour
        // depends on how far it reaches. Stops sit at 0, 0.7 and 1.0, and CLAMP holds the end
        // colours beyond the range.
        barGradient = LinearGradient(
            barStartX, 0f, barStartX + barWidth, 0f,
            intArrayOf(
                Color.parseColor("#4CAF50"), 
                Color.parseColor("#FFEB3B"), 
                Color.parseColor("#F44336")  
            ),
            floatArrayOf(0f, 0.7f, 1.0f),
            Shader.TileMode.CLAMP
        )
        barPaint.shader = barGradient
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val width = width.toFloat()
        
        // Draw Labels
        canvas.drawText("L", labelWidth / 2, barHeight / 2 - textYOffset, textPaint)
        canvas.drawText("R", labelWidth / 2, barHeight + spacing + (barHeight / 2) - textYOffset, textPaint)

        // Left Channel
        canvas.drawRoundRect(barStartX, 0f, width, barHeight, cornerRadius, cornerRadius, bgPaint)
        // Levels at or below 0.001 are skipped so that a near-silent channel draws no sliver.
        if (leftLevel > 0.001f) {
            canvas.drawRoundRect(barStartX, 0f, barStartX + (barWidth * leftLevel), barHeight, cornerRadius, cornerRadius, barPaint)
        }
        if (leftPeak > 0.001f) {
            // The peak marker is a 3 px strip ending exactly at the peak position, so at a peak of
            // 1.0 it sits against the right end of the track.
            val px = barStartX + (barWidth * leftPeak)
            canvas.drawRect(px - 3f, 0f, px, barHeight, peakPaint)
        }

        // Right Channel
        canvas.drawRoundRect(barStartX, barHeight + spacing, width, height.toFloat(), cornerRadius, cornerRadius, bgPaint)
        if (rightLevel > 0.001f) {
            canvas.drawRoundRect(barStartX, barHeight + spacing, barStartX + (barWidth * rightLevel), height.toFloat(), cornerRadius, cornerRadius, barPaint)
        }
        if (rightPeak > 0.001f) {
            val px = barStartX + (barWidth * rightPeak)
            canvas.drawRect(px - 3f, barHeight + spacing, px, height.toFloat(), peakPaint)
        }
    }
}
