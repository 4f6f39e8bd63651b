/*
 * Shows a list of podcast items with the first one as a featured card, plays them through a
 * MediaController connected to PlaybackService, and drives an audio-reactive highlight on that
 * card. Data from SorotanViewModel reaches observeViewModel, which splits the featured item from
 * the rest and sets "new" badges from a last-seen id kept in SharedPreferences. Clicks go through
 * playPodcast to MainActivity.playAudio with the media id "sorotan_<id>". Controller events call
 * syncAdapterState, which updates the play button and layout and attaches this fragment as the
 * audio listener. PCM then arrives in onAudioData, is transformed into spectra, and is posted to
 * the visualizer view.
 */
package syvoria.fm1056.ui.home

import android.content.ComponentName
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.transition.TransitionManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.session.MediaController
import androidx.media3.session.SessionToken
import com.bumptech.glide.Glide
import com.google.common.util.concurrent.ListenableFuture
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlinx.coroutines.launch
import syvoria.fm1056.MainActivity
import syvoria.fm1056.PlaybackService
import syvoria.fm1056.R
import syvoria.fm1056.data.api.PodcastItem
import syvoria.fm1056.databinding.FragmentSorotanBinding
import syvoria.fm1056.ui.livestreaming.FFT
import syvoria.fm1056.ui.livestreaming.VisualizerAudioProcessor
import syvoria.fm1056.util.NotificationHelper

/**
 * Acts as the view controller and as the PCM sink for VisualizerAudioProcessor; the audio
 * callbacks only touch views through posts to the root view, and they re-check that the view still
 * exists.
 */
class SorotanFragment : Fragment(), VisualizerAudioProcessor.AudioDataListener {

    /**
     * Backing field for the view binding; it is set in onCreateView and cleared in onDestroyView,
     * so any access through binding after the view is destroyed throws.
     */
    private var _binding: FragmentSorotanBinding? = null
    private val binding get() = _binding!!

    private val viewModel: SorotanViewModel by viewModels()

    private lateinit var adapter: InsightAdapter

    /**
     * Stays null until the async connection in initMediaController completes; playPodcast does
     * nothing until then.
     */
    private var mediaController: MediaController? = null
    /**
     * Kept so that onDestroyView can release the connection even if it never finished.
     */
    private var controllerFuture: ListenableFuture<MediaController>? = null

    /**
     * Always the first element of the latest list; the spectrum is drawn only while this item's
     * "sorotan_<id>" media is playing.
     */
    private var featuredItem: PodcastItem? = null
    /**
     * Tri-state memory of the last applied featured layout; null forces the next syncAdapterState
     * call to apply one branch, so a freshly created view always gets a consistent layout.
     */
    private var lastIsFeaturedPlaying: Boolean? = null

    // FFT Real-time Visualizer Parameters
    private val fftSize = 2048
    /**
     * Sized to the same 2048 points as the sample ring buffers; the same arrays are reused for
     * every transform.
     */
    private val fftProcessor = FFT(fftSize)
    private val fftRealL = FloatArray(fftSize)
    private val fftImagL = FloatArray(fftSize)
    private val fftRealR = FloatArray(fftSize)
    private val fftImagR = FloatArray(fftSize)
    /**
     * Four-term Blackman-Harris window, which tapers both ends of each 2048-sample block toward
     * zero to reduce spectral leakage; index 0 and 2047 give about 0.00006.
     */
    private val window = FloatArray(fftSize) { i ->
        (0.35875 - 0.48829 * Math.cos(2.0 * Math.PI * i / (fftSize - 1)) + 0.14128 * Math.cos(4.0 * Math.PI * i / (fftSize - 1)) - 0.01168 * Math.cos(6.0 * Math.PI * i / (fftSize - 1))).toFloat()
    }
    /**
     * Circular PCM history per channel; pcmBufferIndex points at the next slot to write, which is
     * also the oldest sample.
     */
    private val pcmBufferL = FloatArray(fftSize)
    private val pcmBufferR = FloatArray(fftSize)
    private var pcmBufferIndex = 0
    /**
     * 512 frames between transforms, so consecutive FFT blocks overlap by 75%; at 48000 Hz that is
     * about 94 spectra per second.
     */
    private val hopSize = fftSize / 4
    private var samplesProcessedSinceLastFFT = 0

