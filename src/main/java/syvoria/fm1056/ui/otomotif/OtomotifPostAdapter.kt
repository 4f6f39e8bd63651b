/*
 * Shows posts as rows with a title, a day/month/year date, a featured image and an optional "new"
 * badge. setPosts replaces the whole list. updateLastSeenId stores a new id. Both calls trigger a
 * full rebind of every visible row. During each bind, the badge is decided by asking
 * NotificationHelper about the category "otomotif" and the post's id as a string. Row taps pass
 * the bound post to onItemClick.
 */
package syvoria.fm1056.ui.otomotif

import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import syvoria.fm1056.R
import syvoria.fm1056.data.api.PostItem
import syvoria.fm1056.util.NotificationHelper

class OtomotifPostAdapter(
    private var lastSeenId: Int = 0,
    private val onItemClick: (PostItem) -> Unit
) : RecyclerView.Adapter<OtomotifPostAdapter.ViewHolder>() {

    /**
     * The list starts empty, so the adapter reports zero rows until setPosts is called.
     */
    private var posts = listOf<PostItem>()

    fun setPosts(newPosts: List<PostItem>) {
        posts = newPosts
        // The whole list is swapped, so every row is rebound with no per-item change animations.
        notifyDataSetChanged()
    }

    fun updateLastSeenId(newId: Int) {
        lastSeenId = newId
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_otomotif, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val post = posts[position]
        holder.bind(post)
    }

    override fun getItemCount(): Int = posts.size

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val ivFeatured: ImageView = itemView.findViewById(R.id.ivFeatured)
        private val tvTitle: TextView = itemView.findViewById(R.id.tvTitle)
        private val tvDate: TextView = itemView.findViewById(R.id.tvDate)
        /**
         * This view is nullable so the badge is simply skipped when the inflated layout has no
         * tvBadgeNew.
         */
        private val tvBadgeNew: TextView? = itemView.findViewById(R.id.tvBadgeNew)

        fun bind(post: PostItem) {
            // A null rendered title becomes an empty title instead of causing a crash.
            tvTitle.text = Html.fromHtml(post.title.rendered ?: "", Html.FROM_HTML_MODE_COMPACT)
            
            try {
                // The parser expects a form like yyyy-MM-ddTHH:mm:ss and the output is dd/MM/yyyy.
                // If parsing throws or returns null, the raw date string is shown instead.
                val inputFormat = java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", java.util.Locale.getDefault())
                val outputFormat = java.text.SimpleDateFormat("dd/MM/yyyy", java.util.Locale.getDefault())
                val date = inputFormat.parse(post.date)
                tvDate.text = if (date != null) outputFormat.format(date) else post.date
            } catch (e: Exception) {
                tvDate.text = post.date
            }
            
            // Badge Logic: Show "New" only for posts that are still unread and notified
            val isUnread = NotificationHelper.isUnreadNotified(itemView.context, "otomotif", post.id.toString())
            if (isUnread) {
                tvBadgeNew?.visibility = View.VISIBLE
            } else {
                tvBadgeNew?.visibility = View.GONE
            }

            // The post's featured media URL is used first, then the first Open Graph image. If
            // neither exists, the model is null and Glide shows the logo drawable set below.
            val imageUrl = post.featuredMediaUrl ?: post.yoastHeadJson?.ogImage?.firstOrNull()?.url
            Glide.with(itemView.context)
                .load(imageUrl)
                .placeholder(R.drawable.logo_syvoria)
                .error(R.drawable.logo_syvoria)
                .into(ivFeatured)

            // The listener is reassigned on each bind so the tap always refers to the post this
            // holder currently shows.
            itemView.setOnClickListener { onItemClick(post) }
        }
    }
}
