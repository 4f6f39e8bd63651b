/*
 * Shows podcast items as cards and highlights at most one selected item by id. setSelectedId
 * records the new id and rebinds only rows whose id matches the old or new selection. bind() then
 * draws the selected state, a stop icon and accent colours, and splits the title into a lakon and
 * a dalang line. Tapping the card or its button passes the item to onPlayClick. DiffCallback
 * treats items with equal ids as the same row and uses equals to decide whether a row must rebind.
 */
package syvoria.fm1056.ui.hiburan

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import syvoria.fm1056.R
import syvoria.fm1056.data.api.PodcastItem
import syvoria.fm1056.databinding.ItemWayangBinding

class WayangAdapter(
    private val onPlayClick: (PodcastItem) -> Unit
) : ListAdapter<PodcastItem, WayangAdapter.ViewHolder>(DiffCallback()) {

    private var selectedId: Int? = null

    /**
     * With old id 3 and new id 7, only rows with id 3 or 7 rebind. Passing the current id again
     * rebinds that row once.
     */
    fun setSelectedId(id: Int?) {
        val oldId = selectedId
        selectedId = id
        currentList.forEachIndexed { index, item ->
            if (oldId == item.id || id == item.id) {
                notifyItemChanged(index)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemWayangBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    inner class ViewHolder(private val binding: ItemWayangBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * Every selection-driven property is set in both branches because recycled holders keep
         * the previous item's styling.
         */
        fun bind(item: PodcastItem) {
            val isSelected = selectedId == item.id

            // Toggle Card Background/Outline
            binding.root.apply {
                setCardBackgroundColor(context.getColor(R.color.white_5)) // Always maintain base background
                strokeColor = if (isSelected) context.getColor(R.color.accent_color) else context.getColor(R.color.white_10)
            }

            // Decodes HTML in the title into plain text. A null title becomes empty, and a parse
            // failure falls back to the raw title.
            val rawTitle: String = try {
                HtmlCompat.fromHtml(item.title ?: "", HtmlCompat.FROM_HTML_MODE_LEGACY).toString()
            } catch (_: Exception) {
                item.title ?: ""
            }

            // Split into lakon and dalang at the first dash only
            val parts = rawTitle.split("-", "–", "—", limit = 2)
            val judulLakon = parts.getOrNull(0)?.trim() ?: rawTitle
            val namaDalang = parts.getOrNull(1)?.trim()

            binding.tvTitle.text = judulLakon
            binding.tvTitle.isSelected = true
            
            // Change text color on selection for title
            binding.tvTitle.setTextColor(
                if (isSelected) binding.root.context.getColor(R.color.accent_color) 
                else binding.root.context.getColor(R.color.white)
            )

            // A title with no separator, or nothing after it, hides the dalang line.
            if (!namaDalang.isNullOrEmpty()) {
                binding.tvDalang.text = namaDalang
                // Made visible again explicitly, since this holder may have hidden the line for an
                // earlier item.
                binding.tvDalang.visibility = View.VISIBLE
                
                // Warna aksen untuk Dalang, putih saat dipilih
                binding.tvDalang.setTextColor(
                    if (isSelected) binding.root.context.getColor(R.color.white)
                    else binding.root.context.getColor(R.color.accent_color)
                )
            } else {
                binding.tvDalang.visibility = View.GONE
            }

            // The logo shows while the thumbnail loads and replaces it if loading fails.
            Glide.with(binding.ivThumbnail.context)
                .load(item.featuredImage)
                .centerCrop()
                .placeholder(R.drawable.logo_syvoria)
                .error(R.drawable.logo_syvoria)
                .into(binding.ivThumbnail)

            // Toggle Play/Stop button image
            binding.btnPlay.setImageResource(
                if (isSelected) R.drawable.ic_stop_filled else R.drawable.ic_play_filled
            )

            // Listeners are reassigned on every bind, so they report the item currently shown
            // rather than one from an earlier binding.
            binding.root.setOnClickListener { onPlayClick(item) }
            binding.btnPlay.setOnClickListener { onPlayClick(item) }
        }
    }

    class DiffCallback : DiffUtil.ItemCallback<PodcastItem>() {
        override fun areItemsTheSame(oldItem: PodcastItem, newItem: PodcastItem) = oldItem.id == newItem.id
        override fun areContentsTheSame(oldItem: PodcastItem, newItem: PodcastItem) = oldItem == newItem
    }
}
