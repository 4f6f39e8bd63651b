/*
 * Takes raw PCM from the VisualizerAudioProcessor singleton while enabled and turns it into data
 * for three views. Each callback yields one RMS level per channel for the meters. Every 512 new
 * frames it also computes a windowed 2048-point FFT for each channel and converts it into byte
 * magnitudes for the stereo spectrum view. The audio callback and processFFT share the circular
 * sample buffers and their index. All view updates are posted to the audio meter's UI thread and
 * dropped if the manager was disabled in the meantime.
 */
package syvoria.fm1056.ui.livestreaming

import android.content.Context
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.math.cos
import kotlin.math.log10
import kotlin.math.sqrt
import syvoria.fm1056.databinding.LiveStreamingBinding

class StreamingVisualizerManager(private val context: Context, private val binding: LiveStreamingBinding) : VisualizerAudioProcessor.AudioDataListener {

    /**
     * Read by the audio callback and again inside posted runnables, so disabling stops pending
     * view updates too.
     */
    private var isEnabled = false
    
    // Dialog specific visualizer
    private var dialogAudioMeter: AudioVisualizerView? = null

    // FFT Rolling Window State
    private val fftSize = 2048
    /**
     * Scratch arrays reused for every FFT; forward() leaves its results in them.
     */
    private val fftProcessor = FFT(fftSize)
    private val fftRealL = FloatArray(fftSize)
    private val fftImagL = FloatArray(fftSize)
    private val fftRealR = FloatArray(fftSize)
    private val fftImagR = FloatArray(fftSize)

    // 4-term Blackman-Harris window
    private val window = FloatArray(fftSize) { i ->
        val a0 = 0.35875
        val a1 = 0.48829
        val a2 = 0.14128
        val a3 = 0.01168
        // Dividing by fftSize - 1 makes the window symmetric: at i = 0 and i = 2047 it is 0.35875
        // - 0.48829 + 0.14128 - 0.01168 = 0.00006, rising to nearly 1 in the middle.
        val t = 2.0 * Math.PI * i / (fftSize - 1)
        (a0 - a1 * cos(t) + a2 * cos(2 * t) - a3 * cos(3 * t)).toFloat()
    }
    
    // Circular Buffer for Real-time Streaming
    private val pcmBufferL = FloatArray(fftSize)
    private val pcmBufferR = FloatArray(fftSize)
    /**
     * Next write slot; once the buffer has wrapped, this is also the oldest sample.
     */
    private var pcmBufferIndex = 0
    /**
     * With a 2048 window and a 512 hop, each FFT shares 1536 frames with the previous one.
     */
    private var samplesProcessedSinceLastFFT = 0
    
    // Number of new samples between successive FFT frames
    private val hopSize = 512
    /**
     * Grows only, and is reused so callbacks don't allocate a new array each time.
     */
    private var samplesArray = ShortArray(0)

    fun setDialogAudioMeter(view: AudioVisualizerView?) {
        this.dialogAudioMeter = view
    }

    fun setupVisualizer(sessionId: Int, isPlaying: Boolean) {
        // sessionId is unused; audio data comes from VisualizerAudioProcessor.
        setEnabled(isPlaying)
    }

    fun setEnabled(enabled: Boolean) {
        this.isEnabled = enabled
        if (enabled) {
            VisualizerAudioProcessor.getInstance().setListener(this)
        } else {
            VisualizerAudioProcessor.getInstance().setListener(null)
            clear()
        }
    }

