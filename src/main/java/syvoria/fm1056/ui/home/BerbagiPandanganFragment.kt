/*
 * Shows the "berbagi-pandangan" podcast list from an InsightViewModel: the first item goes into a
 * featured card and the rest go to an InsightAdapter. A MediaController connected to
 * PlaybackService drives the play/pause state through syncAdapterState, which runs whenever the
 * list, the player or the lifecycle changes. While an episode from this section plays, the
 * fragment registers as the VisualizerAudioProcessor listener. It turns the incoming PCM into
 * per-channel RMS levels for the list and overlapping stereo FFT spectra for the featured card.
 * Audio work keeps the fragment's ring buffers and FFT arrays as shared state, and all view
 * updates are posted back through the root view after checking that the binding still exists.
 */
package syvoria.fm1056.ui.home

import android.content.ComponentName
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.transition.TransitionManager
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.updatePadding
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.session.MediaController
import androidx.media3.session.SessionToken
import com.bumptech.glide.Glide
import com.google.common.util.concurrent.ListenableFuture
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.math.cos
import kotlin.math.log10
import kotlin.math.max
import kotlin.math.sqrt
import kotlinx.coroutines.launch
import syvoria.fm1056.MainActivity
import syvoria.fm1056.PlaybackService
import syvoria.fm1056.R
import syvoria.fm1056.databinding.FragmentBerbagiPandanganBinding
import syvoria.fm1056.data.api.PodcastItem
import syvoria.fm1056.ui.livestreaming.FFT
import syvoria.fm1056.ui.livestreaming.VisualizerAudioProcessor
import syvoria.fm1056.util.NotificationHelper

class BerbagiPandanganFragment : Fragment(), VisualizerAudioProcessor.AudioDataListener {

    /**
     * Set to null in onDestroyView, after which the binding getter throws; every posted or delayed
     * callback checks _binding first for that reason.
     */
    private var _binding: FragmentBerbagiPandanganBinding? = null
    private val binding get() = _binding!!
    /**
     * Scoped to this fragment, and the factory passes the section key that the view model fetches
     * for.
     */
    private val viewModel: InsightViewModel by viewModels { viewModelFactory { initializer { InsightViewModel("berbagi-pandangan") } } }
    private var mediaController: MediaController? = null
    private var controllerFuture: ListenableFuture<MediaController>? = null
    private lateinit var adapter: InsightAdapter
    /**
     * Nullable, so the first sync after a view is created always applies one of the two featured
     * layouts; onDestroyView resets it to null.
     */
    private var lastIsFeaturedPlaying: Boolean? = null
    private var featuredItem: PodcastItem? = null

    // FFT Members
    private val fftSize = 2048
    private val fftProcessor = FFT(fftSize)
    private val fftRealL = FloatArray(fftSize)
    private val fftImagL = FloatArray(fftSize)
    private val fftRealR = FloatArray(fftSize)
    private val fftImagR = FloatArray(fftSize)
    // 4-term Blackman-Harris window
    private val window = FloatArray(fftSize) { i ->
        val a0 = 0.35875
        // The four coefficients sum to 1, so at the centre (cosines -1, 1, -1) the window peaks at
        // 1, and at i = 0 it gives 0.35875 - 0.48829 + 0.14128 - 0.01168 = 0.00006.
        val a1 = 0.48829
        val a2 = 0.14128
        val a3 = 0.01168
        (a0 - a1 * cos(2.0 * Math.PI * i / (fftSize - 1)) + a2 * cos(4.0 * Math.PI * i / (fftSize - 1)) - a3 * cos(6.0 * Math.PI * i / (fftSize - 1))).toFloat()
    }
    /**
     * Ring buffers holding the last 2048 samples per channel; pcmBufferIndex is the next slot to
     * write, which is also the oldest sample.
     */
    private val pcmBufferL = FloatArray(fftSize)
    private val pcmBufferR = FloatArray(fftSize)
    private var pcmBufferIndex = 0
    private var samplesProcessedSinceLastFFT = 0
    /**
     * One FFT runs per 512 new frames, so consecutive 2048-sample windows overlap by 75%; at 44100
     * Hz that is about 86 spectra per second.
     */
    private val hopSize = 512
    /**
     * Scratch array reused across callbacks; it only grows, to the largest sample count seen.
     */
    private var samplesArray = ShortArray(0)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentBerbagiPandanganBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.nestedScrollView.clipToPadding = false
        // The inset values are ignored: the scroll view always gets a fixed 90 dp bottom padding,
        // e.g. 247 px at density 2.75.
        ViewCompat.setOnApplyWindowInsetsListener(view) { _, insets ->
            val bottomPadding = (70 + 20).toPx()
            binding.nestedScrollView.updatePadding(bottom = bottomPadding)
            binding.containerContent.setPadding(0, 0, 0, 0)
            insets
        }

