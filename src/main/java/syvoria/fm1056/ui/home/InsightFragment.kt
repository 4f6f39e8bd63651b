/*
 * Shows a list of insight audio items, with the newest one promoted to a large featured card, and
 * ties that card to a shared media session so it both reflects and drives playback. The view
 * model's podcast list reaches observeViewModel, which splits off the featured item, raises a
 * local notification for unseen content and scrolls to a target item passed in the arguments. A
 * MediaController built asynchronously reports player changes to syncAdapterState, which updates
 * the adapter, restyles the featured card and registers this fragment as the audio-data listener
 * while an insight item plays. Incoming PCM fills per-channel ring buffers and produces RMS levels
 * for the list and windowed FFT magnitudes for the featured visualizer, all posted back to the
 * view. The "last_seen_id" preference marks which items count as new and is raised only when a
 * later item is chosen.
 */
package syvoria.fm1056.ui.home

import android.content.ComponentName
import android.content.Context
import android.os.Bundle
import android.transition.TransitionManager
import android.util.TypedValue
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
import kotlinx.coroutines.launch
import syvoria.fm1056.MainActivity
import syvoria.fm1056.PlaybackService
import syvoria.fm1056.data.api.PodcastItem
import syvoria.fm1056.databinding.FragmentInsightBinding
import syvoria.fm1056.ui.livestreaming.FFT
import syvoria.fm1056.ui.livestreaming.VisualizerAudioProcessor
import syvoria.fm1056.util.NotificationHelper
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.log10
import kotlin.math.sqrt

/**
 * Receives raw PCM through onAudioData once syncAdapterState has set this instance as the
 * processor's listener.
 */
class InsightFragment : Fragment(), VisualizerAudioProcessor.AudioDataListener {

    private var _binding: FragmentInsightBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; delayed or posted callbacks check
     * _binding instead, because this getter throws once the view is gone.
     */
    private val binding get() = _binding!!

    private lateinit var adapter: InsightAdapter
    private val viewModel: InsightViewModel by viewModels()

    private var controllerFuture: ListenableFuture<MediaController>? = null
    private var mediaController: MediaController? = null
    private var featuredItem: PodcastItem? = null
    /**
     * Null means no featured layout has been applied yet, so the first sync always applies one of
     * the two layouts; onDestroyView resets it for the next view.
     */
    private var lastIsFeaturedPlaying: Boolean? = null

    // FFT Logic
    private val fftSize = 2048
    /**
     * With 2048 points, bins are sampleRate / 2048 apart, for example 44100 / 2048 ≈ 21.5 Hz.
     */
    private val fftProcessor = FFT(fftSize)
    private val fftRealL = FloatArray(fftSize)
    private val fftImagL = FloatArray(fftSize)
    private val fftRealR = FloatArray(fftSize)
    private val fftImagR = FloatArray(fftSize)
    /**
     * Four-term cosine window that tapers each frame toward zero at both ends to reduce spectral
     * leakage: at i = 0 it is 0.35875 - 0.48829 + 0.14128 - 0.01168 = 0.00006, and near the
     * middle, where factor ≈ π, the terms add up to 1.0.
     */
    private val window = FloatArray(fftSize) { i: Int ->
        val a0 = 0.35875
        val a1 = 0.48829
        val a2 = 0.14128
        val a3 = 0.01168
        val factor = 2.0 * PI * i / (fftSize - 1)
        (a0 - a1 * cos(factor) + a2 * cos(2 * factor) - a3 * cos(3 * factor)).toFloat()
    }

