/*
 * Binds a post detail screen to the view model's UI state flow. Loading shows the main spinner and
 * hides the content. Success fills in the title, author, date in Indonesian, featured image and
 * caption, web view and three related-post lists, and hides each list when it is empty. Error
 * hides the spinner and only logs the message. Each Success sets the click listeners again so they
 * capture the newest post. Collection suspends until the flow completes or the calling coroutine
 * is cancelled.
 */
package syvoria.fm1056.ui.detail

import android.text.Html
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.bumptech.glide.Glide
import java.text.SimpleDateFormat
import java.util.Locale
import syvoria.fm1056.R

internal suspend fun observeUiState(
    fragment: KabarDetailFragment,
    pbMainLoading: ProgressBar,
    llContent: View,
    btnShare: View,
    tvTitle: TextView,
    tvAuthor: TextView,
    tvDate: TextView,
    ivFeatured: ImageView,
    tvCaption: TextView,
    llKabarTerkait: View,
    llKabarLainnya: View,
    llKabarTerkini: View,
    pbLoadMore: ProgressBar
) {
    fragment.viewModel.uiState.collect { state ->
        when (state) {
            is PostDetailUiState.Loading -> {
                pbMainLoading.visibility = View.VISIBLE
                llContent.visibility = View.GONE
            }
            is PostDetailUiState.Success -> {
                if (pbMainLoading.visibility == View.VISIBLE) {
                    pbMainLoading.visibility = View.GONE
                }
                if (llContent.visibility == View.GONE) {
                    llContent.visibility = View.VISIBLE
                }

                val post = state.post
                
                // This listener is set again on each Success so that sharing uses this state's
                // post rather than an earlier one.
                btnShare.setOnClickListener {
                    fragment.sharePost(post)
                }

                tvTitle.text = Html.fromHtml(post.title.rendered ?: "", Html.FROM_HTML_MODE_COMPACT)
                
                // Uses the first embedded author if present, then the Yoast author field, then the
                // fixed label "Redaksi Radio".
                val authorName = post.embedded?.author?.firstOrNull()?.name 
                    ?: post.yoastHeadJson?.author 
                    ?: "Redaksi Radio"
                
                tvAuthor.text = authorName

                try {
                    // Parses the timestamp with the default locale and formats it as weekday, day,
                    // full month name and year in Indonesian. A null parse result or any exception
                    // falls back to the raw post.date.
                    val inputFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault())
                    val outputFormat = SimpleDateFormat("EEEE, dd MMMM yyyy", Locale("id", "ID"))
                    val date = inputFormat.parse(post.date)
                    tvDate.text = date?.let { outputFormat.format(it) } ?: post.date
                } catch (e: Exception) {
                    tvDate.text = post.date
                }

                // Both URLs try syvoriaMediaGambar first. After that, the thumbnail uses
                // featuredMediaUrl before the embedded media source, while the dialog URL below
                // uses the embedded source first.
                val featuredUrl = post.syvoriaMediaGambar?.url ?: post.featuredMediaUrl ?: post.yoastHeadJson?.ogImage?.firstOrNull()?.url
                val fullFeaturedImageUrl = post.syvoriaMediaGambar?.url 
                    ?: (post.embedded?.featuredMedia?.firstOrNull()?.sourceUrl) 
                    ?: featuredUrl
                
                // A null or empty URL loads the app logo instead, and the logo also serves as the
                // placeholder and error image.
                Glide.with(fragment)
                    .load(featuredUrl.takeIf { !it.isNullOrEmpty() } ?: R.drawable.logo_syvoria)
                    .placeholder(R.drawable.logo_syvoria)
                    .error(R.drawable.logo_syvoria)
                    .into(ivFeatured)

                val featuredCaption = post.syvoriaMediaGambar?.caption 
                    ?: post.embedded?.featuredMedia?.firstOrNull()?.caption?.rendered

                ivFeatured.setOnClickListener {
                    // When there is no full-size URL, the dialog receives an empty string.
                    fragment.showImageDialog(fullFeaturedImageUrl ?: "", featuredCaption)
                }
                
                if (featuredCaption.isNullOrBlank()) {
                    tvCaption.visibility = View.GONE
                } else {
                    tvCaption.visibility = View.VISIBLE
                    val displayCaption = Html.fromHtml(featuredCaption, Html.FROM_HTML_MODE_LEGACY)
                    // Drop trailing whitespace left over from the HTML conversion
                    var end = displayCaption.length
                    // For example, "Foto\n\n" has length 6 and the loop stops at 4, giving "Foto".
                    // An all-whitespace caption leaves end at 0 and is shown untrimmed.
                    while (end > 0 && Character.isWhitespace(displayCaption[end - 1])) {
                        end--
                    }
                    val captionText = if (end > 0) displayCaption.subSequence(0, end) else displayCaption
                    tvCaption.text = captionText
                }

                // This step is skipped when the fragment has no web view at that moment.
                fragment.webView?.let { fragment.setupWebView(it, post) }

                if (state.kabarTerkait.isEmpty()) {
                    llKabarTerkait.visibility = View.GONE
                } else {
                    llKabarTerkait.visibility = View.VISIBLE
                    // The list is submitted only when it differs, by list equality, from the one
                    // already shown, so repeated emissions with equal lists skip the resubmit.
                    if (fragment.kabarTerkaitAdapter.currentList != state.kabarTerkait) {
                        fragment.kabarTerkaitAdapter.submitList(state.kabarTerkait)
                    }
                }

                if (state.kabarLainnya.isEmpty()) {
                    llKabarLainnya.visibility = View.GONE
                } else {
                    llKabarLainnya.visibility = View.VISIBLE
                    if (fragment.kabarLainnyaAdapter.currentList != state.kabarLainnya) {
                        fragment.kabarLainnyaAdapter.submitList(state.kabarLainnya)
                    }
                }

                if (state.kabarTerkini.isEmpty()) {
                    llKabarTerkini.visibility = View.GONE
                } else {
                    llKabarTerkini.visibility = View.VISIBLE
                    if (fragment.kabarTerkiniAdapter.currentList != state.kabarTerkini) {
                        fragment.kabarTerkiniAdapter.submitList(state.kabarTerkini)
                    }
                }
                
                // Hide load more loading indicator
                pbLoadMore.visibility = View.GONE
            }
            is PostDetailUiState.Error -> {
                // Content visibility is left unchanged, so anything shown by an earlier Success
                // stays on screen.
                pbMainLoading.visibility = View.GONE
                Log.e("KabarDetail", "Error: ${state.message}")
            }
        }
    }
}
