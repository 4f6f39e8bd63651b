/*
 * Scrolls a single line of text from right to left across its parent, repeating endlessly at a
 * speed set in dp per second. onMeasure sizes the view to the full text width so nothing is cut
 * off, and startManualAnimation, run on attach, text change and size change, waits one post for
 * the parent's width before animating translationX from that width to minus the text width. The
 * view starts invisible and is shown only once an animation has begun.
 */
package syvoria.fm1056.ui.livestreaming

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator

import androidx.appcompat.widget.AppCompatTextView

import syvoria.fm1056.R

class ScrollingTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * Multiplies the base rate of 50 dp per second; read from the tickerSpeed attribute with a
     * default of 1.0.
     */
    private var tickerSpeed: Float
    private var animator: ValueAnimator? = null

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.ScrollingTextView, defStyleAttr, 0)
        tickerSpeed = a.getFloat(R.styleable.ScrollingTextView_tickerSpeed, 1.0f)
        a.recycle()

        isSingleLine = true
        ellipsize = null // Pastikan tidak ada trucation
        
        // Jangan tampilkan teks sampai animasi berjalan
        visibility = View.INVISIBLE
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Restart animation jika kembali ter-attach
        startManualAnimation()
    }

    override fun onDetachedFromWindow() {
        animator?.cancel()
        super.onDetachedFromWindow()
    }

    override fun onTextChanged(text: CharSequence?, start: Int, lengthBefore: Int, lengthAfter: Int) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter)
        // Saat teks berubah, reset dan mulai animasi di frame berikutnya
        startManualAnimation()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        startManualAnimation()
    }

    private fun startManualAnimation() {
        // Cancelling comes before the empty check, so clearing the text stops the scrolling
        // wherever it is.
        animator?.cancel()
        
        val text = this.text?.toString() ?: ""
        if (text.isEmpty()) return

        // Gunakan post agar width parent sudah tersedia
        post {
            // Without a parent View there is no width to cross, so no animation starts.
            val parentView = this.parent as? android.view.View ?: return@post
            val parentWidth = parentView.width.toFloat()
            
            if (parentWidth <= 0) return@post

            val textWidth = paint.measureText(text)
            val startXCoordinate = parentWidth
            val endXCoordinate = -textWidth

            // Kalkulasi durasi berdasarkan kecepatan tetap (pixel/detik)
            // Base speed 50dp per detik * tickerSpeed
            val pixelsPerSecond = 50.0f * resources.displayMetrics.density * tickerSpeed
            // A zero or negative tickerSpeed makes the rate non-positive; no animation starts and,
            // if none ran before, the view stays invisible.
            if (pixelsPerSecond <= 0) return@post

            val distance = startXCoordinate - endXCoordinate
            // Parent 1080 px, text 600 px, density 2.75 and speed 1.0 give 137.5 px per second
            // over 1680 px, so one pass lasts 12218 ms.
            val durationMs = (distance / pixelsPerSecond * 1000).toLong()

            // Hentikan animasi sebelumnya yang mungkin dimulai oleh post lain
            this@ScrollingTextView.animator?.cancel()

            // Mulai animasi manual menggunakan view translationX
            val anim = ValueAnimator.ofFloat(startXCoordinate, endXCoordinate).apply {
                // Fallback for when the computed duration truncates to zero.
                duration = if (durationMs > 0) durationMs else 5000L
                interpolator = LinearInterpolator()
                repeatCount = ValueAnimator.INFINITE
                
                addUpdateListener { value ->
                    // Set translation saja
                    translationX = value.animatedValue as Float
                }
            }
            
            anim.start()
            this@ScrollingTextView.animator = anim
            
            // Tampilkan view setelah animasi mulai
            visibility = View.VISIBLE
        }
    }

    /**
     * Forcing an exact width of text width plus padding lets the view be wider than its parent, so
     * the whole line is drawn and the translation reveals it; if measuring throws, the given specs
     * are used unchanged.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        try {
            val text = this.text?.toString() ?: ""
            if (text.isNotEmpty()) {
                val textWidth = paint.measureText(text) + paddingLeft + paddingRight
                val newWidthSpec = android.view.View.MeasureSpec.makeMeasureSpec(
                    textWidth.toInt(), 
                    android.view.View.MeasureSpec.EXACTLY
                )
                super.onMeasure(newWidthSpec, heightMeasureSpec)
            } else {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            }
        } catch (e: Exception) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

}
