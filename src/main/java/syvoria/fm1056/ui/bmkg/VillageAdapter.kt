/*
 * Shows an accordion list of district headers, each followed by its villages, and highlights one
 * selected village by code. allItems is a flat list in which each village belongs to the nearest
 * header above it. visibleItems is built from allItems and holds every header plus the children of
 * expanded headers, and all RecyclerView positions index into it. Opening a header from a tap
 * first closes one other open header, so taps keep at most one section open. Expanded state lives
 * in each item's own isExpanded field, so the adapter changes the caller's objects.
 */
package syvoria.fm1056.ui.bmkg

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.card.MaterialCardView
import syvoria.fm1056.R
import syvoria.fm1056.data.model.VillageItem

class VillageAdapter(
    private val onItemClick: (VillageItem) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Flat ordered list: the villages between two headers belong to the first of them.
     */
    private var allItems: List<VillageItem> = emptyList()
    private val visibleItems = mutableListOf<VillageItem>()

    private var selectedCode: String? = null

    companion object {
        private const val TYPE_HEADER = 0
        private const val TYPE_ITEM = 1
    }

    /**
     * Builds visibleItems from the isExpanded flag each header already has, then refreshes every
     * row.
     */
    fun setData(newItems: List<VillageItem>, selectedCode: String? = null) {
        this.allItems = newItems
        this.selectedCode = selectedCode

        initialVisibleItems()
        notifyDataSetChanged()
    }

    /**
     * Only rows whose code matches the old or the new selection are rebound. A village in a closed
     * section is not in visibleItems, and it picks up the highlight when it is bound after being
     * inserted.
     */
    fun setSelected(code: String?) {
        val oldSelected = selectedCode
        selectedCode = code

        visibleItems.forEachIndexed { index, item ->
            if (item.code == oldSelected || item.code == code) {
                notifyItemChanged(index)
            }
        }
    }

    /**
     * Example: [H1 open, a, b, H2 closed, c] becomes [H1, a, b, H2]. Villages before the first
     * header are dropped, because the flag starts as false.
     */
    private fun initialVisibleItems() {
        visibleItems.clear()
        var currentKecamatanIsExpanded = false

        for (item in allItems) {
            if (item.isHeader) {
                visibleItems.add(item)
                currentKecamatanIsExpanded = item.isExpanded
            } else {
                if (currentKecamatanIsExpanded) {
                    visibleItems.add(item)
                }
            }
        }
    }

    private fun toggleSection(headerPosition: Int) {
        val headerItem = visibleItems[headerPosition]
        val isExpanding = !headerItem.isExpanded

        if (isExpanding) {

            // Only the first other open header is found and closed.
            val currentlyExpandedIndex = visibleItems.indexOfFirst {
                it.isHeader && it.isExpanded && it != headerItem
            }

            if (currentlyExpandedIndex != -1) {
                val expandedHeader = visibleItems[currentlyExpandedIndex]
                expandedHeader.isExpanded = false
                notifyItemChanged(currentlyExpandedIndex)

                // The child count comes from allItems. The removal loop stops removing at a
                // header, but the notified range always uses the full countToRemove.
                val startIndexInAll = allItems.indexOf(expandedHeader)
                var countToRemove = 0
                if (startIndexInAll != -1) {
                    for (i in startIndexInAll + 1 until allItems.size) {
                        if (allItems[i].isHeader) break
                        countToRemove++
                    }
                }

                if (countToRemove > 0) {
                    for (i in 0 until countToRemove) {
                        if (currentlyExpandedIndex + 1 < visibleItems.size && !visibleItems[currentlyExpandedIndex + 1].isHeader) {
                            visibleItems.removeAt(currentlyExpandedIndex + 1)
                        }
                    }
                    notifyItemRangeRemoved(currentlyExpandedIndex + 1, countToRemove)
                }
            }
        }

        // The header's position is looked up again because removing rows above it moves it.
        // Example: H1 at 0 is open with 3 villages and H2 is at 4, so tapping H2 closes H1 and H2
        // moves to 1.
        val newHeaderPosition = visibleItems.indexOf(headerItem)
        if (newHeaderPosition == -1) return

        // This changes the shared item itself, so a later setData with the same objects keeps this
        // state.
        headerItem.isExpanded = isExpanding
        notifyItemChanged(newHeaderPosition)

        val startIndexInAll = allItems.indexOf(headerItem)
        if (startIndexInAll == -1) return

        val itemsToToggle = mutableListOf<VillageItem>()
        for (i in startIndexInAll + 1 until allItems.size) {
            val item = allItems[i]
            if (item.isHeader) break
            itemsToToggle.add(item)
        }

        if (itemsToToggle.isEmpty()) return

        if (isExpanding) {
            // The children are inserted directly after the header, in the same order they have in
            // allItems.
            visibleItems.addAll(newHeaderPosition + 1, itemsToToggle)
            notifyItemRangeInserted(newHeaderPosition + 1, itemsToToggle.size)
        } else {
            // The rows removed are the ones directly under the header, and the loop stops early at
            // the next header.
            for (i in itemsToToggle.indices) {
                if (newHeaderPosition + 1 < visibleItems.size && !visibleItems[newHeaderPosition + 1].isHeader) {
                    visibleItems.removeAt(newHeaderPosition + 1)
                }
            }
            notifyItemRangeRemoved(newHeaderPosition + 1, itemsToToggle.size)
        }
    }

    override fun getItemViewType(position: Int): Int =
        if (visibleItems[position].isHeader) TYPE_HEADER else TYPE_ITEM

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == TYPE_HEADER) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_district_header, parent, false)
            HeaderViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_village, parent, false)
            ItemViewHolder(view)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = visibleItems[position]
        if (holder is HeaderViewHolder) {
            holder.tvDistrictName.text = item.kecamatan

            // The arrow is looked up on each bind and may be missing. When the section is open, it
            // turns to 180 degrees over 200 ms.
            val ivArrow = holder.itemView.findViewById<ImageView>(R.id.ivArrow)
            // Putar panah sesuai status buka/tutup
            ivArrow?.animate()
                ?.rotation(if (item.isExpanded) 180f else 0f)
                ?.setDuration(200)
                ?.start()

            holder.itemView.setOnClickListener {
                // The position is read when the click happens, because the position given at bind
                // time goes out of date after rows are inserted or removed.
                val pos = holder.bindingAdapterPosition
                if (pos != RecyclerView.NO_POSITION) toggleSection(pos)
            }
        } else if (holder is ItemViewHolder) {
            holder.tvName.text = item.desa

            holder.tvCode.text = "Wilayah: ${item.code}"

            val card = holder.itemView as? MaterialCardView
            // Both branches set the stroke colour, stroke width and background, so a reused card
            // never keeps the highlight of another village.
            if (item.code == selectedCode) {
                card?.setStrokeColor(ColorStateList.valueOf(Color.parseColor("#FFD700")))
                card?.strokeWidth = 1
                card?.setCardBackgroundColor(Color.parseColor("#33FFD700"))
            } else {
                card?.setStrokeColor(ColorStateList.valueOf(Color.parseColor("#26FFFFFF")))
                card?.strokeWidth = 2
                card?.setCardBackgroundColor(Color.parseColor("#0DFFFFFF"))
            }

            // The listener captures this bound item, so a tap reports the village the row
            // currently shows.
            holder.itemView.setOnClickListener { onItemClick(item) }
        }
    }

    override fun getItemCount(): Int = visibleItems.size

    class HeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvDistrictName: TextView = view.findViewById(R.id.tvDistrictName)
    }

    class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvName: TextView = view.findViewById(R.id.tvVillageName)
        val tvCode: TextView = view.findViewById(R.id.tvVillageCode)
    }
}
