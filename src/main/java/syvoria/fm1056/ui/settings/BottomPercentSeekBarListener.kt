/*
 * Handles the bottom-percent SeekBar of the color picker dialog. On a user change it writes the
 * raw progress into the shared bottomPercent box, then calls updatePreview with every color and
 * percent box plus the SharedPreferences. Nothing here clamps the value, so its range is whatever
 * the SeekBar's max allows.
 */
package syvoria.fm1056.ui.settings

import android.content.SharedPreferences
import android.widget.SeekBar
import kotlin.jvm.internal.Ref
import syvoria.fm1056.databinding.DialogColorPickerBinding

class BottomPercentSeekBarListener(
    private val bottomPercent: Ref.IntRef,
    private val currentHue: Ref.FloatRef,
    private val currentSat: Ref.FloatRef,
    private val currentVal: Ref.FloatRef,
    private val currentAlpha: Ref.IntRef,
    private val dialogBinding: DialogColorPickerBinding,
    private val topPercent: Ref.IntRef,
    private val midPercent: Ref.IntRef,
    private val sharedPref: SharedPreferences,
) : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(
        seekBar: SeekBar?,
        progress: Int,
        fromUser: Boolean,
    ) {
        if (fromUser) {
            // Must be stored before the call, because updatePreview receives the box rather than
            // the progress argument and reads the new value from it.
            bottomPercent.element = progress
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
