package syvoria.fm1056.ui.livestreaming

import android.animation.ValueAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.session.MediaController
import androidx.navigation.fragment.findNavController
import com.google.common.util.concurrent.ListenableFuture
import kotlinx.coroutines.Job
import syvoria.fm1056.R
import syvoria.fm1056.databinding.LiveStreamingBinding
import syvoria.fm1056.ui.home.HomeViewModel

class LiveStreaming : Fragment() {

    internal var _binding: LiveStreamingBinding? = null
    /**
     * Throws if used before onCreateView or after the view is released; delayed callbacks must
     * check _binding first.
     */
    internal val binding get() = _binding!!

    internal val viewModel: LiveStreamingViewModel by activityViewModels()
    private val homeViewModel: HomeViewModel by activityViewModels()

    private var controllerFuture: ListenableFuture<MediaController>? = null
    /**
     * Returns null until the connection future completes, so get() here never blocks; every
     * controller call must tolerate null.
     */
    internal val controller: MediaController?
        get() = if (controllerFuture?.isDone == true) controllerFuture?.get() else null

    private var currentAudioUrl: String = "https://audio-stream.example/station_stereo"
    private var currentVisualUrl: String = "https://video-stream.example/live/station.m3u8"
    private var isFirstModeLoad = true

    private var scheduleAdapter: ScheduleAdapter? = null
    private var historyAdapter: HistoryAdapter? = null

    internal var visualizerManager: StreamingVisualizerManager? = null
    private var shineAnimator: ValueAnimator? = null

    private var signalLeftAnimator: ValueAnimator? = null

    private var playIconAnimators: List<ValueAnimator>? = null
    private var bufferingAnimator: ValueAnimator? = null

    private var soundManager: StreamingSoundManager? = null

    private var lastKnownTotalTaps = 0
    private var localTapsSinceLastSync = 0
    private var pendingTaps = 0
    private var tapBatchJob: Job? = null
    private var hostRotationJob: Job? = null
    private var ghostTapJob: Job? = null
    private var seekBarJob: Job? = null
    private var badgeAnimator: ValueAnimator? = null
    internal var currentHostIndex = 0

