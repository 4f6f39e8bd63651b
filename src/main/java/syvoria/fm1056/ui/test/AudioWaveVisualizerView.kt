/*
 * Draws 32 rounded bars, centred vertically, whose heights follow smoothed peak amplitudes of
 * interleaved 16-bit PCM. updateVisualizer splits the samples into one chunk of frames per bar,
 * takes each chunk's peak across all channels, smooths it into magnitudes and schedules a redraw.
 * onDraw lays the bars out across the full width, and clear zeroes every level.
 */
package syvoria.fm1056.ui.test

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import java.nio.ByteBuffer
import kotlin.math.abs

class AudioWaveVisualizerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#FFD700")
        style = Paint.Style.FILL
    }

    /**
     * Each level lies between 0 and 1, because samples are divided by 32768.
     */
    private var magnitudes = FloatArray(32)
    private val barSpacing = 8f
    private var lastLevels = FloatArray(magnitudes.size)

    fun updateVisualizer(buffer: ByteBuffer, channelCount: Int) {
        val shortBuffer = buffer.asShortBuffer()
        val totalSamples = shortBuffer.remaining()
        if (totalSamples <= 0) return

        val bars = magnitudes.size
        // For example, 4096 shorts in stereo give 64 frames per bar. Frames left over after the
        // division are ignored.
        val samplesPerBar = totalSamples / channelCount / bars
        if (samplesPerBar <= 0) return

        for (i in 0 until bars) {
            var maxAmp = 0f

            // Find peak amplitude in this bar's chunk of samples
            for (j in 0 until samplesPerBar) {
                val baseIndex = (i * samplesPerBar + j) * channelCount

                // Peak across all channels
                for (c in 0 until channelCount) {
                    val index = baseIndex + c
                    if (index < totalSamples) {
                        val sample = abs(shortBuffer.get(index).toInt()) / 32768f
                        if (sample > maxAmp) maxAmp = sample
                    }
                }
            }

            // Exponential smoothing of the bar level
            magnitudes[i] = (magnitudes[i] * 0.7f) + (maxAmp * 0.3f)
        }

        // Callable off the UI thread; the redraw happens on the next animation frame.
        postInvalidateOnAnimation()
    }

    fun clear() {
        magnitudes.fill(0f)
        postInvalidateOnAnimation()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val width = width.toFloat()
        val height = height.toFloat()
        if (width <= 0 || height <= 0) return

        val bars = magnitudes.size
        val totalSpacing = (bars - 1) * barSpacing
        // For example, a width of 1000 leaves 752 after 31 gaps of 8, giving bars 23.5 wide.
        val barWidth = (width - totalSpacing) / bars
        val centerY = height / 2f

        for (i in 0 until bars) {
            // Height follows magnitude directly
            val barHeight = (magnitudes[i] * height).coerceAtLeast(4f)

            val left = i * (barWidth + barSpacing)
            val right = left + barWidth
            val top = centerY - barHeight / 2f
            val bottom = centerY + barHeight / 2f

            // A radius of half the bar width gives the bars rounded, pill-shaped ends.
            canvas.drawRoundRect(left, top, right, bottom, barWidth / 2f, barWidth / 2f, paint)
        }
    }
}
