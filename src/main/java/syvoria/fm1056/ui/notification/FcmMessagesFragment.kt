/*
 * Shows the stored push-message history, lets the user open, delete, swipe away or clear messages,
 * and renders a message's body in place in a WebView. NotificationHelper.getHistory returns the
 * whole stored list. loadHistory keeps only the isFcm entries for FcmMessagesAdapter. Every change
 * (mark read, delete, fetched HTML) reads the full list again, edits it and writes it all back
 * with saveHistory, then updates the badge and refreshes. The visibility of
 * includeDetail.layoutDetail, together with currentDetailItem, is the shared flag that tells list
 * mode from detail mode. Delayed and posted callbacks check _binding because the view may be gone
 * by the time they run.
 */
package syvoria.fm1056.ui.notification

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import kotlinx.coroutines.launch
import syvoria.fm1056.MainActivity
import syvoria.fm1056.loadNotificationDetail
import syvoria.fm1056.R
import syvoria.fm1056.data.model.NotificationHistory
import syvoria.fm1056.databinding.DialogFcmMessagesBinding
import syvoria.fm1056.ui.home.HomeViewModel
import syvoria.fm1056.util.NotificationHelper
import syvoria.fm1056.util.showCustomToast
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class FcmMessagesFragment : Fragment() {
    /**
     * Non-null only between onCreateView and onDestroyView; posted and delayed callbacks test this
     * field instead of binding so they can bail out quietly.
     */
    private var _binding: DialogFcmMessagesBinding? = null
    /**
     * Throws a NullPointerException if read before onCreateView or after onDestroyView, so every
     * path that can run late checks _binding first.
     */
    private val binding get() = _binding!!
    /**
     * Scoped to the activity, so clearing history and recomputing the badge here reaches the same
     * view model instance other screens of that activity observe.
     */
    private val homeViewModel: HomeViewModel by activityViewModels()
    
    // Item yang sedang dibuka di tampilan detail
    private var currentDetailItem: NotificationHistory? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        _binding = DialogFcmMessagesBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.tvTitle.text = getString(R.string.fcm_dialog_title)
        
        // WebView Setup
        binding.includeDetail.wvDetailMessage.settings.apply {
            // JavaScript and DOM storage are what the embed scripts injected by renderHtml need to
            // run; overview mode plus wide viewport make the page honour its own viewport meta
            // tag, and not requiring a gesture lets embedded media start without a tap.
            javaScriptEnabled = true
            domStorageEnabled = true
            databaseEnabled = true
            allowFileAccess = true
            allowContentAccess = true
            loadWithOverviewMode = true
            useWideViewPort = true
            mediaPlaybackRequiresUserGesture = false
            mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
            
            // Gunakan User Agent Mobile Chrome
            userAgentString = "Mozilla/5.0 (Linux; Android 13; Pixel 7) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/119.0.0.0 Mobile Safari/537.36"
        }

        // Aktifkan Cookies untuk WebView
        val cookieManager = CookieManager.getInstance()
        // Cookies, including third-party ones for this WebView, let the embedded iframes from
        // other hosts set and send their cookies.
        cookieManager.setAcceptCookie(true)
        cookieManager.setAcceptThirdPartyCookies(binding.includeDetail.wvDetailMessage, true)

        binding.includeDetail.wvDetailMessage.webChromeClient = WebChromeClient()
        // Having a WebViewClient at all keeps link navigation inside this WebView instead of
        // handing the URL to another app.
        binding.includeDetail.wvDetailMessage.webViewClient = object : WebViewClient() {}
        // Default: show list, hide detail
        binding.includeDetail.layoutDetail.visibility = View.GONE
        // Initial list mode; loadHistory corrects these once it knows whether there are messages
        // and whether detail is open.
        binding.cardClearAll.visibility = View.VISIBLE
        binding.rvHistory.visibility = View.VISIBLE
        binding.tvEmpty.visibility = View.GONE

        // Load the history after a short delay
        binding.root.postDelayed({
            // onResume already loads the list once, so this is a second load after the delay; the
            // null check covers the view being destroyed before the runnable fires.
            if (_binding != null) {
                refreshHistory()
            }
        }, 500)

        binding.btnClearAll.setOnClickListener {
            // The reload is deferred rather than done at once, and it checks _binding because the
            // user may have left the screen during the delay.
            homeViewModel.clearFcmHistory()
            
            // Reload after a short delay
            binding.root.postDelayed({
                if (_binding != null) {
                    loadHistory()
                    showCustomToast("Riwayat pesan dibersihkan")
                }
            }, 300)
        }

        binding.btnBack.setOnClickListener {
            // Jika sedang di detail, kembali ke list
            if (binding.includeDetail.layoutDetail.visibility == View.VISIBLE) {
                binding.includeDetail.layoutDetail.visibility = View.GONE
                currentDetailItem = null
                // Hiding the detail does not bring back rvHistory or the Clear All card, so
                // loadHistory has to recompute the list-mode visibility.
                refreshHistory() // Update UI (muncul/batal clear all)
            } else {
                findNavController().navigateUp()
            }
        }

        // Tombol Hapus di halaman detail
        binding.includeDetail.btnDelete.setOnClickListener {
            // Nothing happens unless a detail item is open.
            val item = currentDetailItem ?: return@setOnClickListener
            
            MaterialAlertDialogBuilder(requireContext())
                .setTitle("Hapus Pesan")
                .setMessage("Apakah Anda ingin menghapus pesan ini?")
                .setPositiveButton("Hapus") { _, _ ->
                    val currentAllHistory = NotificationHelper.getHistory(requireContext()).toMutableList()
                    // The full stored list is edited, not the adapter's filtered one, so non-FCM
                    // entries survive the save; removal goes by isEquivalentTo rather than id, so
                    // every stored copy of this message goes at once.
                    currentAllHistory.removeAll { it.isEquivalentTo(item) }
                    NotificationHelper.saveHistory(requireContext(), currentAllHistory)
                    // The badge is recomputed only after the save, so it reflects the shortened
                    // list.
                    homeViewModel.updateFcmBadgeCount()
                    // Kembali ke list setelah hapus
                    binding.includeDetail.layoutDetail.visibility = View.GONE
                    currentDetailItem = null
                    refreshHistory()
                    showCustomToast("Pesan dihapus")
                }
                .setNegativeButton("Batal", null)
                .show()
        }
    }

    override fun onResume() {
        super.onResume()
        // Pastikan data selalu terbaru
        refreshHistory()
    }

    /**
     * Every refresh path goes through here except the Clear All callback, which calls loadHistory
     * directly.
     */
    private fun refreshHistory() {
        loadHistory()
    }

    private fun loadHistory() {
        // Click handlers and callbacks may run after onDestroyView; without this guard, binding
        // would throw.
        if (_binding == null) return
        val allHistory = NotificationHelper.getHistory(requireContext())
        // allHistory is kept whole for setupAdapter while only isFcm entries are shown; for
        // example, 5 stored entries with 3 flagged isFcm give the adapter 3 rows.
        val historyList = allHistory.filter { it.isFcm }.toMutableList()
        
        val isEmpty = historyList.isEmpty()
        val isDetailVisible = _binding?.includeDetail?.layoutDetail?.visibility == View.VISIBLE
        
        // Four outcomes: empty in detail mode hides everything; empty in list mode shows only
        // tvEmpty; non-empty in detail mode hides the list and Clear All; non-empty in list mode
        // shows the list and decides on Clear All after layout.
        if (isEmpty) {
            binding.rvHistory.visibility = View.GONE
            binding.cardClearAll.visibility = View.GONE
            // Only show empty if detail is NOT visible
            binding.tvEmpty.visibility = if (isDetailVisible) View.GONE else View.VISIBLE
        } else {
            binding.tvEmpty.visibility = View.GONE
            if (isDetailVisible) {
                binding.rvHistory.visibility = View.GONE
                binding.cardClearAll.visibility = View.GONE
            } else {
                binding.rvHistory.visibility = View.VISIBLE
                // Use a post to ensure RecyclerView's scroll state is updated before checking canScrollVertically
                binding.rvHistory.post { updateClearAllVisibility() }
            }
            
            // Create the adapter on first load
            if (binding.rvHistory.adapter == null) {
                // The adapter, scroll listener and swipe helper are created once per view; later
                // loads only submit a new list.
                setupAdapter(allHistory)
            }
            
            (binding.rvHistory.adapter as? FcmMessagesAdapter)?.submitList(historyList)
        }
    }

    /**
     * Called from the post in loadHistory and on every scroll event.
     */
    private fun updateClearAllVisibility() {
        if (_binding == null) return
        
        // If detail is visible, hide Clear All
        if (binding.includeDetail.layoutDetail.visibility == View.VISIBLE) {
            binding.cardClearAll.visibility = View.GONE
            return
        }
        
        // Always show if list is empty or list is at bottom
        val isAtBottom = !binding.rvHistory.canScrollVertically(1)
        binding.cardClearAll.visibility = if (isAtBottom) View.VISIBLE else View.GONE
    }

    private fun setupAdapter(allHistory: List<NotificationHistory>) {
        // Item click handles click tracking, marking as read and routing; item delete removes
        // every equivalent stored entry, just like the detail delete button.
        val adapter = FcmMessagesAdapter(
            onItemClick = { item ->
                // Kirim klik ke server (tracking)
                val nid = item.notificationId
                if (nid != null) {
                    (activity as? MainActivity)?.sendClickTracking(nid, item.trackingUrl)
                }

                // Tandai sebagai sudah dibaca jika belum
                if (!item.isRead) {
                    // Update list di NotificationHelper agar persisten (a copy: the shown item stays
                    // as it was, so the list sees the change and restyles the row)
                    val currentAll = NotificationHelper.getHistory(requireContext())
                    // Matching is by id here, so only the clicked entry is marked read; equivalent
                    // duplicates with other ids stay unread.
                    val updatedAll = currentAll.map { if (it.id == item.id) it.copy(isRead = true) else it }
                    NotificationHelper.saveHistory(requireContext(), updatedAll)
                    homeViewModel.updateFcmBadgeCount()
                    // Refreshing submits a list holding the read copy, which restyles the row,
                    // while the local item used below still has isRead false.
                    refreshHistory()
                }

                if (item.destination == "peringatan_dini" || item.destination == "info_gempa" || 
                    item.destination == "weather_info" || item.destination == "maritim") {
                    // Only these four destination strings leave this screen through
                    // handleNotificationClick; the match is exact, so any other spelling opens the
                    // in-place detail.
                    handleNotificationClick(item)
                } else {
                    // Every other destination, including an empty or unknown one, is rendered
                    // inside this fragment.
                    showInPlaceDetail(item)
                }
            },
            onDeleteClick = { item, _ ->
                val currentAllHistory = NotificationHelper.getHistory(requireContext()).toMutableList()
                // Hapus berdasarkan kesamaan konten & parameter
                currentAllHistory.removeAll { it.isEquivalentTo(item) }
                
                NotificationHelper.saveHistory(requireContext(), currentAllHistory)
                homeViewModel.updateFcmBadgeCount()
                refreshHistory()
            }
        )
        // The adapter is attached before the listeners below, which look it up through
        // binding.rvHistory.
        binding.rvHistory.adapter = adapter

        // Detect scroll position to toggle Clear All button
        binding.rvHistory.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // RecyclerView also calls onScrolled with zero deltas after a layout pass, so
                // Clear All is also rechecked when the content changes without a scroll.
                updateClearAllVisibility()
            }
        })

        // Swipe to Delete logic
        val itemTouchHelperCallback = object : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT) {
            // Drag moves are not in the flags passed to the callback and are refused here; only
            // left or right swipes do anything.
            override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean = false
            
            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                // NO_POSITION occurs when the holder's row is already pending removal or an
                // adapter update, so there is no item to look up.
                val position = viewHolder.bindingAdapterPosition
                if (position == RecyclerView.NO_POSITION) return

                val adapter = binding.rvHistory.adapter as? FcmMessagesAdapter ?: return
                // The position indexes the adapter's current list, meaning the filtered FCM list
                // and not the full stored history.
                val item = adapter.currentList[position]

                // Hapus berdasarkan kesamaan konten & parameter
                val currentAllHistory = NotificationHelper.getHistory(requireContext()).toMutableList()
                // Removal is by content equivalence, so swiping one row also drops its stored
                // duplicates; the row disappears when refreshHistory submits the new list.
                currentAllHistory.removeAll { it.isEquivalentTo(item) }
                
                NotificationHelper.saveHistory(requireContext(), currentAllHistory)
                homeViewModel.updateFcmBadgeCount()
                refreshHistory()
            }
        }
        // Attached once because setupAdapter only runs while the adapter is still null.
        ItemTouchHelper(itemTouchHelperCallback).attachToRecyclerView(binding.rvHistory)
    }

    private fun showInPlaceDetail(item: NotificationHistory) {
        // These two assignments switch the fragment into detail mode; back, delete and loadHistory
        // all test layoutDetail visibility.
        currentDetailItem = item
        binding.includeDetail.layoutDetail.visibility = View.VISIBLE
        binding.includeDetail.layoutDetail.background = null
        
        binding.rvHistory.visibility = View.GONE
        binding.cardClearAll.visibility = View.GONE
        binding.tvEmpty.visibility = View.GONE
        
        binding.includeDetail.tvDetailTitle.text = item.title
        // Date(item.timestamp) treats the value as milliseconds since the epoch; the pattern gives
        // day, abbreviated month in the default locale, year and 24-hour time.
        val sdf = SimpleDateFormat("dd MMM yyyy, HH:mm", Locale.getDefault())
        binding.includeDetail.tvDetailTime.text = sdf.format(Date(item.timestamp))
        
        if (!item.imageUrl.isNullOrEmpty()) {
            binding.includeDetail.cardDetailImage.visibility = View.VISIBLE
            // Glide.with(this) ties the request to the fragment's lifecycle.
            Glide.with(this).load(item.imageUrl).into(binding.includeDetail.ivDetailImage)
        } else {
            binding.includeDetail.cardDetailImage.visibility = View.GONE
        }

        // Render at once when HTML is cached, or when contentId is "0" or empty; for example,
        // contentId "0" with no htmlContent renders the plain message text. Any other contentId
        // without cached HTML is fetched.
        if (!item.htmlContent.isNullOrEmpty() || item.contentId == "0" || item.contentId.isEmpty()) {
            // Sudah ada konten atau konten pesan biasa langsung tampilkan
            binding.includeDetail.pbDetailLoader.visibility = View.GONE
            binding.includeDetail.wvDetailMessage.visibility = View.VISIBLE
            renderHtml(item.htmlContent ?: item.message)
        } else {
            // Fetch di belakang layar (Background fetching)
            binding.includeDetail.pbDetailLoader.visibility = View.VISIBLE
            binding.includeDetail.wvDetailMessage.visibility = View.GONE
            
            // The view lifecycle scope cancels the fetch when the view is destroyed;
            // loadDetailContent receives renderHtml and updateHistoryWithContent as function
            // references to use with the result.
            viewLifecycleOwner.lifecycleScope.launch {
                loadDetailContent(item, binding.includeDetail, ::renderHtml, ::updateHistoryWithContent)
            }
        }
    }

    private fun renderHtml(content: String) {
        // Escaped quotes are turned back into plain quotes first, so the patterns below see normal
        // HTML attributes.
        val cleanContent = content.replace("\\\"", "\"")

        // YouTube: ubah link menjadi iframe embed
        val youtubeRegex = Regex("""(?<![\w./="'])(?<!">)(?:https?://)?(?:www\.)?(?:youtube\.com/(?:watch\?v=|embed/|v/)|youtu\.be/)([a-zA-Z0-9_-]{11})""")
        val youtubeContent = cleanContent.replace(youtubeRegex) { matchResult ->
            val videoId = matchResult.groupValues[1]
            """
                <div class="video-container">
                    <iframe src="https://www.youtube.com/embed/$videoId" allow="autoplay; encrypted-media; picture-in-picture" allowfullscreen></iframe>
                </div>
            """.trimIndent()
        }
        
        // Ekstraksi otomatis [video][/video] (Support double-quote dan backslash dalam atribut mp4)
        // Handle atribut seperti: mp4=\"URL\"" loop=1"]
        val videoTagRegex = Regex("""\[video[^\]]*mp4=["\\]+([^"\\]+)["\\]+[^\]]*\]([\s\S]*?\[/video\])?""")
        val processedContent = youtubeContent.replace(videoTagRegex) { matchResult ->
            val url = matchResult.groupValues[1]
            """
                <div class="video-container">
                    <video controls playsinline controlsList="nodownload">
                        <source src="$url" type="video/mp4">
                        Browser Anda tidak mendukung tag video.
                    </video>
                </div>
            """.trimIndent()
        }

        // Regex untuk URL TikTok murni di dalam teks (Jangan rusak atribut href)
        val tiktokLinkRegex = Regex("""(?<!href=[\"'])(?<!cite=[\"'])(?<!\">)https?://(?:www\.|vt\.|vm\.)?tiktok\.com/[a-zA-Z0-9_./?&=%@#+-]+""")
        val finalContent = processedContent.replace(tiktokLinkRegex) { matchResult ->
            val url = matchResult.value
            // Konversi URL murni menjadi format blockquote agar di-render oleh embed.js secara otomatis
            """
                <div class="tiktok-wrapper">
                    <blockquote class="tiktok-embed" cite="$url" data-video-id="" style="max-width: 605px;min-width: 325px;" >
                        <section> <a target="_blank" href="$url" rel="noopener noreferrer">Tonton di TikTok</a> </section>
                    </blockquote>
                </div>
            """.trimIndent()
        }

        // The script is added only when a TikTok blockquote is present, and it is appended before
        // the later patterns run, so those patterns scan it as well.
        val tiktokScript = if (finalContent.contains("tiktok-embed")) {
            "<script async src=\"https://www.tiktok.com/embed.js\"></script>\n" +
            "<script>\n" +
            "    // Re-render jika script sudah terload sebelumnya\n" +
            "    if (window.tiktokEmbed) {\n" +
            "        window.tiktokEmbed.render();\n" +
            "    }\n" +
            "</script>"
        } else ""

        // INSTAGRAM Embedding
        // Block quotes atau plain URLs
        val instaLinkRegex = Regex("""(?<!href=[\"'])(?<!cite=[\"'])(?<!permalink=[\"'])(?<!\">)https?://(?:www\.)?instagram\.com/(?:p|reel|tv)/([a-zA-Z0-9_-]+)[/]?[^\s"'<]*""")
        val finalContentWithInsta = (finalContent + tiktokScript).replace(instaLinkRegex) { matchResult ->
            val url = matchResult.groupValues[0].split("?").first()
            // Instagram Blockquote Embed
            """
                <div class="instagram-wrapper">
                    <blockquote class="instagram-media" data-instgrm-permalink="$url" data-instgrm-version="14" style=" background:#FFF; border:0; border-radius:3px; box-shadow:0 0 1px 0 rgba(0,0,0,0.5),0 1px 10px 0 rgba(0,0,0,0.15); margin: 1px; max-width:540px; min-width:326px; padding:0; width:99.375%; width:-webkit-calc(100% - 2px); width:calc(100% - 2px);">
                        <div style="padding:16px;"> <a href="$url" style=" background:#FFFFFF; line-height:0; padding:0 0; text-align:center; text-decoration:none; width:100%;" target="_blank"> <div style=" display: flex; flex-direction: row; align-items: center;"> </div> Lihat posting ini di Instagram </a> </div>
                    </blockquote>
                </div>
            """.trimIndent()
        }
        
        // Same pattern as the TikTok script: load embed.js when needed, and reprocess if the
        // library is already present on the page.
        val instaScript = if (finalContentWithInsta.contains("instagram-media")) {
            "<script async src=\"//www.instagram.com/embed.js\"></script>\n" +
            "<script>\n" +
            "    if (window.instgrm) {\n" +
            "        window.instgrm.Embeds.process();\n" +
            "    }\n" +
            "</script>"
        } else ""

        // TWITTER / X Embedding
        val twitterRegex = Regex("""(?<!href=["'])(?<!cite=["'])(?<!">)https?://(?:www\.)?(?:twitter\.com|x\.com)/[a-zA-Z0-9_]+/status/(\d+)[/]?[^\s"'<]*""")
        val postTwitter = (finalContentWithInsta + instaScript).replace(twitterRegex) { matchResult ->
            val tweetUrl = "https://twitter.com/i/status/${matchResult.groupValues[1]}"
            """
                <div class="twitter-wrapper">
                    <blockquote class="twitter-tweet" data-theme="dark"><a href="$tweetUrl"></a></blockquote>
                </div>
            """.trimIndent()
        }

        // Present only when a tweet blockquote was produced; widgets.load handles the case where
        // the library is already on the page.
        val twitterScript = if (postTwitter.contains("twitter-tweet")) {
            "<script async src=\"https://platform.twitter.com/widgets.js\" charset=\"utf-8\"></script>\n" +
            "<script>\n" +
            "    if (window.twttr && window.twttr.widgets) {\n" +
            "        window.twttr.widgets.load();\n" +
            "    }\n" +
            "</script>"
        } else ""

        // --- LOGIKA FACEBOOK ---
        val facebookRegex = Regex("""(?<!href=[\"'])(?<!cite=[\"'])(?<!\">)https?://(?:www\.)?(?:facebook\.com|fb\.watch)/[a-zA-Z0-9_./?&=%@#+-]+""")
        val finalContentWithFB = (postTwitter + twitterScript).replace(facebookRegex) { matchResult ->
            val fullUrl = matchResult.value
            // Uri.encode escapes the colon, slashes, question mark and ampersands, so the whole
            // URL travels as one query value and does not split the iframe's own parameters.
            val encodedUrl = Uri.encode(fullUrl)
            // Gunakan plugins/post.php
            val iframeSrc = "https://www.facebook.com/plugins/post.php?href=$encodedUrl&show_text=true&width=500&height=560"
            """
                <div class="facebook-wrapper" style="width: 100%; display: flex; justify-content: center; margin: 1.5em 0; min-height: 400px;">
                    <iframe src="$iframeSrc" width="500" height="560" style="border:none;overflow:hidden; max-width: 100%;" scrolling="no" frameborder="0" allowfullscreen allow="autoplay; clipboard-write; encrypted-media; picture-in-picture; web-share"></iframe>
                </div>
            """.trimIndent()
        }

        // The Facebook root div and SDK are always included whatever the content; on load, XFBML
        // is parsed if the SDK came up, and a resize event is fired one second later.
        val styledHtml = """
            <html>
            <head>
                <meta name="viewport" content="width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=no">
                <style>
                    body {
                        color: #E0E0E0;
                        font-family: 'Inter', -apple-system, sans-serif;
                        font-size: 16px;
                        line-height: 1.8;
                        margin: 0;
                        padding: 16px;
                        background-color: transparent;
                    }
                    .video-container {
                        position: relative;
                        width: 100%;
                        height: 0;
                        padding-bottom: 56.25%; /* 16:9 Ratio */
                        margin: 1.5em 0;
                        background: #000;
                        border-radius: 16px;
                        overflow: hidden;
                    }
                    .video-container iframe, .video-container video {
                        position: absolute;
                        top: 0; left: 0; width: 100%; height: 100%; border: 0;
                    }
                    .tiktok-wrapper, .instagram-wrapper, .twitter-wrapper, .facebook-wrapper {
                        margin: 1.5em 0;
                        width: 100%;
                        display: flex;
                        justify-content: center;
                    }
                    .tiktok-embed, .instagram-media, .twitter-tweet {
                        margin: 0 auto !important;
                    }
                    .facebook-wrapper iframe {
                        max-width: 500px;
                        width: 100%;
                    }
                    .tiktok-embed {
                        background: #121212;
                        border-radius: 12px;
                        box-shadow: 0 4px 12px rgba(0,0,0,0.5);
                    }
                    p { margin-bottom: 1.2em; }
                    img { max-width: 100%; height: auto; border-radius: 12px; margin: 1em 0; }
                    a { color: #FFD700; text-decoration: none; font-weight: bold; }
                    h1, h2, h3 { color: #FFFFFF; margin-top: 1.5em; }
                </style>
            </head>
            <body>
                <div id="fb-root"></div>
                <script async defer crossorigin="anonymous" src="https://connect.facebook.net/id_ID/sdk.js#xfbml=1&version=v18.0"></script>
                $finalContentWithFB
                <script>
                    window.onload = function() {
                        if (window.FB) {
                            FB.XFBML.parse();
                        }
                        // Force refresh layout agar WebView tidak 0 height
                        setTimeout(function() {
                            window.dispatchEvent(new Event('resize'));
                        }, 1000);
                    };
                </script>
            </body>
            </html>
        """.trimIndent()
        
        // Giving the page an https base origin lets the protocol-relative Instagram script resolve
        // over https and gives the embeds a real origin for storage and cookies.
        binding.includeDetail.wvDetailMessage.loadDataWithBaseURL("https://www.station.example", styledHtml, "text/html", "UTF-8", null)
        // A transparent WebView background together with the transparent body lets the light text
        // sit on the fragment's own background.
        binding.includeDetail.wvDetailMessage.setBackgroundColor(android.graphics.Color.TRANSPARENT)
    }

    /**
     * Caches fetched HTML under the entry's id, so the next open takes the direct-render branch in
     * showInPlaceDetail; an id no longer stored leaves the history unchanged.
     */
    private fun updateHistoryWithContent(id: Long, html: String) {
        val allHistory = NotificationHelper.getHistory(requireContext()).toMutableList()
        val index = allHistory.indexOfFirst { it.id == id }
        if (index != -1) {
            val updated = allHistory[index].copy(htmlContent = html)
            allHistory[index] = updated
            NotificationHelper.saveHistory(requireContext(), allHistory)
        }
    }

    private fun handleNotificationClick(item: NotificationHistory) {
        val navController = findNavController()
        
        // Dynamic Navigation dengan Fallback
        if (item.contentId != "0" && item.contentId.isNotEmpty()) {
            val loading = MaterialAlertDialogBuilder(requireContext())
                .setMessage("Memuat detail...")
                .setCancelable(false)
                .show()

            // This uses the fragment's lifecycleScope rather than the view's, so the load is not
            // cancelled when only the view is destroyed.
            lifecycleScope.launch {
                (activity as? MainActivity)?.loadNotificationDetail(item.contentId, item.destination, loading)
            }
            return
        }

        // Without a content id, the route is chosen by exact destination string, and anything
        // unmatched goes to the home destination.
        when (item.destination) {
            "sorotan" -> navController.navigate(R.id.nav_sorotan)
            "otomotif" -> navController.navigate(R.id.nav_otomotif)
            "info_gempa" -> navController.navigate(R.id.nav_gempa_info)
            "weather_info" -> navController.navigate(R.id.nav_weather_list)
            "infografis" -> navController.navigate(R.id.nav_infografis)
            "kabar_syvoria" -> navController.navigate(R.id.nav_kabar_syvoria)
            "peringatan_dini" -> navController.navigate(R.id.nav_alert_list)
            "interview" -> navController.navigate(R.id.nav_interview)
            "maritim" -> navController.navigate(R.id.nav_maritime)
            "bincang-syvoria" -> navController.navigate(R.id.nav_bincang_syvoria)
            "bincang-sehat" -> navController.navigate(R.id.nav_bincang_sehat)
            "radio_on_demand" -> navController.navigate(R.id.nav_radio_on_demand)
            "insight" -> navController.navigate(R.id.nav_insight)
            "berbagi-pandangan" -> navController.navigate(R.id.nav_berbagi_pandangan)
            else -> navController.navigate(syvoria.fm1056.R.id.nav_home)
        }
    }

    private fun handleFallback(destination: String, navController: NavController) {
        when(destination) {
            "info_gempa" -> navController.navigate(R.id.nav_gempa_info)
            "peringatan_dini" -> navController.navigate(R.id.nav_alert_list)
            "maritim" -> navController.navigate(R.id.nav_maritime)
            "radio_on_demand" -> navController.navigate(R.id.nav_radio_on_demand)
            else -> navController.navigate(syvoria.fm1056.R.id.nav_home)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding here is what makes the pending posted runnables and loadHistory see
        // a null _binding and return.
        _binding = null
    }

}

/**
 * The same message stored twice (a push delivered again gets its own id and time): content and
 * parameters agree, whatever the id, time, read state or fetched HTML.
 */
internal fun NotificationHistory.isEquivalentTo(other: NotificationHistory): Boolean =
    title == other.title && message == other.message && destination == other.destination &&
        contentId == other.contentId && isFcm == other.isFcm && imageUrl == other.imageUrl
