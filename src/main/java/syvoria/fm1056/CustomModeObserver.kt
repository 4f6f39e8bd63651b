/*
 * Logs the custom-streaming flag and sets the mini-player card to one of two fixed colors, darker
 * when the flag is on; view visibility is left unchanged.
 */
package syvoria.fm1056

import android.graphics.Color
import android.util.Log
import syvoria.fm1056.databinding.LayoutMiniPlayerBinding

internal class CustomModeObserver(
    private val miniPlayer: LayoutMiniPlayerBinding
) : (Boolean) -> Unit {
    override fun invoke(isCustom: Boolean) {
        Log.d("MainActivity", "Custom Streaming Mode Status: $isCustom")

        if (isCustom) {
            miniPlayer.cardMiniPlayer.setCardBackgroundColor(Color.parseColor("#1A1A1A"))
        } else {
            miniPlayer.cardMiniPlayer.setCardBackgroundColor(Color.parseColor("#0D1117"))
        }
    }
}
