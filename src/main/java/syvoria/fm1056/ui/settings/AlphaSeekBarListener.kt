/*
 * Listens to the alpha SeekBar of the color picker dialog. A user drag stores the new alpha in a
 * shared Ref box, then asks updatePreview to redraw from the current hue, saturation, value, alpha
 * and the three band percentages. The Ref boxes are mutable holders, so the write is visible to
 * every other holder of the same box.
 */
package syvoria.fm1056.ui.settings

import android.content.SharedPreferences
import android.widget.SeekBar
import kotlin.jvm.internal.Ref
import syvoria.fm1056.databinding.DialogColorPickerBinding

// 透明度
class AlphaSeekBarListener(
    private val currentAlpha: Ref.IntRef,
    private val currentHue: Ref.FloatRef,
    private val currentSat: Ref.FloatRef,
    private val currentVal: Ref.FloatRef,
    private val dialogBinding: DialogColorPickerBinding,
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
        // setProgress calls from code report fromUser as false and are ignored, so setting the bar
        // programmatically does not trigger a preview refresh.
        if (fromUser) {
            currentAlpha.element = progress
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
