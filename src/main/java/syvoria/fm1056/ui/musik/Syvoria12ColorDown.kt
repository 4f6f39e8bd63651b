/*
 * Supplies one fixed color as an ARGB int, parsing its hex string each call.
 */
package syvoria.fm1056.ui.musik

import android.graphics.Color

internal object Syvoria12ColorDown : () -> Int {
    override fun invoke(): Int = Color.parseColor("#F44336")
}
