package syvoria.fm1056.ui.livestreaming

import androidx.media3.common.audio.AudioProcessor.AudioFormat
import androidx.media3.common.audio.BaseAudioProcessor
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Audio processor that lets a listener tap into the audio stream 
 * to get a copy of the PCM data passing through it.
 */
class VisualizerAudioProcessor : BaseAudioProcessor() {

    /**
     * The buffer passed in is reused by the next call, so its contents are valid only during the
     * callback.
     */
    interface AudioDataListener {
        @Throws(CloneNotSupportedException::class)
        fun onAudioData(buffer: ByteBuffer, sampleRate: Int, channelCount: Int)
    }

    /**
     * Kotlin callers use both `listener = x` and `setListener(x)`; the setter's JVM name is moved so
     * the function below can take `setListener`.
     */
    @set:JvmName("assignListener")
    var listener: AudioDataListener? = null

    fun setListener(listener: AudioDataListener?) {
        this.listener = listener
    }

    private var reusableBuffer: ByteBuffer? = null

    /**
     * Pass-through: the output format is the input format.
     */
    override fun onConfigure(inputAudioFormat: AudioFormat): AudioFormat {
        return inputAudioFormat
    }

    /**
     * Drops the copy buffer, so a new one is allocated for the next configuration.
     */
    override fun onReset() {
        reusableBuffer = null
    }

    override fun queueInput(inputBuffer: ByteBuffer) {
        val size = inputBuffer.remaining()
        if (size <= 0) return

        // Pass the data to our listener without modification for analysis
        listener?.let { l ->
            val format = inputAudioFormat
            // No listener callback until a format is configured.
            if (format != AudioFormat.NOT_SET) {
                // Copy into a reused direct buffer, growing it when it is too small
                try {
                    val current = reusableBuffer
                    // A buffer with enough capacity is reused. After a 4096-byte buffer, 2048
                    // bytes reuse it and 8192 bytes allocate a new one.
                    val copyBuffer = if (current != null && current.capacity() >= size) {
                        current
                    } else {
                        ByteBuffer.allocateDirect(size).order(ByteOrder.nativeOrder()).also { reusableBuffer = it }
                    }
                    copyBuffer.clear()
                    // The duplicate leaves the position of inputBuffer unchanged, so the output
                    // copy below still gets every byte.
                    copyBuffer.put(inputBuffer.duplicate())
                    copyBuffer.flip()
                    
                    l.onAudioData(copyBuffer, format.sampleRate, format.channelCount)
                } catch (e: Exception) {
                    // Ignore failures while copying or notifying the listener
                }
            }
        }

        // Standard processor behavior: Copy input to output
        val outputBuffer = replaceOutputBuffer(size)
        // This consumes the input, which is how the input buffer is marked as handled.
        outputBuffer.put(inputBuffer)
        outputBuffer.flip()
    }

    companion object {
        private val shared: VisualizerAudioProcessor by lazy { VisualizerAudioProcessor() }

        /**
         * Callers read both `instance` and `getInstance()`; the getter's JVM name is moved so the
         * two forms do not clash.
         */
        @get:JvmName("instance")
        val instance: VisualizerAudioProcessor get() = shared

        fun getInstance(): VisualizerAudioProcessor = shared
    }
}
