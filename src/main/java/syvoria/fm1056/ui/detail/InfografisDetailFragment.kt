/*
 * Shows one post passed in the fragment arguments as a detail screen: the title, a date
 * reformatted into Indonesian, a featured image and the post's HTML body in a WebView. Before the
 * body is loaded, bare YouTube links and existing YouTube iframes are rewritten into one uniform
 * embed, and the result is wrapped in a styled page with embed scripts and an image click handler.
 * Tapping the featured image, or any image inside the body, opens the same fullscreen zoomable
 * dialog; web taps reach it through the JavaScript bridge, which moves the call to the UI thread.
 * The webView and imageDialog fields are set while the view exists and are cleared in
 * onDestroyView.
 */
package syvoria.fm1056.ui.detail

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams
import androidx.core.view.updatePadding
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.github.chrisbanes.photoview.PhotoView
import java.text.SimpleDateFormat
import java.util.Locale
import syvoria.fm1056.R
import syvoria.fm1056.data.api.PostItem

/**
 * Needs a Serializable PostItem under the "post" argument key; without one the layout stays
 * unbound.
 */
class InfografisDetailFragment : Fragment() {

    /**
     * Nullable so that onDestroyView can release it and so that later posted callbacks, which read
     * the field rather than a captured view, do nothing after teardown.
     */
    private var webView: WebView? = null
    /**
     * Holds only the most recently opened dialog, because each showImageDialog call overwrites it;
     * onDestroyView dismisses whatever it holds.
     */
    private var imageDialog: Dialog? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_infografis_detail, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A missing argument, or one of another type, returns before any view is bound, and the
        // insets listener is not installed either.
        val post = arguments?.getSerializable("post") as? PostItem ?: return

        val ivFeatured = view.findViewById<ImageView>(R.id.ivDetailFeatured)
        val tvTitle = view.findViewById<TextView>(R.id.tvDetailTitle)
        val tvDate = view.findViewById<TextView>(R.id.tvDetailDate)
        webView = view.findViewById(R.id.wvContent)
        val btnShare = view.findViewById<View>(R.id.btnShare)

        tvTitle.text = Html.fromHtml(post.title.rendered ?: "", Html.FROM_HTML_MODE_COMPACT)

        btnShare.setOnClickListener {
            sharePost(post)
        }

