/*
 * Shows a list of posts as rows with a title, a "new" badge, a short date and an image, and sends
 * the tapped post to the click callback. setPosts swaps in a whole new list and redraws every row.
 * Each time a row is bound, ViewHolder.bind fills every view from that post, so a reused row keeps
 * nothing from the post it showed before.
 */
package syvoria.fm1056.ui.bmkg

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

class MaritimePostAdapter(
    private var lastSeenId: Int = 0,
    private val onItemClick: (PostItem) -> Unit
) : RecyclerView.Adapter<MaritimePostAdapter.ViewHolder>() {

    private var posts: List<PostItem> = emptyList()

    /**
     * The list is replaced by reference with no diffing, so the full notifyDataSetChanged is what
     * makes every visible row rebind.
     */
    fun setPosts(newPosts: List<PostItem>) {
        posts = newPosts
        notifyDataSetChanged()
    }

    /**
     * Stores the id and forces every visible row to rebind.
     */
    fun updateLastSeenId(newId: Int) {
        lastSeenId = newId
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_maritime, parent, false)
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
         * Nullable because findViewById returns null when the layout has no such view, so both
         * badge lines below use safe calls.
         */
        private val tvBadgeNew: TextView? = itemView.findViewById(R.id.tvBadgeNew)

        fun bind(post: PostItem) {
            tvTitle.text = android.text.Html.fromHtml(
                post.title.rendered ?: "",
                android.text.Html.FROM_HTML_MODE_COMPACT
            )

            // Badge Baru
            val isUnread = NotificationHelper.isUnreadNotified(itemView.context, "maritim", post.id.toString())
            // Visibility is set both ways on every bind, so a reused row never keeps the badge of
            // its previous post.
            tvBadgeNew?.visibility = if (isUnread) View.VISIBLE else View.GONE
            tvBadgeNew?.setText(R.string.label_new)

            // Format tanggal agar rapi
            try {
                // The input pattern has no time zone and no fractional seconds, and both formats
                // use the device's default locale.
                val input = java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", java.util.Locale.getDefault())
                val output = java.text.SimpleDateFormat("dd/MM/yyyy", java.util.Locale.getDefault())
                val date = input.parse(post.date)
                // If the text cannot be read as a date, whether parse returns null or throws, the
                // raw post.date string is shown instead.
                tvDate.text = if (date != null) output.format(date) else post.date
            } catch (e: Exception) {
                tvDate.text = post.date
            }

            // Muat gambar dari featuredMediaUrl, atau og:image pertama
            val imageUrl = post.featuredMediaUrl ?: post.yoastHeadJson?.ogImage?.firstOrNull()?.url


            // The logo drawable is shown while the image loads and again if loading fails, which
            // includes the case where neither URL source gives a value.
            Glide.with(itemView.context)
                .load(imageUrl)
                .placeholder(R.drawable.logo_syvoria)
                .error(R.drawable.logo_syvoria)
                .into(ivFeatured)

            // The listener is set again on each bind, so a reused row sends its current post and
            // not a stale one.
            itemView.setOnClickListener {
                onItemClick(post)
            }
        }
    }
}
