/*
 * Hides the peelable event sticker and forgets the last event image URL.
 */
package syvoria.fm1056

import android.view.View

internal fun MainActivity.clearEventLogo() {
    binding.peelableSticker.visibility = View.GONE
    lastEventImageUrl = null
}
