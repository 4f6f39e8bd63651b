/*
 * Binds the main post list into RecyclerView rows and animates each row as it binds.
 * onBindViewHolder first fills the row through PostViewHolder.bind. When
 * "dynamic_transition_enabled" in "app_settings" is on (default true), it then slides the row in
 * from the side that matches the scroll direction. lastPosition carries the previous bound
 * position between binds to pick that side. Each row also maps its post to a notification category
 * for the new badge and passes taps to onItemClick.
 */
package syvoria.fm1056.ui.kabarrasika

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
import syvoria.fm1056.R
import syvoria.fm1056.data.api.PostItem
import syvoria.fm1056.util.NotificationHelper
import java.text.SimpleDateFormat
import java.util.Locale

class PostAdapter(
    private var lastSeenId: Int = 0,
    private val onItemClick: (PostItem) -> Unit
) : RecyclerView.Adapter<PostAdapter.PostViewHolder>() {

    private var posts = listOf<PostItem>()
    /**
     * Adapter position of the most recently bound row, or -1 before any bind. The next bound
     * position is compared with it to choose the slide direction.
     */
    private var lastPosition = -1

    fun setPosts(newPosts: List<PostItem>) {
        // Reset happens only when the old list was empty. The first load therefore starts from -1
        // and its rows slide in from the left, while later refreshes keep the last position.
        if (posts.isEmpty()) {
            lastPosition = -1
        }
        posts = newPosts
        notifyDataSetChanged()
    }

    fun updateLastSeenId(newId: Int) {
        lastSeenId = newId
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PostViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_post, parent, false)
        return PostViewHolder(view)
    }

    override fun onBindViewHolder(holder: PostViewHolder, position: Int) {
        holder.bind(posts[position])
        
        // Read after bind. A holder with no adapter position gets no animation and leaves
        // lastPosition unchanged.
        val currentPos = holder.bindingAdapterPosition
        if (currentPos == RecyclerView.NO_POSITION) return

        val prefs = holder.itemView.context.getSharedPreferences("app_settings", Context.MODE_PRIVATE)
        if (prefs.getBoolean("dynamic_transition_enabled", true)) {
            // Animasi sederhana saat baru muncul di layar
            val isScrollingDown = currentPos > lastPosition
            val translationX = if (isScrollingDown) -600f else 600f
            
            // Running animations are cancelled before alpha and offset are reset, so a recycled
            // view does not finish an old fade over the new one.
            holder.itemView.clearAnimation()
            holder.itemView.animate().cancel()
            holder.itemView.alpha = 0f
            holder.itemView.translationX = translationX
            
            holder.itemView.animate()
                .alpha(1f)
                .translationX(0f)
                .setDuration(450) 
                .setInterpolator(DecelerateInterpolator())
                .start()
        } else {
            // Jika dinonaktifkan, reset posisi dan alpha ke normal
            holder.itemView.clearAnimation()
            holder.itemView.animate().cancel()
            holder.itemView.translationX = 0f
            holder.itemView.alpha = 1f
        }

        lastPosition = currentPos
    }

    override fun getItemCount() = posts.size

    inner class PostViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val ivFeatured: ImageView = itemView.findViewById(R.id.ivFeatured)
        private val tvTitle: TextView = itemView.findViewById(R.id.tvTitle)
        private val tvDate: TextView = itemView.findViewById(R.id.tvDate)
        private val tvAuthor: TextView = itemView.findViewById(R.id.tvAuthor)
        /**
         * This view is typed nullable, so the badge code below does nothing when findViewById
         * finds no such view.
         */
        private val tvBadgeNew: TextView? = itemView.findViewById(R.id.tvBadgeNew)

        fun bind(post: PostItem) {
            tvTitle.text = Html.fromHtml(post.title.rendered ?: "", Html.FROM_HTML_MODE_COMPACT)
            
            // The first matching category id wins, in the order listed. Posts with neither id, or
            // with no categories, use "kabar_syvoria". The key selects which notification record
            // is checked.
            val category = when {
                post.categories?.contains(1081) == true -> "weather_info"
                post.categories?.contains(160) == true -> "infografis"
                else -> "kabar_syvoria"
            }
            
            val isNotified = NotificationHelper.isUnreadNotified(itemView.context, category, post.id.toString())
            if (isNotified) {
                tvBadgeNew?.visibility = View.VISIBLE
            } else {
                tvBadgeNew?.visibility = View.GONE
            }
            
            try {
                val sdfInput = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault())
                val sdfOutput = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())
                val date = sdfInput.parse(post.date)
                // A null parse result also falls back to the raw post date.
                tvDate.text = date?.let { sdfOutput.format(it) } ?: post.date
            } catch (e: Exception) {
                tvDate.text = post.date
            }

            // Author comes from the embedded author list, then the Yoast metadata, then the fixed
            // "Admin".
            val authorName = post.embedded?.author?.firstOrNull()?.name ?: post.yoastHeadJson?.author ?: "Admin"
            tvAuthor.text = authorName

            val imageUrl = post.featuredMediaUrl ?: post.yoastHeadJson?.ogImage?.firstOrNull()?.url
            // With no URL the logo is set directly without Glide. Otherwise the logo also serves
            // as the placeholder and error image.
            if (!imageUrl.isNullOrEmpty()) {
                Glide.with(itemView.context)
                    .load(imageUrl)
                    .placeholder(R.drawable.logo_syvoria)
                    .error(R.drawable.logo_syvoria)
                    .into(ivFeatured)
            } else {
                ivFeatured.setImageResource(R.drawable.logo_syvoria)
            }

            itemView.setOnClickListener { onItemClick(post) }
        }
    }
}
