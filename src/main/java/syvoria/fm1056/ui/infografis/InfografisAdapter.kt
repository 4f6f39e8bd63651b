/*
 * Binds infografis posts into cards. Each card shows an HTML-decoded title, a "new" badge, a
 * social icon chosen by substrings of the post content, a dd/MM/yyyy date and a Glide thumbnail,
 * and a tap is passed to onItemClick. setPosts and updateLastSeenId both replace state and rebind
 * every row. onBindViewHolder slides each card in from the left or the right, depending on whether
 * its position comes after the previously bound one, unless a shared-preference switch turns the
 * animation off.
 */
package syvoria.fm1056.ui.infografis

import android.content.Context
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import java.text.SimpleDateFormat
import java.util.Locale

import syvoria.fm1056.R
import syvoria.fm1056.data.api.PostItem
import syvoria.fm1056.util.NotificationHelper

class InfografisAdapter(
    private var lastSeenId: Int = 0,
    private val onItemClick: (PostItem) -> Unit
) : RecyclerView.Adapter<InfografisAdapter.InfografisViewHolder>() {

    private var posts: List<PostItem> = emptyList()

    /**
     * lastPosition is reset only when the previous list was empty, so the first load slides in as
     * if scrolling down, while later replacements keep the last bound position.
     */
    fun setPosts(newPosts: List<PostItem>) {
        if (posts.isEmpty()) {
            lastPosition = -1
        }
        posts = newPosts
        notifyDataSetChanged()
    }

    fun updateLastSeenId(newId: Int) {
        this.lastSeenId = newId
        notifyDataSetChanged()
    }

    /**
     * Position of the most recently bound row, or -1 before any bind. The next bound position is
     * compared with it to pick the slide direction.
     */
    private var lastPosition = -1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InfografisViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_infografis, parent, false)
        return InfografisViewHolder(view)
    }

    override fun onBindViewHolder(holder: InfografisViewHolder, position: Int) {
        val post = posts[position]
        holder.bind(post)

        // If the position is NO_POSITION, the holder keeps its current alpha and translation and
        // lastPosition stays unchanged.
        val pos = holder.bindingAdapterPosition
        if (pos == RecyclerView.NO_POSITION) return

        val context = holder.itemView.context
        // The setting is read on every bind, so a change applies at the next bind. It defaults to
        // true when unset.
        val sharedPref = context.getSharedPreferences("app_settings", Context.MODE_PRIVATE)
        val isDynamicTransitionEnabled = sharedPref.getBoolean("dynamic_transition_enabled", true)

        if (isDynamicTransitionEnabled) {
            // For example, with lastPosition at 4, binding row 5 starts at -600 and binding row 3
            // starts at +600. Rebinding row 4 itself counts as not scrolling down.
            val isScrollingDown = pos > lastPosition
            val translationFrom = if (isScrollingDown) -600f else 600f

            // Any running animation is stopped before the start values are set, so an old
            // animation on a recycled view cannot override them.
            holder.itemView.clearAnimation()
            holder.itemView.animate().cancel()

            holder.itemView.alpha = 0f
            holder.itemView.translationX = translationFrom

            holder.itemView.animate()
                .alpha(1f)
                .translationX(0f)
                .setDuration(450)
                .setInterpolator(DecelerateInterpolator())
                .start()
        } else {
            // Reset without animation
            holder.itemView.clearAnimation()
            holder.itemView.animate().cancel()
            // A recycled view may still hold alpha 0 or an offset from an earlier animated bind,
            // so both values are restored.
            holder.itemView.translationX = 0f
            holder.itemView.alpha = 1f
        }

        lastPosition = pos
    }

    override fun getItemCount() = posts.size

    inner class InfografisViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val ivFeatured: ImageView = itemView.findViewById(R.id.ivFeatured)
        private val tvTitle: TextView = itemView.findViewById(R.id.tvTitle)
        private val tvDate: TextView = itemView.findViewById(R.id.tvDate)
        private val ivSocialIcon: ImageView = itemView.findViewById(R.id.ivSocialIcon)

        fun bind(post: PostItem) {
            // Set Title
            tvTitle.text = Html.fromHtml(post.title.rendered ?: "", Html.FROM_HTML_MODE_COMPACT)

            // Handle "Baru" status
            val context = itemView.context
            // The badge shows only when NotificationHelper reports this post id as unread under
            // the "infografis" key.
            val isUnread = NotificationHelper.isUnreadNotified(context, "infografis", post.id.toString())

            val tvBadgeNew = itemView.findViewById<TextView>(R.id.tvBadgeNew)
            // The badge view is looked up on every bind and may be missing from the layout, so
            // both uses of it are null-checked.
            if (tvBadgeNew != null) {
                tvBadgeNew.visibility = if (isUnread) View.VISIBLE else View.GONE
            }

            if (isUnread && tvBadgeNew != null) {
                tvBadgeNew.setText(R.string.label_new)
            }

            // Social Icon Logic
            val rendered = post.content.rendered ?: ""
            // The branches are checked in order, so content with both Instagram and Facebook
            // markers shows the Instagram icon. Every branch sets visibility because views are
            // recycled.
            when {
                rendered.contains("instagram.com") || rendered.contains("instagram-media") -> {
                    ivSocialIcon.setImageResource(R.drawable.ic_instagram)
                    ivSocialIcon.visibility = android.view.View.VISIBLE
                }
                rendered.contains("facebook.com") || rendered.contains("fb-post") || rendered.contains("fb-video") -> {
                    ivSocialIcon.setImageResource(R.drawable.ic_facebook)
                    ivSocialIcon.visibility = android.view.View.VISIBLE
                }
                rendered.contains("tiktok.com") -> {
                    ivSocialIcon.setImageResource(R.drawable.ic_tiktok)
                    ivSocialIcon.visibility = android.view.View.VISIBLE
                }
                rendered.contains("twitter.com") || rendered.contains("x.com") -> {
                    ivSocialIcon.setImageResource(R.drawable.ic_x_twitter)
                    ivSocialIcon.visibility = android.view.View.VISIBLE
                }
                else -> {
                    ivSocialIcon.visibility = android.view.View.GONE
                }
            }

            // Formatted date
            try {
                // Text that parses as yyyy-MM-ddTHH:mm:ss is shown as dd/MM/yyyy. Text that fails
                // to parse throws, and the raw post.date is shown instead.
                val inputFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault())
                val outputFormat = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())
                val date = inputFormat.parse(post.date)
                tvDate.text = date?.let { outputFormat.format(it) } ?: post.date
            } catch (e: Exception) {
                tvDate.text = post.date
            }

            // Load Thumbnail
            val imageUrl = post.featuredMediaUrl ?: post.yoastHeadJson?.ogImage?.firstOrNull()?.url
            // The featured media URL is used first, then the first Open Graph image from the Yoast
            // head, and the logo when both are null or empty. Glide also shows the logo while
            // loading and on error.
            if (!imageUrl.isNullOrEmpty()) {
                Glide.with(itemView.context)
                    .load(imageUrl)
                    .placeholder(R.drawable.logo_syvoria)
                    .error(R.drawable.logo_syvoria)
                    .into(ivFeatured)
            } else {
                ivFeatured.setImageResource(R.drawable.logo_syvoria)
            }

            // The listener is set again on every bind, so a recycled view reports its current
            // post.
            itemView.setOnClickListener { onItemClick(post) }
        }
    }
}
