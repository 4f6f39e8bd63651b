/*
 * Handles the top-percent SeekBar of the color picker dialog. Each user change overwrites the
 * shared topPercent box with the raw progress and then calls updatePreview with all of the color,
 * percent and preference inputs.
 */
package syvoria.fm1056.ui.settings

import android.content.SharedPreferences
import android.widget.SeekBar
import kotlin.jvm.internal.Ref
import syvoria.fm1056.databinding.DialogColorPickerBinding

class TopPercentSeekBarListener(
    private val topPercent: Ref.IntRef,
    private val currentHue: Ref.FloatRef,
    private val currentSat: Ref.FloatRef,
    private val currentVal: Ref.FloatRef,
    private val currentAlpha: Ref.IntRef,
    private val dialogBinding: DialogColorPickerBinding,
    private val midPercent: Ref.IntRef,
    private val bottomPercent: Ref.IntRef,
    private val sharedPref: SharedPreferences,
) : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(
        seekBar: SeekBar?,
        progress: Int,
        fromUser: Boolean,
    ) {
        // fromUser is false when setProgress is called from code, so setting the bar
        // programmatically skips the preview refresh.
        if (fromUser) {
            topPercent.element = progress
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

    /**
     * Touch start and stop need no work, because each progress step has already refreshed the
     * preview.
     */
    override fun onStopTrackingTouch(seekBar: SeekBar?) {}
}