    /**
     * Ring buffers of the most recent 2048 frames per channel; they are overwritten in place and
     * never cleared.
     */
    private val pcmBufferL = FloatArray(fftSize)
    private val pcmBufferR = FloatArray(fftSize)
    /**
     * Next slot to write; once the buffers have filled, it is also the oldest sample, which is
     * where processFFTInFragment starts reading.
     */
    private var pcmBufferIndex = 0
    /**
     * An FFT runs every 512 frames, so consecutive 2048-frame windows overlap by 75%; at 44100 Hz
     * that is about 86 transforms per second.
     */
    private val hopSize = fftSize / 4
    private var samplesProcessedSinceLastFFT = 0

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentInsightBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Let the content scroll into the bottom padding
        binding.nestedScrollView.setClipToPadding(false)
        // The bottom padding is a fixed 90dp regardless of the actual insets, and the insets are
        // returned unconsumed so child views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(view) { _, insets ->
            val nestedScroll = binding.nestedScrollView
            // 90dp of bottom padding
            val scrollRoomPx = 90.toPx()
            nestedScroll.setPadding(nestedScroll.paddingLeft, nestedScroll.paddingTop, nestedScroll.paddingRight, scrollRoomPx)
            
            binding.containerContent.setPadding(0, 0, 0, 0) 
            insets
        }

        // The controller callback runs later on the main executor, after setupRecyclerView has
        // created the adapter that syncAdapterState relies on.
        initMediaController()
        setupRecyclerView()
        observeViewModel()

        binding.swipeRefresh.setOnRefreshListener {
            viewModel.fetchPodcasts(false, true)
        }
        // Fires on every scroll event while the view is at the bottom, which is when it can no
        // longer scroll down.
        binding.nestedScrollView.setOnScrollChangeListener { v: NestedScrollView, _: Int, _: Int, _: Int, _: Int ->
            if (!v.canScrollVertically(1)) viewModel.fetchPodcasts(isLoadMore = true)
        }

        viewModel.fetchPodcasts()

        // Empty click listener until the featured item is bound
        binding.cvFeaturedInsight.setOnClickListener {}
    }

    private fun Int.toPx(): Int {
        // Falls back to a density of 1 when the fragment is detached, so 90.toPx() returns 90
        // instead of throwing from resources.
        val density = if (isAdded) resources.displayMetrics.density else 1f
        return (this * density).toInt()
    }

    private fun initMediaController() {
        val sessionToken = SessionToken(requireContext(), ComponentName(requireContext(), PlaybackService::class.java))
        // The session token points at PlaybackService; the controller becomes usable only once
        // this future completes.
        controllerFuture = MediaController.Builder(requireContext(), sessionToken).buildAsync()
        controllerFuture?.addListener({
            try {
                // get() does not block here because the listener runs only after the future has
                // completed; a failed connection leaves mediaController null, and callers such as
                // playPodcast then return early.
                mediaController = controllerFuture?.get()
                mediaController?.let { controller ->
                    setupControllerListener(controller)
                }
            } catch (e: Exception) {}
        }, ContextCompat.getMainExecutor(requireContext()))
    }

    private fun setupControllerListener(controller: MediaController) {
        controller.addListener(object : Player.Listener {
            override fun onIsPlayingChanged(isPlaying: Boolean) { syncAdapterState() }
            override fun onPlaybackStateChanged(playbackState: Int) { syncAdapterState() }
            override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) { syncAdapterState() }
        })
        // Player.Listener fires only on changes, so the current state is applied once right away.
        syncAdapterState()

        // Scroll to the item id passed in the arguments, if any
        arguments?.getString("active_item_id")?.let { targetId ->
            // Delayed so the list can be laid out first
            binding.rvInsight.postDelayed({
                // Reads the argument only if it is still present; the podcast observer removes it
                // once it has handled the target.
                val rv = _binding?.rvInsight ?: return@postDelayed
                val position = adapter.getPositionForId(targetId)
                if (position != -1) {
                    rv.scrollToPosition(position)
                }
            }, 500)
        }
    }

    private fun syncAdapterState() {
        if (!isAdded || _binding == null) return
        val currentItem = mediaController?.currentMediaItem
        val mediaId = currentItem?.mediaId

        // For example, "insight_42" yields "42".
        val currentItemId = if (mediaId != null && mediaId.startsWith("insight_")) {
            mediaId.substringAfter("insight_")
        } else if (mediaId != null && mediaId.substringAfterLast("_") != null) {
            mediaId.substringAfterLast("_")
        } else null

        // The adapter receives the full media id, prefix included, not the extracted id.
        adapter.setPlayingItemId(mediaId)
        val isPlaying = mediaController?.isPlaying == true
        adapter.setPlaybackState(isPlaying)

        // Example: featuredItem.id 42 is playing only if the media id is exactly "insight_42" and
        // the player reports isPlaying.
        val isFeaturedPlaying = isPlaying && featuredItem != null && mediaId == "insight_${featuredItem?.id}"

        if (isFeaturedPlaying) {
            binding.btnPlayFeatured.text = getString(syvoria.fm1056.R.string.insight_pause)
            binding.btnPlayFeatured.setIconResource(syvoria.fm1056.R.drawable.ic_pause_filled)
        } else {
            binding.btnPlayFeatured.text = getString(syvoria.fm1056.R.string.insight_listen_now)
            binding.btnPlayFeatured.setIconResource(syvoria.fm1056.R.drawable.ic_play_filled)
        }

        // The transition, layout swap and image animation run only when the featured state flips,
        // not on every player event.
        if (lastIsFeaturedPlaying != isFeaturedPlaying) {
            lastIsFeaturedPlaying = isFeaturedPlaying
            
            TransitionManager.beginDelayedTransition(binding.cvFeaturedInsight)
            
            if (isFeaturedPlaying) {
                // Show visualizer, overlay and animated border
                binding.visualizerHighlight.visibility = View.VISIBLE
                binding.vFeaturedOverlay.visibility = View.VISIBLE
                binding.rgbBorderFeatured.visibility = View.VISIBLE
                binding.rgbBorderFeatured.startAnimation()

                // Switch to Full Excerpt Mode
                binding.tvInsightFeaturedTitle.visibility = View.GONE
                // In playing mode the excerpt shows its full text, with no line limit or ellipsis.
                binding.tvInsightFeaturedExcerpt.maxLines = Integer.MAX_VALUE
                binding.tvInsightFeaturedExcerpt.ellipsize = null
                
                binding.tvInsightFeaturedExcerpt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)

                // The excerpt hangs below the label instead of the hidden title, so its top
                // constraint must change along with the title's visibility.
                val lp = binding.tvInsightFeaturedExcerpt.layoutParams as ConstraintLayout.LayoutParams
                lp.bottomToTop = binding.llFeaturedMeta.id
                lp.topToBottom = binding.tvInsightFeaturedLabel.id
                lp.topMargin = 16.toPx()
                lp.bottomMargin = 20.toPx()
                lp.verticalBias = 0.5f
                binding.tvInsightFeaturedExcerpt.layoutParams = lp

                // Zooms the image to 110% over 500 ms; the compact branch returns it to 100% over
                // 300 ms.
                binding.ivInsightFeaturedImage.animate().scaleX(1.1f).scaleY(1.1f).setDuration(500).start()

            } else {
                // Hide visualizer, overlay and animated border
                binding.visualizerHighlight.visibility = View.GONE
                // Clearing the visualizer stops the last spectrum from showing the next time the
                // card plays.
                binding.visualizerHighlight.clearVisualizer()
                binding.vFeaturedOverlay.visibility = View.GONE
                binding.rgbBorderFeatured.visibility = View.GONE
                binding.rgbBorderFeatured.stopAnimation()

                // Switch back to Compact Mode (2 lines)
                binding.tvInsightFeaturedTitle.visibility = View.VISIBLE
                binding.tvInsightFeaturedExcerpt.maxLines = 2
                binding.tvInsightFeaturedExcerpt.ellipsize = android.text.TextUtils.TruncateAt.END
                
                binding.tvInsightFeaturedExcerpt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)

                // Restores the compact constraints: the excerpt sits under the title and is pushed
                // to the bottom by a bias of 1.0.
                val lp = binding.tvInsightFeaturedExcerpt.layoutParams as ConstraintLayout.LayoutParams
                lp.bottomToTop = binding.llFeaturedMeta.id
                lp.topToBottom = binding.tvInsightFeaturedTitle.id
                lp.topMargin = 0
                lp.bottomMargin = 20.toPx()
                lp.verticalBias = 1.0f
                binding.tvInsightFeaturedExcerpt.layoutParams = lp

                binding.ivInsightFeaturedImage.animate().scaleX(1.0f).scaleY(1.0f).setDuration(300).start()
            }
        }

        // Registers for audio data while any "insight_" item plays; it clears the listener only if
        // this fragment holds it, so a listener set elsewhere is left alone.
        if (mediaController?.isPlaying == true) {
            val isCurrentFeaturedPlaying = isPlaying && featuredItem != null && mediaId == "insight_${featuredItem?.id}"
            val isAnyInsightPlaying = (mediaId != null && mediaId.startsWith("insight_")) || isCurrentFeaturedPlaying
            if (isAnyInsightPlaying) VisualizerAudioProcessor.instance.listener = this
            else if (VisualizerAudioProcessor.instance.listener == this) VisualizerAudioProcessor.instance.listener = null
        } else if (VisualizerAudioProcessor.instance.listener == this) VisualizerAudioProcessor.instance.listener = null
    }

    /**
     * Reused across calls and only ever grown, so a steady buffer size causes no allocation per
     * call.
     */
    private var samplesArray = ShortArray(0)

    override fun onAudioData(buffer: ByteBuffer, sampleRate: Int, channelCount: Int) {
        if (channelCount <= 0) return

        // duplicate() leaves the caller's buffer position untouched; samples are read as 16-bit
        // little-endian values.
        val shortBuffer = buffer.duplicate().order(ByteOrder.LITTLE_ENDIAN).asShortBuffer()
        val samplesCount = shortBuffer.remaining()
        if (samplesCount <= 0) return

        if (samplesArray.size < samplesCount) {
            samplesArray = ShortArray(samplesCount)
        }
        shortBuffer.get(samplesArray, 0, samplesCount)

        var sumL = 0f
        var sumR = 0f
        // Samples are interleaved by channel, so 4096 shorts in stereo give 2048 frames.
        var numFrames = samplesCount / channelCount

        for (i in 0 until numFrames) {
            val left = samplesArray[i * channelCount] / 32768f
            // Mono input copies the left value to the right channel, so both meters and both
            // spectra match.
            val right = if (channelCount >= 2) samplesArray[i * channelCount + 1] / 32768f else left
            
            sumL += left * left
            sumR += right * right

            pcmBufferL[pcmBufferIndex] = left
            pcmBufferR[pcmBufferIndex] = right
            // Wraps at 2048, overwriting the oldest frame.
            pcmBufferIndex = (pcmBufferIndex + 1) % fftSize
            
            samplesProcessedSinceLastFFT++
            if (samplesProcessedSinceLastFFT >= hopSize) {
                // Triggered from inside the frame loop, so one large buffer can produce several
                // FFTs.
                processFFTInFragment(sampleRate)
                samplesProcessedSinceLastFFT = 0
            }
        }

        // Example: a full-scale square wave of ±1.0 gives an RMS of 1.0, and silence gives 0.
        val rmsL = sqrt(sumL / numFrames)
        val rmsR = sqrt(sumR / numFrames)

        // The UI update is posted and then checked again, since the view may be destroyed before
        // the runnable runs.
        _binding?.root?.post {
            if (isAdded && _binding != null) {
                adapter.updateAudioLevels(rmsL, rmsR, binding.rvInsight)
            }
        }
    }

    private fun processFFTInFragment(sampleRate: Int) {
        // Process Left (Main)
        for (i in 0 until fftSize) {
            // Reads oldest to newest: with pcmBufferIndex 5, i = 0 reads slot 5, i = 2042 reads
            // slot 2047, and i = 2043 wraps around to slot 0.
            val readIndex = (pcmBufferIndex + i) % fftSize
            fftRealL[i] = pcmBufferL[readIndex] * window[i]
            fftImagL[i] = 0f
        }
        // Transforms in place, so the windowed copies in fftReal and fftImag, not the ring
        // buffers, are overwritten.
        fftProcessor.forward(fftRealL, fftImagL)
        val visFftL = calculateMagBytes(fftRealL, fftImagL)

        // Process Right
        for (i in 0 until fftSize) {
            val readIndex = (pcmBufferIndex + i) % fftSize
            fftRealR[i] = pcmBufferR[readIndex] * window[i]
            fftImagR[i] = 0f
        }
        fftProcessor.forward(fftRealR, fftImagR)
        val visFftR = calculateMagBytes(fftRealR, fftImagR)

        _binding?.root?.post {
            if (isAdded && _binding != null) {
                val mediaId = mediaController?.currentMediaItem?.mediaId
                val currentItemId = if (mediaId != null && mediaId.startsWith("insight_")) {
                    mediaId.substringAfter("insight_")
                } else if (mediaId != null) {
                    mediaId.substringAfterLast("_")
                } else mediaId

                // Checked again when the posted runnable runs, because playback may have moved to
                // another item since the FFT was computed.
                val isFeaturedActive = featuredItem != null && currentItemId == featuredItem?.id.toString() && mediaId == "insight_${featuredItem?.id}"
                
                if (isFeaturedActive && mediaController?.isPlaying == true) {
                    binding.visualizerHighlight.updateVisualizerStereo(visFftL, visFftR, sampleRate)
                }
            }
        }
    }

    private fun calculateMagBytes(real: FloatArray, imag: FloatArray): ByteArray {
        val visualizerFft = ByteArray(fftSize)
        for (i in 0 until fftSize / 2) {
            // Scaling by 2 / fftSize turns the raw bin value into an amplitude relative to full
            // scale.
            val magnitude = sqrt(real[i] * real[i] + imag[i] * imag[i]) * 2f / fftSize
            val db = 20 * log10(magnitude.toDouble().coerceAtLeast(1e-7))
            // Maps -70 dB to 0 and 0 dB to 127, clamping values outside that range; for example, a
            // magnitude of 0.01 gives -40 dB, then 30 / 70 × 127 ≈ 54.
            val normalized = ((70 + db) / 70.0 * 127.0).coerceIn(0.0, 127.0)
            // Bins 0 to 1023 go to the even indices 0 to 2046; the odd indices stay 0.
            visualizerFft[(i * 2).coerceAtMost(fftSize - 1)] = normalized.toInt().toByte()
        }
        return visualizerFft
    }

    private fun setupRecyclerView() {
        // List taps share the toggle and play logic used by the featured card.
        adapter = InsightAdapter { item -> playPodcast(item) }
        binding.rvInsight.adapter = adapter
    }

    private fun observeViewModel() {
        // The first item is treated as featured, so the list order from the view model decides
        // which one is promoted.
        viewModel.podcasts.observe(viewLifecycleOwner) { allData ->
            if (allData.isEmpty()) {
                binding.cvFeaturedInsight.visibility = View.GONE
                adapter.setItems(emptyList())
                return@observe
            }

            val prefs = requireContext().getSharedPreferences("insight_prefs", Context.MODE_PRIVATE)
            // The default is 0, so on first use any item with a positive id counts as newer.
            val lastSeenId = prefs.getInt("last_seen_id", 0)
            adapter.updateLastSeenId(lastSeenId)

            // Local notification for the newest item
            val latestItem = allData[0]
            
            // Items in category 1 get no local notification
            val isStorytelling = latestItem.categories?.any { it.id == 1 } == true

            // Notifies only when the newest item is newer than the last seen id, has not been
            // notified before, and is not in category 1.
            if (latestItem.id > lastSeenId && !NotificationHelper.isNotified(requireContext(), "insight", latestItem.id.toString()) && !isStorytelling) {
                lifecycleScope.launch {
                    NotificationHelper.showInsightNotification(
                        requireContext(),
                        getString(syvoria.fm1056.R.string.insight_title),
                        latestItem.title ?: "Konten Insight Baru",
                        latestItem.id.toString(),
                        imageUrl = latestItem.featuredImage
                    )
                }
            }

            featuredItem = allData[0]
            // The featured item is removed from the list, so it never appears twice.
            val listData = if (allData.size > 1) allData.drop(1) else emptyList()

            featuredItem?.let { item -> bindFeaturedInsight(item, lastSeenId) }
            adapter.setItems(listData)
            
            // Runs again here because the result depends on featuredItem, which has just changed.
            syncAdapterState()

            // Scroll to the item id passed in the arguments, if any
            arguments?.getString("active_item_id")?.let { targetId ->
                // Case 1: The target is the Featured Insight (top card)
                if (featuredItem?.id?.toString() == targetId) {
                    // Smoothly scroll to the top of the main scroll view
                    binding.nestedScrollView.smoothScrollTo(0, 0)
                } 
                // Case 2: The target is in the list below
                else {
                    // Center the item once the list has been laid out
                    val position = listData.indexOfFirst { it.id.toString() == targetId }
                    if (position != -1) {
                        binding.rvInsight.postDelayed({
                            if (_binding == null) return@postDelayed
                            val viewHolder = binding.rvInsight.findViewHolderForAdapterPosition(position)
                            if (viewHolder != null) {
                                // Centers the item in the scroll view: with item top 400, list top
                                // 600, scroll height 1000 and item height 200, the offset is 400 +
                                // 600 - 500 + 100 = 600.
                                val offset = viewHolder.itemView.top + binding.rvInsight.top - (binding.nestedScrollView.height / 2) + (viewHolder.itemView.height / 2)
                                binding.nestedScrollView.smoothScrollTo(0, offset.coerceAtLeast(0))
                            } else {
                                binding.rvInsight.scrollToPosition(position)
                            }
                        }, 300)
                    }
                }
                // Removed so later list emissions do not scroll to the same target again.
                arguments?.remove("active_item_id")
            }
        }

        viewModel.isLoading.observe(viewLifecycleOwner) { isLoading ->
            binding.progressBar.visibility = if (isLoading) View.VISIBLE else View.GONE
            // Any finished load, not just a swipe, stops the refresh spinner.
            if (!isLoading) binding.swipeRefresh.isRefreshing = false
        }

        viewModel.error.observe(viewLifecycleOwner) { error ->
            if (error != null) Toast.makeText(context, error, Toast.LENGTH_SHORT).show()
        }
    }

    private fun playPodcast(item: PodcastItem) {
        val itemId = item.id.toString()
        // Taps do nothing until the controller has connected.
        val controller = mediaController ?: return
        val currentItem = controller.currentMediaItem
        val mediaId = currentItem?.mediaId
        
        // The item id follows the last underscore of the media id
        val currentItemId = mediaId?.substringAfterLast("_")

        // Matches on the part after the last underscore, so "insight_42" matches item 42 and the
        // tap toggles play and pause.
        if (currentItemId == itemId) {
            if (controller.isPlaying) {
                controller.pause()
            } else {
                controller.play()
            }
            return
        } else {
            // Prefers the first entry of audioUrls and falls back to audioUrl.
            val audioUrl = item.media?.audioUrls?.firstOrNull() ?: item.media?.audioUrl
            
            // Only play when an audio URL is present
            if (!audioUrl.isNullOrEmpty()) {
                val title = item.title ?: ""
                val imageUrl = item.featuredImage ?: ""
                val categoryName = getString(syvoria.fm1056.R.string.insight_title)
                
                // Insight media ids carry the "insight_" prefix
                val insightMediaId = "insight_$itemId"
                (activity as? MainActivity)?.playAudio(audioUrl, title, imageUrl, categoryName, insightMediaId)
            }
        }

        // Reached only when a different item is chosen, even if it has no audio URL; toggling the
        // current item returns before this point.
        NotificationHelper.markAsRead(requireContext(), "insight", itemId)
        val prefs = requireContext().getSharedPreferences("insight_prefs", Context.MODE_PRIVATE)
        val lastSavedId = prefs.getInt("last_seen_id", 0)
        
        // The stored id only ever rises, so choosing an older item leaves it unchanged.
        if (item.id > lastSavedId) {
            // Update local preference and trigger UI refresh
            prefs.edit().putInt("last_seen_id", item.id).apply()
            adapter.updateLastSeenId(item.id)

            // Sync featured badge if applicable
            if (featuredItem?.id == item.id) bindFeaturedInsight(item, item.id)

            // Refresh the new content counts in HomeViewModel
            val homeViewModel = ViewModelProvider(requireActivity()).get(HomeViewModel::class.java)
            homeViewModel.fetchNewContentCounts()
        }
    }

    private fun bindFeaturedInsight(item: PodcastItem, lastSeenId: Int) {
        binding.cvFeaturedInsight.visibility = View.VISIBLE

        val mediaId = mediaController?.currentMediaItem?.mediaId
        // Only the exact "insight_<id>" media id counts as this card playing.
        val isPlaying = mediaController?.isPlaying == true && mediaId == "insight_${item.id}"

        // Only show "New" if unreviewed AND not currently playing
        val isUnreviewed = NotificationHelper.isUnreadNotified(requireContext(), "insight", item.id.toString())
        
        // The badge hides while the item plays, even if it is still unread.
        binding.tvBadgeNew.visibility = if (isUnreviewed && !isPlaying) View.VISIBLE else View.GONE
        binding.tvBadgeNew.setText(syvoria.fm1056.R.string.label_new)

        binding.tvInsightFeaturedTitle.text = item.title
        binding.tvInsightFeaturedExcerpt.text = item.excerpt
        binding.tvInsightFeaturedDate.text = item.date ?: ""

        val playClickListener = View.OnClickListener { playPodcast(item) }
        // The card and the button share a single listener, replacing the empty one set in
        // onViewCreated.
        binding.cvFeaturedInsight.setOnClickListener(playClickListener)
        binding.btnPlayFeatured.setOnClickListener(playClickListener)
        binding.tvInsightFeaturedLabel.setText(syvoria.fm1056.R.string.insight_featured_label)

        Glide.with(this).load(item.featuredImage)
            .placeholder(syvoria.fm1056.R.drawable.logo_syvoria)
            .error(syvoria.fm1056.R.drawable.logo_syvoria)
            .centerCrop().into(binding.ivInsightFeaturedImage)
    }

    override fun onResume() {
        super.onResume()
        // Skipped until the controller has connected; the connection callback runs its own sync.
        if (mediaController != null) syncAdapterState()
        // Paired with stopPolling in onPause, so polling runs only while the fragment is resumed.
        viewModel.startPolling() // Start polling for new content updates in Insight
    }

    override fun onPause() {
        super.onPause()
        viewModel.stopPolling() // Stop polling while the fragment is paused
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the audio listener before the binding goes away; callbacks already posted still
        // check _binding.
        if (VisualizerAudioProcessor.instance.listener == this) VisualizerAudioProcessor.instance.listener = null
        // Releases the controller connection whether or not the future has completed.
        controllerFuture?.let { MediaController.releaseFuture(it) }
        lastIsFeaturedPlaying = null
        _binding = null
    }
}
