/*
 * Hides the peelable event sticker but keeps lastEventImageUrl, unlike clearEventLogo.
 */
package syvoria.fm1056

import android.view.View

internal fun MainActivity.hideEventSticker() {
    binding.peelableSticker.visibility = View.GONE
}
