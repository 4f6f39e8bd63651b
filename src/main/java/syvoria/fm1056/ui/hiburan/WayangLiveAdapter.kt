/*
 * Shows PodcastItem entries as cards and highlights the one whose id matches selectedId with
 * accent colours and a stop icon. ListAdapter diffs submitted lists through DiffCallback.
 * Selection is not part of that diff, so setSelectedId tells the adapter which rows to redraw.
 * Each bind strips HTML from the title and splits it at the first dash into a lakon name and a
 * dalang name. A tap on the card or its button passes the item to onPlayClick.
 */
package syvoria.fm1056.ui.hiburan

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.android.material.card.MaterialCardView
import syvoria.fm1056.R
import syvoria.fm1056.data.api.PodcastItem
import syvoria.fm1056.databinding.ItemWayangLiveBinding

class WayangLiveAdapter(
    private val onPlayClick: (PodcastItem) -> Unit
) : ListAdapter<PodcastItem, WayangLiveAdapter.ViewHolder>(DiffCallback()) {
    
    /**
     * Id of the highlighted item, or null for none. Every bind reads it, so it must be changed
     * through setSelectedId for rows to refresh.
     */
    private var selectedId: Int? = null
    
    /**
     * Redraws only the rows whose id matches the old or the new selection. For example, moving
     * from id 5 to id 9 notifies just those two positions. Passing null clears the highlight.
     */
    fun setSelectedId(id: Int?) {
        val oldId = selectedId
        selectedId = id
        
        // Scans the whole currentList, so every row that shares a matching id is redrawn, not just
        // the first one.
        currentList.forEachIndexed { index, item ->
            when {
                oldId != null && item.id == oldId -> {
                    notifyItemChanged(index)
                }
                id != null && item.id == id -> {
                    notifyItemChanged(index)
                }
            }
        }
    }
    
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemWayangLiveBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return ViewHolder(binding)
    }
    
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(getItem(position))
    }
    
    inner class ViewHolder(
        private val binding: ItemWayangLiveBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        
        fun bind(item: PodcastItem) {
            // Reads selectedId at bind time, which is why a selection change needs the rows to be
            // notified.
            val isSelected = item.id == selectedId
            
            // Selected: stroke accent
            binding.root.strokeColor = if (isSelected) {
                binding.root.context.getColor(R.color.accent_color)
            } else {
                binding.root.context.getColor(R.color.white_10)
            }
            
            // Bersihkan HTML dari title
            val rawTitle = try {
                HtmlCompat.fromHtml(
                    item.title ?: "",
                    HtmlCompat.FROM_HTML_MODE_LEGACY
                ).toString()
            } catch (e: Exception) {
                item.title ?: ""
            }
            
            // Split judul dan dalang — support -, –, —
            val parts = rawTitle.split("-", "–", "—", limit = 2)
            val judulLakon = parts.getOrNull(0)?.trim() ?: rawTitle
            // This is null when the title has no dash.
            val namaDalang = parts.getOrNull(1)?.trim()
            
            binding.tvTitle.text = judulLakon
            binding.tvTitle.isSelected = true  // ← biar marquee jalan!
            
            // tvTitle warna
            binding.tvTitle.setTextColor(
                if (isSelected) binding.root.context.getColor(R.color.accent_color)
                else binding.root.context.getColor(R.color.white)
            )
            
            // A title that ends with a dash trims to an empty dalang name, so the second line is
            // hidden.
            if (!namaDalang.isNullOrEmpty()) {
                binding.tvDalang.text = namaDalang
                binding.tvDalang.visibility = View.VISIBLE
                
                // tvDalang warna
                binding.tvDalang.setTextColor(
                    if (isSelected) binding.root.context.getColor(R.color.white)
                    else binding.root.context.getColor(R.color.accent_color)
                )
            } else {
                // Holders are recycled, so this branch must reset visibility left over from an
                // earlier binding.
                binding.tvDalang.visibility = View.GONE
            }
            
            // The logo drawable shows while the image loads and stays if the load fails.
            Glide.with(binding.ivThumbnail.context)
                .load(item.featuredImage)
                .centerCrop()
                .placeholder(R.drawable.logo_syvoria)
                .error(R.drawable.logo_syvoria)
                .into(binding.ivThumbnail)
            
            // The selected row shows a stop icon and every other row shows a play icon.
            binding.btnPlay.setImageResource(
                if (isSelected) R.drawable.ic_stop_filled
                else R.drawable.ic_play_filled
            )
            
            // The card and the button both send the same item, and the caller decides what to do
            // with it.
            binding.root.setOnClickListener { onPlayClick(item) }
            binding.btnPlay.setOnClickListener { onPlayClick(item) }
        }
    }
    
    /**
     * Rows match by id, and their contents match by PodcastItem's equality.
     */
    class DiffCallback : DiffUtil.ItemCallback<PodcastItem>() {
        override fun areItemsTheSame(oldItem: PodcastItem, newItem: PodcastItem) =
            oldItem.id == newItem.id
        
        override fun areContentsTheSame(oldItem: PodcastItem, newItem: PodcastItem) =
            oldItem == newItem
    }
}