    // Reusable sample array to avoid a new allocation on every audio callback
    private var samplesArray = ShortArray(0)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without attaching, because the fragment manager adds the returned root itself.
        _binding = FragmentSorotanBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Update Header Text
        binding.tvHeaderTitle.text = getString(R.string.home_sorotan)
        binding.tvHeaderSubtitle.text = getString(R.string.sorotan_subtitle)
        binding.tvSorotanFeaturedLabel.text = getString(R.string.sorotan_highlight_label)

        // Setup NestedScrollView clipToPadding=false so content scrolls into the padding area
        binding.nestedScrollView.clipToPadding = false

        // Apply a fixed bottom padding when window insets are dispatched
        ViewCompat.setOnApplyWindowInsetsListener(view) { _, insets ->
            // Fixed bottom offset of 90dp converted to pixels
            val navBarHeight = 90
            // Uses a fixed 90dp and ignores the dispatched inset values; at density 2.75 this
            // gives 247 px after truncation in toPx.
            val bottomOffset = toPx(navBarHeight)

            // Scroll padding to avoid bottom content overlapped/cropped under the floating nav bar
            binding.nestedScrollView.setPadding(
                binding.nestedScrollView.paddingLeft,
                binding.nestedScrollView.paddingTop,
                binding.nestedScrollView.paddingRight,
                bottomOffset
            )

            // Clear padding on the content container
            binding.containerContent.setPadding(
                0,
                0,
                0,
                0
            )

            // Returned unconsumed, so child views still receive the same insets.
            insets
        }

        // Init MediaController
        initMediaController()

        // Setup RecyclerView
        setupRecyclerView()

        // Observe ViewModel
        observeViewModel()

        // SwipeRefresh
        binding.swipeRefresh.setOnRefreshListener {
            // Clears the spinner indirectly: isLoading turning false later sets isRefreshing back
            // to false.
            viewModel.fetchPodcasts(false, true)
        }
        // Requests another page whenever a scroll event leaves the view unable to scroll further
        // down; the listener itself does not stop repeated calls while the view stays at the
        // bottom.
        binding.nestedScrollView.setOnScrollChangeListener { v: NestedScrollView, _: Int, _: Int, _: Int, _: Int ->
            if (!v.canScrollVertically(1)) viewModel.fetchPodcasts(isLoadMore = true)
        }

