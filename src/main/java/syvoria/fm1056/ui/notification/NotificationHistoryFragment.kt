/*
 * Shows the stored notification history as a list, limited to push (FCM) entries, to system
 * entries, or to neither by the optional "showOnlyFcm" argument. Tapping an entry either opens an
 * in-place detail rendered in a WebView or navigates to the screen for its destination. Every
 * change (read mark, delete, swipe, clear all) reads the current history from NotificationHelper,
 * edits it, saves the whole list back, and then asks HomeViewModel to recount the matching badge.
 * renderHtml turns bare social-media links and video shortcodes into embed markup inside a styled
 * dark page. The top-level loadDetailContent fetches a post body for entries that have none, and
 * it is shared with the push inbox.
 */
package syvoria.fm1056.ui.notification

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebSettings

import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.google.android.material.dialog.MaterialAlertDialogBuilder

import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

import syvoria.fm1056.MainActivity
import syvoria.fm1056.R
import syvoria.fm1056.data.api.ProgramResponse
import syvoria.fm1056.data.api.RetrofitClient
import syvoria.fm1056.data.model.NotificationHistory
import syvoria.fm1056.databinding.DialogNotificationHistoryBinding
import syvoria.fm1056.databinding.LayoutFcmDetailBinding
import syvoria.fm1056.ui.home.HomeViewModel
import syvoria.fm1056.util.NotificationHelper
import syvoria.fm1056.util.showCustomToast

/**
 * Holds one view binding, one adapter, one swipe helper and one scroll listener at a time; each
 * call to loadHistory that finds entries replaces all three.
 */