        // setupRecyclerView must run before observeViewModel, because both the observers and the
        // controller callback (posted to the main thread later) use the lateinit adapter.
        initMediaController()
        setupRecyclerView()
        observeViewModel()

        binding.swipeRefresh.setOnRefreshListener {
            viewModel.fetchPodcasts(false, true)
        }
        // Requests the next page whenever a scroll event arrives with the content already at the
        // bottom.
        binding.nestedScrollView.setOnScrollChangeListener { v: NestedScrollView, _: Int, _: Int, _: Int, _: Int ->
            if (!v.canScrollVertically(1)) viewModel.fetchPodcasts(isLoadMore = true)
        }
        
        viewModel.fetchPodcasts()
    }

    private fun observeViewModel() {
        viewModel.podcasts.observe(viewLifecycleOwner) { all ->
            if (all.isEmpty()) {
                binding.cvFeaturedInsight.visibility = View.GONE
                adapter.setItems(emptyList()) // Pastikan adapter bisu jika data utama kosong
                return@observe
            }
            
            // Check for new content by ID comparison
            val berbagiPrefs = requireContext().getSharedPreferences("berbagi_pandangan_prefs", Context.MODE_PRIVATE)
            // The default of 0 makes any positive id count as newer than what was last seen on
            // first launch.
            val lastSeenId = berbagiPrefs.getInt("last_seen_id", 0)
            adapter.updateLastSeenId(lastSeenId)

            val newest = all[0]
            // Items in category id 1 never trigger a notification.
            val isUncategorized = newest.categories?.any { it.id == 1 } ?: false
            
            // A notification needs the newest id to be above last_seen_id and NotificationHelper
            // to have no record of it, so each id is announced at most once.
            if (!isUncategorized && newest.id > lastSeenId) {
                if (!NotificationHelper.isNotified(requireContext(), "berbagi-pandangan", newest.id.toString())) {
                    lifecycleScope.launch {
                        NotificationHelper.showBerbagiPandanganNotification(
                            requireContext(),
                            getString(R.string.berbagi_pandangan_title),
                            newest.title ?: "Konten Berbagi Pandangan Baru",
                            newest.id.toString(),
                            imageUrl = newest.featuredImage
                        )
                    }
                }
            }

            // For example, 5 items give one featured card and 4 adapter rows.
            featuredItem = all[0]
            val rest = if (all.size > 1) all.drop(1) else emptyList()

            featuredItem?.let { item ->
                bindFeatured(item, lastSeenId)
            }
            adapter.setItems(rest)
            // Runs after setItems so the playing highlight is applied to the freshly bound rows.
            syncAdapterState()

            // Handle scrolling to active item after data is loaded
            val itemId = arguments?.getString("active_item_id")
            if (itemId != null) {
                // If it's the featured item, scroll to top
                if (featuredItem?.id?.toString() == itemId) {
                    binding.nestedScrollView.smoothScrollTo(0, 0)
                } else {
                    // It's in the list, find its position
                    val position = rest.indexOfFirst { it.id.toString() == itemId }
                    if (position != -1) {
                        // The 300 ms delay gives the RecyclerView time to lay out the new rows
                        // before its view holders are looked up.
                        binding.rvInsight.postDelayed({
                            if (_binding == null) return@postDelayed
                            val viewHolder = binding.rvInsight.findViewHolderForAdapterPosition(position)
                            if (viewHolder != null) {
                                // Center the item in the scroll view
                                val targetScroll = binding.rvInsight.top + viewHolder.itemView.top - (binding.nestedScrollView.height / 2) + (viewHolder.itemView.height / 2)
                                // The RecyclerView sits inside the scroll view, so this centres
                                // the row: rv top 600 + row top 400 - half height 900 + half row
                                // 150 scrolls to 250.
                                binding.nestedScrollView.smoothScrollTo(0, targetScroll.coerceAtLeast(0))
                            } else {
                                // If the row has no view holder yet, the RecyclerView is asked to
                                // bring that position into view itself.
                                binding.rvInsight.scrollToPosition(position)
                            }
                        }, 300)
                    }
                }
                // Clear arguments after first scroll
                arguments?.remove("active_item_id")
            }
        }
        
        // The swipe spinner is cleared only when loading ends, so a refresh keeps it visible until
        // then.
        viewModel.isLoading.observe(viewLifecycleOwner) { isLoading ->
            binding.progressBar.visibility = if (isLoading) View.VISIBLE else View.GONE
            if (!isLoading) binding.swipeRefresh.isRefreshing = false
        }
        
        viewModel.error.observe(viewLifecycleOwner) { error ->
            if (error != null) Toast.makeText(context, error, Toast.LENGTH_SHORT).show()
        }
    }

    private fun initMediaController() {
        val sessionToken = SessionToken(
            requireContext(),
            ComponentName(
                requireContext(),
                PlaybackService::class.java
            )
        )

        // The listener runs on the main executor, so mediaController is assigned on the UI thread;
        // if building fails the exception is swallowed and mediaController stays null, which makes
        // playPodcast return early.
        controllerFuture = MediaController.Builder(requireContext(), sessionToken).buildAsync()
        controllerFuture?.addListener(
            {
                try {
                    // get() does not block here because the listener only runs once the future has
                    // completed.
                    val controller = controllerFuture?.get() ?: return@addListener
                    mediaController = controller
                    setupControllerListener(controller)

                } catch (_: Exception) {}
            },
            ContextCompat.getMainExecutor(requireContext())
        )
    }

    private fun setupControllerListener(controller: MediaController) {
        // All three player events funnel into syncAdapterState, which reads the current state
        // again instead of using the event arguments.
        controller.addListener(object : Player.Listener {
            override fun onIsPlayingChanged(isPlaying: Boolean) {
                syncAdapterState()
            }
            override fun onPlaybackStateChanged(state: Int) {
                syncAdapterState()
            }
            override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
                syncAdapterState()
            }
        })
        // Player listeners fire only on changes, so the current state is applied once right away.
        syncAdapterState()

        // Scroll to the requested item once the controller is ready
        val itemId = arguments?.getString("active_item_id")
        // The argument is removed after the first list scroll, so this second scroll only happens
        // when the controller connects before the data is observed.
        if (itemId != null) {
            binding.rvInsight.postDelayed({
                val rv = _binding?.rvInsight ?: return@postDelayed
                val position = adapter.getPositionForId(itemId)
                if (position != -1) {
                    rv.scrollToPosition(position)
                }
            }, 500)
        }
    }

    /**
     * Central UI sync: it sets the adapter's playing row, the featured button, the expanded or
     * collapsed featured layout, and the audio listener registration, all from the controller's
     * current item.
     */
    private fun syncAdapterState() {
        if (!isAdded || _binding == null) return
        val controller = mediaController
        val mediaId = controller?.currentMediaItem?.mediaId
        
        val playingId = if (mediaId != null && mediaId.startsWith("berbagi-pandangan_")) {
            mediaId.substringAfter("berbagi-pandangan_")
        } else {
            mediaId?.substringAfterLast("_") ?: mediaId
        }
        
        // The adapter receives the full media id, prefix included.
        adapter.setPlayingItemId(mediaId)
        adapter.setPlaybackState(controller?.isPlaying == true)

        // The featured item counts as playing only for an exact id match, e.g. item 42 needs
        // "berbagi-pandangan_42".
        val isFeaturedPlaying = controller?.isPlaying == true && featuredItem != null && mediaId == "berbagi-pandangan_${featuredItem?.id}"
        if (isFeaturedPlaying) {
            binding.btnPlayFeatured.text = getString(R.string.insight_pause)
            binding.btnPlayFeatured.setIconResource(R.drawable.ic_pause_filled)
        } else {
            binding.btnPlayFeatured.text = getString(R.string.insight_listen_now)
            binding.btnPlayFeatured.setIconResource(R.drawable.ic_play_filled)
        }

        // Layout changes run only when the featured state flips, so repeated player callbacks do
        // not restart the transition, animations or scaling.
        if (lastIsFeaturedPlaying != isFeaturedPlaying) {
            lastIsFeaturedPlaying = isFeaturedPlaying
            // Animates the visibility and constraint changes made below within the featured card.
            TransitionManager.beginDelayedTransition(binding.cvFeaturedInsight)
            if (isFeaturedPlaying) {
                binding.visualizerHighlight.visibility = View.VISIBLE
                binding.vFeaturedOverlay.visibility = View.VISIBLE
                binding.rgbBorderFeatured.visibility = View.VISIBLE
                binding.rgbBorderFeatured.startAnimation()
                
                // Fullscreen Pop: Tambah ukuran, lebarkan teks, hilangkan judul
                binding.tvInsightFeaturedTitle.visibility = View.GONE
                binding.tvInsightFeaturedExcerpt.apply {
                    maxLines = Integer.MAX_VALUE
                    ellipsize = null
                    setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                }
                // With the title gone, the excerpt is anchored under the label, and a bias of 0.5
                // centres it between the label and the meta row.
                val params = binding.tvInsightFeaturedExcerpt.layoutParams as ConstraintLayout.LayoutParams
                params.bottomToTop = binding.llFeaturedMeta.id
                params.topToBottom = binding.tvInsightFeaturedLabel.id
                params.topMargin = (16).toPx()
                params.bottomMargin = (20).toPx()
                params.verticalBias = 0.5f
                binding.tvInsightFeaturedExcerpt.layoutParams = params

                binding.ivInsightFeaturedImage.animate().scaleX(1.1f).scaleY(1.1f).setDuration(500).start()
            } else {
                binding.visualizerHighlight.visibility = View.GONE
                binding.visualizerHighlight.clearVisualizer()
                binding.vFeaturedOverlay.visibility = View.GONE
                binding.rgbBorderFeatured.visibility = View.GONE
                binding.rgbBorderFeatured.stopAnimation()
                
                // Back to normal
                binding.tvInsightFeaturedTitle.visibility = View.VISIBLE
                binding.tvInsightFeaturedExcerpt.apply {
                    maxLines = 2
                    ellipsize = TextUtils.TruncateAt.END
                    setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                }
                // The collapsed layout anchors the excerpt under the title again, and a bias of 1
                // pins it against the meta row.
                val params = binding.tvInsightFeaturedExcerpt.layoutParams as ConstraintLayout.LayoutParams
                params.bottomToTop = binding.llFeaturedMeta.id
                params.topToBottom = binding.tvInsightFeaturedTitle.id
                params.topMargin = 0
                params.bottomMargin = (20).toPx()
                params.verticalBias = 1f
                binding.tvInsightFeaturedExcerpt.layoutParams = params

                binding.ivInsightFeaturedImage.animate().scaleX(1.0f).scaleY(1.0f).setDuration(300).start()
            }
        }

        // Assigning the listener replaces whichever listener was registered; clearing only happens
        // when the listener is this fragment, so another screen's registration is left alone.
        if (controller?.isPlaying == true) {
            val isAnyPodcastPlaying = (mediaId?.startsWith("berbagi-pandangan_") == true) || isFeaturedPlaying
            if (isAnyPodcastPlaying) {
                VisualizerAudioProcessor.getInstance().listener = this
            } else if (VisualizerAudioProcessor.getInstance().listener == this) {
                VisualizerAudioProcessor.getInstance().listener = null
            }
        } else if (VisualizerAudioProcessor.getInstance().listener == this) {
            VisualizerAudioProcessor.getInstance().listener = null
        }
    }

    /**
     * Work that touches views is posted through the root view rather than done in this callback.
     */
    override fun onAudioData(buffer: ByteBuffer, sampleRate: Int, channelCount: Int) {
        if (channelCount <= 0) return

        // duplicate() leaves the caller's buffer position untouched, but its byte order is
        // big-endian, so little-endian has to be set on the copy.
        val bufferCopy = buffer.duplicate()
        bufferCopy.order(ByteOrder.LITTLE_ENDIAN)
        val shortBuffer = bufferCopy.asShortBuffer()
        // The data is read as 16-bit samples, and count is the number of shorts across all
        // channels.
        val count = shortBuffer.remaining()
        if (count <= 0) return
        if (samplesArray.size < count) {
            samplesArray = ShortArray(count)
        }
        shortBuffer.get(samplesArray, 0, count)
        
        var sumSqL = 0f
        var sumSqR = 0f
        // Samples are interleaved frames: 4096 stereo shorts give 2048 frames, and any leftover
        // short from the integer division is skipped.
        val samplesPerChannel = count / channelCount
        for (i in 0 until samplesPerChannel) {
            // Dividing by 32768 maps signed 16-bit values into [-1, 1).
            val floatL = samplesArray[i * channelCount] / 32768f
            // For mono input the left sample is copied to the right channel.
            val floatR = if (channelCount >= 2) samplesArray[i * channelCount + 1] / 32768f else floatL
            sumSqL += (floatL * floatL).toFloat()
            sumSqR += (floatR * floatR).toFloat()
            pcmBufferL[pcmBufferIndex] = floatL
            pcmBufferR[pcmBufferIndex] = floatR
            pcmBufferIndex = (pcmBufferIndex + 1) % fftSize
            samplesProcessedSinceLastFFT++
            if (samplesProcessedSinceLastFFT >= hopSize) {
                processFFTInFragment(sampleRate)
                samplesProcessedSinceLastFFT = 0
            }
        }
        // RMS over this callback only, e.g. a constant 0.5 level gives 0.5.
        val rmsL = sqrt(sumSqL / samplesPerChannel)
        val rmsR = sqrt(sumSqR / samplesPerChannel)
        
        _binding?.root?.post {
            if (isAdded && _binding != null) {
                adapter.updateAudioLevels(rmsL, rmsR, binding.rvInsight)
            }
        }
    }

    /**
     * Unrolls the ring buffer oldest-first: with pcmBufferIndex 100, i = 0 reads slot 100, i =
     * 1947 reads slot 2047 and i = 1948 wraps to slot 0.
     */
    private fun processFFTInFragment(sampleRate: Int) {
        for (i in 0 until fftSize) {
            val idx = (pcmBufferIndex + i) % fftSize
            fftRealL[i] = pcmBufferL[idx] * window[i]
            fftImagL[i] = 0f
            fftRealR[i] = pcmBufferR[idx] * window[i]
            fftImagR[i] = 0f
        }
        // calculateMagBytes reads the same arrays after forward, so the transform result is taken
        // from them in place.
        fftProcessor.forward(fftRealL, fftImagL)
        val barsDataL = calculateMagBytes(fftRealL, fftImagL)
        fftProcessor.forward(fftRealR, fftImagR)
        val barsDataR = calculateMagBytes(fftRealR, fftImagR)
        
        // The current item is checked again on the UI thread, so spectra computed for an item that
        // has since changed are dropped.
        _binding?.root?.post {
            if (isAdded && _binding != null) {
                val mediaId = mediaController?.currentMediaItem?.mediaId
                val cleanId = if (mediaId != null && mediaId.startsWith("berbagi-pandangan_")) {
                    mediaId.substringAfter("berbagi-pandangan_")
                } else if (mediaId != null) {
                    mediaId.substringAfterLast("_")
                } else {
                    mediaId
                }

                val currentId = featuredItem?.id?.toString()
                // Together these conditions amount to the media id being exactly
                // "berbagi-pandangan_" plus the featured id.
                val isMatch = currentId != null && cleanId == currentId && mediaId == "berbagi-pandangan_$currentId"
                if (isMatch && mediaController?.isPlaying == true) {
                    binding.visualizerHighlight.updateVisualizerStereo(barsDataL, barsDataR, sampleRate)
                }
            }
        }
    }

    /**
     * Converts bins 0..1023 to dBFS, with a floor of 1e-7 (-140 dB), and maps -70..0 dB onto
     * 0..127. A full-scale sine scaled by the window's 0.35875 gain is about -8.9 dB, which
     * becomes 110.
     */
    private fun calculateMagBytes(real: FloatArray, imag: FloatArray): ByteArray {
        val magnitude = ByteArray(fftSize)
        val n = fftSize / 2
        for (i in 0 until n) {
            val mag = sqrt(real[i] * real[i] + imag[i] * imag[i])
            val scaledMag = 2f * mag / fftSize
            val dbFS = 20 * log10(max(scaledMag.toDouble(), 1e-7))
            val byteValue = ((dbFS + 70) / 70.0 * 127.0).coerceIn(0.0, 127.0)
            // Bin i is stored at index 2i, and odd indices stay zero.
            val idx = (i * 2).coerceAtMost(fftSize - 1)
            magnitude[idx] = byteValue.toInt().toByte()
        }
        return magnitude
    }

    /**
     * Falls back to a density of 1 when the fragment is not attached, so padding values then stay
     * in raw units.
     */
    private fun Int.toPx(): Int = (this * (if (isAdded) resources.displayMetrics.density else 1f)).toInt()

    private fun setupRecyclerView() {
        // Row taps take the same play/pause path as the featured card.
        adapter = InsightAdapter("berbagi-pandangan") { item ->
            playPodcast(item)
        }
        binding.rvInsight.adapter = adapter
    }

    /**
     * Tapping the current item toggles playback; otherwise a new item starts through MainActivity.
     * It then marks the item read and raises last_seen_id when the item is newer.
     */
    private fun playPodcast(item: PodcastItem) {
        val itemId = item.id.toString()
        val controller = mediaController ?: return
        // Compares only the text after the last underscore, so any media id ending in "_<id>"
        // counts as the current item.
        val currentId = controller.currentMediaItem?.mediaId?.substringAfterLast("_")
        if (currentId == itemId) {
            if (controller.isPlaying) controller.pause() else controller.play()
            return
        }
        // The first entry of audioUrls is preferred, with the single audioUrl as the fallback.
        val url = item.media?.audioUrls?.firstOrNull() ?: item.media?.audioUrl
        val mainActivity = activity as? MainActivity
        if (!url.isNullOrEmpty()) {
            // The media id is built in the same "berbagi-pandangan_<id>" form that
            // syncAdapterState and bindFeatured match against.
            mainActivity?.playAudio(url, item.title ?: "", item.featuredImage ?: "", getString(R.string.berbagi_pandangan_title), "berbagi-pandangan_$itemId")
        }
        // The item is marked read even when it has no URL and nothing starts playing.
        NotificationHelper.markAsRead(requireContext(), "berbagi-pandangan", itemId)
        
        // Mark global badge as read via ID comparison
        val berbagiPrefs = requireContext().getSharedPreferences("berbagi_pandangan_prefs", Context.MODE_PRIVATE)
        val lastSeenId = berbagiPrefs.getInt("last_seen_id", 0)
        // last_seen_id only moves up: with 40 stored, playing 38 changes nothing, while playing 45
        // stores 45.
        if (item.id > lastSeenId) {
            berbagiPrefs.edit().putInt("last_seen_id", item.id).apply()
            adapter.updateLastSeenId(item.id)
            // Update both featured and inner list badges
            if (featuredItem?.id == item.id) {
                // Rebinds the card so its "new" badge is recalculated.
                bindFeatured(item, item.id)
            }
            // The activity-scoped HomeViewModel recounts new content so badges outside this
            // fragment follow.
            val homeViewModel = ViewModelProvider(requireActivity()).get(HomeViewModel::class.java)
            homeViewModel.fetchNewContentCounts()
        }
    }

    /**
     * Fills the featured card and binds its click listeners; the "new" badge shows only when
     * NotificationHelper reports the item unread and it is not the one playing.
     */
    private fun bindFeatured(item: PodcastItem, lastSeenId: Int) {
        binding.cvFeaturedInsight.visibility = View.VISIBLE
        val controller = mediaController
        val isPlaying = (controller?.isPlaying == true && controller.currentMediaItem?.mediaId == "berbagi-pandangan_${item.id}")
        val isUnread = NotificationHelper.isUnreadNotified(requireContext(), "berbagi-pandangan", item.id.toString())
        binding.tvBadgeNew.visibility = if (isUnread && !isPlaying) View.VISIBLE else View.GONE
        binding.tvBadgeNew.text = getString(R.string.label_new)
        binding.tvInsightFeaturedTitle.text = item.title
        binding.tvInsightFeaturedExcerpt.text = item.excerpt
        binding.tvInsightFeaturedDate.text = item.date ?: ""
        val playClick = View.OnClickListener { playPodcast(item) }
        binding.cvFeaturedInsight.setOnClickListener(playClick)
        binding.btnPlayFeatured.setOnClickListener(playClick)
        binding.tvInsightFeaturedLabel.text = getString(R.string.berbagi_pandangan_featured_label)
        // Glide is tied to this fragment's lifecycle, and the logo is shown both while loading and
        // when loading fails.
        Glide.with(this).load(item.featuredImage).placeholder(R.drawable.logo_syvoria).error(R.drawable.logo_syvoria).centerCrop().into(binding.ivInsightFeaturedImage)
    }

    override fun onResume() {
        super.onResume()
        // The player state may have changed while the fragment was paused; this only runs once the
        // controller exists.
        if (mediaController != null) syncAdapterState()
        // Polling is paired with stopPolling in onPause, so it only runs while the fragment is
        // resumed.
        viewModel.startPolling()
    }

    override fun onPause() {
        super.onPause()
        viewModel.stopPolling()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Unregisters before the view goes away, because the audio callbacks post to this
        // fragment's views.
        if (VisualizerAudioProcessor.getInstance().listener == this) VisualizerAudioProcessor.getInstance().listener = null
        // Releasing the future also releases the controller if it was already built.
        controllerFuture?.let { MediaController.releaseFuture(it) }
        // Reset so a recreated view gets its featured layout applied on the first sync.
        lastIsFeaturedPlaying = null
        _binding = null
    }
}
