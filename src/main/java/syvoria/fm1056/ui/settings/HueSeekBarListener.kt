/*
 * Handles the hue SeekBar of the color picker dialog. A user drag turns the integer progress into
 * the shared hue float, refreshes the hue visual, and then refreshes the preview from all of the
 * shared boxes.
 */
package syvoria.fm1056.ui.settings

import android.content.SharedPreferences
import android.widget.SeekBar
import kotlin.jvm.internal.Ref
import syvoria.fm1056.databinding.DialogColorPickerBinding

// 色相
class HueSeekBarListener(
    private val currentHue: Ref.FloatRef,
    private val dialogBinding: DialogColorPickerBinding,
    private val currentSat: Ref.FloatRef,
    private val currentVal: Ref.FloatRef,
    private val currentAlpha: Ref.IntRef,
    private val topPercent: Ref.IntRef,
    private val midPercent: Ref.IntRef,
    private val bottomPercent: Ref.IntRef,
    private val sharedPref: SharedPreferences,
) : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(
        seekBar: SeekBar?,
        progress: Int,
        fromUser: Boolean,
    ) {
        if (fromUser) {
            // Progress is an Int, so hue moves in whole steps; for example, progress 120 becomes
            // 120.0f.
            currentHue.element = progress.toFloat()
            // Runs before updatePreview, and both receive currentHue, which must already hold the
            // new value at this point.
            updateHueVisual(currentHue, dialogBinding)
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
