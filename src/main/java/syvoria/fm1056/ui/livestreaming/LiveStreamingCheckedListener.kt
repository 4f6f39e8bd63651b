/*
 * Turns the visualizer switch into a checked-change listener. It captures six label and slider
 * pairs, the visualizer view and the switch when built, then passes them with each toggle event to
 * LiveStreaming.onVisualizerSwitchChanged.
 */
package syvoria.fm1056.ui.livestreaming

import android.widget.CompoundButton
import android.widget.TextView
import com.google.android.material.slider.Slider
import com.google.android.material.switchmaterial.SwitchMaterial

class LiveStreamingCheckedListener(private val label0: TextView, private val slider0: Slider, private val label1: TextView, private val slider1: Slider, private val label2: TextView, private val slider2: Slider, private val label3: TextView, private val slider3: Slider, private val label4: TextView, private val slider4: Slider, private val label5: TextView, private val slider5: Slider, private val visualizer: AudioVisualizerView, private val toggle: SwitchMaterial): CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // The captured views come first and the callback's button and checked state come last,
        // matching that method's parameter order.
        LiveStreaming.onVisualizerSwitchChanged(label0, slider0, label1, slider1, label2, slider2, label3, slider3, label4, slider4, label5, slider5, visualizer, toggle, buttonView, isChecked)
    }
}
