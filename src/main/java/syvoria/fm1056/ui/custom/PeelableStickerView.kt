package syvoria.fm1056.ui.custom

import android.content.Context
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import syvoria.fm1056.data.api.EventItem

/**
 * The event sticker over the main screen: shows the running events' logos one after another; a
 * tap hands the event shown to [onEventClick].
 */
class PeelableStickerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    var onEventClick: ((EventItem) -> Unit)? = null

    private var events: List<EventItem> = emptyList()
    private var bitmaps: List<Bitmap> = emptyList()
    private var index = 0
    private val handler = Handler(Looper.getMainLooper())
    private val rotate = object : Runnable {
        override fun run() {
            if (bitmaps.size < 2) return
            show((index + 1) % bitmaps.size)
            handler.postDelayed(this, ROTATE_MS)
        }
    }

    init {
        scaleType = ScaleType.FIT_CENTER
        setOnClickListener { events.getOrNull(index)?.let { onEventClick?.invoke(it) } }
    }

    fun setEventBitmaps(events: List<EventItem>, bitmaps: List<Bitmap>) {
        this.events = events
        this.bitmaps = bitmaps
        handler.removeCallbacks(rotate)
        if (bitmaps.isEmpty()) {
            setImageDrawable(null)
            return
        }
        show(0)
        if (bitmaps.size > 1) handler.postDelayed(rotate, ROTATE_MS)
    }

    private fun show(i: Int) {
        index = i
        setImageBitmap(bitmaps[i])
    }

    override fun onDetachedFromWindow() {
        handler.removeCallbacks(rotate)
        super.onDetachedFromWindow()
    }

    private companion object {
        const val ROTATE_MS = 4000L
    }
}