class NotificationHistoryFragment : Fragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView, so it is null whenever no view exists;
     * delayed callbacks and loadHistory test it before touching views.
     */
    private var _binding: DialogNotificationHistoryBinding? = null
    /**
     * Non-null accessor that throws if used while _binding is null, so it is only safe between
     * onCreateView and onDestroyView.
     */
    private val binding get() = _binding!!
    /**
     * Scoped to the activity, so badge recounts triggered here reach the same HomeViewModel the
     * home screen observes.
     */
    private val homeViewModel: HomeViewModel by activityViewModels()
    /**
     * Entry currently shown in the detail pane; the delete button acts on it and does nothing
     * while it is null, which it becomes again after a delete.
     */
    private var currentDetailItem: NotificationHistory? = null
    /**
     * Kept so a rebuilt list can detach the previous helper first; otherwise two helpers would
     * both react to the same swipe.
     */
    private var swipeHelper: ItemTouchHelper? = null
    /**
     * Kept for the same reason as swipeHelper: without removing the old listener, every reload
     * would add one more listener animating the clear-all card.
     */
    private var historyScrollListener: RecyclerView.OnScrollListener? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        _binding = DialogNotificationHistoryBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Filter opsional: true untuk FCM, false untuk Sistem, null untuk semua
        val showOnlyFcm = arguments?.let { if (it.containsKey("showOnlyFcm")) it.getBoolean("showOnlyFcm") else null }

        // Same title for all three filters; the filter only changes which rows appear and what
        // clear-all removes.
        binding.tvTitle.text = getString(R.string.title_riwayat_notifikasi)

        // --- WebView Mendalam untuk Konten Artikel ---
        binding.includeDetail.wvDetailMessage.settings.apply {
            // Script support is required by the page renderHtml builds, which loads the YouTube
            // IFrame API, the TikTok, Instagram and Twitter embed scripts and the Facebook SDK.
            javaScriptEnabled = true
            domStorageEnabled = true
            databaseEnabled = true
            allowFileAccess = true
            allowContentAccess = true
            loadWithOverviewMode = true
            useWideViewPort = true
            // Lets embedded players start media without a tap inside the WebView, as the embed
            // scripts may try to.
            mediaPlaybackRequiresUserGesture = false
            mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
            
            // Menyamar sebagai browser modern
            userAgentString = "Mozilla/5.0 (Linux; Android 13; Pixel 7) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/119.0.0.0 Mobile Safari/537.36"
        }
        
        // Izinkan Cookie untuk Embed Sosial Media
        CookieManager.getInstance().apply {
            setAcceptCookie(true)
            // Third-party cookies are enabled for this WebView because the embeds are served from
            // other domains inside iframes.
            setAcceptThirdPartyCookies(binding.includeDetail.wvDetailMessage, true)
        }

        binding.includeDetail.wvDetailMessage.webChromeClient = WebChromeClient()

        // Pastikan detail tersembunyi saat awal
        binding.includeDetail.layoutDetail.visibility = View.GONE

        // Pastikan state empty/list di-set secara aman
        binding.tvEmpty.visibility = View.GONE
        // Start with the list visible and the empty text hidden; loadHistory flips them once it
        // knows whether any rows match.
        binding.rvHistory.visibility = View.VISIBLE

        // Muat data setelah jeda singkat
        binding.root.postDelayed({
            // Runs 500 ms after the view is created; if the view was destroyed in that time,
            // _binding is null and nothing is loaded. onResume also loads, so on first show the
            // list is read twice from the same stored history.
            if (_binding == null) return@postDelayed
            refreshHistory()
        }, 500)

        // Clear-all removes only what this screen shows: push entries, system entries, or
        // everything when no filter was passed.
        binding.btnClearAll.setOnClickListener {
            if (showOnlyFcm == true) {
                homeViewModel.clearFcmHistory()
            } else if (showOnlyFcm == false) {
                homeViewModel.clearSystemHistory()
            } else {
                homeViewModel.clearAllHistory()
            }
            
            // Muat ulang daftar setelah jeda singkat
            binding.root.postDelayed({
                // Reload waits 300 ms and is skipped if the view was destroyed meanwhile; the
                // toast is shown only when the reload happens.
                if (_binding != null) {
                    loadHistory(showOnlyFcm)
                    showCustomToast(this, getString(R.string.fcm_dialog_clear_all))
                }
            }, 300)
        }

        binding.btnClose.setOnClickListener {
            findNavController().navigateUp()
        }

        binding.includeDetail.btnDelete.setOnClickListener {
            // Nothing is shown in the detail pane, so there is nothing to delete.
            val itemToDelete = currentDetailItem ?: return@setOnClickListener
            
            MaterialAlertDialogBuilder(requireContext())
                .setTitle(R.string.action_delete)
                .setMessage(R.string.notification_delete_confirm)
                .setPositiveButton(R.string.action_delete) { _, _ ->
                    val allHistory = NotificationHelper.getHistory(requireContext()).toMutableList()
                    // Matches by id, so every stored entry with that id is removed, duplicates
                    // included.
                    allHistory.removeAll { it.id == itemToDelete.id }
                    // Writes the whole edited list back, replacing what was stored.
                    NotificationHelper.saveHistory(requireContext(), allHistory)
                    
                    // Push entries feed the FCM badge; system entries feed the new-content counts,
                    // so only the matching one is recounted.
                    if (itemToDelete.isFcm) {
                        homeViewModel.updateFcmBadgeCount()
                    } else {
                        homeViewModel.fetchNewContentCounts()
                    }

                    // Sembunyikan detail dan kembali ke daftar
                    binding.includeDetail.layoutDetail.visibility = View.GONE
                    currentDetailItem = null
                    
                    // Refresh daftar
                    val showOnlyFcmParam = arguments?.let { if (it.containsKey("showOnlyFcm")) it.getBoolean("showOnlyFcm") else null }
                    // Reads the argument the same way refreshHistory does, so the list keeps the
                    // filter the screen was opened with.
                    loadHistory(showOnlyFcmParam)
                    
                    showCustomToast(this, getString(R.string.action_delete))
                }
                .setNegativeButton(android.R.string.cancel, null)
                .show()
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume picks up notifications stored while the screen was in the
        // background and read marks or deletions made elsewhere.
        refreshHistory()
    }

    /**
     * containsKey matters here: getBoolean returns false for a missing key, which would wrongly
     * limit an unfiltered screen to system entries; a missing key gives null, meaning all entries.
     */
    private fun refreshHistory() {
        val showOnlyFcm = arguments?.let { if (it.containsKey("showOnlyFcm")) it.getBoolean("showOnlyFcm") else null }
        loadHistory(showOnlyFcm)
    }

    private fun loadHistory(showOnlyFcm: Boolean?) {
        // Can be reached from delayed callbacks and dialog buttons after the view is gone; without
        // this check, binding would throw.
        if (_binding == null) return

        Log.d("NotificationDebug", "Memuat history. Filter FCM Asli: $showOnlyFcm")
        val allHistory = NotificationHelper.getHistory(requireContext())
        
        // Example: with 5 stored entries of which 2 are push, true shows 2 rows, false shows 3 and
        // null shows 5. Each branch makes a new mutable list, because the adapter and swipe
        // callbacks remove rows from it.
        val filteredHistory = when (showOnlyFcm) {
            true -> allHistory.filter { it.isFcm }.toMutableList()
            false -> allHistory.filter { !it.isFcm }.toMutableList()
            null -> allHistory.toMutableList()
        }
        
        Log.d("NotificationDebug", "Data tampil: ${filteredHistory.size} dari total ${allHistory.size}")
        
        // When nothing matches, the adapter is not rebuilt; any earlier adapter stays attached but
        // hidden behind the empty text.
        if (filteredHistory.isEmpty()) {
            binding.tvEmpty.visibility = View.VISIBLE
            binding.rvHistory.visibility = View.GONE
        } else {
            binding.tvEmpty.visibility = View.GONE
            binding.rvHistory.visibility = View.VISIBLE
            // The filtered list becomes the adapter's data; row removals below edit this same list
            // and then the stored history separately.
            setupAdapter(filteredHistory, allHistory, showOnlyFcm)
        }
    }

    /**
     * Builds the adapter with a click callback and a delete callback, then attaches the scroll
     * listener that shows the clear-all card and the swipe-to-delete helper.
     */
    private fun setupAdapter(filteredHistory: MutableList<NotificationHistory>, allHistory: List<NotificationHistory>, showOnlyFcm: Boolean?) {
        // The first lambda handles a tap: optional click tracking, marking the entry as read, then
        // choosing between navigation and the in-place detail.
        val adapter = NotificationHistoryAdapter(filteredHistory, { item ->
            // Kirim pelacakan klik bila notifikasi memiliki ID
            item.notificationId?.let { nid ->
                (activity as? MainActivity)?.sendClickTracking(nid, item.trackingUrl)
            }

            // --- KRUSIAL: Sinkronisasi Tanda Baca ---
            if (!item.isRead) {
                // Setting the flag on the row object updates the list on screen straight away; the
                // stored copy is updated on the next line by matching the id.
                item.isRead = true
                // Saved over the stored history as it is now (rows deleted since the list was
                // loaded stay deleted)
                NotificationHelper.saveHistory(requireContext(), NotificationHelper.getHistory(requireContext()).map { if (it.id == item.id) it.copy(isRead = true) else it })
                
                // Update badge di Home secara realtime
                if (item.isFcm) {
                    // The badge is recounted after the save so it reflects the entry now being
                    // read.
                    homeViewModel.updateFcmBadgeCount()
                } else {
                    homeViewModel.fetchNewContentCounts()
                }
                
                // Rebinds every row so the tapped one is drawn as read.
                binding.rvHistory.adapter?.notifyDataSetChanged()
            }

            // A system entry with no cached HTML opens its destination screen; a push entry, or a
            // system entry whose body was already fetched, opens in place. Example: a system
            // "sorotan" entry with htmlContent null goes to handleNotificationClick.
            if (!item.isFcm && item.htmlContent == null) {
                handleNotificationClick(item)
            } else {
                showInPlaceDetail(item)
            }
        }, { item, position ->
            filteredHistory.removeAt(position)
            // The second lambda deletes the row at the position the adapter reports, so
            // filteredHistory and the adapter stay in step before the stored copy is edited.
            binding.rvHistory.adapter?.notifyItemRemoved(position)
            
            // Reads the store again rather than reusing the loaded list, so entries added or
            // changed since loading are kept when it is saved.
            val allHistoryList = NotificationHelper.getHistory(requireContext()).toMutableList()
            allHistoryList.removeAll { it.id == item.id }
            NotificationHelper.saveHistory(requireContext(), allHistoryList)
            
            if (item.isFcm) {
                homeViewModel.updateFcmBadgeCount()
            } else {
                homeViewModel.fetchNewContentCounts()
            }
            
            // Removing the last visible row switches to the empty text without reloading.
            if (filteredHistory.isEmpty()) {
                binding.tvEmpty.visibility = View.VISIBLE
                binding.rvHistory.visibility = View.GONE
            }
        })
        // A fresh adapter each load, so the scroll listener and swipe helper below are rebuilt to
        // close over the new filteredHistory.
        binding.rvHistory.adapter = adapter

        // Tampilkan tombol hapus semua hanya saat daftar digulir sampai bawah
        historyScrollListener?.let { binding.rvHistory.removeOnScrollListener(it) }
        // canScrollVertically(1) is false once the list cannot scroll further down, that is, at
        // the bottom, which is when the clear-all card fades in.
        binding.rvHistory.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (!recyclerView.canScrollVertically(1)) {
                    // The visibility check stops the fade-in from restarting on every scroll event
                    // while already shown, and an empty list never shows the card.
                    if (binding.cardClearAll.visibility != View.VISIBLE && filteredHistory.isNotEmpty()) {
                        binding.cardClearAll.visibility = View.VISIBLE
                        // Alpha is reset to 0 first so the card fades in from transparent instead
                        // of popping in.
                        binding.cardClearAll.alpha = 0f
                        binding.cardClearAll.animate().alpha(1f).setDuration(300).start()
                    }
                } else {
                    if (binding.cardClearAll.visibility != View.GONE) {
                        // Visibility becomes GONE only when the 300 ms fade-out ends, so the card
                        // is seen to fade before it frees its space.
                        binding.cardClearAll.animate().alpha(0f).setDuration(300).withEndAction {
                            binding.cardClearAll.visibility = View.GONE
                        }.start()
                    }
                }
            }
        }.also { historyScrollListener = it })

        // Drag flags 0 and swipe flags LEFT or RIGHT: rows can be swiped away in either direction
        // but never reordered.
        val itemTouchHelper = ItemTouchHelper(object : ItemTouchHelper.SimpleCallback(
            0, ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
        ) {
            // Returning false refuses every move, as no drag directions are enabled.
            override fun onMove(rv: RecyclerView, vh: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder) = false

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                // bindingAdapterPosition is NO_POSITION when the row's place is unknown, such as
                // during a pending data change; the swipe is ignored then.
                val position = viewHolder.bindingAdapterPosition
                if (position == RecyclerView.NO_POSITION) return

                // The position indexes filteredHistory, the list handed to the adapter, so the
                // swiped row and the removed entry are the same one.
                val itemToRemove = filteredHistory[position]
                filteredHistory.removeAt(position)
                adapter.notifyItemRemoved(position)

                // Same store edit as the delete callback: re-read, remove every entry with this
                // id, save, then recount the matching badge.
                val allHistoryList = NotificationHelper.getHistory(requireContext()).toMutableList()
                allHistoryList.removeAll { it.id == itemToRemove.id }
                NotificationHelper.saveHistory(requireContext(), allHistoryList)

                if (itemToRemove.isFcm) {
                    homeViewModel.updateFcmBadgeCount()
                } else {
                    homeViewModel.fetchNewContentCounts()
                }

                if (filteredHistory.isEmpty()) {
                    binding.tvEmpty.visibility = View.VISIBLE
                    binding.rvHistory.visibility = View.GONE
                }
            }
        })
        // Detaches the helper from the previous load before attaching the new one.
        swipeHelper?.attachToRecyclerView(null)
        itemTouchHelper.attachToRecyclerView(binding.rvHistory)
        swipeHelper = itemTouchHelper
    }

    /**
     * Fills the detail pane from the entry and either renders the body it has or fetches it first;
     * the pane stays open until the delete removes the entry.
     */
    private fun showInPlaceDetail(item: NotificationHistory) {
        // Remembered so the delete button in the pane knows which entry to remove.
        currentDetailItem = item
        binding.includeDetail.layoutDetail.visibility = View.VISIBLE
        binding.includeDetail.tvDetailTitle.text = item.title
        
        // Pattern gives day, abbreviated month name in the device locale, four-digit year and
        // 24-hour time.
        val sdf = SimpleDateFormat("dd MMM yyyy, HH:mm", Locale.getDefault())
        // The timestamp is read as epoch milliseconds, which is what Date(Long) expects.
        binding.includeDetail.tvDetailTime.text = sdf.format(Date(item.timestamp))

        if (!item.imageUrl.isNullOrEmpty()) {
            binding.includeDetail.cardDetailImage.visibility = View.VISIBLE
            // Glide with the fragment ties the image request to the fragment's lifecycle.
            Glide.with(this).load(item.imageUrl).into(binding.includeDetail.ivDetailImage)
        } else {
            binding.includeDetail.cardDetailImage.visibility = View.GONE
        }

        // A fetch is made only when no body is cached and contentId is usable, that is, neither
        // "0" nor empty. Example: contentId "post_123" with htmlContent null shows the loader and
        // fetches post 123.
        if (item.htmlContent.isNullOrEmpty() && item.contentId != "0" && item.contentId.isNotEmpty()) {
            binding.includeDetail.pbDetailLoader.visibility = View.VISIBLE
            binding.includeDetail.wvDetailMessage.visibility = View.GONE
            
            // The view lifecycle scope cancels the fetch when the view is destroyed, so
            // loadDetailContent does not keep touching a detail layout that no longer exists.
            viewLifecycleOwner.lifecycleScope.launch {
                // renderHtml draws the result and updateHistoryWithContent caches it, so the next
                // open of this entry takes the else branch without a network call.
                loadDetailContent(item, binding.includeDetail, ::renderHtml, ::updateHistoryWithContent)
            }
        } else {
            binding.includeDetail.pbDetailLoader.visibility = View.GONE
            binding.includeDetail.wvDetailMessage.visibility = View.VISIBLE
            // With no cached HTML, the plain notification message is rendered as HTML instead.
            renderHtml(item.htmlContent ?: item.message)
        }
        
        if (item.destination != "home" && item.contentId != "0" && item.contentId.isNotEmpty()) {
        }
    }

    /**
     * Rewrites the content through six regex passes in a fixed order, wraps it in a styled dark
     * page and loads it into the detail WebView.
     */
    private fun renderHtml(content: String) {
        // Turns backslash-escaped quotes into plain quotes, so an escaped href becomes a normal
        // href. This comes first so the later lookbehinds for href=", cite=" and "> see real
        // quotes.
        var cleanContent = content.replace("\\\"", "\"")
        
        // 1. YouTube Support
        val youtubeRegex = "(?<![\\w./=\"'])(?<!\">)(?:https?://)?(?:www\\.)?(?:youtube\\.com/(?:watch\\?v=|embed/|v/)|youtu\\.be/)([a-zA-Z0-9_-]{11})".toRegex()
        // The lookbehinds skip URLs that are already attribute values or link text, so only bare
        // links are replaced. Group 1 is the 11-character video id; each match becomes a player
        // div plus a script that chains any earlier onYouTubeIframeAPIReady handler, so several
        // videos on one page each get a player.
        cleanContent = cleanContent.replace(youtubeRegex) { matchResult ->
            val videoId = matchResult.groupValues[1]
            // Menggunakan IFrame Player API
            """
            <div class="video-container">
                <div id="player_${videoId}"></div>
                <script>
                    (function() {
                        var tag = document.createElement('script');
                        tag.src = "https://www.youtube.com/iframe_api";
                        var firstScriptTag = document.getElementsByTagName('script')[0];
                        firstScriptTag.parentNode.insertBefore(tag, firstScriptTag);

                        var player;
                        var oldReady = window.onYouTubeIframeAPIReady;
                        window.onYouTubeIframeAPIReady = function() {
                            if (oldReady) oldReady();
                            player = new YT.Player('player_${videoId}', {
                                height: '100%',
                                width: '100%',
                                videoId: '${videoId}',
                                playerVars: {
                                    'autoplay': 0,
                                    'rel': 0,
                                    'origin': 'https://www.station.example',
                                    'enablejsapi': 1,
                                    'playsinline': 1,
                                    'controls': 1,
                                    'modestbranding': 1
                                }
                            });
                        };
                    })();
                </script>
            </div>
            """.trimIndent()
        }

        // 2. Video Internal Support
        val videoRegex = "\\[video[^\\]]*mp4=[\"\\\\]+([^\"\\\\]+)[\"\\\\]+[^\\]]*\\]([\\s\\S]*?\\[/video\\])?".toRegex()
        // Matches a [video ... mp4="..."] shortcode with an optional body up to [/video]. The
        // quote class also accepts backslashes, so escaped quotes match too. Example: [video
        // width="640" mp4="a.mp4"][/video] yields the source "a.mp4" in an HTML5 video element.
        cleanContent = cleanContent.replace(videoRegex) { matchResult ->
            val videoUrl = matchResult.groupValues[1]
            """
            <div class="video-container">
                <video controls playsinline preload="metadata">
                    <source src="$videoUrl" type="video/mp4">
                    Browser Anda tidak mendukung pemutar video.
                </video>
            </div>
            """.trimIndent()
        }

        // 3. TikTok Support
        val tiktokRegex = "(?<!href=[\"'])(?<!cite=[\"'])(?<!\">)https?://(?:www\\.|vt\\.|vm\\.)?tiktok\\.com/[a-zA-Z0-9_./?&=%@#+-]+".toRegex()
        // Each bare TikTok link becomes a tiktok-embed blockquote; the lookbehinds leave links
        // already inside href or cite alone.
        cleanContent = cleanContent.replace(tiktokRegex) { matchResult ->
            val url = matchResult.value
            // Example: a link ending in /@name/video/123?lang=x gives "123"; short links without a
            // /video/ segment get an empty id.
            val videoId = if (url.contains("/video/")) url.substringAfter("/video/").split("?")[0].split("/")[0].trim() else ""
            """
            <div class="tiktok-wrapper">
                <blockquote class="tiktok-embed" cite="$url" data-video-id="$videoId" style="max-width: 605px;min-width: 325px;">
                    <section><a target="_blank" href="$url">$url</a></section>
                </blockquote>
            </div>
            """.trimIndent()
        }
        // The embed script is appended once, and only if at least one TikTok blockquote is
        // present, so pages without TikTok links load no extra script.
        if (cleanContent.contains("tiktok-embed")) {
            cleanContent += "<script async src=\"https://www.tiktok.com/embed.js\"></script>"
        }

        // 4. Instagram Support
        val instagramRegex = "(?<!href=[\"'])(?<!cite=[\"'])(?<!permalink=[\"'])(?<!\">)https?://(?:www\\.)?instagram\\.com/(?:p|reel|tv)/([a-zA-Z0-9_-]+)[/]?[^\\s\"'<]*".toRegex()
        // Group 1 is the post shortcode. Post, reel and tv links all map to the same
        // /p/<shortcode>/ permalink; for example /reel/ABC/?x=1 becomes /p/ABC/.
        cleanContent = cleanContent.replace(instagramRegex) { matchResult ->
            val shortcode = matchResult.groupValues[1]
            val url = "https://www.instagram.com/p/$shortcode/"
            """
            <div class="instagram-wrapper">
                <blockquote class="instagram-media" data-instgrm-permalink="$url" data-instgrm-version="14">
                    <section><a href="$url" target="_blank">View on Instagram</a></section>
                </blockquote>
            </div>
            """.trimIndent()
        }
        // The Instagram embed script is appended once, only when an instagram-media blockquote was
        // produced.
        if (cleanContent.contains("instagram-media")) {
            cleanContent += "<script async src=\"//www.instagram.com/embed.js\"></script>"
        }

        // 5. Twitter/X Support
        val twitterRegex = "(?<!href=[\"'])(?<!cite=[\"'])(?<!\">)https?://(?:www\\.)?(?:twitter\\.com|x\\.com)/[a-zA-Z0-9_]+/status/(\\d+)[/]?[^\\s\"'<]*".toRegex()
        // Both domains are accepted; the query string is dropped, and the link is wrapped in a
        // dark-themed tweet blockquote for the widgets script.
        cleanContent = cleanContent.replace(twitterRegex) { matchResult ->
            val url = matchResult.value.split("?")[0]
            "<div class=\"twitter-wrapper\"><blockquote class=\"twitter-tweet\" data-theme=\"dark\"><a href=\"$url\"></a></blockquote></div>"
        }
        // The widgets script is appended only when at least one tweet blockquote exists.
        if (cleanContent.contains("twitter-tweet")) {
            cleanContent += "<script async src=\"https://platform.twitter.com/widgets.js\" charset=\"utf-8\"></script>"
        }

        // 6. Facebook Support
        val facebookRegex = "(?<!href=[\"'])(?<!cite=[\"'])(?<!\">)https?://(?:www\\.)?(?:facebook\\.com|fb\\.watch)/[a-zA-Z0-9_./?&=%@#+-]+".toRegex()
        // The query string is dropped, then share links are rewritten: /share/r/ becomes /reel/
        // and /share/v/ becomes /video/, and the result picks the plugin type.
        cleanContent = cleanContent.replace(facebookRegex) { matchResult ->
            val rawUrl = matchResult.value.split("?")[0]
            // Mapping URL share/r/ menjadi reel/ dan share/v/ menjadi video/
            val fbUrl = rawUrl.replace("/share/r/", "/reel/").replace("/share/v/", "/video/")
            // The whole URL is percent-encoded because it is passed as the href parameter of the
            // plugin iframe.
            val encodedUrl = android.net.Uri.encode(fbUrl)
            
            // Reels get the video plugin in a 267 by 476 portrait frame with no text. Other
            // video-like URLs get the video plugin at height 314, and everything else gets the
            // post plugin at height 500.
            val isReel = fbUrl.contains("/reel/")
            val isVideo = isReel || fbUrl.contains("/videos/") || fbUrl.contains("/watch") || fbUrl.contains("/v/") || fbUrl.contains("fb.watch")
            val type = if (isVideo) "video" else "post"
            
            if (isReel) {
                // Khusus Reels menggunakan video.php
                """
                <div class="facebook-wrapper" style="text-align:center; margin: 1.5em 0;">
                    <iframe src="https://www.facebook.com/plugins/video.php?href=$encodedUrl&show_text=false&t=0" 
                        width="267" height="476" style="border:none;overflow:hidden;border-radius:12px;background:#000;" 
                        scrolling="no" frameborder="0" allowfullscreen="true" 
                        allow="autoplay; clipboard-write; encrypted-media; picture-in-picture; web-share">
                    </iframe>
                </div>
                """.trimIndent()
            } else {
                // Plugin standar untuk Post dan Video
                """
                <div class="facebook-wrapper" style="text-align:center; margin: 1.5em 0;">
                    <iframe src="https://www.facebook.com/plugins/$type.php?href=$encodedUrl&show_text=true&width=500" 
                        width="100%" height="${if (isVideo) "314" else "500"}" 
                        style="border:none;overflow:hidden;border-radius:12px;width:100%;min-width:320px;" 
                        scrolling="no" frameborder="0" allowfullscreen="true" 
                        allow="autoplay; clipboard-write; encrypted-media; picture-in-picture; web-share">
                    </iframe>
                </div>
                """.trimIndent()
            }
        }

        // The page uses light text on a transparent background. The .video-container
        // padding-bottom of 56.25% (9 / 16) keeps embeds at 16:9 for any width. On load, any XFBML
        // markup is parsed, and a resize event is sent after 1000 ms so late-loading embeds can
        // measure again.
        val styledHtml = """
            <html>
            <head>
                <meta name="viewport" content="width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=no">
                <style>
                    :root { color-scheme: dark; }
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
                        position: relative; width: 100%; height: 0; padding-bottom: 56.25%;
                        margin: 1.5em 0; background: #000; border-radius: 16px; overflow: hidden;
                    }
                    .video-container iframe, .video-container video {
                        position: absolute; top: 0; left: 0; width: 100%; height: 100%; border: 0;
                    }
                    .tiktok-wrapper, .instagram-wrapper, .twitter-wrapper, .facebook-wrapper {
                        margin: 1.5em 0; width: 100%; display: flex; justify-content: center;
                    }
                    .facebook-wrapper iframe {
                        max-width: 500px;
                        width: 100%;
                    }
                    img { max-width: 100%; height: auto; border-radius: 12px; margin: 1em 0; }
                    a { color: #FFD700; text-decoration: none; font-weight: bold; }
                    p { margin-bottom: 1.2em; }
                    h1, h2, h3 { color: #FFFFFF; margin-top: 1.5em; }
                </style>
            </head>
            <body>
                <div id="fb-root"></div>
                <script async defer crossorigin="anonymous" src="https://connect.facebook.net/id_ID/sdk.js#xfbml=1&version=v18.0"></script>
                $cleanContent
                <script>
                    window.onload = function() {
                        if (window.FB) {
                            FB.XFBML.parse();
                        }
                        setTimeout(function() {
                            window.dispatchEvent(new Event('resize'));
                        }, 1000);
                    };
                </script>
            </body>
            </html>
        """.trimIndent()
        
        // Pastikan Cookie diaktifkan kembali untuk Video/Embed
        CookieManager.getInstance().apply {
            // Cookie settings are applied again before every load, matching the setup in
            // onViewCreated.
            setAcceptCookie(true)
            setAcceptThirdPartyCookies(binding.includeDetail.wvDetailMessage, true)
        }

        // The page gets this origin instead of a blank one; it is the same value the YouTube
        // player receives as its origin.
        val baseUrl = "https://www.station.example"
        binding.includeDetail.wvDetailMessage.loadDataWithBaseURL(baseUrl, styledHtml, "text/html", "UTF-8", null)
        // A transparent WebView lets the screen's own background show through the page's
        // transparent body.
        binding.includeDetail.wvDetailMessage.setBackgroundColor(android.graphics.Color.TRANSPARENT)
    }

    /**
     * Re-reads the store and replaces only the first entry with this id by a copy carrying the
     * fetched body. If the entry was deleted while the fetch ran, index is -1 and nothing is
     * saved, so it does not come back.
     */
    private fun updateHistoryWithContent(historyId: Long, content: String) {
        val allHistory = NotificationHelper.getHistory(requireContext()).toMutableList()
        val index = allHistory.indexOfFirst { it.id == historyId }
        if (index != -1) {
            val updatedItem = allHistory[index].copy(htmlContent = content)
            allHistory[index] = updatedItem
            NotificationHelper.saveHistory(requireContext(), allHistory)
        }
    }

    /**
     * Opens the screen for a system entry: a list screen when the entry has no usable id,
     * otherwise a detail screen after fetching the item, with handleFallback used when the fetch
     * fails.
     */
    private fun handleNotificationClick(item: NotificationHistory) {
        val navController = findNavController()
        Log.d("NotificationDebug", "Clicked: ${item.destination} with ID: ${item.contentId}")

        // Example: destination "otomotif" with contentId "0" opens the otomotif list; an unknown
        // destination opens home.
        if (item.contentId == "0" || item.contentId.isEmpty()) {
            // weather_info is the only destination exempt from the warning.
            if (item.destination != "weather_info") {
                Log.w("NotificationDebug", "ContentId is 0 or empty, redirecting to list")
            }
            when(item.destination) {
                "radio_on_demand" -> navController.navigate(R.id.nav_radio_on_demand)
                "weather_info" -> navController.navigate(R.id.nav_weather_list)
                "sorotan" -> navController.navigate(R.id.nav_sorotan)
                "otomotif" -> navController.navigate(R.id.nav_otomotif)
                "info_gempa" -> navController.navigate(R.id.nav_gempa_info)
                "infografis" -> navController.navigate(R.id.nav_infografis)
                "kabar_syvoria" -> navController.navigate(R.id.nav_kabar_syvoria)
                "peringatan_dini" -> navController.navigate(R.id.nav_alert_list)
                "interview" -> navController.navigate(R.id.nav_interview)
                "maritim" -> navController.navigate(R.id.nav_maritime)
                "bincang-syvoria" -> navController.navigate(R.id.nav_bincang_syvoria)
                "bincang-sehat" -> navController.navigate(R.id.nav_bincang_sehat)
                "insight" -> navController.navigate(R.id.nav_insight)
                "berbagi-pandangan" -> navController.navigate(R.id.nav_berbagi_pandangan)
                else -> navController.navigate(R.id.nav_home)
            }
            return
        }

        // The dialog cannot be cancelled, so the user waits for the fetch to finish or fail.
        val progress = MaterialAlertDialogBuilder(requireContext())
            .setMessage("Memuat detail...")
            .setCancelable(false)
            .show()

        // Ambil detail konten secara real-time
        lifecycleScope.launch {
            try {
                // Bersihkan prefix: ambil bagian setelah tanda "_" terakhir
                val cleanId = if (item.contentId.contains("_")) {
                    // Keeps the part after the last underscore: "post_123" gives "123" and
                    // "a_b_45" gives "45".
                    item.contentId.split("_").last()
                } else {
                    item.contentId
                }
                // A non-numeric id becomes 0, which is still sent to the API.
                val id = cleanId.toIntOrNull() ?: 0
                Log.d("NotificationDebug", "Fragment: Fetching detail for ${item.destination} with ID: $id (Original: ${item.contentId})")
                val api = RetrofitClient.getInstance()
                
                // Radio-on-demand ids are program ids; every other destination is fetched as a
                // post.
                val response = if (item.destination == "radio_on_demand") {
                    api.getProgramById(id)
                } else {
                    api.getPostDetail(id)
                }

                // Dismissed before navigating, so the dialog does not sit over the next screen.
                progress.dismiss()

                if (response != null && response.isSuccessful && response.body() != null) {
                    Log.d("NotificationDebug", "Fragment: API Response Success: ${response.body()}")
                    val bundle = Bundle()
                    
                    if (item.destination == "radio_on_demand") {
                        // Takes the first program of the response; an empty or missing list falls
                        // back to the radio-on-demand list.
                        val program = (response.body() as? ProgramResponse)?.programs?.firstOrNull()
                        Log.d("NotificationDebug", "Fragment: ROD Program: $program")
                        if (program != null) {
                            bundle.putSerializable("program", program)
                            navController.navigate(R.id.nav_rod_detail, bundle)
                        } else {
                            Log.w("NotificationDebug", "Fragment: ROD Program is null, falling back to list")
                            navController.navigate(R.id.nav_radio_on_demand)
                        }
                    } else if (item.destination == "infografis") {
                        // A body that is not Serializable throws here; the catch below turns that
                        // into a toast and the fallback screen.
                        bundle.putSerializable("post", response.body() as Serializable)
                        navController.navigate(R.id.nav_infografis_detail, bundle)
                    } else {
                        bundle.putSerializable("post", response.body() as Serializable)
                        navController.navigate(R.id.nav_post_detail, bundle)
                    }
                } else {
                    Log.w("NotificationDebug", "Fragment: API call failed or body is null")
                    handleFallback(item.destination, navController)
                }
            } catch (e: Exception) {
                // The error may happen before the dialog was dismissed above, so it is closed here
                // only if still showing.
                if (progress.isShowing) progress.dismiss()
                Log.e("NotificationDebug", "Error handling click", e)
                showCustomToast(this@NotificationHistoryFragment, "Gagal memuat detail: ${e.message}")
                handleFallback(item.destination, navController)
            }
        }
    }

    /**
     * Maps a destination to its list screen, using the same table as the no-id branch of
     * handleNotificationClick; unknown destinations go home.
     */
    private fun handleFallback(destination: String, navController: androidx.navigation.NavController) {
        // Semua menu utama ke halaman list
        when(destination) {
            "sorotan" -> navController.navigate(R.id.nav_sorotan)
            "otomotif" -> navController.navigate(R.id.nav_otomotif)
                "weather_info" -> navController.navigate(R.id.nav_weather_list)
                "info_gempa" -> navController.navigate(R.id.nav_gempa_info)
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
                else -> navController.navigate(R.id.nav_home)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding releases the view hierarchy; the null checks elsewhere rely on
        // this.
        _binding = null
    }
}

