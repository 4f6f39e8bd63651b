/*
 * Shows one on-demand radio programme and drives its playback through a media session controller
 * bound to PlaybackService. onCreate takes the programme from the arguments or from the shared
 * activeProgram. onViewCreated applies insets, starts the asynchronous controller connection and
 * fills the title, schedule, description, background and host images. Once the controller
 * connects, setupController queues the activity-scoped programme list, wires the buttons and adds
 * a player listener; when playback moves to another loaded programme, that listener swaps the
 * shown programme and reruns setupUI. HTML descriptions render in a WebView created on first need,
 * whose image taps return through a JavaScript bridge to a full-screen preview dialog, and a
 * throttled PCM callback feeds the level meter only while audio plays and the fragment is resumed.
 */
package syvoria.fm1056.ui.radioondemand

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.app.Dialog
import android.content.ComponentName
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.SeekBar
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.common.Player
import androidx.media3.session.MediaController
import androidx.media3.session.SessionToken
import androidx.navigation.fragment.findNavController
import androidx.transition.ChangeBounds
import androidx.transition.Fade
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.github.chrisbanes.photoview.PhotoView
import com.google.common.util.concurrent.ListenableFuture
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.sqrt
import syvoria.fm1056.PlaybackService
import syvoria.fm1056.R
import syvoria.fm1056.data.api.ProgramItem
import syvoria.fm1056.databinding.FragmentRodDetailBinding
import syvoria.fm1056.ui.home.HomeViewModel
import syvoria.fm1056.ui.livestreaming.VisualizerAudioProcessor

/**
 * The binding exists only between onCreateView and onDestroyView, so every callback that can fire
 * later (controller connection, player events, audio buffers, progress ticks) checks _binding
 * first rather than reading binding.
 */
class RodDetailFragment : Fragment() {

    private var _binding: FragmentRodDetailBinding? = null
    /**
     * Throws once _binding is null after onDestroyView; only code that runs while the view is
     * known to exist reads it.
     */
    private val binding get() = _binding!!
    
    /**
     * Starts from the arguments and is replaced in onMediaItemTransition when playback reaches
     * another programme from the loaded list, so the play button, icon and UI follow that
     * programme.
     */
    private var program: ProgramItem? = null
    private val viewModel: RadioOnDemandViewModel by activityViewModels()
    
    // Players
    private var controllerFuture: ListenableFuture<MediaController>? = null
    /**
     * Null until the asynchronous connection completes and again after onDestroyView; the seek bar
     * uses a safe call, so drags made before connection do nothing.
     */
    private var mediaController: MediaController? = null
    /**
     * Runs the once-a-second progress loop on the main thread, where it may touch views.
     */
    private val handler = Handler(Looper.getMainLooper())
    private var updateProgressRunnable: Runnable? = null
    private var webView: WebView? = null
    private var imageDialog: Dialog? = null
    /**
     * Wall-clock time of the last forwarded meter update. With the 32 ms interval, buffers
     * arriving 10 ms and 20 ms after an update are dropped and one arriving at 35 ms goes through.
     */
    private var lastVisualizerUpdateTime = 0L
    private val visualizerUpdateInterval = 32L // ~30fps

    /**
     * Registered with the shared VisualizerAudioProcessor only while this programme's controller
     * reports playing and the fragment is resumed; it is cleared again in onPause, when playback
     * stops and in onDestroyView.
     */
    private val audioDataListener = object : VisualizerAudioProcessor.AudioDataListener {
        override fun onAudioData(buffer: ByteBuffer, sampleRate: Int, channelCount: Int) {
            val currentTime = System.currentTimeMillis()
            if (currentTime - lastVisualizerUpdateTime < visualizerUpdateInterval) {
                return
            }
            lastVisualizerUpdateTime = currentTime

            // Each call reduces the raw PCM buffer to one RMS level per side in the 0..1 range.
            val (levelL, levelR) = calculateLevels(buffer, channelCount)
            
            // _binding is read on every call, so a buffer that arrives after the view is gone is
            // ignored; post hands the level update to the meter view's thread.
            _binding?.let { b ->
                b.audioMeter.post { b.audioMeter.setLevels(levelL, levelR) }
            }
        }
    }

    /**
     * Decides what back press and the toggle button do; resetDescriptionState puts it back to
     * false whenever setupUI shows a programme.
     */
    private var isDescriptionExpanded = false
    /**
     * Chooses between the WebView and the full TextView when expanding; updateDescriptionUI sets
     * it from the current description.
     */
    private var isHtmlContent = false
    /**
     * Shared by the next and previous buttons, so pressing next and then previous within 600 ms
     * drops the second press.
     */
    private var lastNextPrevClickTime = 0L
    private val CLICK_THROTTLE_INTERVAL = 600L
    /**
     * Kept so onDestroyView can detach exactly the listener this view added from a controller that
     * outlives it.
     */
    private var playerListener: Player.Listener? = null
    /**
     * Holds whichever volume fade is running, so a new playAudio call or onDestroyView can cancel
     * it before another starts.
     */
    private var fadeAnimator: ValueAnimator? = null