    override fun onAudioData(buffer: ByteBuffer, sampleRate: Int, channelCount: Int) {
        if (!isEnabled || channelCount <= 0) return

        // Samples are read as interleaved signed 16-bit little-endian values.
        val shortBuffer = buffer.order(ByteOrder.LITTLE_ENDIAN).asShortBuffer()
        val samplesRemaining = shortBuffer.remaining()
        if (samplesRemaining <= 0) return
        
        // RMS calculation
        if (samplesArray.size < samplesRemaining) samplesArray = ShortArray(samplesRemaining)
        shortBuffer.get(samplesArray, 0, samplesRemaining)
        
        // A frame holds one sample per channel, e.g. 4096 shorts in stereo make 2048 frames;
        // channels beyond the second are skipped.
        val numFrames = samplesRemaining / channelCount
        var sumSqL = 0f
        var sumSqR = 0f
        
        for (i in 0 until numFrames) {
            // Dividing by 32768 maps -32768..32767 to -1..just under 1.
            val sampleL = samplesArray[i * channelCount] / 32768f
            // Mono input copies the left sample to the right, so both meters and both spectra
            // match.
            val sampleR = if (channelCount >= 2) samplesArray[i * channelCount + 1] / 32768f else sampleL
            
            sumSqL += sampleL * sampleL
            sumSqR += sampleR * sampleR

            // Fill circular buffer
            pcmBufferL[pcmBufferIndex] = sampleL
            pcmBufferR[pcmBufferIndex] = sampleR
            pcmBufferIndex = (pcmBufferIndex + 1) % fftSize
            
            samplesProcessedSinceLastFFT++
            if (samplesProcessedSinceLastFFT >= hopSize) {
                // The counter carries over between callbacks, e.g. 1024 frames with 0 pending
                // trigger exactly two FFTs.
                processFFT(sampleRate)
                samplesProcessedSinceLastFFT = 0
            }
        }

        // RMS over the whole callback; a full-scale sine gives about 0.707.
        val rmsL = sqrt(sumSqL / numFrames)
        val rmsR = sqrt(sumSqR / numFrames)

        // Push to UI thread (AudioMeter)
        binding.layoutVisual.audioMeter.post {
            if (isEnabled) {
                binding.layoutVisual.audioMeter.setLevels(rmsL, rmsR)
                dialogAudioMeter?.updateVisualizer(rmsL, rmsR)
            }
        }
    }

    private fun processFFT(sampleRate: Int) {
        // Apply window and prepare FFT buffers
        for (i in 0 until fftSize) {
            // index matches with oldest sample in buffer
            val bufIdx = (pcmBufferIndex + i) % fftSize
            fftRealL[i] = pcmBufferL[bufIdx] * window[i]
            // Zeroed each time because the previous forward() left its output here.
            fftImagL[i] = 0f
            
            fftRealR[i] = pcmBufferR[bufIdx] * window[i]
            fftImagR[i] = 0f
        }
        
        // FFT for left channel
        fftProcessor.forward(fftRealL, fftImagL)
        val visFftL = calculateMagBytes(fftRealL, fftImagL)
        
        // FFT for right channel
        fftProcessor.forward(fftRealR, fftImagR)
        val visFftR = calculateMagBytes(fftRealR, fftImagR)
        
        // Push to UI thread (AudioMeter)
        binding.layoutVisual.audioMeter.post {
            if (isEnabled) {
                // Bin k corresponds to k * sampleRate / 2048 Hz, about 21.5 Hz per bin at 44100.
                binding.layoutAudio.visualizerHighlight.updateVisualizerStereo(visFftL, visFftR, sampleRate)
            }
        }
    }

    /**
     * Only bins 0..1023 are used, since real input gives a mirrored upper half. For example,
     * normalizedMag 1 gives 0 dB and 127, 0.01 gives -40 dB and 54, and anything below -70 dB
     * gives 0.
     */
    private fun calculateMagBytes(real: FloatArray, imag: FloatArray): ByteArray {
        val visualizerFft = ByteArray(fftSize)
        for (i in 0 until fftSize / 2) {
            val mag = sqrt(real[i] * real[i] + imag[i] * imag[i])
            
            // Normalize FFT Magnitude by 2/N to match digital 0dB Full Scale (FS)
            val normalizedMag = (2f * mag) / fftSize
            
            // Convert to dB with a magnitude floor of 1e-7
            val db = 20 * log10(normalizedMag.toDouble().coerceAtLeast(0.0000001))
            
            // Map [-70, 0] dB -> [0, 127] for the View
            val scaled = ((db + 70.0) / 70.0 * 127.0).coerceIn(0.0, 127.0)
            
            // Magnitudes are written to even indices
            val targetIdx = (i * 2).coerceAtMost(fftSize - 1)
            // Bin i lands at index 2i; odd indices stay 0.
            visualizerFft[targetIdx] = scaled.toInt().toByte()
        }
        return visualizerFft
    }

    fun clear() {
        // Empties the spectrum view, the main meter and the dialog meter, if one is set.
        binding.layoutAudio.visualizerHighlight.clearVisualizer()
        binding.layoutVisual.audioMeter.clearLevels()
        dialogAudioMeter?.clearVisualizer()
    }

    fun release() {
        // Only disables, which unregisters the listener and clears the views.
        setEnabled(false)
    }
}
