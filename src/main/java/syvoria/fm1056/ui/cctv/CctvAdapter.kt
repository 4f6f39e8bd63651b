/*
 * Shows a list of CCTV cameras in a RecyclerView, numbering rows from 1 and highlighting the row
 * whose isPlaying flag is set. ListAdapter diffs each submitted CctvListItem list with
 * DiffCallback, matching rows by camera id and rebinding those whose content changed. Each bind
 * fills in the name, number and location text, asks the model for an address when properti is
 * blank, and restyles the card for the playing or idle state. Taps call the onItemClick lambda
 * given at construction.
 */
package syvoria.fm1056.ui.cctv

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import syvoria.fm1056.R
import syvoria.fm1056.data.model.CctvModel
import syvoria.fm1056.databinding.ItemCctvBinding

class CctvAdapter(
    private val onItemClick: (CctvModel) -> Unit
) : ListAdapter<CctvListItem, CctvAdapter.ItemViewHolder>(DiffCallback()) {

    inner class ItemViewHolder(val binding: ItemCctvBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Remembers which camera this row currently shows, so a late address callback can tell
         * whether it still applies.
         */
        private var boundItem: CctvModel? = null

        fun bind(listItem: CctvListItem.Item, position: Int) {
            val item = listItem.cctv
            boundItem = item
            binding.tvCctvName.text = item.name
            // The position arrives already 1-based from onBindViewHolder, so adapter position 0
            // displays as 1.
            binding.tvCctvNumber.text = position.toString()

            // Use existing properti as address, or fetch if missing
            if (item.properti.isNullOrBlank()) {
                binding.tvCctvInfo.text = "Loading location..."
                // If the callback arrives after this holder was rebound to another camera, post
                // moves the update onto the view's UI thread and the identity check below drops it
                // because the row now shows a different item.
                item.fetchAddress(binding.root.context) { address ->
                    binding.root.post {
                        if (boundItem === item) {
                            binding.tvCctvInfo.text = address ?: "Tap to view stream"
                        }
                    }
                }
            } else {
                binding.tvCctvInfo.text = item.properti
            }

            if (listItem.isPlaying) {
                binding.root.setCardBackgroundColor(Color.parseColor("#2D2D2D"))
                // The stroke width is given in dp and converted to pixels; for example, density
                // 3.0 gives 2 * 3 = 6 px.
                binding.root.strokeWidth = (2 * binding.root.resources.displayMetrics.density).toInt()
                binding.root.strokeColor = Color.parseColor("#FFD700")
                
                // Icon styling
                binding.ivCctvIcon.setImageResource(android.R.drawable.ic_media_play)
                binding.ivCctvIcon.imageTintList = ColorStateList.valueOf(Color.parseColor("#FFD700"))
                
                // Number container styling
                binding.cvNumberContainer.setCardBackgroundColor(Color.parseColor("#33FFD700"))
                binding.cvNumberContainer.strokeColor = Color.parseColor("#FFD700")
                binding.tvCctvNumber.setTextColor(Color.parseColor("#FFD700"))
                binding.tvCctvNumber.alpha = 1.0f
            } else {
                // Every property set in the playing branch is reset here, since a recycled holder
                // would otherwise keep the highlight.
                binding.root.setCardBackgroundColor(Color.TRANSPARENT)
                binding.root.strokeWidth = (1 * binding.root.resources.displayMetrics.density).toInt()
                binding.root.strokeColor = Color.parseColor("#33FFFFFF")
                
                // Icon styling
                binding.ivCctvIcon.setImageResource(R.drawable.ic_cctv)
                binding.ivCctvIcon.imageTintList = ColorStateList.valueOf(Color.WHITE)
                
                // Number container styling
                binding.cvNumberContainer.setCardBackgroundColor(Color.parseColor("#1AFFFFFF"))
                binding.cvNumberContainer.strokeColor = Color.parseColor("#1AFFFFFF")
                binding.tvCctvNumber.setTextColor(Color.WHITE)
                binding.tvCctvNumber.alpha = 0.6f
            }

            binding.root.setOnClickListener {
                onItemClick(item)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val binding = ItemCctvBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ItemViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val item = getItem(position)
        if (item is CctvListItem.Item) {
            holder.bind(item, position + 1)
        }
    }

    class DiffCallback : DiffUtil.ItemCallback<CctvListItem>() {
        override fun areItemsTheSame(oldItem: CctvListItem, newItem: CctvListItem): Boolean {
            return if (oldItem is CctvListItem.Item && newItem is CctvListItem.Item) {
                // Rows match by camera id only; a pair that is not two Item entries never matches.
                oldItem.cctv.id == newItem.cctv.id
            } else false
        }

        override fun areContentsTheSame(oldItem: CctvListItem, newItem: CctvListItem): Boolean {
            // Item is a data class, so this compares cctv and isPlaying, and a flipped isPlaying
            // flag alone makes that row rebind.
            return oldItem == newItem
        }
    }
}
