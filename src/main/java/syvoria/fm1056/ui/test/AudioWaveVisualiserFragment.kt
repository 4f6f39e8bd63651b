/*
 * Plays a remote MP3 through a media3 MediaController bound to PlaybackService and draws a live
 * waveform from the audio that VisualizerAudioProcessor hands to a listener. The controller is
 * built asynchronously, and the listener is only registered once that connection completes. Each
 * PCM buffer the listener receives is turned into a 1024-byte frame and handed to the waveform
 * view on the UI thread. onDestroyView unregisters the listener, releases the controller future
 * and drops the binding, in that order.
 */
package syvoria.fm1056.ui.test

import android.content.ComponentName
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.MediaItem
import androidx.media3.session.MediaController
import androidx.media3.session.SessionToken
import com.google.common.util.concurrent.ListenableFuture
import com.google.common.util.concurrent.MoreExecutors
import java.nio.ByteBuffer
import kotlinx.coroutines.launch
import syvoria.fm1056.PlaybackService
import syvoria.fm1056.databinding.FragmentAudioWaveVisualiserBinding
import syvoria.fm1056.reporting.June2026ReportGenerator
import syvoria.fm1056.ui.livestreaming.VisualizerAudioProcessor

class AudioWaveVisualiserFragment : Fragment() {

    private var _binding: FragmentAudioWaveVisualiserBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it at any other time throws.
     */
    private val binding get() = _binding!!
    private var controllerFuture: ListenableFuture<MediaController>? = null
    
    /**
     * Returns a controller only after the future has finished, so get() never blocks the main
     * thread. A failed future yields null, which turns play and stop into no-ops until the
     * connection succeeds.
     */
    private val controller: MediaController?
        get() = if (controllerFuture?.isDone == true) runCatching { controllerFuture?.get() }.getOrNull() else null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentAudioWaveVisualiserBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupMediaController()

        binding.btnPlay.setOnClickListener {
            playAudio()
        }

        binding.btnStop.setOnClickListener {
            stopAudio()
        }

        binding.btnGenerateReport.setOnClickListener {
            // The coroutine is tied to the view lifecycle, so it is cancelled when the view is
            // destroyed.
            viewLifecycleOwner.lifecycleScope.launch {
                // A failed page throws after it is logged, and then no report is written.
                runCatching { June2026ReportGenerator.generateReport(requireContext()) }
            }
        }
    }

    private fun setupMediaController() {
        val sessionToken = SessionToken(
            requireContext(),
            ComponentName(requireContext(), PlaybackService::class.java)
        )
        controllerFuture = MediaController.Builder(requireContext(), sessionToken).buildAsync()
        // With the direct executor, the listener runs on whichever thread completes the future. A
        // cancelled future, for example one released in onDestroyView, skips registering.
        controllerFuture?.addListener({
            // Controller connected
            if (controllerFuture?.isCancelled == false) {
                VisualizerAudioProcessor.getInstance().setListener(audioDataListener)
            }
        }, MoreExecutors.directExecutor())
    }

    private fun playAudio() {
        controller?.let { player ->
            val mp3Url =
                "https://radio.example/wp-content/uploads/2026/05/MASA-INI-NANTI-DAN-MASA-INDAH-LAINNYA-Nuca.mp3"

            val mediaItem = MediaItem.fromUri(mp3Url)
            // Replacing the item resets playback, so pressing play again starts the track from the
            // beginning.
            player.setMediaItem(mediaItem)
            player.prepare()
            player.play()
        }
    }

    private fun stopAudio() {
        controller?.let { player ->
            player.stop()
            binding.waveformVisualizer.clearVisualizer()
        }
    }

    private val audioDataListener = object : VisualizerAudioProcessor.AudioDataListener {
        override fun onAudioData(buffer: ByteBuffer, sampleRate: Int, channelCount: Int) {
            if (channelCount <= 0) return
            // Reads the bytes as little-endian 16-bit PCM. Interleaved channels are not separated,
            // so the picked samples can come from any channel.
            val shortBuffer = buffer.order(java.nio.ByteOrder.LITTLE_ENDIAN).asShortBuffer()
            val limit = shortBuffer.remaining()
            if (limit <= 0) return
            
            // reuse samples array if possible to avoid allocation
            if (samplesArray.size < limit) {
                samplesArray = ShortArray(limit)
            }
            shortBuffer.get(samplesArray, 0, limit)
            
            // Take 512 samples spread across the entire buffer
            val numPairs = 512
            // For example, 4096 samples give a step of 8 and indices 0 to 4088. With 300 samples
            // the step is 1, and every index from 300 upward is clamped to 299, repeating the last
            // sample.
            val step = (limit / numPairs).coerceAtLeast(1)
            
            for (i in 0 until numPairs) {
                val idx = (i * step).coerceAtMost(limit - 1)
                val sample = Math.abs(samplesArray[idx].toInt())
                // Scale to Visualizer's 0-255 range
                val vizVal = (sample shr 4).coerceAtMost(255)
                visualizerData[i * 2] = vizVal.toByte()
                visualizerData[i * 2 + 1] = 0.toByte()
            }
            
            // The frame is copied because visualizerData is overwritten by the next callback,
            // which may arrive before the posted runnable runs.
            val frame = visualizerData.copyOf()
            activity?.runOnUiThread {
                // The view may have been destroyed between posting and running.
                if (_binding != null) {
                    binding.waveformVisualizer.updateVisualizer(frame, sampleRate)
                }
            }
        }
        private val visualizerData = ByteArray(1024)
        private var samplesArray = ShortArray(0)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The listener is removed before the controller is released, so the processor stops
        // delivering data to a fragment that no longer has a view.
        VisualizerAudioProcessor.getInstance().setListener(null)
        controllerFuture?.let { MediaController.releaseFuture(it) }
        _binding = null
    }
}
