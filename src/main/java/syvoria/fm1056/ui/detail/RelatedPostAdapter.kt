/*
 * Shows related posts in a RecyclerView, with a title, date and thumbnail on each row, and passes
 * the tapped post's id to a callback. ListAdapter compares each submitted list with the previous
 * one through DiffCallback, so only changed rows are rebound. Each ViewHolder looks up its views
 * once, and bind refills them.
 */
package syvoria.fm1056.ui.detail

import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import syvoria.fm1056.R
import syvoria.fm1056.data.api.RelatedPost

class RelatedPostAdapter(private val onItemClick: (Int) -> Unit) :
    ListAdapter<RelatedPost, RelatedPostAdapter.ViewHolder>(DiffCallback) {

    companion object DiffCallback : DiffUtil.ItemCallback<RelatedPost>() {
        /**
         * Rows are matched by id, so a post that keeps its id but changes its fields is updated in
         * place rather than removed and reinserted.
         */
        override fun areItemsTheSame(oldItem: RelatedPost, newItem: RelatedPost): Boolean {
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: RelatedPost, newItem: RelatedPost): Boolean {
            return oldItem == newItem
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_related_post, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item, onItemClick)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val ivThumb: ImageView = view.findViewById(R.id.ivThumb)
        private val tvTitle: TextView = view.findViewById(R.id.tvTitle)
        private val tvDate: TextView = view.findViewById(R.id.tvDate)

        fun bind(item: RelatedPost, onItemClick: (Int) -> Unit) {
            // The title is parsed as HTML, so entities and tags in it are rendered instead of
            // shown as raw text.
            tvTitle.text = Html.fromHtml(item.title, Html.FROM_HTML_MODE_COMPACT)
            tvDate.text = item.dateFormatted ?: item.date

            // The medium size is preferred, then the thumbnail size. When both are null, the logo
            // drawable is shown.
            val thumbUrl = item.thumbnail?.medium ?: item.thumbnail?.thumbnail
            Glide.with(itemView.context)
                .load(thumbUrl)
                .placeholder(R.drawable.logo_syvoria)
                .error(R.drawable.logo_syvoria)
                .into(ivThumb)

            // The listener is set again on every bind, so a recycled holder reports the current
            // item's id.
            itemView.setOnClickListener {
                onItemClick(item.id)
            }
        }
    }
}