        // If post.date cannot be parsed, or if parse or format throws for any reason, the raw
        // string is shown instead. DateFormat.parse(String) ignores trailing text, so a value with
        // extra fractional seconds still parses from its leading part. The output format gives a
        // weekday, a day, a month name and a year in the Indonesian locale.
        try {
            val inputFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault())
            val outputFormat = SimpleDateFormat("EEEE, dd MMMM yyyy", Locale("id", "ID"))
            val date = inputFormat.parse(post.date)
            tvDate.text = if (date != null) outputFormat.format(date) else post.date
        } catch (e: Exception) {
            tvDate.text = post.date
        }

        // Thumbnail preference order: syvoriaMediaGambar url, then featuredMediaUrl, then the first
        // yoast ogImage.
        val imageUrl = post.syvoriaMediaGambar?.url
            ?: post.featuredMediaUrl
            ?: post.yoastHeadJson?.ogImage?.firstOrNull()?.url
        
        // Ambil FULL SIZE image untuk fullscreen
        var fullFeaturedImageUrl = post.syvoriaMediaGambar?.url
            ?: post.embedded?.featuredMedia?.firstOrNull()?.sourceUrl
            ?: imageUrl

        // Ambil caption gambar unggulan
        val featuredCaption = post.syvoriaMediaGambar?.caption
            ?: post.embedded?.featuredMedia?.firstOrNull()?.caption?.rendered

        // When no thumbnail URL resolves, the image view keeps the visibility the layout gives it
        // and gets no click listener. The logo shows while loading and if loading fails.
        if (!imageUrl.isNullOrEmpty()) {
            ivFeatured.visibility = View.VISIBLE
            Glide.with(this)
                .load(imageUrl)
                .placeholder(R.drawable.logo_syvoria)
                .error(R.drawable.logo_syvoria)
                .into(ivFeatured)

            // Inside this branch the full-size URL is never null, because its fallback chain ends
            // in imageUrl, which is non-empty here.
            ivFeatured.setOnClickListener {
                showImageDialog(fullFeaturedImageUrl ?: "", featuredCaption)
            }
        }

        // The raw rendered body is passed in, and setupWebView rewrites it; a null body loads the
        // styled shell with no content.
        webView?.let { setupWebView(it, post.content.rendered ?: "") }

        // Installed last, so the inset padding applies to the fully bound layout.
        setupWindowInsets(view)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        webView?.destroy()
        webView = null
        imageDialog?.dismiss()
        imageDialog = null
    }

    /**
     * Builds and shows a fullscreen, pinch-zoomable preview of url with an optional HTML caption.
     * It is called from the featured image click and from WebAppInterface.openImage.
     */
    private fun showImageDialog(url: String, caption: String?) {
        val dialog = Dialog(requireContext(), android.R.style.Theme_Black_NoTitleBar_Fullscreen)
        imageDialog = dialog
        dialog.setContentView(R.layout.dialog_image_preview)
        
        // These window flags let the dialog draw under the status and navigation bars and, from
        // Android P on, into a display cutout. That is why the two inset listeners below push the
        // close button and the caption clear of the bars.
        dialog.window?.apply {
            setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            }
        }
        
        val ivFullImage = dialog.findViewById<PhotoView>(R.id.ivFullImage)
        val tvFullCaption = dialog.findViewById<TextView>(R.id.tvFullCaption)
        val btnClose = dialog.findViewById<ImageButton>(R.id.btnClose)
        val llCaptionContainer = dialog.findViewById<View>(R.id.llCaptionContainer)

        ViewCompat.setOnApplyWindowInsetsListener(btnClose) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                // The margin is 16dp plus the bar inset. For example, at density 2.75 with a 66px
                // status bar the top margin is 44 + 66 = 110px. The insets are returned unconsumed
                // so that other views still receive them.
                topMargin = (16 * resources.displayMetrics.density).toInt() + systemBars.top
                rightMargin = (16 * resources.displayMetrics.density).toInt() + systemBars.right
            }
            insets
        }

        ViewCompat.setOnApplyWindowInsetsListener(llCaptionContainer) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // The bottom padding is 20dp plus the navigation bar height, which keeps the caption
            // text above the gesture or button bar.
            val paddingBottom = (20 * resources.displayMetrics.density).toInt() + systemBars.bottom
            v.updatePadding(bottom = paddingBottom)
            insets
        }

        val pbLoading = dialog.findViewById<ProgressBar>(R.id.pbLoading)
        // The spinner stays visible until the Glide listener hides it, on either success or
        // failure.
        pbLoading.visibility = View.VISIBLE

        Glide.with(this)
            .load(url)
            .listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>,
                    isFirstResource: Boolean
                ): Boolean {
                    pbLoading.visibility = View.GONE
                    // Returning false lets Glide still place the error drawable into the
                    // PhotoView; returning true would leave the target to this listener.
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: Target<Drawable>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    pbLoading.visibility = View.GONE
                    // Returning false lets Glide set the loaded drawable into the PhotoView as
                    // usual.
                    return false
                }
            })
            .placeholder(R.drawable.logo_syvoria)
            .error(R.drawable.logo_syvoria)
            .into(ivFullImage)

        // PhotoView requires minimum < medium < maximum, so the maximum is raised to 10 before the
        // medium scale moves to 3.
        ivFullImage.maximumScale = 10f
        ivFullImage.mediumScale = 3f

        if (!caption.isNullOrBlank()) {
            // Legacy mode ends block elements with blank lines, so trailing whitespace is cut off.
            // For example, "<p>Foto</p>" yields "Foto\n\n", and end steps from 6 down to 4, giving
            // "Foto". A caption that is only whitespace after rendering (end reaches 0) is shown
            // as rendered.
            val spanned = Html.fromHtml(caption, Html.FROM_HTML_MODE_LEGACY)
            var end = spanned.length
            while (end > 0 && spanned[end - 1].isWhitespace()) {
                end--
            }
            tvFullCaption.text = if (end > 0) spanned.subSequence(0, end) else spanned
            tvFullCaption.visibility = View.VISIBLE
        } else {
            tvFullCaption.visibility = View.GONE
        }

        // Dismissing also triggers the dismiss listener below.
        btnClose.setOnClickListener { dialog.dismiss() }

        dialog.setOnDismissListener {
            // Force a re-layout of the web view after the dialog closes
            webView?.postDelayed({
                // The alpha and visibility flips, followed by requestLayout and invalidate, make
                // the WebView redraw after the 100ms delay. The callback does nothing if the view
                // has been destroyed and the field is null.
                webView?.let { wv ->
                    wv.alpha = 0.99f
                    wv.alpha = 1.0f
                    wv.visibility = View.GONE
                    wv.visibility = View.VISIBLE
                    wv.requestLayout()
                    wv.invalidate()
                }
            }, 100)
        }
        dialog.show()
    }

    /**
     * The root is padded by the top and bottom bar insets so that content stays clear of the
     * system bars. The scroll view gets 16dp on top and 100dp at the bottom, and because
     * clipToPadding is false, content scrolls through that bottom gap instead of being cut off at
     * it. The padding is recomputed to the same values on every insets dispatch.
     */
    private fun setupWindowInsets(view: View) {
        val scrollView = view.findViewById<NestedScrollView>(R.id.nestedScrollView)
        ViewCompat.setOnApplyWindowInsetsListener(view) { _, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            view.setPadding(0, systemBars.top, 0, systemBars.bottom)
            scrollView.clipToPadding = false
            scrollView.updatePadding(
                top = dpToPx(16),
                bottom = dpToPx(100)
            )
            insets
        }
    }

    /**
     * Truncates toward zero; for example, 16dp at density 2.625 gives 42px.
     */
    private fun dpToPx(dp: Int): Int = (dp * resources.displayMetrics.density).toInt()

    /**
     * Registered as the "Android" object in the page. JavaScript calls arrive on a WebView
     * background thread, so the dialog is opened through runOnUiThread. After the fragment
     * detaches, activity is null and the call is dropped.
     */
    inner class WebAppInterface {
        @JavascriptInterface
        fun openImage(url: String, caption: String?) {
            activity?.runOnUiThread {
                showImageDialog(url, caption)
            }
        }
    }

    /**
     * Configures the WebView, rewrites YouTube links and iframes in htmlContent, wraps the result
     * in a styled HTML page with scripts, and loads it.
     */
    private fun setupWebView(webView: WebView, htmlContent: String) {
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        // Nested scrolling and scrollbars are off so that the outer NestedScrollView does the
        // scrolling and the page grows to its content height.
        webView.isNestedScrollingEnabled = false
        webView.isVerticalScrollBarEnabled = false
        webView.isHorizontalScrollBarEnabled = false
        
        webView.settings.apply {
            // JavaScript is required by the embed scripts and by the image click bridge. The wide
            // viewport and overview mode fit the page to the view width. Zoom is disabled, which
            // agrees with the viewport meta tag in the page.
            javaScriptEnabled = true
            domStorageEnabled = true
            loadWithOverviewMode = true
            useWideViewPort = true
            cacheMode = WebSettings.LOAD_DEFAULT
            mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            mediaPlaybackRequiresUserGesture = false
            setSupportZoom(false)
            builtInZoomControls = false
            displayZoomControls = false
            userAgentString = "Mozilla/5.0 (Linux; Android 13; Pixel 7) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/116.0.0.0 Mobile Safari/537.36"
        }
        webView.overScrollMode = View.OVER_SCROLL_NEVER
        webView.addJavascriptInterface(WebAppInterface(), "Android")
        // Main-frame navigations, such as link taps in the body, are sent to another app with
        // ACTION_VIEW and return true so that the WebView itself never leaves the post. If no app
        // can handle the link, nothing happens. Subframe loads, such as embed iframes, return
        // false and load normally.
        webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                if (!request.isForMainFrame) return false
                try {
                    view.context.startActivity(Intent(Intent.ACTION_VIEW, request.url))
                } catch (e: ActivityNotFoundException) {
                }
                return true
            }
        }
        webView.webChromeClient = WebChromeClient()

        // Bare YouTube links become embed iframes. The lookbehind skips URLs inside attribute values
        // or in the middle of another URL, group 1 is the 11-character video id, and the trailing
        // run up to whitespace, a quote or '<' (query, timestamp) is consumed. For example,
        // youtu.be/abcdefghijk?t=5 becomes an embed of abcdefghijk.
        val youtubePattern = Regex("""(?<![\w/.="'])(?:https?://)?(?:www\.)?(?:youtube\.com/(?:watch\?.*?v=|v/|embed/)|youtu\.be/)([a-zA-Z0-9_-]{11})(?:[^\s"'<]*)?""")
        
        // Every match becomes the same full-width iframe, so any query or timestamp from the link
        // is dropped.
        val YoutubeLinkReplacer: (MatchResult) -> CharSequence = { match ->
            val videoId = match.groupValues[1]
            """<iframe width="100%" height="315" src="https://www.youtube.com/embed/$videoId" frameborder="0" allow="accelerometer; autoplay; clipboard-write; encrypted-media; gyroscope; picture-in-picture; fullscreen" allowfullscreen referrerpolicy="strict-origin-when-cross-origin"></iframe>"""
        }
        
        var processedContent = htmlContent.replace(youtubePattern, YoutubeLinkReplacer)
        
        val existingIframePattern = Regex("""<iframe\s+[^>]*src="([^"]+youtube\.com/embed/([^"?\s]+)(?:\?[^"]*)?)"[^>]*></iframe>""")
        val YoutubeIframeReplacer: (MatchResult) -> String = { match ->
            val videoId = match.groupValues[2]
            """<iframe width="100%" height="315" src="https://www.youtube.com/embed/$videoId" frameborder="0" allow="accelerometer; autoplay; clipboard-write; encrypted-media; gyroscope; picture-in-picture; fullscreen" allowfullscreen referrerpolicy="strict-origin-when-cross-origin"></iframe>"""
        }
        // This pass also matches the iframes produced by the first pass and re-emits them
        // unchanged, so every YouTube embed ends up with the same attributes. Iframes with
        // single-quoted src are left as they are.
        processedContent = existingIframePattern.replace(processedContent, YoutubeIframeReplacer)

        // The page is white text on a transparent background. Captions are pulled up 16px so that
        // they sit as a tinted strip under their image, and galleries flow as wrapping flex items.
        // The second .gallery-item rule overrides the first where they overlap. The image click
        // script prefers data-orig-file, then data-large-file, then src. When it falls back to src
        // and a srcset exists, it picks the widest candidate: "a.jpg 300w, b.jpg 1024w" gives
        // b.jpg. The caption is taken from the nearest ancestor that contains a caption element.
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
                        border-radius: 16px; 
                        margin: 0 auto 16px auto !important;
                        border: 1px solid rgba(255, 255, 255, 0.1);
                        display: block;
                        cursor: pointer;
                    }
                    iframe { 
                        max-width: 100% !important; 
                        border: none; 
                        border-radius: 16px; 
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

                    /* WordPress Blocks & Figures Centering */
                    figure { 
                        margin: 0 auto 16px auto !important; 
                        max-width: 100%; 
                        display: table !important; 
                    }
                    .wp-caption { 
                        max-width: 100% !important; 
                        width: auto !important; 
                        margin: 0 auto 16px auto !important; 
                        display: table !important; 
                    }
                    
                    .wp-caption img, figure img { 
                        width: 100% !important; 
                        height: auto !important; 
                        margin-bottom: 0 !important; 
                        border-bottom: none !important;
                        border-radius: 16px 16px 0 0 !important;
                        display: block; 
                    }
                    
                    figcaption, .wp-caption-text, .gallery-caption {
                        margin-top: -16px !important;
                        padding: 10px 16px 24px 16px !important;
                        line-height: 1.2 !important;
                        font-size: 12.5px !important;
                        font-family: "sans-serif-light", sans-serif !important;
                        font-style: italic !important;
                        color: #FFFFFF !important;
                        text-align: center !important;
                        background: rgba(255, 255, 255, 0.15) !important;
                        border: none !important;
                        border-radius: 0 0 16px 16px !important;
                        display: block !important;
                        width: 100% !important;
                        box-sizing: border-box !important;
                        margin-bottom: 20px !important;
                        word-wrap: break-word !important;
                        overflow: visible !important;
                    }

                    /* Gallery Styling */
                    .gallery {
                        display: flex !important;
                        flex-wrap: wrap !important;
                        gap: 10px !important;
                        margin-bottom: 20px !important;
                        padding: 0 !important;
                    }
                    .gallery-item {
                        margin: 0 !important;
                        flex: 1 1 45% !important;
                        max-width: 100% !important;
                    }
                    .gallery-columns-1 .gallery-item { flex: 1 1 100% !important; }
                    .gallery-columns-2 .gallery-item { flex: 1 1 45% !important; }
                    .gallery-columns-3 .gallery-item { flex: 1 1 30% !important; }
                    
                    .gallery img {
                        border-radius: 12px !important;
                        margin-bottom: 5px !important;
                        border-bottom: 1px solid rgba(255, 255, 255, 0.1) !important;
                    }
                    
                    .gallery-item {
                        margin: 0 !important;
                        flex: 1 1 45% !important;
                        max-width: 100% !important;
                        background: rgba(255, 255, 255, 0.05) !important;
                        border-radius: 12px !important;
                        overflow: hidden !important;
                        display: flex !important;
                        flex-direction: column !important;
                    }

                    .gallery-caption {
                        margin-top: 0 !important;
                        background: transparent !important;
                        padding: 2px 8px 8px 8px !important;
                        font-size: 10.5px !important;
                        border-radius: 0 !important;
                        line-height: 1.2 !important;
                        color: rgba(255, 255, 255, 0.7) !important;
                    }
                    @media screen and (max-width: 480px) {
                        .gallery-columns-2 .gallery-item,
                        .gallery-columns-3 .gallery-item, 
                        .gallery-columns-4 .gallery-item,
                        .gallery-columns-5 .gallery-item {
                            flex: 1 1 45% !important;
                        }
                    }
                </style>
                <script async src="https://www.instagram.com/embed.js"></script>
                <script async defer crossorigin="anonymous" src="https://connect.facebook.net/id_ID/sdk.js#xfbml=1&version=v18.0"></script>
            </head>
            <body>
                <div id="fb-root"></div>
                $processedContent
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
        // Both window.onload and the one-second timeout run the embed parsing and the click setup.
        // Because onclick is assigned rather than added, running twice leaves one handler per
        // image. The base URL is what relative links and resources in the content resolve against.
        webView.loadDataWithBaseURL("https://radio-station.example/", styledHtml, "text/html", "UTF-8", null)
        // A transparent background lets the fragment's own background show through, which matches
        // the transparent body and white text in the CSS.
        webView.setBackgroundColor(0)
    }

    /**
     * Shares the post as plain text: the subject is the title, and the body is the title, a blank
     * line and post.link, sent through a system chooser.
     */
    private fun sharePost(post: PostItem) {
        val shareIntent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            // fromHtml turns entities in the rendered title into plain characters, so "&amp;"
            // becomes "&" in the subject and text.
            val title = Html.fromHtml(post.title.rendered ?: "", Html.FROM_HTML_MODE_COMPACT).toString()
            val shareText = "$title\n\n${post.link}"
            putExtra(Intent.EXTRA_SUBJECT, title)
            putExtra(Intent.EXTRA_TEXT, shareText)
        }
        startActivity(Intent.createChooser(shareIntent, "Bagikan melalui"))
    }
}