    private val playerListener = object : Player.Listener {

        override fun onPlaybackStateChanged(state: Int) {
            when (state) {
                Player.STATE_READY -> {
                    binding.layoutStatusGlobal.visibility = View.VISIBLE
                    binding.pbGlobalLoading.visibility = View.GONE
                    stopBufferingAnimation()

                    // READY also arrives while paused, so isPlaying decides between the play
                    // animation and the paused text.
                    if (controller?.isPlaying == true) {
                        binding.tvGlobalStatus.visibility = View.GONE
                        binding.layoutPlayAnimation.postDelayed({
                            // Checked again after the 500 ms delay because playback may have
                            // paused or buffered meanwhile. _binding is tested first since binding
                            // throws once the view is gone.
                            if (_binding != null && controller?.isPlaying == true && controller?.playbackState == Player.STATE_READY) {
                                binding.layoutPlayAnimation.visibility = View.VISIBLE
                                startPlayIconAnimation()
                            }
                        }, 500)
                    } else {
                        binding.tvGlobalStatus.visibility = View.VISIBLE
                        binding.tvGlobalStatus.text = getString(R.string.status_paused)
                        binding.layoutPlayAnimation.visibility = View.GONE
                        stopPlayIconAnimation()
                    }
                    updateLiveLabelColor()
                    syncVisualizerState()
                }
                Player.STATE_BUFFERING -> {
                    binding.layoutStatusGlobal.visibility = View.VISIBLE
                    binding.pbGlobalLoading.visibility = View.VISIBLE
                    binding.layoutPlayAnimation.visibility = View.GONE
                    stopPlayIconAnimation()
                    binding.tvGlobalStatus.visibility = View.VISIBLE
                    binding.tvGlobalStatus.text = getString(R.string.status_buffering)

                    startBufferingAnimation()
                    syncVisualizerState()
                }
                // End of stream is shown with the retry text, like an error.
                Player.STATE_ENDED -> {
                    binding.layoutStatusGlobal.visibility = View.VISIBLE
                    binding.pbGlobalLoading.visibility = View.GONE
                    binding.layoutPlayAnimation.visibility = View.GONE
                    stopPlayIconAnimation()
                    stopBufferingAnimation()
                    binding.tvGlobalStatus.visibility = View.VISIBLE
                    binding.tvGlobalStatus.text = getString(R.string.status_error_retry)
                    updateLiveLabelColor()
                }
            }
        }

        override fun onIsPlayingChanged(isPlaying: Boolean) {
            viewModel.setPlaying(isPlaying)
            // The server is marked on only when playback starts in audio mode.
            if (isPlaying && viewModel.isAudioMode.value == true) {
                viewModel.setServerOn(true)
            }
            updateLiveLabelColor()

            // Status UI is only touched in READY. The buffering, ended and error paths set their
            // own UI in the other callbacks.
            if (controller?.playbackState == Player.STATE_READY) {
                binding.layoutStatusGlobal.visibility = View.VISIBLE
                binding.pbGlobalLoading.visibility = View.GONE

                if (isPlaying) {
                    binding.tvGlobalStatus.visibility = View.GONE
                    binding.layoutPlayAnimation.postDelayed({
                        if (_binding != null && controller?.isPlaying == true && controller?.playbackState == Player.STATE_READY) {
                            binding.layoutPlayAnimation.visibility = View.VISIBLE
                            startPlayIconAnimation()
                        }
                    }, 500)
                } else {
                    binding.tvGlobalStatus.visibility = View.VISIBLE
                    binding.tvGlobalStatus.text = getString(R.string.status_paused)
                    binding.layoutPlayAnimation.visibility = View.GONE
                    stopPlayIconAnimation()
                }
            }
            syncVisualizerState()

            // SYNC SEEKBAR
            if (isPlaying && viewModel.isBackupModeLive.value == true) {
                startSeekBarPolling()
            } else {
                stopSeekBarPolling()
            }
        }

        override fun onPlayerError(error: PlaybackException) {
            binding.layoutStatusGlobal.visibility = View.VISIBLE
            binding.pbGlobalLoading.visibility = View.GONE
            binding.layoutPlayAnimation.visibility = View.GONE
            stopPlayIconAnimation()
            startBufferingAnimation()

            // Connection failures and timeouts get a reconnect message, HTTP, not-found and
            // cleartext failures get the retry text, and everything else gets a generic reconnect
            // message.
            val message = when (error.errorCode) {
                PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED,
                PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_TIMEOUT -> "Koneksi Terputus. Rekonek..."
                PlaybackException.ERROR_CODE_IO_BAD_HTTP_STATUS,
                PlaybackException.ERROR_CODE_IO_FILE_NOT_FOUND,
                PlaybackException.ERROR_CODE_IO_CLEARTEXT_NOT_PERMITTED -> getString(R.string.status_error_retry)
                else -> "Gagal Memutar. Rekonek..."
            }

            binding.tvGlobalStatus.visibility = View.VISIBLE
            binding.tvGlobalStatus.text = message

            // Retries 5 s after any player error by re-preparing and playing. The retry is skipped
            // if the view has been destroyed, and it repeats on each new error.
            binding.root.postDelayed({
                if (_binding != null) {
                    // Loading UI replacing status text
                    binding.tvGlobalStatus.visibility = View.VISIBLE
                    binding.tvGlobalStatus.text = getString(R.string.status_reconnecting)
                    binding.pbGlobalLoading.visibility = View.VISIBLE
                    binding.layoutPlayAnimation.visibility = View.GONE
                    stopPlayIconAnimation()

                    controller?.prepare()
                    controller?.play()
                }
            }, 5000L)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = LiveStreamingBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // TextView marquee scrolling only runs while the view is selected.
        binding.tvCurrentShow.isSelected = true
        binding.tvCurrentHost.isSelected = true
        binding.tvLastPlayed.isSelected = true

        soundManager = StreamingSoundManager(requireContext())
        visualizerManager = StreamingVisualizerManager(requireContext(), binding)

        // The saved mode is loaded before the toggle and player setup below runs.
        viewModel.loadLastMode(requireContext())

        setupToggleButtons()
        setupAudioPlayer()
        setupVisualPlayer()
        setupShowTitleClick()
        setupChatExpand()
        setupScheduleExpand()
        setupWhatsappClick()
        setupTickerClick()
        setupBackupSeekBar()
        setupHistoryExpand()
        setupLastPlayedClick()
        setupRecyclerView()
        setupWindowInsets()
        setupTapInteraction()

        setupBackPress()
        observeViewModel()

        startShineAnimation()
        startGhostTapAnimation()
    }

    private fun setupBackPress() {
        // Bound to viewLifecycleOwner so the callback is removed with the view. Panels close one
        // at a time in this order: chat, schedule, history.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (viewModel.isChatExpanded.value == true) {
                    viewModel.setChatExpanded(false)
                } else if (viewModel.isScheduleExpanded.value == true) {
                    viewModel.setScheduleExpanded(false)
                } else if (viewModel.isHistoryExpanded.value == true) {
                    viewModel.setHistoryExpanded(false)
                } else {
                    // Disables this callback before re-dispatching so the next handler, or the
                    // default back action, runs instead of this one again.
                    isEnabled = false
                    requireActivity().onBackPressedDispatcher.onBackPressed()
                }
            }
        })
    }

    private fun setupBackupSeekBar() {
        binding.layoutAudio.seekBarBackup.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Only user drags update the time label; polled progress updates are left to the
                // poller.
                if (fromUser) {
                    binding.layoutAudio.tvCurrentTime.text = formatTime(progress.toLong())
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                // Polling stops during a drag so position updates don't move the thumb under the
                // user's finger.
                stopSeekBarPolling()
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                seekBar?.let {
                    // Progress is used directly as the seek position, so the bar's scale is
                    // milliseconds, the same value formatTime shows.
                    controller?.seekTo(it.progress.toLong())
                    // Polling resumes only if playing; a seek while paused leaves the bar where it
                    // was dropped.
                    if (controller?.isPlaying == true) startSeekBarPolling()
                }
            }
        })

        binding.layoutAudio.btnRepeat.setOnClickListener {
            viewModel.toggleRepeatMode()
        }
    }

    private fun setupTickerClick() {
        binding.cardTrafficTicker.setOnClickListener {
            val bundle = Bundle().apply {
                // These argument keys must match what the destination reads.
                putBoolean("isTrafficMode", true)
                putString("title", getString(R.string.title_traffic_info))
            }
            findNavController().navigate(R.id.nav_kabar_syvoria, bundle)
        }

        // Klik Ticker News untuk show popup excerpts
        binding.layoutAudio.layoutNewsTicker.setOnClickListener {
            showNewsExcerptsDialog()
        }
    }

}
