/*
 * Shows the peelable event sticker with the given events and bitmaps, or hides it when there are
 * no bitmaps; events alone never make it visible.
 */
package syvoria.fm1056

import android.graphics.Bitmap
import android.view.View
import syvoria.fm1056.data.api.EventItem

internal fun MainActivity.showEventLogo(bitmaps: List<Bitmap>, events: List<EventItem>) {
    if (bitmaps.isNotEmpty()) {
        binding.peelableSticker.setEventBitmaps(events, bitmaps)
        binding.peelableSticker.visibility = View.VISIBLE
    } else {
        binding.peelableSticker.visibility = View.GONE
    }
}
