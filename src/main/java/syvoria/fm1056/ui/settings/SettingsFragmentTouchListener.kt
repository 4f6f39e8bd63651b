/*
 * Forwards every touch on the colour picker to SettingsFragment.handleColorTouch, together with
 * the shared Ref holders, the picker binding and the preferences, and returns that result as the
 * consumed flag.
 */
package syvoria.fm1056.ui.settings

import android.content.SharedPreferences
import android.view.MotionEvent
import android.view.View
import kotlin.jvm.internal.Ref
import syvoria.fm1056.databinding.DialogColorPickerBinding

class SettingsFragmentTouchListener(
    private val refX: Ref.FloatRef,
    private val refY: Ref.FloatRef,
    private val binding: DialogColorPickerBinding,
    private val refZ: Ref.FloatRef,
    private val refA: Ref.IntRef,
    private val refB: Ref.IntRef,
    private val refC: Ref.IntRef,
    private val refD: Ref.IntRef,
    private val preferences: SharedPreferences
) : View.OnTouchListener {
    /**
     * The Ref objects are shared, so any value handleColorTouch writes into them carries over to
     * later events.
     */
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        return SettingsFragment.handleColorTouch(
            refX, refY, binding, refZ, refA, refB, refC, refD, preferences, v, event
        )
    }
}
