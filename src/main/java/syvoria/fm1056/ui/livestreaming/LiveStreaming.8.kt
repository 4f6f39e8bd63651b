package syvoria.fm1056.ui.livestreaming

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.Fragment
import com.google.android.material.button.MaterialButton
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.slider.Slider
import com.google.android.material.switchmaterial.SwitchMaterial
import syvoria.fm1056.R

class LiveStreaming : Fragment() {

    private fun exitFullscreen() {
        // Without an AppCompatActivity this returns before anything is restored, so the views stay
        // in their fullscreen state.
        val act = activity as? AppCompatActivity ?: return
        // Releases any forced orientation so the device's rotation decides again.
        act.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED

        act.supportActionBar?.show()
        binding.headerLayout.visibility = View.VISIBLE
        binding.layoutRadioMetadata.visibility = View.VISIBLE
        binding.bottomControls.visibility = View.VISIBLE
        binding.cvChatContainer.visibility = View.VISIBLE
        // The traffic ticker comes back only when there is ticker text, so an empty ticker stays
        // hidden after leaving fullscreen.
        if (!homeViewModel.lalinTickerText.value.isNullOrEmpty()) {
            binding.cardTrafficTicker.visibility = View.VISIBLE
        }

        val params = binding.playerContainer.layoutParams as ConstraintLayout.LayoutParams
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        // The player sits under the header again. Clearing topToTop keeps a parent-top constraint
        // from competing with this one.
        params.topToBottom = binding.headerLayout.id
        params.topToTop = ConstraintLayout.LayoutParams.UNSET
        binding.playerContainer.layoutParams = params
        binding.playerContainer.setPadding(10.dpToPx(), 0, 10.dpToPx(), 0)

        binding.layoutVisual.root.layoutParams = binding.layoutVisual.root.layoutParams.apply {
            height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
        binding.layoutVisual.cvVideoPlayer.layoutParams = binding.layoutVisual.cvVideoPlayer.layoutParams.apply {
            height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
        (binding.layoutVisual.cvVideoPlayer.getChildAt(0) as? LinearLayout)?.let { topRow ->
            topRow.layoutParams = topRow.layoutParams.apply { height = ViewGroup.LayoutParams.WRAP_CONTENT }
        }

        // The card gets a fixed height of 210dp rather than wrap_content. The player view inside
        // it fills that height through match_parent.
        binding.layoutVisual.cvPlayerContainer.layoutParams = binding.layoutVisual.cvPlayerContainer.layoutParams.apply {
            height = 210.dpToPx()
        }
        binding.layoutVisual.cvPlayerContainer.radius = 16.dpToPx().toFloat()
        binding.layoutVisual.playerView.layoutParams = binding.layoutVisual.playerView.layoutParams.apply {
            height = ViewGroup.LayoutParams.MATCH_PARENT
        }
        binding.layoutVisual.audioMeter.visibility = View.VISIBLE

        // Restore system bar visibility
        val window = act.window
        // Content keeps drawing behind the system bars. Only the bars' visibility is restored
        // here.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        val windowInsetsController = WindowInsetsControllerCompat(window, binding.root)
        windowInsetsController.show(WindowInsetsCompat.Type.systemBars())

        // Asks for insets to be dispatched again, so inset-driven padding is reapplied now that
        // the bars are visible.
        binding.root.requestApplyInsets()
    }

    private fun showVisualizerTuner() {
        val currentVisualizer = binding.layoutAudio.visualizerHighlight
        val dialogView = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_visualizer_settings, null)

        val sliderGainL = dialogView.findViewById<Slider>(R.id.sliderGainL)
        val sliderGainR = dialogView.findViewById<Slider>(R.id.sliderGainR)
        val sliderSoftnessL = dialogView.findViewById<Slider>(R.id.sliderSoftnessL)
        val sliderSoftnessR = dialogView.findViewById<Slider>(R.id.sliderSoftnessR)
        val sliderMinFreq = dialogView.findViewById<Slider>(R.id.sliderMinFreq)
        val sliderMaxFreq = dialogView.findViewById<Slider>(R.id.sliderMaxFreq)

        val tvGainL = dialogView.findViewById<TextView>(R.id.tvGainLLabel)
        val tvGainR = dialogView.findViewById<TextView>(R.id.tvGainRLabel)
        val tvSoftnessL = dialogView.findViewById<TextView>(R.id.tvSoftnessLLabel)
        val tvSoftnessR = dialogView.findViewById<TextView>(R.id.tvSoftnessRLabel)
        val tvMinFreq = dialogView.findViewById<TextView>(R.id.tvMinFreqLabel)
        val tvMaxFreq = dialogView.findViewById<TextView>(R.id.tvMaxFreqLabel)

        val switchMono = dialogView.findViewById<SwitchMaterial>(R.id.switchMono)
        val btnCopy = dialogView.findViewById<MaterialButton>(R.id.btnCopyXml)

        // Restore state from the current visualizer
        sliderGainL.value = currentVisualizer.getGainL().coerceIn(0.1f, 5.0f)
        sliderGainR.value = currentVisualizer.getGainR().coerceIn(0.1f, 5.0f)
        sliderSoftnessL.value = currentVisualizer.getSoftnessL().coerceIn(0.0f, 1.0f)
        sliderSoftnessR.value = currentVisualizer.getSoftnessR().coerceIn(0.0f, 1.0f)
        // The min range tops out at 500 and the max range starts at 1000, so min frequency always
        // stays below max frequency.
        sliderMinFreq.value = currentVisualizer.getMinFreq().coerceIn(20f, 500f)
        sliderMaxFreq.value = currentVisualizer.getMaxFreq().coerceIn(1000f, 16000f)
        switchMono.isChecked = currentVisualizer.isForcedMono()

        // Each change refreshes every label and pushes every setting to the visualizer, so the
        // preview updates live.
        val updateLabels = {
            tvGainL.text = String.format("Gain L: %.1f", sliderGainL.value)
            tvGainR.text = String.format("Gain R: %.1f", sliderGainR.value)
            tvSoftnessL.text = String.format("Softness L: %.2f", sliderSoftnessL.value)
            tvSoftnessR.text = String.format("Softness R: %.2f", sliderSoftnessR.value)
            tvMinFreq.text = String.format("Min Freq: %dHz", sliderMinFreq.value.toInt())
            tvMaxFreq.text = String.format("Max Freq: %dHz", sliderMaxFreq.value.toInt())

            currentVisualizer.setGains(sliderGainL.value, sliderGainR.value)
            currentVisualizer.setSoftness(sliderSoftnessL.value, sliderSoftnessR.value)
            currentVisualizer.setFrequencyRange(sliderMinFreq.value, sliderMaxFreq.value)
            currentVisualizer.setForcedMono(switchMono.isChecked)
        }

        // Highlight the channel being adjusted while a slider is touched
        val sliderTouchListenerL = object : Slider.OnSliderTouchListener {
            // Focused channel 1 marks left, 2 marks right and 0 clears the highlight. Gain and
            // softness sliders on the same side share a listener.
            override fun onStartTrackingTouch(slider: Slider) = currentVisualizer.setFocusedChannel(1)
            override fun onStopTrackingTouch(slider: Slider) = currentVisualizer.setFocusedChannel(0)
        }
        val sliderTouchListenerR = object : Slider.OnSliderTouchListener {
            override fun onStartTrackingTouch(slider: Slider) = currentVisualizer.setFocusedChannel(2)
            override fun onStopTrackingTouch(slider: Slider) = currentVisualizer.setFocusedChannel(0)
        }

        sliderGainL.addOnSliderTouchListener(sliderTouchListenerL)
        sliderSoftnessL.addOnSliderTouchListener(sliderTouchListenerL)
        sliderGainR.addOnSliderTouchListener(sliderTouchListenerR)
        sliderSoftnessR.addOnSliderTouchListener(sliderTouchListenerR)

        // Runs once before the listeners exist. This shows the starting labels and pushes the
        // clamped values back to the visualizer.
        updateLabels()

        // Listeners are added only after the initial values are set, so restoring state does not
        // fire updates.
        val changeListener = Slider.OnChangeListener { _, _, _ -> updateLabels() }
        listOf(sliderGainL, sliderGainR, sliderSoftnessL, sliderSoftnessR, sliderMinFreq, sliderMaxFreq).forEach {
            it.addOnChangeListener(changeListener)
        }
        switchMono.setOnCheckedChangeListener { _, _ -> updateLabels() }

        btnCopy.setOnClickListener {
            // Holo theme XML markup
            val xml = """
                <?xml version="1.0" encoding="utf-8"?>
                <syvoria.fm1056.ui.livestreaming.AudioVisualizerView
                    android:layout_width="match_parent"
                    android:layout_height="match_parent"
                    android:layout_margin="6dp"
                    app:visualizerGainL="${sliderGainL.value}"
                    app:visualizerGainR="${sliderGainR.value}"
                    app:visualizerSoftnessL="${sliderSoftnessL.value}"
                    app:visualizerSoftnessR="${sliderSoftnessR.value}"
                    app:visualizerMinFreq="${sliderMinFreq.value.toInt()}"
                    app:visualizerMaxFreq="${sliderMaxFreq.value.toInt()}"
                    app:visualizerForceMono="${switchMono.isChecked}"
                    app:visualizerEnabled="false"
                    app:visualizerFreqVisible="false"
                    app:visualizerStyle="holo"
                    app:visualizerSegmentCount="6"
                    app:visualizerVerticalPadding="20dp"
                    app:visualizerHorizontalPadding="4dp"
                    app:visualizerLowGradientStart="@color/holo_cyan"
                    app:visualizerMidGradientStart="@color/holo_blue_light"
                    app:visualizerHighGradientStart="@color/holo_blue_dark"
                    app:visualizerLowGradientEnd="@color/holo_blue_dark"
                    app:visualizerMidGradientEnd="@color/holo_blue_bright"
                    app:visualizerHighGradientEnd="@color/holo_green_light"
                    app:visualizerBorderColor="@android:color/white"
                    app:visualizerBorderBitmap="@android:color/white"
                    app:visualizerBorderWidth="0.5dp"
                    app:visualizerPeakDelay="0.2"
                    app:visualizerPeakDecaySpeed="0.03" />
            """.trimIndent()

            // The snippet holds the current slider values, with frequencies cut to whole Hz. Every
            // other attribute in it is fixed.
            val clipboard = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clip = ClipData.newPlainText("Visualizer XML", xml)
            clipboard.setPrimaryClip(clip)
            Toast.makeText(requireContext(), "XML Copied to Clipboard", Toast.LENGTH_SHORT).show()
        }

        // The transparent background lets the dialog layout's own background show.
        MaterialAlertDialogBuilder(requireContext())
            .setView(dialogView)
            .setBackground(ColorDrawable(Color.TRANSPARENT))
            .setOnDismissListener { currentVisualizer.setFocusedChannel(0) }
            .show()
    }
}