    companion object {
        /**
         * Shared across instances and set to the programme being played; onCreate falls back to it
         * when no programme came in the arguments.
         */
        var activeProgram: ProgramItem? = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When the "program" argument is missing or not a ProgramItem, the programme last set by
        // setupController, playAudio or a player transition is shown instead.
        program = arguments?.getSerializable("program") as? ProgramItem
        if (program == null) {
            program = activeProgram
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentRodDetailBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        // Tied to viewLifecycleOwner, so it is removed with the view. While the description is
        // expanded, back collapses it by clicking the toggle; otherwise the callback disables
        // itself and dispatches again, so the next handler or the default back action runs instead
        // of this callback calling itself.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (isDescriptionExpanded) {
                    binding.btnSelengkapnya.performClick()
                } else {
                    isEnabled = false
                    requireActivity().onBackPressedDispatcher.onBackPressed()
                }
            }
        })

        // Mark this program as read for Radio On Demand
        program?.id?.let { progId ->
            val progIdInt = progId.toString().toDoubleOrNull()?.toInt() ?: return@let
            val prefs = requireActivity().getSharedPreferences("unread_content_prefs", android.content.Context.MODE_PRIVATE)
            val currentLastSeen = prefs.getInt("last_seen_rod_id", 0)
            if (progIdInt > currentLastSeen) {
                val homeViewModel: HomeViewModel by activityViewModels()
                homeViewModel.markRodAsRead(progIdInt)
            }
        }

        // Insets and UI fill need only the binding. The controller connection is started before
        // the UI fill but completes later on the main executor, so setupController always finds
        // the views already populated.
        setupWindowInsets()
        initMediaController()
        setupUI()
        setupClickListeners()
    }

    private fun setupUI() {
        // setupUI is also called from player callbacks, so it bails out when the view is gone, the
        // fragment is detached or no programme is set.
        if (_binding == null || !isAdded) return
        val p = program ?: return
        context ?: return

        // On the first call from onViewCreated the root is not yet attached, so no transition
        // runs; later calls after a track change animate the swap of text and images.
        if (binding.root.isAttachedToWindow) {
            try {
                val transitionSet = TransitionSet().apply {
                    addTransition(Fade())
                    addTransition(ChangeBounds())
                    setDuration(400)
                    ordering = TransitionSet.ORDERING_TOGETHER
                    interpolator = AccelerateDecelerateInterpolator()
                }
                TransitionManager.beginDelayedTransition(binding.root, transitionSet)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // A newly shown programme always starts at the top with the description collapsed.
        binding.descriptionScroll.scrollTo(0, 0)
        resetDescriptionState()

        binding.tvTitle.text = p.title
        binding.tvTitle.isSelected = true

        try {
            // The timestamp is in seconds, hence the multiplication by 1000; a timestamp of 0 or
            // missing falls back to the day name, or "-" when that is also missing.
            val timestamp = p.schedule?.timestamp ?: 0L
            if (timestamp > 0) {
                val locale = Locale("id", "ID")
                val date = Date(timestamp * 1000)
                val dateFormat = SimpleDateFormat("EEEE, d MMM yyyy", locale)
                binding.tvDate.text = dateFormat.format(date)
            } else {
                binding.tvDate.text = p.schedule?.dayIndonesian ?: "-"
            }
            
            // Keeps hours and minutes only and appends " WIB": "19:30:00" becomes "19:30 WIB" and
            // "19" becomes "19 WIB". A missing time gives "- WIB"; only an exception in this block
            // leaves the raw time without the suffix.
            val rawTime = p.schedule?.time ?: "-"
            binding.tvTime.text = if (rawTime.contains(":")) {
                val parts = rawTime.split(":")
                if (parts.size >= 2) "${parts[0]}:${parts[1]} WIB" else "$rawTime WIB"
            } else "$rawTime WIB"
        } catch (e: Exception) {
            binding.tvDate.text = p.schedule?.dayIndonesian ?: "-"
            binding.tvTime.text = p.schedule?.time ?: "-"
        }

        // With no hosts the label ends in an empty name list rather than being hidden.
        binding.tvBersama.text = "Bersama: ${p.hosts?.joinToString(", ", transform = SetupUiHostNameTransform) ?: ""}"

        updateDescriptionUI(p)

        // Ekstraksi URL gambar untuk background
        val bgImage = p.image?.imagePortrait 
            ?: p.image?.large 
            ?: p.image?.medium 
            ?: p.image?.thumbnail 
            ?: p.thumbnail 
            ?: p.imageLandscapeRoot 
            ?: p.image?.imageLandscape

        if (isAdded && _binding != null) {
            // The current background serves as placeholder, so a track change cross-fades from the
            // previous programme's image instead of flashing blank.
            Glide.with(this)
                .load(if (!bgImage.isNullOrEmpty()) bgImage else R.drawable.bg_defauld_aplikasi)
                .transition(DrawableTransitionOptions.withCrossFade(500))
                .placeholder(binding.ivBackground.drawable)
                .centerCrop()
                .error(R.drawable.bg_defauld_aplikasi)
                .into(binding.ivBackground)
        }
        
        // Rebuilds the host flipper each time, so it always matches the shown programme.
        setupHostsViewFlipper(p)
    }

    /**
     * Puts every view touched by the toggle back into its collapsed state without animation and
     * clears the expanded flag, so the next toggle press expands.
     */
    private fun resetDescriptionState() {
        isDescriptionExpanded = false
        binding.descriptionScroll.visibility = View.VISIBLE
        binding.descriptionContainer.visibility = View.VISIBLE
        binding.tvDescriptionFull.visibility = View.GONE
        webView?.visibility = View.GONE
        
        // Reset layout to collapsed state defaults
        binding.imageContainerCard.visibility = View.VISIBLE
        binding.infoTextGroup.visibility = View.VISIBLE
        binding.collapsedSpacer.visibility = View.VISIBLE
        binding.btnSelengkapnya.text = "Lengkapnya..."
        binding.descriptionGroup.setBackgroundResource(R.drawable.bg_description_collapsed)
        binding.tvDescription.maxLines = 2
        binding.tvDescription.ellipsize = TextUtils.TruncateAt.END
        
        // Update layout params for collapsed state
        binding.descriptionFrame.updateLayoutParams<ViewGroup.LayoutParams> {
            // Weight applies only inside a LinearLayout; with other parent params the height is
            // left as it is.
            if (this is LinearLayout.LayoutParams) {
                height = ViewGroup.LayoutParams.WRAP_CONTENT
                weight = 0f
            }
        }
        
        // Without a context the padding step is skipped, leaving the top padding of the previous
        // state.
        val density = context?.resources?.displayMetrics?.density ?: return
        val topPaddingDp = (15 * density).toInt()
        binding.descriptionGroup.setPadding(
            binding.descriptionGroup.paddingLeft,
            topPaddingDp,
            binding.descriptionGroup.paddingRight,
            binding.descriptionGroup.paddingBottom
        )
    }

    private fun setupClickListeners() {
        // Flips the expanded flag and animates between two layouts: expanded hides the artwork and
        // info rows and lets the description fill the remaining height; collapsed restores the
        // two-line, ellipsized preview.
        binding.btnSelengkapnya.setOnClickListener {
            if (!isAdded || _binding == null) return@setOnClickListener
            isDescriptionExpanded = !isDescriptionExpanded
            val transitionSet = TransitionSet().apply {
                addTransition(ChangeBounds())
                addTransition(Fade())
                duration = 400
                interpolator = AccelerateDecelerateInterpolator()
            }
            // The transition must begin before any visibility or layout change below so that all
            // of them animate together.
            TransitionManager.beginDelayedTransition(binding.root, transitionSet)

            if (isDescriptionExpanded) {
                binding.imageContainerCard.visibility = View.GONE
                binding.infoTextGroup.visibility = View.GONE
                binding.collapsedSpacer.visibility = View.GONE
                binding.btnSelengkapnya.text = "Kembali"
                binding.descriptionGroup.setBackgroundResource(R.drawable.bg_description_group)
                
                // HTML content expands into the WebView, plain text into tvDescriptionFull; the
                // collapsed preview container is hidden in both cases.
                if (isHtmlContent) {
                    binding.descriptionContainer.visibility = View.GONE
                    binding.tvDescriptionFull.visibility = View.GONE
                    webView?.visibility = View.VISIBLE
                } else {
                    binding.descriptionContainer.visibility = View.GONE
                    binding.tvDescriptionFull.visibility = View.VISIBLE
                    webView?.visibility = View.GONE
                }
                
                // Expanded padding & Height
                val density = resources.displayMetrics.density
                // 24 dp expanded against 15 dp collapsed; at density 3.0 this gives 72 px and 45
                // px.
                val topPaddingDp = (24 * density).toInt()
                binding.descriptionGroup.setPadding(
                    binding.descriptionGroup.paddingLeft,
                    topPaddingDp,
                    binding.descriptionGroup.paddingRight,
                    binding.descriptionGroup.paddingBottom
                )
                
                // A height of 0 with weight 1 makes the group and its frame take whatever space is
                // left in their vertical LinearLayout, and the scroll view then fills that frame.
                binding.descriptionGroup.updateLayoutParams<ViewGroup.LayoutParams> {
                    if (this is LinearLayout.LayoutParams) {
                        height = 0
                        weight = 1f
                    }
                }
                binding.descriptionFrame.updateLayoutParams<ViewGroup.LayoutParams> {
                    if (this is LinearLayout.LayoutParams) {
                        height = 0
                        weight = 1f
                    }
                }
                binding.descriptionScroll.updateLayoutParams<ViewGroup.LayoutParams> {
                    height = ViewGroup.LayoutParams.MATCH_PARENT
                }
            } else {
                binding.imageContainerCard.visibility = View.VISIBLE
                binding.infoTextGroup.visibility = View.VISIBLE
                binding.collapsedSpacer.visibility = View.VISIBLE
                binding.btnSelengkapnya.text = "Lengkapnya..."
                binding.descriptionGroup.setBackgroundResource(R.drawable.bg_description_collapsed)
                
                binding.descriptionContainer.visibility = View.VISIBLE
                binding.tvDescription.maxLines = 2
                binding.tvDescription.ellipsize = TextUtils.TruncateAt.END
                
                binding.tvDescriptionFull.visibility = View.GONE
                webView?.visibility = View.GONE
                
                // Collapsed padding & Height
                val density = resources.displayMetrics.density
                // Mirrors resetDescriptionState, but animated, because the transition began above.
                val topPaddingDp = (15 * density).toInt()
                binding.descriptionGroup.setPadding(
                    binding.descriptionGroup.paddingLeft,
                    topPaddingDp,
                    binding.descriptionGroup.paddingRight,
                    binding.descriptionGroup.paddingBottom
                )
                
                binding.descriptionGroup.updateLayoutParams<ViewGroup.LayoutParams> {
                    if (this is LinearLayout.LayoutParams) {
                        height = ViewGroup.LayoutParams.WRAP_CONTENT
                        weight = 0f
                    }
                }
                binding.descriptionFrame.updateLayoutParams<ViewGroup.LayoutParams> {
                    if (this is LinearLayout.LayoutParams) {
                        height = ViewGroup.LayoutParams.WRAP_CONTENT
                        weight = 0f
                    }
                }
                binding.descriptionScroll.updateLayoutParams<ViewGroup.LayoutParams> {
                    height = ViewGroup.LayoutParams.WRAP_CONTENT
                }
            }
        }

        binding.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Only user drags seek; the progress loop also sets progress, and reacting to
                // those changes would seek on every tick. Progress is in milliseconds because the
                // loop sets max to the duration.
                if (fromUser) mediaController?.seekTo(progress.toLong())
            }
            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })

        // Leaves through navigation; the system back path goes through the callback registered in
        // onViewCreated.
        binding.btnBack.setOnClickListener { findNavController().navigateUp() }
    }

    private fun updateDescriptionUI(p: ProgramItem) {
        if (_binding == null) return
        
        // The literal string "null" counts as missing, as does an empty string: content wins, then
        // description, then a fixed fallback sentence.
        val content = if (!p.content.isNullOrEmpty() && p.content != "null") {
            p.content
        } else if (!p.description.isNullOrEmpty() && p.description != "null") {
            p.description
        } else {
            "Tidak ada deskripsi tersedia untuk program ini."
        }
        
        // Any "<" marks the text as HTML and routes the expanded view to the WebView.
        isHtmlContent = content?.contains("<") == true
        
        if (isHtmlContent) {
            // The collapsed two-line preview always shows text parsed from the HTML, while the
            // full view is the WebView.
            binding.tvDescription.text = Html.fromHtml(content ?: "", Html.FROM_HTML_MODE_COMPACT)
            
            // Created once and appended to the scroll content; later programmes reuse the same
            // WebView and only reload its page.
            if (webView == null) {
                webView = WebView(requireContext()).apply {
                    id = View.generateViewId()
                    layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                }
                binding.descriptionScrollContent.addView(webView)
            }
            
            // Keeps visibility consistent with the current expanded flag, though setupUI has just
            // collapsed it.
            if (isDescriptionExpanded) {
                binding.descriptionContainer.visibility = View.GONE
                binding.tvDescriptionFull.visibility = View.GONE
                webView?.visibility = View.VISIBLE
            } else {
                binding.descriptionContainer.visibility = View.VISIBLE
                binding.tvDescriptionFull.visibility = View.GONE
                webView?.visibility = View.GONE
            }
            
            webView?.let { wv ->
                setupWebView(wv, content ?: "")
            }
        } else {
            // Plain text still goes through Html.fromHtml, so entities such as &amp; are decoded;
            // both the preview and the full view share the same Spanned.
            val spannedDesc = Html.fromHtml(content ?: "", Html.FROM_HTML_MODE_COMPACT)
            binding.tvDescription.text = spannedDesc
            binding.tvDescriptionFull.text = spannedDesc
            
            if (isDescriptionExpanded) {
                binding.descriptionContainer.visibility = View.GONE
                binding.tvDescriptionFull.visibility = View.VISIBLE
                webView?.visibility = View.GONE
            } else {
                binding.descriptionContainer.visibility = View.VISIBLE
                binding.tvDescriptionFull.visibility = View.GONE
                webView?.visibility = View.GONE
            }
        }
    }

    private fun setupWebView(
        webView: WebView,
        htmlContent: String
    ) {
        // Nested and bar scrolling are off because the surrounding scroll view does the scrolling.
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        webView.isNestedScrollingEnabled = false
        webView.isVerticalScrollBarEnabled = false
        webView.isHorizontalScrollBarEnabled = false

        // JavaScript and DOM storage let the embed scripts and the image-click script in the page
        // run; the wide viewport combined with the page's own viewport meta and disabled zoom
        // keeps the content at screen width.
        webView.settings.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
            loadWithOverviewMode = true
            useWideViewPort = true
            cacheMode = android.webkit.WebSettings.LOAD_DEFAULT
            mixedContentMode = android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            mediaPlaybackRequiresUserGesture = false 
            setSupportZoom(false) 
            builtInZoomControls = false
            displayZoomControls = false
            userAgentString = "Mozilla/5.0 (Linux; Android 13; Pixel 7) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/116.0.0.0 Mobile Safari/537.36"
        }
        
        webView.overScrollMode = View.OVER_SCROLL_NEVER
        
        // Exposes openImage to the page under the name "Android", which the injected
        // setupImageClicks script calls.
        webView.addJavascriptInterface(WebAppInterface(), "Android")

        webView.webViewClient = SetupWebViewClient()

        webView.webChromeClient = WebChromeClient()

        var processedContent = htmlContent

        // 1. Convert YouTube links into embedded players
        val youtubeRegex = Regex("(?<![\\w/.=\"'])(?:https?://)?(?:www\\.)?(?:youtube\\.com/(?:watch\\?.*?v=|v/|embed/)|youtu\\.be/)([a-zA-Z0-9_-]{11})(?:[^\\s\"'<]*)?")
        // The lookbehind skips links preceded by a word character, slash, dot, equals sign or
        // quote, so a URL inside an attribute such as an existing src is left for the next step. A
        // bare "youtu.be/abcdefghijk?t=5" becomes an embed iframe for "abcdefghijk", and the
        // trailing query is swallowed.
        processedContent = processedContent.replace(youtubeRegex) { match ->
            "<iframe src=\"https://www.youtube.com/embed/${match.groupValues[1]}\" allowfullscreen></iframe>"
        }
        
        // 2. Rebuild existing YouTube embed iframes
        val iframeRegex = Regex("<iframe\\s+[^>]*src=\"([^\"]+youtube\\.com/embed/([^\"?\\s]+)(?:\\?[^\"]*)?)\"[^>]*></iframe>")
        // Rewrites every embed iframe, including those made in step 1, to a bare embed URL with
        // allowfullscreen; the original width, height and query parameters are dropped, and the
        // CSS below sizes the frame at full width with a 16:9 ratio.
        processedContent = processedContent.replace(iframeRegex) { match ->
            "<iframe src=\"https://www.youtube.com/embed/${match.groupValues[2]}\" allowfullscreen></iframe>"
        }

        // Wraps the content in a page whose CSS forces everything to screen width with white text
        // on a transparent background. Its script parses social embeds and attaches image click
        // handlers on load and again after one second, since the async embed scripts may finish
        // later. A tapped image opens its largest known source: data-orig-file, then
        // data-large-file, else the widest srcset entry, with the nearest ancestor's caption.
        val styledHtml = """
            <html>
            <head>
                <meta name="viewport" content="width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=no">
                <style>
                    * {
                        box-sizing: border-box;
                        -webkit-tap-highlight-color: transparent;
                        max-width: 100% !important;
                    }
                    html, body { 
                        width: 100% !important;
                        margin: 0 !important;
                        padding: 0 !important;
                        overflow-x: hidden !important;
                        position: relative;
                        word-wrap: break-word;
                        font-family: -apple-system, BlinkMacSystemFont, "Segoe UI", Roboto, Helvetica, Arial, sans-serif;
                        color: #FFFFFF; 
                        background-color: transparent;
                        line-height: 1.6;
                        -webkit-text-size-adjust: 100%;
                        touch-action: pan-y;
                    }
                    p, ol, ul {
                        font-size: 16.5px !important;
                        margin-bottom: 16px !important;
                        line-height: 22px !important;
                    }
                    ol, ul { padding-left: 24px !important; }
                    li { margin-bottom: 8px !important; }
                    img { 
                        max-width: 100%; 
                        height: auto !important; 
                        border-radius: 8px; 
                        margin-bottom: 16px;
                        border: 1px solid rgba(255, 255, 255, 0.1);
                        display: block;
                        cursor: pointer;
                    }
                    iframe { 
                        max-width: 100% !important; 
                        border: none; 
                        border-radius: 8px; 
                        display: block;
                        margin: 16px auto;
                    }
                    /* Responsive Video for YouTube/Vimeo */
                    iframe[src*="youtube.com"], iframe[src*="youtu.be"], iframe[src*="vimeo.com"] {
                        width: 100% !important;
                        aspect-ratio: 16 / 9;
                        height: auto !important;
                    }
                    .instagram-media, .fb-post, .fb-video { margin: 16px auto !important; }
                    blockquote { border-left: 4px solid #FFD700; padding-left: 16px; margin: 16px 0; font-style: italic; }

                    /* WordPress Blocks & Figures */
                    figure { margin: 0 0 16px 0; max-width: 100%; }
                    .wp-caption { max-width: 100% !important; width: auto !important; margin-bottom: 16px; }
                    
                    .wp-caption img, figure img { 
                        width: 100% !important; 
                        height: auto !important; 
                        margin-bottom: 0 !important; 
                        border-bottom: none !important;
                        border-radius: 8px 8px 0 0 !important;
                        display: block; 
                    }
                    
                    figcaption, .wp-caption-text { 
                        font-size: 13px !important; 
                        color: #b6b6b6 !important; 
                        text-align: left !important; 
                        margin-top: 0 !important;
                        padding: 8px 12px !important;
                        font-style: italic !important;
                        background: #545454bd !important;
                        border: 1px solid rgba(255, 255, 255, 0.1) !important;
                        border-top: none !important;
                        border-radius: 0 0 8px 8px !important;
                        line-height: 1.4 !important;
                        display: block;
                    }
                </style>
                <script async src="https://www.instagram.com/embed.js"></script>
                <script async defer crossorigin="anonymous" src="https://connect.facebook.net/id_ID/sdk.js#xfbml=1&version=v18.0"></script>
            </head>
            <body>
                <div id="fb-root"></div>
                ${processedContent}
                <script>
                    function processEmbeds() {
                        if (window.instgrm) { window.instgrm.Embeds.process(); }
                        if (window.FB) { window.FB.XFBML.parse(); }
                    }

                    function setupImageClicks() {
                        var images = document.getElementsByTagName('img');
                        for (var i = 0; i < images.length; i++) {
                            images[i].onclick = function(e) {
                                if (e) e.preventDefault();
                                var url = this.getAttribute('data-orig-file') || 
                                          this.getAttribute('data-large-file') || 
                                          this.src;
                                          
                                if (url === this.src && this.srcset) {
                                    var sets = this.srcset.split(',').map(function(s) {
                                        var parts = s.trim().split(' ');
                                        return { url: parts[0], width: parseInt(parts[1]) || 0 };
                                    });
                                    if (sets.length > 0) {
                                        sets.sort(function(a, b) { return b.width - a.width; });
                                        url = sets[0].url;
                                    }
                                }

                                var caption = "";
                                var parent = this.parentElement;
                                while (parent && parent.tagName !== 'BODY') {
                                    var figcaption = parent.querySelector('figcaption, .wp-caption-text, .gallery-caption');
                                    if (figcaption) {
                                        caption = figcaption.innerHTML;
                                        break;
                                    }
                                    parent = parent.parentElement;
                                }
                                
                                Android.openImage(url, caption);
                                return false;
                            };
                        }
                    }

                    window.onload = function() {
                        processEmbeds();
                        setupImageClicks();
                    };
                    
                    setTimeout(function() {
                        processEmbeds();
                        setupImageClicks();
                    }, 1000);
                </script>
            </body>
            </html>
        """.trimIndent()
        
        // A real https base URL gives relative links and the embed scripts an https origin instead
        // of a data URL.
        webView.loadDataWithBaseURL("https://station.example/", styledHtml, "text/html", "UTF-8", null)

        // Together with the CSS background, this lets the fragment's background image show through
        // the description.
        webView.setBackgroundColor(android.graphics.Color.TRANSPARENT)
    }

    private fun showImageDialog(url: String, caption: String?) {
        // Kept in imageDialog so onDestroyView can dismiss it; each tap opens a new dialog.
        val dialog = Dialog(requireContext(), android.R.style.Theme_Black_NoTitleBar_Fullscreen)
        imageDialog = dialog
        dialog.setContentView(R.layout.dialog_image_preview)
        
        val ivFullImage = dialog.findViewById<PhotoView>(R.id.ivFullImage)
        val btnClose = dialog.findViewById<ImageButton>(R.id.btnClose)
        val pbLoading = dialog.findViewById<ProgressBar>(R.id.pbLoading)

        // The spinner is shown before loading starts and handed to the Glide listener.
        pbLoading.visibility = View.VISIBLE

        Glide.with(this)
            .load(url)
            .listener(ShowImageDialogListener(pbLoading))
            .into(ivFullImage)
        
        // Closing only dismisses; the field still points at the dismissed dialog until the next
        // image or onDestroyView.
        btnClose.setOnClickListener { dialog.dismiss() }
        dialog.show()
    }

    private fun setupHostsViewFlipper(program: ProgramItem) {
        if (_binding == null || !isAdded) return
        val hostsToShow = program.hosts ?: emptyList()
        val bCtx = context ?: return
        
        // Clears the previous programme's images, since this runs again on every track change.
        binding.vfHosts.removeAllViews()
        
        // One centre-cropped image per host, using the avatar when present and the user icon
        // otherwise; with no hosts a single programme banner is shown instead.
        if (hostsToShow.isNotEmpty()) {
            hostsToShow.forEach { host ->
                val imageView = ImageView(bCtx).apply {
                    layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    scaleType = ImageView.ScaleType.CENTER_CROP
                }
                
                Glide.with(this)
                    .load(if (!host.avatar.isNullOrEmpty()) host.avatar else R.drawable.ic_user)
                    .placeholder(R.drawable.ic_user)
                    .error(R.drawable.ic_user)
                    .into(imageView)
                binding.vfHosts.addView(imageView)
            }
            // Flips every 3000 ms only when there are at least two hosts; stopping the flipper
            // otherwise keeps a single image from cycling.
            if (hostsToShow.size > 1) {
                binding.vfHosts.flipInterval = 3000
                binding.vfHosts.startFlipping()
            } else {
                binding.vfHosts.stopFlipping()
            }
        } else {
            // Landscape artwork comes first here, unlike the background chain in setupUI, because
            // this slot is a banner.
            val bannerImage = program.image?.imageLandscape 
                ?: program.image?.large 
                ?: program.image?.medium 
                ?: program.image?.thumbnail 
                ?: program.imageLandscapeRoot 
                ?: program.thumbnail

            val imageView = ImageView(bCtx).apply {
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                scaleType = ImageView.ScaleType.CENTER_CROP
            }
            
            Glide.with(this)
                .load(if (!bannerImage.isNullOrEmpty()) bannerImage else R.drawable.bg_defauld_aplikasi)
                .placeholder(R.drawable.bg_defauld_aplikasi)
                .error(R.drawable.bg_defauld_aplikasi)
                .into(imageView)
            binding.vfHosts.addView(imageView)
        }
    }

    private fun initMediaController() {
        val bCtx = context ?: return
        // Connects to the session of PlaybackService; buildAsync returns at once and the listener
        // runs on the main thread when the connection is ready.
        val sessionToken = SessionToken(bCtx, ComponentName(bCtx, PlaybackService::class.java))
        controllerFuture = MediaController.Builder(bCtx, sessionToken).buildAsync()
        controllerFuture?.addListener({
            try { 
                // get() throws when the connection failed, which is caught and printed, leaving
                // the screen without a controller.
                val controller = controllerFuture?.get() ?: return@addListener
                setupController(controller)
            } catch (e: Exception) { e.printStackTrace() }
        }, ContextCompat.getMainExecutor(bCtx))
    }

    private fun setupController(controller: MediaController) {
        // If the view was destroyed before the connection finished, nothing is wired and the
        // future is released in onDestroyView.
        if (_binding == null) return
        mediaController = controller
        val p = program ?: return
        activeProgram = p

        // The media id is "rod_" plus the audio URL with escaped slashes restored, so "a\/b.mp3"
        // gives "rod_a/b.mp3". Opening the programme that is already the current item keeps it
        // playing instead of rebuilding the queue.
        val mediaId = "rod_${p.audio?.url?.replace("\\/", "/") ?: ""}"
        if (controller.currentMediaItem?.mediaId != mediaId) {
            playAudio(controller, p)
        }
        updatePlayPauseIcon(controller)
        
        // Three cases: this programme playing pauses it, this programme loaded but paused resumes
        // it, and anything else (another programme or nothing) rebuilds the queue starting at this
        // programme.
        binding.btnPlayPause.setOnClickListener {
            val p = program ?: return@setOnClickListener
            val mediaId = "rod_${p.audio?.url?.replace("\\/", "/") ?: ""}"
            val currentMediaItem = controller.currentMediaItem
            val currentMediaId = currentMediaItem?.mediaId
            
            if (controller.isPlaying && currentMediaId == mediaId) {
                controller.pause()
            } else if (currentMediaId == mediaId) {
                controller.play()
            } else {
                playAudio(controller, p)
            }
        }
        
        binding.btnRewind.setOnClickListener { controller.seekBack() }
        binding.btnForward.setOnClickListener { controller.seekForward() }

        // Throttled to one next or previous press per 600 ms, and a no-op at the end of the queue.
        binding.btnNext.setOnClickListener {
            val currentTime = System.currentTimeMillis()
            if (currentTime - lastNextPrevClickTime < CLICK_THROTTLE_INTERVAL) return@setOnClickListener
            lastNextPrevClickTime = currentTime
            mediaController?.let { mc ->
                if (mc.hasNextMediaItem()) {
                    mc.seekToNext()
                }
            }
        }
        
        binding.btnPrevious.setOnClickListener {
            val currentTime = System.currentTimeMillis()
            if (currentTime - lastNextPrevClickTime < CLICK_THROTTLE_INTERVAL) return@setOnClickListener
            lastNextPrevClickTime = currentTime
            mediaController?.let { mc ->
                if (mc.hasPreviousMediaItem()) {
                    mc.seekToPrevious()
                }
            }
        }
        
        // Sets the initial enabled state of next and previous; the listener keeps them current
        // afterwards.
        updatePlaylistButtons(controller)

        // Every handler rechecks _binding because the controller outlives the view until
        // onDestroyView removes this listener.
        val listener = object : Player.Listener {
            override fun onIsPlayingChanged(isPlaying: Boolean) {
                if (_binding == null) return
                updatePlayPauseIcon(controller)
                updatePlaylistButtons(controller)
                // Progress ticks and meter input run only while playing; on stop the meter is
                // cleared so it does not freeze at the last level.
                if (isPlaying) {
                    startProgressUpdates(controller)
                    VisualizerAudioProcessor.getInstance().setListener(audioDataListener)
                } else {
                    stopProgressUpdates()
                    VisualizerAudioProcessor.getInstance().setListener(null)
                    binding.audioMeter.clearLevels()
                }
            }

            override fun onPlaybackStateChanged(playbackState: Int) {
                if (_binding == null) return
                updatePlayPauseIcon(controller)
                updatePlaylistButtons(controller)
            }

            // When playback reaches another programme found in the loaded list by its media id,
            // that programme becomes the shown one and the whole screen is rebuilt; items not in
            // the list leave the UI unchanged apart from the buttons.
            override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
                if (_binding == null || !isAdded) return
                val currentMediaId = mediaItem?.mediaId
                val matchedProgram = viewModel.programs.value?.find { 
                    "rod_${it.audio?.url?.replace("\\/", "/")}" == currentMediaId 
                }
                if (matchedProgram != null) {
                    this@RodDetailFragment.program = matchedProgram
                    activeProgram = matchedProgram
                    setupUI()
                }
                updatePlayPauseIcon(controller)
                updatePlaylistButtons(controller)
            }
        }
        playerListener = listener
        controller.addListener(listener)
        // onIsPlayingChanged does not fire for playback already running at connection time, so the
        // updates are started here directly.
        if (controller.isPlaying) {
            startProgressUpdates(controller)
            VisualizerAudioProcessor.getInstance().setListener(audioDataListener)
        }
    }

    private fun playAudio(controller: MediaController, p: ProgramItem) {
        // Only the audio URL decides whether the opened programme is already in the loaded list.
        val loaded = viewModel.programs.value.orEmpty()
        // The opened programme joins the playlist when the loaded list lacks it (opened from a
        // notification, or before the list has come), so that it is the one that plays.
        val allPrograms = if (loaded.any { it.audio?.url == p.audio?.url }) loaded else listOf(p) + loaded
        
        // The queue is the list reversed, so with loaded programmes [A, B, C] it becomes [C, B,
        // A]; opening B starts at index 1, and next moves to A. Programmes without an audio URL
        // are left out.
        val mediaItems = allPrograms.reversed().mapNotNull { program ->
            val audioUrl = program.audio?.url?.replace("\\/", "/") ?: return@mapNotNull null
            val hostImages = program.hosts?.mapNotNull { it.avatar } ?: emptyList()
            val hostNames = program.hosts?.joinToString(", ", transform = PlayAudioHostNameTransform) ?: ""
            
            // Builds the day label, turns a YYYY-MM-DD date into DD-MM-YYYY (other forms pass
            // unchanged) and cuts the time to hours and minutes with " WIB".
            val dayInfo = program.schedule?.dayIndonesian ?: program.schedule?.day ?: ""
            val rawDate = program.schedule?.date ?: ""
            val dateInfo = if (rawDate.contains("-")) {
                val parts = rawDate.split("-")
                if (parts.size == 3 && parts[0].length == 4) { // YYYY-MM-DD
                    "${parts[2]}-${parts[1]}-${parts[0]}"
                } else {
                    rawDate
                }
            } else rawDate
            val timeInfo = program.schedule?.time?.let { t ->
                val parts = t.split(":")
                if (parts.size >= 2) "${parts[0]}:${parts[1]} WIB" else "$t WIB"
            } ?: ""

            val separator = " • "
            val finalDateTimeInfo = buildString {
                if (dayInfo.isNotEmpty()) append(dayInfo)
                if (dateInfo.isNotEmpty()) {
                    if (isNotEmpty()) append(", ")
                    append(dateInfo)
                }
            }
            
            // Host names, day and date, and time are joined with " • ", skipping empty parts, so
            // with no hosts the text starts with the date; the same string serves as subtitle and
            // artist.
            val combinedInfo = buildString {
                if (hostNames.isNotEmpty()) append(hostNames)
                if (finalDateTimeInfo.isNotEmpty()) {
                    if (isNotEmpty()) append(separator)
                    append(finalDateTimeInfo)
                }
                if (timeInfo.isNotEmpty()) {
                    if (isNotEmpty()) append(separator)
                    append(timeInfo)
                }
            }
            
            // All host avatars travel in the extras, while only the first becomes the artwork URI.
            val hostExtras = Bundle().apply {
                if (hostImages.isNotEmpty()) putStringArrayList("host_images", ArrayList(hostImages))
            }
            
            MediaItem.Builder()
                .setMediaId("rod_$audioUrl")
                .setUri(audioUrl)
                .setMediaMetadata(
                    MediaMetadata.Builder()
                        .setTitle(program.title)
                        .setSubtitle(combinedInfo)
                        .setArtist(combinedInfo)
                        .setArtworkUri(if (hostImages.isNotEmpty()) Uri.parse(hostImages[0]) else null)
                        .setExtras(hostExtras)
                        .build()
                ).build()
        }
        
        // An empty queue means no programme has audio, and the player is left as it was.
        if (mediaItems.isEmpty()) return
        
        val targetUrl = p.audio?.url?.replace("\\/", "/") ?: ""
        val targetMediaId = "rod_$targetUrl"
        // The opened programme's position in the queue; if it is missing, playback starts at the
        // first item.
        var startIndex = mediaItems.indexOfFirst { it.mediaId == targetMediaId }
        if (startIndex < 0) startIndex = 0

        activeProgram = p

        // Cancelling a fade from an earlier call stops it from switching the queue or setting the
        // volume over this one.
        fadeAnimator?.cancel()

        // When something is already playing, it fades from the current volume to silence over 500
        // ms, then swaps the queue and fades in to full volume over 1000 ms, avoiding an abrupt
        // cut.
        if (controller.isPlaying) {
            val initialVolume = controller.volume
            fadeAnimator = ValueAnimator.ofFloat(initialVolume, 0f).apply {
                duration = 500 
                addUpdateListener { animator ->
                    if (controller.isConnected) controller.volume = animator.animatedValue as Float
                }
                // After fading out, switch to the new playlist and fade back in
                addListener(object : AnimatorListenerAdapter() {
                    // Animator.cancel also calls onAnimationEnd, so this flag stops a cancelled
                    // fade-out from swapping the queue anyway.
                    private var canceled = false

                    override fun onAnimationCancel(animation: Animator) {
                        canceled = true
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        // A disconnected controller is skipped, so a release during the fade does
                        // not touch the player.
                        if (canceled || !controller.isConnected) return
                        controller.setMediaItems(mediaItems, startIndex, 0L)
                        controller.prepare()
                        controller.play()
                        // Stored in fadeAnimator so a later call or onDestroyView can cancel the
                        // fade-in as well.
                        fadeAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
                            duration = 1000
                            addUpdateListener { animator ->
                                if (controller.isConnected) controller.volume = animator.animatedValue as Float
                            }
                            start()
                        }
                    }
                })
                start()
            }
        } else {
            // Nothing is playing, so the queue is loaded at once, muted first and then faded up
            // over 1000 ms.
            controller.setMediaItems(mediaItems, startIndex, 0L)
            controller.prepare()
            controller.volume = 0f
            controller.play()
            fadeAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
                duration = 1000
                addUpdateListener { animator ->
                    if (controller.isConnected) controller.volume = animator.animatedValue as Float
                }
                start()
            }
        }
    }

    private fun updatePlayPauseIcon(controller: MediaController) {
        if (_binding == null) return
        // The pause icon appears only when this screen's programme is the one playing; another
        // playing programme shows the play icon, which then restarts the queue at this one.
        val isPlaying = controller.isPlaying && 
            controller.currentMediaItem?.mediaId == "rod_${program?.audio?.url?.replace("\\/", "/") ?: ""}"
            
        if (isPlaying) {
            binding.btnPlayPause.setImageResource(R.drawable.ic_pause_filled)
        } else {
            binding.btnPlayPause.setImageResource(R.drawable.ic_play_filled)
            // The meter is cleared only when nothing plays; if another item is playing, its levels
            // keep showing.
            if (!controller.isPlaying) {
                binding.audioMeter.clearLevels()
            }
        }
    }

    private fun updatePlaylistButtons(controller: MediaController) {
        if (_binding == null) return
        binding.btnNext.apply {
            val hasNext = controller.hasNextMediaItem()
            // Unavailable directions are dimmed to 30% and disabled, so the click handlers rarely
            // meet an empty direction.
            alpha = if (hasNext) 1.0f else 0.3f
            isEnabled = hasNext
        }
        binding.btnPrevious.apply {
            val hasPrev = controller.hasPreviousMediaItem()
            alpha = if (hasPrev) 1.0f else 0.3f
            isEnabled = hasPrev
        }
    }

    private fun startProgressUpdates(controller: MediaController) {
        // Removes any running loop first, so repeated play events never leave two loops posting at
        // once.
        stopProgressUpdates()
        updateProgressRunnable = object : Runnable {
            override fun run() {
                // The loop ends itself once the view is gone or the controller disconnects, since
                // it then stops reposting.
                val b = _binding ?: return
                if (!controller.isConnected) return
                val pos = controller.currentPosition
                val dur = controller.duration
                // Duration is unknown (not positive) until the media is prepared; those ticks
                // leave the bar and labels as they are but keep polling.
                if (dur > 0) {
                    b.seekBar.max = dur.toInt()
                    b.seekBar.progress = pos.toInt()
                    b.tvCurrentTime.text = formatTime(pos)
                    b.tvTotalTime.text = formatTime(dur)
                }
                // Repeats every second until stopProgressUpdates removes the pending post.
                handler.postDelayed(this, 1000)
            }
        }
        handler.post(updateProgressRunnable!!)
    }

    private fun stopProgressUpdates() { updateProgressRunnable?.let { handler.removeCallbacks(it) } }

    /**
     * Minutes are not wrapped into hours: 125000 ms gives "02:05" and 3725000 ms gives "62:05".
     */
    private fun formatTime(ms: Long): String {
        val s = (ms / 1000) % 60
        val m = (ms / 1000) / 60
        return String.format("%02d:%02d", m, s)
    }

    private fun setupWindowInsets() {
        // Applied on each inset change: the artwork card and content get the status bar height as
        // top margin, and the player card sits 20 dp above the navigation bar, e.g. 48 px inset
        // plus 55 px at density 2.75 gives 103 px.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { _, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            binding.imageContainerCard.updateLayoutParams<ViewGroup.MarginLayoutParams> { topMargin = systemBars.top }
            binding.contentLayout.updateLayoutParams<ViewGroup.MarginLayoutParams> { topMargin = systemBars.top }
            binding.playerControlCard.updateLayoutParams<ViewGroup.MarginLayoutParams> { 
                val density = resources.displayMetrics.density
                bottomMargin = systemBars.bottom + (20 * density).toInt() 
            }
            insets
        }
    }

    private fun calculateLevels(buffer: ByteBuffer, channelCount: Int): Pair<Float, Float> {
        // Fewer than two bytes cannot hold one 16-bit sample, and a channel count of zero or below
        // would break the stride.
        if (channelCount <= 0 || buffer.remaining() < 2) return Pair(0f, 0f)
        var sumL = 0.0
        var sumR = 0.0
        var samples = 0
        try {
            // Reads the bytes as little-endian 16-bit PCM; order() sets the byte order on the
            // passed buffer itself, and get(i) indexes from the buffer's current position without
            // moving it.
            val shortBuffer = buffer.order(ByteOrder.LITTLE_ENDIAN).asShortBuffer()
            val totalShorts = shortBuffer.remaining()
            // Walks one frame per step, taking the first channel as left and the second as right;
            // mono, or a final frame with no second value, counts the left value for both sides.
            // Each value is scaled to -1..1 by 32768.
            for (i in 0 until totalShorts step channelCount) {
                val valL = shortBuffer.get(i) / 32768f
                sumL += valL * valL
                
                if (channelCount > 1 && i + 1 < totalShorts) {
                    val valR = shortBuffer.get(i + 1) / 32768f
                    sumR += valR * valR
                } else {
                    sumR += valL * valL
                }
                samples++
            }
        } catch (e: Exception) {
            return Pair(0f, 0f)
        }
        // RMS per side: stereo frames (16384, 0) and (16384, 0) give a left level of 0.5 and a
        // right level of 0.
        if (samples == 0) return Pair(0f, 0f)
        val rmsL = sqrt(sumL / samples).toFloat()
        val rmsR = sqrt(sumR / samples).toFloat()
        return Pair(rmsL, rmsR)
    }

    /**
     * An inner class, so the page can reach this fragment's dialog code through the name
     * registered in setupWebView.
     */
    inner class WebAppInterface {
        @JavascriptInterface
        fun openImage(url: String, caption: String?) {
            // Bridge calls arrive on a WebView background thread, so the dialog is built on the UI
            // thread; if the fragment has no activity, the tap is ignored.
            activity?.runOnUiThread {
                showImageDialog(url, caption)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Reattaches the meter after onPause only when audio is actually playing.
        if (mediaController?.isPlaying == true) {
            VisualizerAudioProcessor.getInstance().setListener(audioDataListener)
        }
    }

    override fun onPause() {
        super.onPause()
        // The meter is fed only while the fragment is resumed.
        VisualizerAudioProcessor.getInstance().setListener(null)
    }

    override fun onDestroyView() {
        // A fade cut short could leave the shared player at partial or zero volume, so in that
        // case the volume is reset to full.
        val wasFading = fadeAnimator?.isRunning == true
        fadeAnimator?.cancel()
        if (wasFading) mediaController?.takeIf { it.isConnected }?.volume = 1f
        fadeAnimator = null
        // The WebView is destroyed and its reference cleared, so a new view creates a fresh one in
        // updateDescriptionUI.
        webView?.destroy()
        webView = null
        imageDialog?.dismiss()
        imageDialog = null
        // Detaches this view's listener before the binding goes away, so no player callback
        // reaches a dead view.
        playerListener?.let { mediaController?.removeListener(it) }
        playerListener = null
        super.onDestroyView()
        
        VisualizerAudioProcessor.getInstance().setListener(null)
        stopProgressUpdates()
        mediaController = null
        // Releasing the future disconnects the controller, or cancels the connection if it is
        // still pending; the playback service keeps running on its own.
        controllerFuture?.let { MediaController.releaseFuture(it) }
        // Cleared last, because the cleanup steps above may still check it.
        _binding = null
    }
}