/**
 * Loads the content behind a notification into the in-place detail of the history and of the push
 * inbox (each screen renders it its own way): the WordPress post. Kept in the history once fetched;
 * the notification's own message shows when the fetch fails.
 */
internal suspend fun loadDetailContent(
    item: NotificationHistory,
    detail: LayoutFcmDetailBinding,
    renderHtml: (String) -> Unit,
    updateHistoryWithContent: (Long, String) -> Unit
) {
    try {
        // Same id cleaning as handleNotificationClick: "tips_88" gives 88, and a non-numeric id
        // gives 0.
        val cleanId = if (item.contentId.contains("_")) item.contentId.split("_").last() else item.contentId
        val id = cleanId.toIntOrNull() ?: 0
        val api = RetrofitClient.getInstance()
        
        val response = if (item.contentId.startsWith("tips_") || item.destination == "insight" || 
                         item.destination == "sorotan" || item.destination == "berbagi-pandangan" || 
                         item.destination == "bincang-sehat" || item.destination == "bincang-syvoria" || 
                         item.destination == "interview") {
            api.getPostDetail(id)
        } else {
            api.getPostDetail(id)
        }

        // The loader is hidden before rendering whatever the outcome, so it never stays on after a
        // response arrives.
        detail.pbDetailLoader.visibility = View.GONE
        detail.wvDetailMessage.visibility = View.VISIBLE
        
        // A successful response with a body supplies content.rendered; if that is missing, the
        // notification message is rendered and cached instead.
        if (response.isSuccessful && response.body() != null) {
            val fullContent = response.body()?.content?.rendered ?: item.message
            renderHtml(fullContent)
            
            // --- KRUSIAL: Simpan konten yang baru didapat agar muncul di riwayat sistem ---
            updateHistoryWithContent(item.id, fullContent)
        } else {
            renderHtml(item.message)
        }
    } catch (e: Exception) {
        // Cancellation is rethrown so a destroyed view stops the coroutine, rather than being
        // treated as a failed fetch that renders into a dead layout.
        if (e is CancellationException) throw e
        // Any other failure, network or parsing, shows the notification's own message, and nothing
        // is cached.
        detail.pbDetailLoader.visibility = View.GONE
        detail.wvDetailMessage.visibility = View.VISIBLE
        renderHtml(item.message)
    }
}
