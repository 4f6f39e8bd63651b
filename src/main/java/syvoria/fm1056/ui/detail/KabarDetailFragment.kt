/*
 * Shows one post: the PostItem in the fragment arguments supplies the id that the view model
 * loads, and a repeating collector hands the header views, section containers and loaders to
 * observeUiState. setupWebView draws the post body in a WebView. It rewrites the server HTML,
 * wraps it in a styled page and exposes a JavaScript bridge named Android. Through that bridge,
 * image taps open a full-screen zoomable dialog and related-item taps reach navigateToPost, as do
 * taps in the three native lists. The webView and imageDialog fields live from onViewCreated until
 * onDestroyView dismisses and destroys them.
 */
package syvoria.fm1056.ui.detail

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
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
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.github.chrisbanes.photoview.PhotoView
import kotlinx.coroutines.launch
import syvoria.fm1056.R
import syvoria.fm1056.data.api.PostItem

class KabarDetailFragment : Fragment() {



    /**
     * The view model is scoped to this fragment and built by KabarDetailViewModelFactory.
     * loadPostDetail is called on it each time onViewCreated finds a post argument.
     */
    internal val viewModel: KabarDetailViewModel by viewModels { KabarDetailViewModelFactory() }
    /**
     * The three adapters are lateinit and only assigned in setupRecyclerViews. Reading one before
     * that call, or after onViewCreated returned early for a missing post, throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var kabarTerkaitAdapter: RelatedPostAdapter
    internal lateinit var kabarLainnyaAdapter: RelatedPostAdapter
    internal lateinit var kabarTerkiniAdapter: RelatedPostAdapter
    /**
     * Holds the content WebView only between onViewCreated and onDestroyView and is null outside
     * that span, which is why every use in this class goes through a safe call.
     */
    internal var webView: WebView? = null
    /**
     * Stays -1 until onViewCreated reads the post, then holds the id passed to loadPostDetail.
     */
    private var currentPostId: Int = -1
    /**
     * The most recently opened preview dialog, kept so onDestroyView can dismiss it together with
     * the view.
     */
    private var imageDialog: Dialog? = null
    
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_kabar_detail, container, false)
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        // Without a PostItem under the "post" key the method returns here, leaving the lists,
        // collector, load request and inset handling all unset.
        val post = arguments?.getSerializable("post") as? PostItem ?: return
        currentPostId = post.id
        
        setupRecyclerViews(view)
        observeViewModel(view)

        viewModel.loadPostDetail(currentPostId)

        // The collector launched in observeViewModel only starts once the view lifecycle reaches
        // STARTED, which is after this method returns. So the webView field is set before any UI
        // state is handled, even though it is looked up after loadPostDetail.
        this.webView = view.findViewById(R.id.wvKabarContent)
        
        setupWindowInsets(view)
    }

    /**
     * Every adapter gets the same callback, so a tap in any of the three lists ends in
     * navigateToPost with the tapped post id.
     */
    private fun setupRecyclerViews(view: View) {
        kabarTerkaitAdapter = RelatedPostAdapter { postId ->
            navigateToPost(postId)
        }
        kabarLainnyaAdapter = RelatedPostAdapter { postId ->
            navigateToPost(postId)
        }
        kabarTerkiniAdapter = RelatedPostAdapter { postId ->
            navigateToPost(postId)
        }

        view.findViewById<RecyclerView>(R.id.rvKabarTerkait).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = kabarTerkaitAdapter
        }
        
        view.findViewById<RecyclerView>(R.id.rvKabarLainnya).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = kabarLainnyaAdapter
        }
        
        view.findViewById<RecyclerView>(R.id.rvKabarTerkini).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = kabarTerkiniAdapter
            // With no item animator, inserts and changes in this list appear at once without
            // animation; the other two lists keep the default animator.
            itemAnimator = null
        }
    }

    /**
     * Looks each view up once and passes them all to observeUiState inside repeatOnLifecycle.
     * Collection starts whenever the view reaches STARTED and is cancelled when it drops below.
     * Because the scope belongs to viewLifecycleOwner, not the fragment, collection also ends with
     * the view while the fragment is kept on the back stack.
     */
    private fun observeViewModel(view: View) {
        val ivFeatured = view.findViewById<ImageView>(R.id.ivKabarFeatured)
        val tvTitle = view.findViewById<TextView>(R.id.tvKabarTitle)
        val tvAuthor = view.findViewById<TextView>(R.id.tvKabarAuthor)
        val tvDate = view.findViewById<TextView>(R.id.tvKabarDate)
        val tvCaption = view.findViewById<TextView>(R.id.tvKabarCaption)
        val btnShare = view.findViewById<View>(R.id.btnShare)
        
        val llKabarTerkait = view.findViewById<View>(R.id.llKabarTerkait)
        val llKabarLainnya = view.findViewById<View>(R.id.llKabarLainnya)
        val llKabarTerkini = view.findViewById<View>(R.id.llKabarTerkini)
        
        val pbLoadMore = view.findViewById<ProgressBar>(R.id.pbLoadMore)
        val pbMainLoading = view.findViewById<ProgressBar>(R.id.pbMainLoading)
        val llContent = view.findViewById<View>(R.id.llContent)

        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                observeUiState(
                    this@KabarDetailFragment,
                    pbMainLoading,
                    llContent,
                    btnShare,
                    tvTitle,
                    tvAuthor,
                    tvDate,
                    ivFeatured,
                    tvCaption,
                    llKabarTerkait,
                    llKabarLainnya,
                    llKabarTerkini,
                    pbLoadMore
                )
            }
        }
    }

    /**
     * Dismisses the preview first so its window does not outlive the view, then destroys the
     * WebView and clears the field. The dialog's dismiss listener re-reads webView, so any redraw
     * it schedules from here on sees null and is skipped.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        imageDialog?.dismiss()
        imageDialog = null
        webView?.destroy()
        webView = null
    }

    /**
     * Builds a new full-screen dialog on every call and records it in imageDialog. The window is
     * laid out edge to edge, and two inset listeners keep the close button and caption clear of
     * the system bars.
     */
    internal fun showImageDialog(url: String, caption: String?) {
        val dialog = Dialog(requireContext(), android.R.style.Theme_Black_NoTitleBar_Fullscreen)
        imageDialog = dialog
        dialog.setContentView(R.layout.dialog_image_preview)
        
        dialog.window?.apply {
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            // FLAG_LAYOUT_NO_LIMITS lets the window extend under the status and navigation bars,
            // which is why the listeners below add the bar sizes to their own spacing.
            setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
            
            // Handle Display Cutout for API 28+
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
                // SHORT_EDGES lets the preview draw into a display cutout on the short edges of
                // the screen instead of leaving a letterbox there.
                attributes.layoutInDisplayCutoutMode = 
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            }
        }
        
        val ivFull = dialog.findViewById<PhotoView>(R.id.ivFullImage)
        val tvFullCaption = dialog.findViewById<TextView>(R.id.tvFullCaption)
        val btnClose = dialog.findViewById<ImageButton>(R.id.btnClose)
        val llCaptionContainer = dialog.findViewById<View>(R.id.llCaptionContainer)
        
        // Handle System Bars for Close Button and Caption
        ViewCompat.setOnApplyWindowInsetsListener(btnClose) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            val lp = v.layoutParams as ViewGroup.MarginLayoutParams
            // The margin is 16dp in pixels plus the bar inset. At density 3.0 with a 72px status
            // bar, the top margin becomes 48 + 72 = 120px; the right margin likewise grows by any
            // right-side bar.
            lp.topMargin = (16 * resources.displayMetrics.density).toInt() + systemBars.top
            lp.rightMargin = (16 * resources.displayMetrics.density).toInt() + systemBars.right
            v.layoutParams = lp
            insets
        }
        
        ViewCompat.setOnApplyWindowInsetsListener(llCaptionContainer) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // Bottom padding is 20dp plus the bottom bar inset. At density 2.0 with a 96px
            // navigation bar, that is 40 + 96 = 136px; the other three paddings are kept as they
            // were.
            val bottomPadding = (20 * resources.displayMetrics.density).toInt() + systemBars.bottom
            v.setPadding(v.paddingLeft, v.paddingTop, v.paddingRight, bottomPadding)
            insets
        }

        val pbLoading = dialog.findViewById<ProgressBar>(R.id.pbLoading)

        
        pbLoading.visibility = View.VISIBLE
        // Glide.with(this) ties the request to this fragment's lifecycle. The listener receives
        // pbLoading, and the logo drawable is shown both while loading and when the load fails.
        com.bumptech.glide.Glide.with(this)
            .load(url)
            .listener(KabarDetailImageListener(pbLoading))
            .placeholder(R.drawable.logo_syvoria)
            .error(R.drawable.logo_syvoria)
            .into(ivFull)

        // PhotoView checks minimum < medium < maximum scale on each setter, so the maximum is
        // raised to 10 before the medium is set to 3. Swapping these two lines can make the medium
        // setter throw against the default maximum.
        ivFull.maximumScale = 10.0f
        ivFull.mediumScale = 3.0f
        
        if (!caption.isNullOrBlank()) {
            // The caption is treated as HTML. Legacy-mode fromHtml leaves paragraph breaks as
            // trailing newlines, and the loop below walks end back over them: for "Foto\n\n" end
            // goes from 6 to 4 and "Foto" is shown. An all-whitespace result leaves end at 0, and
            // the untrimmed text is used.
            val spanned = android.text.Html.fromHtml(caption, android.text.Html.FROM_HTML_MODE_LEGACY)
            // Drop trailing whitespace
            var end = spanned.length
            while (end > 0 && Character.isWhitespace(spanned[end - 1])) end--
            tvFullCaption.text = if (end > 0) spanned.subSequence(0, end) else spanned
            tvFullCaption.visibility = View.VISIBLE
        } else {
            // A null or blank caption removes the text view from layout rather than leaving an
            // empty strip.
            tvFullCaption.visibility = View.GONE
        }
        
        btnClose.setOnClickListener { dialog.dismiss() }
        // The redraw waits 100ms after dismissal and reads the webView field only when it runs, so
        // it does nothing if the view was destroyed in the meantime. The alpha and visibility
        // pairs finish at fully opaque and visible and serve only to trigger relayout and
        // invalidation.
        dialog.setOnDismissListener { 
            // Force the WebView to lay out and redraw again
            webView?.postDelayed({
                webView?.apply {
                    alpha = 0.99f
                    alpha = 1.0f
                    visibility = View.GONE
                    visibility = View.VISIBLE
                    requestLayout()
                    invalidate()
                }
            }, 100)
        }
        dialog.show()
    }
    
    /**
     * Runs the two-argument navigateToPost in a coroutine on the fragment's lifecycleScope, which
     * is cancelled when the fragment is destroyed. The adapters and the JavaScript bridge both
     * come through here with a post id.
     */
    private fun navigateToPost(postId: Int) {
        lifecycleScope.launch {
            navigateToPost(postId, this@KabarDetailFragment)
        }
    }

    /**
     * Pads the scroll view rather than the root. The top padding equals the top bar inset, and the
     * bottom padding equals the bottom bar inset plus a fixed 45dp: at density 2.75 with a 66px
     * navigation bar that is 66 + 123 = 189px. Left and right padding keep their values, and the
     * insets are returned unchanged.
     */
    private fun setupWindowInsets(view: View) {
        val scrollView = view.findViewById<NestedScrollView>(R.id.nestedScrollView)
        
        ViewCompat.setOnApplyWindowInsetsListener(view) { _, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            val miniPlayerHeight = dpToPx(45)

            scrollView.setPadding(
                scrollView.paddingLeft,
                systemBars.top,
                scrollView.paddingRight,
                systemBars.bottom + miniPlayerHeight
            )

            insets
        }
    }
    
    /**
     * The conversion truncates toward zero, so 45dp at density 2.75 gives 123px rather than 124.
     */
    private fun dpToPx(dp: Int): Int {
        return (dp * resources.displayMetrics.density).toInt()
    }


    inner class WebAppInterface {
        @JavascriptInterface
        fun openImage(url: String, caption: String?) {
            activity?.runOnUiThread {
                showImageDialog(url, caption)
            }
        }

        @JavascriptInterface
        fun openRelatedPost(postId: Int) {
            activity?.runOnUiThread {
                navigateToPost(postId)
            }
        }
    }

    /**
     * Configures the view and its settings, installs the clients, then rewrites the body in a
     * fixed order and loads it. The passes are: wrap bare YouTube links, rebuild YouTube iframes,
     * hide complete iframes behind placeholders, strip orphaned attribute runs, restore the
     * iframes, then splice in the related-posts block. Each pass reads the previous pass's output.
     */
    internal fun setupWebView(webView: WebView, post: PostItem) {
        // A null body becomes an empty string, so the page then holds only the related block, if
        // there is one.
        val htmlContent = post.content.rendered ?: ""
        
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        // With nested scrolling off, the WebView does not dispatch nested scroll events to its
        // parents.
        webView.isNestedScrollingEnabled = false
        
        // Disable scroll indicators
        webView.isVerticalScrollBarEnabled = false
        webView.isHorizontalScrollBarEnabled = false
        
        webView.settings.apply {
            // JavaScript is required for the Android bridge, the image click handlers and the
            // embed scripts in the page; DOM storage is also enabled for those scripts.
            javaScriptEnabled = true
            domStorageEnabled = true
            loadWithOverviewMode = true
            useWideViewPort = true
            cacheMode = WebSettings.LOAD_DEFAULT
            mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            // With no user gesture required, the autoplay=1 video embeds can start playing without
            // a tap. Zoom is turned off both here and by the viewport meta tag in the page.
            mediaPlaybackRequiresUserGesture = false
            setSupportZoom(false)
            builtInZoomControls = false
            displayZoomControls = false
            // Generic mobile user agent
            userAgentString = "Mozilla/5.0 (Linux; Android 13; Pixel 7) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/116.0.0.0 Mobile Safari/537.36"
        }
        
        webView.overScrollMode = WebView.OVER_SCROLL_NEVER
        // The name "Android" must match the global that the page script and the related-item
        // onclick markup call. A fresh WebAppInterface is attached on every setupWebView call.
        webView.addJavascriptInterface(WebAppInterface(), "Android")
        
        webView.webViewClient = object : WebViewClient() {
            // Main-frame http and https navigations, such as tapped links in the post, go to an
            // ACTION_VIEW intent, and returning true keeps them out of the WebView. If
            // startActivity throws, for example when nothing handles the intent, returning false
            // lets the WebView load the page itself. Subframe loads and every other scheme return
            // false and load in place.
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest?): Boolean {
                if (request == null) return false
                // A null request, or one without a URL, is left to the WebView.
                val url = request.url?.toString() ?: return false
                
                // Handle all HTTP/HTTPS main frame navigations by opening them in external browser
                if (request.isForMainFrame && (url.startsWith("http://") || url.startsWith("https://"))) {
                    try {
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        startActivity(intent)
                        return true
                    } catch (e: Exception) {
                        // Fallback if no browser found
                        return false
                    }
                }
                return false
            }
        }
        webView.webChromeClient = WebChromeClient()
        
        var processedContent = htmlContent
        
        // Wrap bare YouTube links in embeds
        val youtubeRegexVal = "(?<![\"'=/\\w.])(?:https?://)?(?:www\\.)?(?:youtube\\.com/(?:watch\\?.*?v=|v/|embed/)|youtu\\.be/)([a-zA-Z0-9_-]{11})(?:[^\\s<\"']*)?"
        // The lookbehind skips URLs preceded by a quote, =, /, word character or dot, so links
        // already inside href or src attributes stay untouched and only bare text links are
        // replaced. Group 1 is the 11-character id: youtu.be/abcdefghijk becomes a 16:9 box
        // (56.25% bottom padding) holding an autoplaying embed of abcdefghijk. The trailing class
        // swallows the rest of the URL, such as &t=30.
        processedContent = Regex(youtubeRegexVal, RegexOption.IGNORE_CASE).replace(processedContent) { matchResult ->
            val videoId = matchResult.groupValues[1]
            "<div class=\"video-container\" style=\"position:relative;padding-bottom:56.25%;height:0;overflow:hidden;margin:20px 0;border-radius:12px;background:#000;\">" +
            "<iframe style=\"position:absolute;top:0;left:0;width:100%;height:100%;\" " +
            "src=\"https://www.youtube.com/embed/$videoId?autoplay=1&rel=0\" " +
            "frameborder=\"0\" allow=\"accelerometer; autoplay; clipboard-write; encrypted-media; gyroscope; picture-in-picture\" " +
            "allowfullscreen></iframe></div>"
        }
        
        // Rebuild existing YouTube iframes
        val existingIframeRegexVal = "<iframe\\s[^>]*?src=\"([^\"]*?youtube\\.com/embed/([^\"?&\\s]+)(?:[^\"])*)\"[^>]*>\\s*</iframe>"
        processedContent = Regex(existingIframeRegexVal, RegexOption.IGNORE_CASE).replace(processedContent) { matchResult ->
            val videoId = matchResult.groupValues[2]
            // Reconstruct clean iframe with autoplay and no relative suggestions
            "<div class=\"video-container\" style=\"position:relative;padding-bottom:56.25%;height:0;overflow:hidden;margin:16px 0;border-radius:12px;background:#000;\">" +
            "<iframe width=\"640\" height=\"360\" src=\"https://www.youtube.com/embed/$videoId?autoplay=1&rel=0\" " +
            "title=\"YouTube\" frameborder=\"0\" allow=\"accelerometer; autoplay; clipboard-write; encrypted-media; gyroscope; picture-in-picture\" " +
            "allowfullscreen style=\"position:absolute;top:0;left:0;width:100%;height:100%;\"></iframe></div>"
        }

        // Protect complete iframes from being stripped
        val iframeRegexVal = "<iframe\\b[^>]*>.*?</iframe>"
        // Without DOT_MATCHES_ALL, .*? stops at line breaks, so only iframes whose content up to
        // </iframe> sits on one line are protected. The lazy match pairs each opening tag with the
        // nearest closing tag.
        val protectedIframes = mutableListOf<String>()
        // The counter rises once per match, so each placeholder number equals that iframe's index
        // in protectedIframes. The restore loop below depends on this to put each iframe back in
        // its own place.
        // Every complete iframe is swapped for an HTML comment placeholder so the orphan-attribute
        // pass below cannot strip the width, height or allow attributes inside real iframe tags.
        // The placeholder holds none of those attribute names. Two iframes become
        // IFRAMEPROTECTED_0 and IFRAMEPROTECTED_1 and are put back after the strip.
        processedContent = Regex(iframeRegexVal, RegexOption.IGNORE_CASE).replace(processedContent, IframeProtector(protectedIframes)::protect)
        
        // Remove orphaned iframe attributes that may have lost their opening <iframe tag
        val orphanedIframeAttrRegex = "\\b((?:width|height|frameborder|allowfullscreen|allow|scrolling|referrerpolicy|loading|marginwidth|marginheight)\\s*=\\s*[\"'][^\"']*[\"']\\s*)+>"
        // Each run of listed attributes ending in > is judged by the nearest bracket before it. If
        // that bracket is '<', the run sits inside an open tag and is kept; otherwise it is
        // removed. In "</p> width="560" height="315">" the nearest bracket is the > of </p>, so
        // the run is dropped; in <img width="10"> it is '<', so the run stays.
        processedContent = Regex(orphanedIframeAttrRegex, RegexOption.IGNORE_CASE).replace(processedContent) { m ->
            val start = m.range.first - 1
            // Inside the lambda, processedContent is still the string being scanned, because the
            // assignment only happens after replace returns, so the match ranges index into it
            // correctly. A match at index 0 makes both lookups return -1 and is removed. The
            // restore loop then replaces each placeholder by index; the closing --> stops
            // IFRAMEPROTECTED_1 from matching inside IFRAMEPROTECTED_10.
            if (processedContent.lastIndexOf('<', start) > processedContent.lastIndexOf('>', start)) m.value else ""
        }
        
        // Restore protected iframes
        protectedIframes.forEachIndexed { index, iframe ->
            processedContent = processedContent.replace("<!--IFRAMEPROTECTED_$index-->", iframe)
        }
        
        // Related posts
        val relatedPosts = post.smartRelated?.kabarTerkait?.takeIf { it.isNotEmpty() } 
            ?: post.kabarTerkaitRoot
            
        // The smartRelated list is used when it has items, and kabarTerkaitRoot otherwise. Only
        // when both are null or empty is the block skipped and the log line written.
        if (!relatedPosts.isNullOrEmpty()) {
            // The block mirrors the native related list: a labelled header, then one row per post
            // whose onclick calls the bridge's openRelatedPost with that post's id.
            val relatedHtml = StringBuilder()
            
            // Create header like header_kabar_lainnya.xml
            relatedHtml.append("""
                <div class="related-posts-container">
                    <div class="related-header">
                        <span class="related-label">KABAR TERKAIT</span>
                        <div class="related-header-line"></div>
                    </div>
                    <div class="related-list">
            """.trimIndent())
            
            // The lambda's post shadows the outer parameter, so every field read inside belongs to
            // the related item. The thumbnail prefers medium, then thumbnail; an empty result
            // leaves out the img tag. The title is decoded with fromHtml and re-escaped with
            // htmlEncode, so "A &amp; B" shows as A & B without breaking the markup.
            relatedPosts.forEach { post ->
                val thumbUrl = android.text.TextUtils.htmlEncode(post.thumbnail?.medium ?: post.thumbnail?.thumbnail ?: "")
                val title = android.text.TextUtils.htmlEncode(
                    android.text.Html.fromHtml(post.title, android.text.Html.FROM_HTML_MODE_COMPACT).toString()
                )
                // The preformatted date is used when present; otherwise the raw date is turned
                // into a string and escaped.
                val date = android.text.TextUtils.htmlEncode((post.dateFormatted ?: post.date).toString())
                
                relatedHtml.append("""
                    <div class="related-item" onclick="Android.openRelatedPost(${post.id})">
                        ${if (thumbUrl.isNotEmpty()) "<img src=\"$thumbUrl\" class=\"related-thumb\" onerror=\"this.style.display='none'\" />" else ""}
                        <div class="related-info">
                            <div class="related-title">$title</div>
                            <div class="related-date">$date</div>
                        </div>
                    </div>
                """.trimIndent())
            }
            
            relatedHtml.append("</div></div>")
            
            android.util.Log.d("KabarDetail", "Related Posts found: ${relatedPosts.size}")
            // Insert after the second paragraph
            val pEndTag = "(?i)</p>"
            // The (?i) flag lets </P> count as well. Matches are taken on the fully rewritten
            // content, including the restored iframes.
            val matches = pEndTag.toRegex().findAll(processedContent).toList()
            android.util.Log.d("KabarDetail", "Found ${matches.size} paragraph ends")
            
            if (matches.size >= 2) {
                // Insert after the 2nd </p>
                val insertPosition = matches[1].range.last + 1
                processedContent = processedContent.substring(0, insertPosition) + 
                    relatedHtml + 
                    processedContent.substring(insertPosition)
            } else if (matches.isNotEmpty()) {
                // With fewer than 2 paragraphs, insert after the last one
                val lastPosition = matches.last().range.last + 1
                // With a single paragraph the block follows it; with no </p> at all, the else
                // branch appends it to the end of the body.
                processedContent = processedContent.substring(0, lastPosition) + 
                    relatedHtml + 
                    processedContent.substring(lastPosition)
            } else {
                processedContent += relatedHtml.toString()
            }
        } else {
            android.util.Log.d("KabarDetail", "Related Posts is null or empty")
        }
        
        // processedContent is placed in the body, and the style sheet forces white text on a
        // transparent background and keeps images, figures and iframes within the screen width.
        // The script runs embed processing and image click setup at window load and again after 1
        // and 3 seconds; reassigning onclick replaces the earlier handler, so repeats do not
        // stack. A tapped image passes openImage its best URL and the innerHTML of the nearest
        // caption found up its ancestors. That URL is data-orig-file, then data-large-file, else
        // the widest srcset entry ("1024w" parses to 1024).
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
                    a {
                        color: #FFFF00 !important;
                        text-decoration: underline !important;
                        font-weight: bold;
                    }
                    ol, ul { padding-left: 24px !important; }
                    li { margin-bottom: 8px !important; }
                    h5{
                        padding: 3px 5px;
                        display: table;
                        font-weight: 900;
                        font-size: 17.5px;
                        line-height: 20px;
                        margin-top: 35px;
                        margin-bottom: 12px;
                        border-style: solid;
                        border-width: 0px 0px 1px 7px; 
                    }
                    figcaption, .wp-caption-text, .gallery-caption {
                        
                        padding: 5px 15px 15px 15px !important;
                        line-height: 16px !important;
                        font-size: 12.5px !important;
                        font-family: "sans-serif-light", sans-serif !important;
                        font-style: italic !important;
                        color: #FFFFFF !important;
                        text-align: left !important;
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
                    h6 {
                        
                        padding: 5px 15px 15px 15px !important;
                        line-height: 16px !important;
                        font-size: 12.5px !important;
                        font-family: "sans-serif-light", sans-serif !important;
                        font-style: italic !important;
                        color: #FFFFFF !important;
                        text-align: left !important;
                        background: rgba(255, 255, 255, 0.15) !important;
                        border: none !important;
                        border-radius: 0 0 16px 16px !important;
                        display: block !important;
                        width: 100% !important;
                        box-sizing: border-box !important;
                        margin-top:-15px !important;
                        margin-bottom: 20px !important;
                        word-wrap: break-word !important;
                        overflow: visible !important;
                    }
                    
                    
                    img { 
                        max-width: 100% !important; 
                        height: auto !important; 
                        border-radius: 16px; 
                        margin: 0 auto 16px auto !important;
                        border: 1px solid rgba(255, 255, 255, 0.1);
                        display: block;
                        cursor: pointer;
                    }
                    .wp-caption img, figure img { 
                        width: 100% !important; 
                        height: auto !important; 
                        margin-bottom: 0 !important; 
                        border-bottom: none !important;
                        border-radius: 16px 16px 0 0 !important;
                        display: block; 
                    }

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

                    /* Related Posts Header Styling - Aligned with header_kabar_lainnya */
                    .related-posts-container {
                        margin: 24px 0 !important;
                        padding: 0 !important;
                    }
                    .related-header {
                        display: flex !important;
                        align-items: center !important;
                        margin-bottom: 12px !important;
                        padding: 7px 3px !important;
                    }
                    .related-label {
                        font-size: 15px !important;
                        font-weight: bold !important;
                        color: #FFFFFF !important;
                        text-transform: uppercase !important;
                        letter-spacing: 0.1em !important;
                        white-space: nowrap !important;
                    }
                    .related-header-line {
                        flex: 1 !important;
                        height: 1px !important;
                        background-color: #FFFFFF !important;
                        margin-left: 12px !important;
                        opacity: 1.0 !important;
                    }

                    /* Related Posts List Styling - Aligned with item_related_post.xml */
                    .related-list {
                        display: flex !important;
                        flex-direction: column !important;
                        gap: 8px !important;
                    }
                    .related-item {
                        display: flex !important;
                        align-items: center !important;
                        padding: 8px !important;
                        background: rgba(26, 26, 26, 0.6) !important; /* #991A1A1A */
                        border-radius: 8px !important;
                        cursor: pointer !important;
                        min-height: 86px !important;
                    }
                    .related-item:active { opacity: 0.7; }
                    .related-thumb {
                        width: 100px !important;
                        height: 70px !important;
                        object-fit: cover !important;
                        border-radius: 8px !important;
                        background: #333 !important;
                        margin-right: 12px !important;
                        margin-bottom: 0 !important;
                        flex-shrink: 0 !important;
                    }
                    .related-info {
                        display: flex !important;
                        flex-direction: column !important;
                        flex: 1 !important;
                        justify-content: center !important;
                    }
                    .related-title {
                        font-size: 15px !important;
                        font-weight: 500 !important;
                        line-height: 1.3 !important;
                        color: #FFFFFF !important;
                        display: -webkit-box !important;
                        -webkit-line-clamp: 3 !important;
                        -webkit-box-orient: vertical !important;
                        overflow: hidden !important;
                    }
                    .related-date {
                        font-size: 11px !important;
                        color: rgba(255, 255, 255, 0.6) !important;
                        margin-top: 4px !important;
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
                                
                                // Mencari URL gambar kualitas penuh
                                var url = this.getAttribute('data-orig-file') || 
                                          this.getAttribute('data-large-file') || 
                                          this.src;
                                          
                                // Jika ada srcset, coba ambil yang paling besar (opsional, tapi data-orig-file biasanya lebih akurat di WP)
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
                                
                                // Cari caption dari figcaption atau .wp-caption-text terdekat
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
                    
                    // Fallback for dynamic content or slow loading
                    setTimeout(function() {
                        processEmbeds();
                        setupImageClicks();
                    }, 1000);
                    setTimeout(function() {
                        processEmbeds();
                        setupImageClicks();
                    }, 3000);
                </script>
            </body>
            </html>
        """.trimIndent()
        
        // The fixed https base URL lets relative links and image paths in the post resolve and
        // gives the page an https origin for its scripts. The history URL is left null.
        webView.loadDataWithBaseURL("https://newsradio.example/", styledHtml, "text/html", "UTF-8", null)
        // A transparent WebView background lets the fragment's backdrop show through the page's
        // transparent body behind the white text.
        webView.setBackgroundColor(Color.TRANSPARENT)
    }


    
    /**
     * The rendered title is decoded from HTML, so "A &amp; B" is shared as "A & B", and a null
     * rendered title gives an empty title. The shared text is the title, a blank line and
     * post.link; the title also goes in as the subject, and the intent is offered through a system
     * chooser.
     */
    internal fun sharePost(post: PostItem) {
        val shareIntent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
        }
        val title = android.text.Html.fromHtml(post.title.rendered ?: "", android.text.Html.FROM_HTML_MODE_COMPACT).toString()
        val shareText = "$title\n\n${post.link}"
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, title)
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareText)
        startActivity(Intent.createChooser(shareIntent, "Bagikan melalui"))
    }
}
