package syvoria.fm1056.ui.livestreaming

import android.content.Context
import android.media.audiofx.Visualizer
import android.os.Handler
import android.os.Looper
import android.util.Log
import kotlin.math.sqrt

/**
 * A level source for audio the app cannot tap itself, such as a YouTube embed in a WebView: it
 * listens to the device's output mix (audio session 0) through android.media.audiofx.Visualizer
 * and reports the waveform's RMS level, 0..1, to onLevel on the main thread.
 *
 * Needs RECORD_AUDIO (and MODIFY_AUDIO_SETTINGS, declared in the manifest). Where the output mix
 * cannot be opened, start() logs it and reports nothing.
 */
class WebViewAudioMeter(
    private val context: Context,
    private val onLevel: (Float) -> Unit
) {
    private val mainHandler = Handler(Looper.getMainLooper())
    private var visualizer: Visualizer? = null

    val isRunning: Boolean get() = visualizer != null

    fun start() {
        if (visualizer != null) return
        try {
            visualizer = Visualizer(0).apply {
                captureSize = Visualizer.getCaptureSizeRange()[0].coerceAtLeast(256)
                setDataCaptureListener(object : Visualizer.OnDataCaptureListener {
                    override fun onWaveFormDataCapture(v: Visualizer?, waveform: ByteArray?, samplingRate: Int) {
                        val level = waveform?.let { levelOf(it) } ?: return
                        mainHandler.post { if (visualizer != null) onLevel(level) }
                    }

                    override fun onFftDataCapture(v: Visualizer?, fft: ByteArray?, samplingRate: Int) {}
                }, Visualizer.getMaxCaptureRate() / 2, true, false)
                enabled = true
            }
        } catch (t: Throwable) {
            // No permission, no output-mix access, or no audio effects on this device.
            Log.w("WebViewAudioMeter", "Output level not available: ${t.message}")
            release()
        }
    }

    fun stop() {
        release()
        mainHandler.post { onLevel(0f) }
    }

    private fun release() {
        try {
            visualizer?.enabled = false
            visualizer?.release()
        } catch (t: Throwable) {
            Log.w("WebViewAudioMeter", "Release failed: ${t.message}")
        }
        visualizer = null
    }

    companion object {
        /**
         * RMS of an 8-bit unsigned waveform (silence is 128), scaled to 0..1.
         */
        fun levelOf(waveform: ByteArray): Float {
            if (waveform.isEmpty()) return 0f
            var sum = 0.0
            for (b in waveform) {
                val s = ((b.toInt() and 0xFF) - 128) / 128.0
                sum += s * s
            }
            return sqrt(sum / waveform.size).toFloat().coerceIn(0f, 1f)
        }
    }
}
