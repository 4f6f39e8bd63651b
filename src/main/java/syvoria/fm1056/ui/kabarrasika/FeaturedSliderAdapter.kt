/*
 * Binds a list of featured posts into RecyclerView rows. setItems replaces the whole list, and
 * each SliderViewHolder fills title, date, new badge and image from one PostItem. The badge is
 * read from NotificationHelper under the fixed "kabar_syvoria" key each time a row binds, so any
 * rebind reflects the current notification state. Taps pass the bound post to onPostClick.
 */
package syvoria.fm1056.ui.kabarrasika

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
import java.text.SimpleDateFormat
import java.util.Locale

class FeaturedSliderAdapter(
    private var lastSeenId: Int = 0,
    private val onPostClick: (PostItem) -> Unit
) : RecyclerView.Adapter<FeaturedSliderAdapter.SliderViewHolder>() {

    private var items = listOf<PostItem>()

    /**
     * Replaces the list by reference and redraws every row, with no diffing and no per-item change
     * animation.
     */
    fun setItems(newItems: List<PostItem>) {
        items = newItems
        notifyDataSetChanged()
    }

    /**
     * Stores the new id and rebinds all rows, which runs the badge lookup in bind again.
     */
    fun updateLastSeenId(newId: Int) {
        lastSeenId = newId
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SliderViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_kabar_featured, parent, false)
        return SliderViewHolder(view)
    }

    override fun onBindViewHolder(holder: SliderViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount() = items.size

    inner class SliderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val ivFeatured: ImageView = view.findViewById(R.id.ivFeatured)
        private val tvTitle: TextView = view.findViewById(R.id.tvTitle)
        private val tvDate: TextView = view.findViewById(R.id.tvDate)
        private val tvBadgeNew: TextView = view.findViewById(R.id.tvBadgeNew)

        fun bind(post: PostItem) {
            // The rendered title may hold HTML entities or tags, which fromHtml turns into styled
            // text; a null title shows as empty.
            tvTitle.text = Html.fromHtml(post.title.rendered ?: "", Html.FROM_HTML_MODE_LEGACY)
            
            // Logic Badge New
            val isUnread = NotificationHelper.isUnreadNotified(itemView.context, "kabar_syvoria", post.id.toString())
            
            // Both branches set visibility because holders are recycled, so a badge left visible
            // by an earlier post must be hidden.
            if (isUnread) {
                tvBadgeNew.visibility = View.VISIBLE
                tvBadgeNew.setText(R.string.label_new)
            } else {
                tvBadgeNew.visibility = View.GONE
            }
            
            // Reformats the API timestamp as day, full month name and year in Indonesian; if
            // parsing throws, the raw string is shown.
            try {
                val sdfInput = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault())
                val sdfOutput = SimpleDateFormat("dd MMMM yyyy", Locale("id", "ID"))
                val date = sdfInput.parse(post.date)
                tvDate.text = date?.let { sdfOutput.format(it) }
            } catch (e: Exception) {
                tvDate.text = post.date
            }

            // Prefers the direct featured media URL, then the first Open Graph image in the Yoast
            // data; the logo shows while loading.
            val imageUrl = post.featuredMediaUrl ?: post.yoastHeadJson?.ogImage?.firstOrNull()?.url
            Glide.with(itemView.context)
                .load(imageUrl)
                .centerCrop()
                .placeholder(R.drawable.logo_syvoria)
                .into(ivFeatured)

            itemView.setOnClickListener {
                onPostClick(post)
            }
        }
    }
}
