/*
 * Lists weather posts in a RecyclerView, with an optional slide-in animation for each row.
 * setPosts replaces the list. onBindViewHolder binds a row through the inner ViewHolder, then
 * animates it, choosing the direction by comparing the row's position with lastPosition. The
 * ViewHolder shows the title as HTML and a badge when NotificationHelper reports the post as
 * notified and unread. It also shows a reformatted date and an image, and forwards clicks to
 * onItemClick.
 */
package syvoria.fm1056.ui.bmkg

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

class WeatherPostAdapter(
    private var lastSeenId: Int = 0,
    private val onItemClick: (PostItem) -> Unit
) : RecyclerView.Adapter<WeatherPostAdapter.ViewHolder>() {

    private var posts = listOf<PostItem>()
    /**
     * Position of the most recently bound row; -1 means none yet, so the first row bound counts as
     * moving down.
     */
    private var lastPosition = -1

    fun setPosts(newPosts: List<PostItem>) {
        // lastPosition is reset only when the previous list was empty, so refreshing a non-empty
        // list keeps the current direction reference.
        val isInitialLoad = posts.isEmpty()
        posts = newPosts
        if (isInitialLoad) {
            lastPosition = -1
        }
        notifyDataSetChanged()
    }

    fun updateLastSeenId(newId: Int) {
        lastSeenId = newId
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_post_bmkg_cuaca, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val post = posts[position]
        holder.bind(post)

        val currentPosition = holder.bindingAdapterPosition
        if (currentPosition == RecyclerView.NO_POSITION) return

        val context = holder.itemView.context
        val prefs = context.getSharedPreferences("app_settings", Context.MODE_PRIVATE)
        // Read on every bind, so a change to the setting applies to the next rows bound; when the
        // key is unset, rows animate.
        val isEnabled = prefs.getBoolean("dynamic_transition_enabled", true)

        if (isEnabled) {
            val isScrollingDown = currentPosition > lastPosition
            // Example: with lastPosition 4, binding row 5 starts 600 px to the left (-600);
            // binding row 3 afterwards starts 600 px to the right.
            val startTranslationX = if (isScrollingDown) -600f else 600f

            // A recycled view may still be running an animation from its previous row; cancelling
            // it keeps that animation from overwriting the start values set next.
            holder.itemView.clearAnimation()
            holder.itemView.animate().cancel()

            holder.itemView.alpha = 0f
            holder.itemView.translationX = startTranslationX

            holder.itemView.animate()
                .alpha(1f)
                .translationX(0f)
                .setDuration(450)
                .setInterpolator(DecelerateInterpolator())
                .start()
        } else {
            // Resets a recycled view that may have been left mid-animation with partial alpha or a
            // horizontal offset.
            holder.itemView.clearAnimation()
            holder.itemView.animate().cancel()
            holder.itemView.translationX = 0f
            holder.itemView.alpha = 1f
        }
        lastPosition = currentPosition
    }

    override fun getItemCount() = posts.size

    /**
     * Declared inner so that bind can call the adapter's onItemClick.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val ivFeatured: ImageView = itemView.findViewById(R.id.ivFeatured)
        private val tvTitle: TextView = itemView.findViewById(R.id.tvTitle)
        private val tvDate: TextView = itemView.findViewById(R.id.tvDate)
        /**
         * Nullable because the badge view may be missing from the layout, in which case the ?.
         * calls below skip it.
         */
        private val tvBadgeNew: TextView? = itemView.findViewById(R.id.tvBadgeNew)

        fun bind(post: PostItem) {
            tvTitle.text = Html.fromHtml(post.title.rendered ?: "", Html.FROM_HTML_MODE_COMPACT)

            val isNotified = NotificationHelper.isUnreadNotified(
                itemView.context,
                "weather_info",
                post.id.toString()
            )
            if (isNotified) {
                tvBadgeNew?.visibility = View.VISIBLE
            } else {
                tvBadgeNew?.visibility = View.GONE
            }
            
            try {
                // A date that does not match this pattern goes to the catch block and is shown
                // unchanged.
                val inputFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault())
                val outputFormat = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())
                val date = inputFormat.parse(post.date)
                tvDate.text = date?.let { outputFormat.format(it) } ?: post.date
            } catch (e: Exception) {
                tvDate.text = post.date
            }

            val images = post.yoastHeadJson?.ogImage
            // Prioritize featured_media_url (actual featured image), fallback to og:image
            val imageUrl = post.featuredMediaUrl ?: images?.firstOrNull()?.url
            
            Glide.with(itemView.context)
                .load(imageUrl)
                .placeholder(R.drawable.logo_syvoria)
                .error(R.drawable.logo_syvoria)
                .into(ivFeatured)

            // The listener is set on every bind, so a recycled row reports the post it now shows.
            itemView.setOnClickListener { onItemClick(post) }
        }
    }
}
