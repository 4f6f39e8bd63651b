/*
 * Handles the mid-percent SeekBar of the color picker dialog in the same way as the top and bottom
 * listeners. Only user changes are acted on: the raw progress goes into the shared midPercent box,
 * and updatePreview redraws from all of the shared boxes.
 */
package syvoria.fm1056.ui.settings

import android.content.SharedPreferences
import android.widget.SeekBar
import kotlin.jvm.internal.Ref
import syvoria.fm1056.databinding.DialogColorPickerBinding

class MidPercentSeekBarListener(
    private val midPercent: Ref.IntRef,
    private val currentHue: Ref.FloatRef,
    private val currentSat: Ref.FloatRef,
    private val currentVal: Ref.FloatRef,
    private val currentAlpha: Ref.IntRef,
    private val dialogBinding: DialogColorPickerBinding,
    private val topPercent: Ref.IntRef,
    private val bottomPercent: Ref.IntRef,
    private val sharedPref: SharedPreferences,
) : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(
        seekBar: SeekBar?,
        progress: Int,
        fromUser: Boolean,
    ) {
        if (fromUser) {
            // This leaves topPercent and bottomPercent untouched, so nothing in this listener
            // keeps the three percentages in any relation to one another.
            midPercent.element = progress
            updatePreview(
                currentHue,
                currentSat,
                currentVal,
                currentAlpha,
                dialogBinding,
                topPercent,
                midPercent,
                bottomPercent,
                sharedPref,
            )
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {}

    override fun onStopTrackingTouch(seekBar: SeekBar?) {}
}