        // Fetch Initial
        viewModel.fetchPodcasts()
    }

    /**
     * Must run after setupRecyclerView, because every observer uses the lateinit adapter.
     */
    private fun observeViewModel() {
        viewModel.podcasts.observe(viewLifecycleOwner) { allData ->
            if (allData.isEmpty()) {
                // With an empty list both the featured card and the list are cleared, and the
                // notification and scroll logic are skipped.
                binding.cvFeaturedSorotan.visibility = View.GONE
                adapter.setItems(emptyList())
                return@observe
            }

            val sharedPref = requireContext().getSharedPreferences("sorotan_prefs", Context.MODE_PRIVATE)
            // The default 0 treats every positive id as unseen on first run; items with an id
            // above this value get the "new" treatment.
            val lastSeenId = sharedPref.getInt("last_seen_id", 0)
            adapter.updateLastSeenId(lastSeenId)

            // The newest item is taken to be first in the list; only it can trigger a notification
            // here.
            val latestItem = allData[0]
            // Trigger notification for newly fetched sorotan after page is loaded
            if (latestItem.id > lastSeenId && !NotificationHelper.isNotified(requireContext(), "sorotan", latestItem.id.toString())) {
                // A null category list counts as a match; the notification is suppressed only when
                // some category has id 1.
                val isSorotan = (latestItem.categories?.none { it.id == 1 }) ?: true
                if (isSorotan) {
                    // Launched in the lifecycle scope, so the notification work is cancelled if
                    // the fragment is destroyed first.
                    lifecycleScope.launch {
                        NotificationHelper.showSorotanNotification(
                            requireContext(),
                            getString(R.string.home_sorotan),
                            latestItem.title ?: "Konten Sorotan Baru",
                            latestItem.id.toString(),
                            imageUrl = latestItem.featuredImage
                        )
                    }
                }
            }

            featuredItem = allData[0]
            run {
                // drop(1) on a single-item list would also return an empty list, so both branches
                // give the same result for size 1.
                val listData = if (allData.size > 1) allData.drop(1) else emptyList()

                // Bind Featured Sorotan Card
                featuredItem?.let { item ->
                    bindFeaturedSorotan(item, lastSeenId)
                }

                adapter.setItems(listData)
                // Re-applies playback state now that featuredItem and the adapter items have
                // changed, for example when the featured item is the one already playing.
                syncAdapterState()

                // Scroll to highlighted item if present
                arguments?.getString("active_item_id")?.let { activeId ->
                    if (featuredItem?.id?.toString() == activeId) {
                        // The featured item itself is being highlighted - scroll to top
                        binding.nestedScrollView.smoothScrollTo(0, 0)
                    } else {
                        // The index refers to listData, which excludes the featured item, so it
                        // lines up with adapter positions.
                        val index = listData.indexOfFirst { it.id.toString() == activeId }
                        if (index != -1) {
                            // Delayed so the RecyclerView has laid out its new items; without the
                            // delay the view holder is usually not found yet.
                            binding.rvSorotan.postDelayed({
                                if (_binding == null) return@postDelayed
                                val vh = binding.rvSorotan.findViewHolderForAdapterPosition(index)
                                if (vh != null) {
                                    // Centers the row in the scroll viewport; for example, rv top
                                    // 600, row top 400, viewport 1000 and row 200 give 600 + 400 -
                                    // 500 + 100 = 600.
                                    val targetY = binding.rvSorotan.top + vh.itemView.top -
                                                  (binding.nestedScrollView.height / 2) +
                                                  (vh.itemView.height / 2)
                                    binding.nestedScrollView.smoothScrollTo(0, targetY.coerceAtLeast(0))
                                } else {
                                    // Fallback when the row is not laid out; this scrolls the
                                    // RecyclerView itself rather than the outer NestedScrollView.
                                    binding.rvSorotan.scrollToPosition(index)
                                }
                            }, 300)
                        }
                    }
                    // Removed once handled, so later emissions such as polling or refresh do not
                    // scroll the user back again.
                    arguments?.remove("active_item_id")
                }
            }
        }

        viewModel.isLoading.observe(viewLifecycleOwner) { isLoading ->
            binding.progressBar.visibility = if (isLoading) View.VISIBLE else View.GONE
            if (!isLoading) {
                binding.swipeRefresh.isRefreshing = false
            }
        }

        viewModel.error.observe(viewLifecycleOwner) { error ->
            error?.let {
                // Shows a toast for every non-null emission, including repeats of the same
                // message.
                Toast.makeText(context, it, Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun initMediaController() {
        val sessionToken = SessionToken(
            requireContext(),
            ComponentName(requireContext(), PlaybackService::class.java)
        )
        // Connects asynchronously to PlaybackService; the listener runs on the main executor, so
        // callbacks touch views on the UI thread.
        controllerFuture = MediaController.Builder(
            requireContext(),
            sessionToken
        ).buildAsync()
        controllerFuture?.addListener({
            try {
                // Any failure to connect is swallowed, which leaves mediaController null and makes
                // playback clicks do nothing.
                mediaController = controllerFuture?.get()
                mediaController?.let {
                    setupControllerListener(it)
                }
            } catch (e: Exception) {}
        }, ContextCompat.getMainExecutor(requireContext()))
    }

    private fun setupControllerListener(controller: MediaController) {
        // Every playing, state and track change funnels into syncAdapterState, which recomputes
        // all state from the controller instead of using the event arguments.
        controller.addListener(object : Player.Listener {
            override fun onIsPlayingChanged(isPlaying: Boolean) {
                syncAdapterState()
            }

            override fun onPlaybackStateChanged(playbackState: Int) {
                syncAdapterState()
            }

            override fun onMediaItemTransition(
                mediaItem: MediaItem?,
                reason: Int
            ) {
                syncAdapterState()
            }
        })

        // Initial sync, because the listener only reports changes made after it is registered.
        syncAdapterState()
        
        // Handle auto-scrolling if active_item_id is present
        val activeId = arguments?.getString("active_item_id")
        // Handles the case where the controller connects before observeViewModel has consumed and
        // removed the argument.
        if (activeId != null) {
            binding.rvSorotan.postDelayed({
                val rv = _binding?.rvSorotan ?: return@postDelayed
                // Resolves the position through the adapter's own lookup, unlike observeViewModel,
                // which searches listData.
                val index = adapter.getPositionForId(activeId)
                if (index != -1) {
                    rv.scrollToPosition(index)
                }
            }, 500)
        }
    }

    /**
     * Idempotent recomputation of the list, button, featured layout and audio listener from the
     * current controller; it can be called from any lifecycle or controller callback once the
     * adapter exists.
     */
    private fun syncAdapterState() {
        // Controller callbacks can arrive after the view is destroyed; the guard stops binding
        // from throwing.
        if (!isAdded || _binding == null) return

        val controller = mediaController
        val currentItem = controller?.currentMediaItem

        adapter.setPlayingItemId(controller?.currentMediaItem?.mediaId)
        adapter.setPlaybackState(controller?.isPlaying ?: false)

        // The featured card counts as playing only when the exact media id "sorotan_<featured id>"
        // is current and the player is playing; a paused match shows the play icon.
        val isMediaMatch = featuredItem?.let {
            val expectedMediaId = "sorotan_${it.id}"
            controller?.currentMediaItem?.mediaId == expectedMediaId
        } ?: false
        val isPlaying = (controller?.isPlaying ?: false) && isMediaMatch

        // Bind Play Button in Hero Card
        if (isPlaying) {
            binding.btnPlayFeatured.text = getString(R.string.insight_pause)
            binding.btnPlayFeatured.setIconResource(R.drawable.ic_pause_filled)
        } else {
            binding.btnPlayFeatured.text = getString(R.string.insight_listen_now)
            binding.btnPlayFeatured.setIconResource(R.drawable.ic_play_filled)
        }

        // Animate transition to full-text expansion and fullscreen audio-reactive highlight
        if (lastIsFeaturedPlaying != isPlaying) {
            lastIsFeaturedPlaying = isPlaying

            // Captures the current layout so the visibility, line and constraint changes below
            // animate together.
            TransitionManager.beginDelayedTransition(binding.cvFeaturedSorotan)

            if (isPlaying) {
                binding.visualizerHighlight.visibility = View.VISIBLE
                binding.vFeaturedOverlay.visibility = View.VISIBLE
                binding.rgbBorderFeatured.visibility = View.VISIBLE
                binding.rgbBorderFeatured.startAnimation()

                // Hide title and expand excerpt to fill card vertical space
                binding.tvSorotanFeaturedTitle.visibility = View.GONE
                // Unlimited lines with no ellipsis lets the full excerpt fill the space freed by
                // the hidden title.
                binding.tvSorotanFeaturedExcerpt.maxLines = Integer.MAX_VALUE
                binding.tvSorotanFeaturedExcerpt.ellipsize = null
                binding.tvSorotanFeaturedExcerpt.textSize = 16f

                // Constrain excerpt top to label, and center vertically between label and llFeaturedMeta
                val params = binding.tvSorotanFeaturedExcerpt.layoutParams as ConstraintLayout.LayoutParams
                params.bottomToTop = binding.llFeaturedMeta.id
                params.topToBottom = binding.tvSorotanFeaturedLabel.id
                params.topMargin = toPx(16)
                params.bottomMargin = toPx(20)
                params.verticalBias = 0.5f
                // Reassigning layoutParams is what makes the constraint changes take effect.
                binding.tvSorotanFeaturedExcerpt.layoutParams = params

                // Scale up thumbnail image slightly
                binding.ivSorotanFeaturedImage.animate().scaleX(1.1f).scaleY(1.1f).setDuration(500).start()
            } else {
                binding.visualizerHighlight.visibility = View.GONE
                // Clears the last drawn spectrum so it does not reappear frozen the next time the
                // highlight is shown.
                binding.visualizerHighlight.clearVisualizer()
                binding.vFeaturedOverlay.visibility = View.GONE
                binding.rgbBorderFeatured.visibility = View.GONE
                binding.rgbBorderFeatured.stopAnimation()

                // Restore title and condense excerpt layout
                binding.tvSorotanFeaturedTitle.visibility = View.VISIBLE
                binding.tvSorotanFeaturedExcerpt.maxLines = 2
                binding.tvSorotanFeaturedExcerpt.ellipsize = TextUtils.TruncateAt.END
                binding.tvSorotanFeaturedExcerpt.textSize = 14f

                // Constrain excerpt top to title, and set vertical bias to the bottom
                val params = binding.tvSorotanFeaturedExcerpt.layoutParams as ConstraintLayout.LayoutParams
                params.bottomToTop = binding.llFeaturedMeta.id
                // The excerpt's top constraint goes back to the title, which is visible again in
                // this branch.
                params.topToBottom = binding.tvSorotanFeaturedTitle.id
                params.topMargin = 0
                params.bottomMargin = toPx(20)
                params.verticalBias = 1f
                binding.tvSorotanFeaturedExcerpt.layoutParams = params

                // Restore thumbnail image scale
                binding.ivSorotanFeaturedImage.animate().scaleX(1.0f).scaleY(1.0f).setDuration(300).start()
            }
        }

        // Receive audio data only while a sorotan item is playing
        if (controller?.isPlaying == true) {
            // Any sorotan item counts here, not only the featured one; processFFTInFragment later
            // filters for the featured id before drawing.
            val isSorotanPlaying = currentItem?.mediaId?.startsWith("sorotan_") == true
            if (isSorotanPlaying) {
                VisualizerAudioProcessor.instance.listener = this
            } else {
                // Clears the shared listener only if it is this fragment, so a listener set by
                // another screen is left intact.
                if (VisualizerAudioProcessor.instance.listener === this) {
                    VisualizerAudioProcessor.instance.listener = null
                }
            }
        } else {
            if (VisualizerAudioProcessor.instance.listener === this) {
                VisualizerAudioProcessor.instance.listener = null
            }
        }
    }

    /**
     * Reads 16-bit little-endian interleaved PCM; duplicate() gives an independent position, so
     * the caller's buffer is not consumed.
     */
    override fun onAudioData(buffer: ByteBuffer, sampleRate: Int, channelCount: Int) {
        if (channelCount <= 0) return
        val shortBuffer = buffer.duplicate()
        shortBuffer.order(ByteOrder.LITTLE_ENDIAN)
        val shorts = shortBuffer.asShortBuffer()

        // Counts only whole shorts; an odd trailing byte is ignored by asShortBuffer.
        val remaining = shorts.remaining()
        if (remaining <= 0) return

        // Grow the reusable array if it's too small
        if (samplesArray.size < remaining) {
            // Grows the buffer only, and never shrinks it; only the first remaining entries are
            // meaningful after the get.
            samplesArray = ShortArray(remaining)
        }
        shorts.get(samplesArray, 0, remaining)

        // Interleaved samples; mono input is mirrored to both channels
        // Any trailing samples that do not fill a whole frame are dropped, e.g. 1025 shorts in
        // stereo give 512 frames.
        val frames = remaining / channelCount

        var totalSqL = 0f
        var totalSqR = 0f

        for (i in 0 until frames) {
            // Dividing by 32768 maps -32768..32767 to -1.0..about 0.99997; with stereo, frame i
            // uses shorts 2i and 2i+1.
            val valL = samplesArray[i * channelCount] / 32768f
            val valR = if (channelCount >= 2) {
                samplesArray[i * channelCount + 1] / 32768f
            } else {
                valL
            }

            totalSqL += valL * valL
            totalSqR += valR * valR

            // Populate PCM buffers
            pcmBufferL[pcmBufferIndex] = valL
            pcmBufferR[pcmBufferIndex] = valR
            // Wraps at 2048, overwriting the oldest sample so the buffers always hold the latest
            // 2048 frames.
            pcmBufferIndex = (pcmBufferIndex + 1) % fftSize

            samplesProcessedSinceLastFFT++
            if (samplesProcessedSinceLastFFT >= hopSize) {
                processFFTInFragment(sampleRate)
                samplesProcessedSinceLastFFT = 0
            }
        }

        // RMS over this callback's frames; for a full-scale square wave it is 1.0, and for silence
        // it is 0.
        val rmsL = kotlin.math.sqrt(totalSqL / frames.toFloat())
        val rmsR = kotlin.math.sqrt(totalSqR / frames.toFloat())

        // Posted because adapter and view access must happen on the UI thread; the check inside
        // handles a view destroyed while the post was pending.
        _binding?.root?.post {
            if (isAdded && _binding != null) {
                adapter.updateAudioLevels(rmsL, rmsR, binding.rvSorotan)
            }
        }
    }

    private fun processFFTInFragment(sampleRate: Int) {
        for (i in 0 until fftSize) {
            // Starting at pcmBufferIndex reads the ring from oldest to newest, so the window is
            // applied to samples in time order.
            val circularIndex = (pcmBufferIndex + i) % fftSize
            fftRealL[i] = pcmBufferL[circularIndex] * window[i]
            // Imaginary parts are reset on every run, because forward transforms the arrays in
            // place.
            fftImagL[i] = 0f
            fftRealR[i] = pcmBufferR[circularIndex] * window[i]
            fftImagR[i] = 0f
        }

        fftProcessor.forward(fftRealL, fftImagL)
        // Converted right after each transform, because the right channel reuses the processor and
        // would otherwise share nothing with these arrays.
        val magBytesL = calculateMagBytes(fftRealL, fftImagL)

        fftProcessor.forward(fftRealR, fftImagR)
        val magBytesR = calculateMagBytes(fftRealR, fftImagR)

        // The match is checked on the UI thread at draw time, because the track may have changed
        // since the samples were captured.
        _binding?.root?.post {
            if (isAdded && _binding != null) {
                val controller = mediaController
                val currentItem = controller?.currentMediaItem
                val mediaId = currentItem?.mediaId

                // Extract and verify active Sorotan ID
                val playingId = mediaId?.let {
                    // Extracts the id: "sorotan_123" gives "123", "x_y_45" gives "45", and a value
                    // without an underscore is used whole.
                    if (it.startsWith("sorotan_")) it.substringAfter("sorotan_") else if (it.contains("_")) it.substringAfterLast("_") else it
                }
                val featuredIdString = featuredItem?.id?.toString()

                if (featuredIdString != null && featuredIdString == playingId) {
                    val expectedMediaId = "sorotan_$featuredIdString"
                    // Requires the exact prefixed media id as well, so a non-sorotan item that
                    // happens to end with the same id is not drawn.
                    if (mediaId == expectedMediaId && controller?.isPlaying == true) {
                        binding.visualizerHighlight.updateVisualizerStereo(magBytesL, magBytesR, sampleRate)
                    }
                }
            }
        }
    }

    /**
     * Maps the magnitude of bin i to 0..127 on a 70 dB scale: 0 dB full scale gives 127, -35 dB
     * gives 63, and -70 dB or lower gives 0.
     */
    private fun calculateMagBytes(real: FloatArray, imag: FloatArray): ByteArray {
        val magBytes = ByteArray(fftSize)
        // Only the first half of the bins is used, because the input is real and the upper half
        // mirrors it.
        for (i in 0 until fftSize / 2) {
            val mag = kotlin.math.sqrt(real[i] * real[i] + imag[i] * imag[i])
            // 2/N scaling makes a full-scale sine on an exact bin approach magnitude 1, before the
            // window's own gain.
            val normalizedMag = 2f * mag / fftSize
            // The 1e-7 floor (-140 dB) avoids log10 of zero; the clamp below maps anything under
            // -70 dB to 0 anyway.
            val db = 20 * kotlin.math.log10(normalizedMag.toDouble().coerceAtLeast(1e-7))
            val dbRange = 70.0
            val dbShifted = db + dbRange
            val scaled = (dbShifted / dbRange) * 127.0
            val clamped = scaled.coerceIn(0.0, 127.0)
            // Bin i is written to even byte 2i, at most 2046, and odd bytes stay 0; the result has
            // the real/imaginary byte pairing that the visualizer receives.
            val k = (i * 2).coerceAtMost(fftSize - 1)
            magBytes[k] = clamped.toInt().toByte()
        }
        return magBytes
    }

    private fun toPx(dp: Int): Int {
        // Falls back to density 1 when detached, because resources throws without a host.
        val density = if (isAdded) resources.displayMetrics.density else 1f
        return (dp * density).toInt()
    }

    private fun setupRecyclerView() {
        // The "sorotan" argument is passed to the shared InsightAdapter; row clicks use the same
        // path as the featured card.
        adapter = InsightAdapter("sorotan") { item ->
            playPodcast(item)
        }
        binding.rvSorotan.adapter = adapter
    }

    private fun playPodcast(item: PodcastItem) {
        val clickedItemId = item.id.toString()
        // Without a connected controller the click is dropped entirely, including the read marking
        // below.
        val controller = mediaController ?: return

        // Compare the clean ID of the current MediaItem (without prefix) so a repeated click toggles pause/play instead of restarting playback.
        val playingMediaId = controller.currentMediaItem?.mediaId
        // Strips everything up to the last underscore, so "sorotan_123" compares as "123"; a null
        // media id stays null and never matches.
        val playingIdFromController = playingMediaId?.let {
            if (it.contains("_")) it.substringAfterLast("_") else it
        } ?: playingMediaId

        if (playingIdFromController == clickedItemId) {
            // Toggle play/pause if clicking the same item using the MediaController
            if (controller.isPlaying) {
                controller.pause()
            } else {
                controller.play()
            }
            // Returns early, so toggling the current item never updates read state or
            // last_seen_id.
            return
        } else {
            // Play new audio with artwork cover
            val urls = item.media?.audioUrls
            // Two specific item ids are played from a fixed URL; all others use the first audio
            // URL, then the single audioUrl field.
            val targetUrl = when (item.id) {
                126665 -> "https://audio.jukehost.co.uk/019e583e-dba0-7101-a313-28b468e13b8c.mp3"
                126681 -> "https://audio.jukehost.co.uk/019e5820-4a00-7160-a694-03c382e2e72d.mp3"
                else -> urls?.firstOrNull() ?: item.media?.audioUrl
            }
            // Null, empty, or URLs on one particular host become empty, and the empty check below
            // then skips playback.
            val audioUrl = if (targetUrl.isNullOrEmpty() || targetUrl.contains("radioddns.net")) "" else targetUrl
            val activity = getActivity() as? MainActivity
            if (audioUrl.isNotEmpty()) {
                activity?.playAudio(
                    audioUrl,
                    item.title ?: "",
                    item.featuredImage ?: "", // cover image URL
                    getString(R.string.home_sorotan),
                    "sorotan_$clickedItemId"
                )
            }
        }

        // Mark this item as read
        NotificationHelper.markAsRead(requireContext(), "sorotan", clickedItemId)

        val sharedPref = requireContext().getSharedPreferences("sorotan_prefs", Context.MODE_PRIVATE)
        val lastSeenId = sharedPref.getInt("last_seen_id", 0)

        // last_seen_id only moves forward; clicking an older item leaves it unchanged.
        if (item.id > lastSeenId) {
            sharedPref.edit().putInt("last_seen_id", item.id).apply()
            adapter.updateLastSeenId(item.id)

            // If it was the featured sorotan, rebind to hide NEW tag
            if (featuredItem?.id == item.id) {
                // Passing item.id as lastSeenId makes this item count as seen when rebinding the
                // card.
                bindFeaturedSorotan(item, item.id)
            }

            // Trigger new content count refresh in Home ViewModel
            val homeViewModel = ViewModelProvider(requireActivity())[HomeViewModel::class.java]
            homeViewModel.fetchNewContentCounts()
        }
    }

    private fun bindFeaturedSorotan(item: PodcastItem, lastSeenId: Int) {
        binding.apply {
            cvFeaturedSorotan.visibility = View.VISIBLE
            tvSorotanFeaturedTitle.text = item.title
            tvSorotanFeaturedExcerpt.text = item.excerpt
            tvSorotanFeaturedDate.text = item.date ?: ""

            val controller = mediaController
            val currentActiveId = controller?.currentMediaItem?.mediaId
            // The badge is hidden while this exact item plays, even if its notification is still
            // unread.
            val isCurrentlyPlaying = controller?.isPlaying == true && currentActiveId == "sorotan_${item.id}"

            // The badge depends only on the notification's read state; the lastSeenId parameter is
            // not read here.
            val isUnread = NotificationHelper.isUnreadNotified(requireContext(), "sorotan", item.id.toString())
            binding.tvBadgeNew.visibility = if (isUnread && !isCurrentlyPlaying) View.VISIBLE else View.GONE
            binding.tvBadgeNew.text = getString(R.string.label_new)

            // Both the card and its button share one listener that captures this item, and it is
            // replaced on each rebind.
            val playClick = View.OnClickListener {
                playPodcast(item)
            }
            binding.cvFeaturedSorotan.setOnClickListener(playClick)
            binding.btnPlayFeatured.setOnClickListener(playClick)

            // Bound to the fragment lifecycle, so the load is cancelled when the fragment stops;
            // the logo is shown while loading and on failure.
            Glide.with(this@SorotanFragment)
                .load(item.featuredImage)
                .placeholder(R.drawable.logo_syvoria)
                .error(R.drawable.logo_syvoria)
                .centerCrop()
                .into(binding.ivSorotanFeaturedImage)
        }
    }

    override fun onResume() {
        super.onResume()
        // Re-syncs on resume because playback may have changed while paused; before the controller
        // connects, the connection callback handles the first sync.
        if (mediaController != null) {
            syncAdapterState()
        }
        // Polling is paired with stopPolling in onPause, so it runs only while the fragment is
        // resumed.
        viewModel.startPolling()
    }

    override fun onPause() {
        super.onPause()
        viewModel.stopPolling()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaches before the binding is cleared so no further audio callbacks are delivered to
        // this fragment.
        if (VisualizerAudioProcessor.instance.listener === this) {
            VisualizerAudioProcessor.instance.listener = null
        }
        // Releases the controller connection, or cancels it if still pending; a later
        // onViewCreated builds a new one.
        controllerFuture?.let { MediaController.releaseFuture(it) }
        // Reset so the next view, whose layout starts from the XML defaults, gets its featured
        // layout applied again.
        lastIsFeaturedPlaying = null
        _binding = null
    }
}
