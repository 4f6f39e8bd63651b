/*
 * Shows a numbered list of parts and marks one selected index with an animated RgbBorderView.
 * setParts replaces the whole list and redraws every row. setSelected redraws only the previous
 * and the new index. Rows are matched to the selection by position, not by title. A tap sends that
 * row's position to onPartClick.
 */
package syvoria.fm1056.ui.hiburan

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.card.MaterialCardView
import syvoria.fm1056.R
import syvoria.fm1056.ui.livestreaming.RgbBorderView

class WayangPartAdapter(
    private val onPartClick: (Int) -> Unit
) : RecyclerView.Adapter<WayangPartAdapter.PartViewHolder>() {
    
    private var parts: List<String> = emptyList()
    /**
     * A value of -1 means no part is selected.
     */
    private var selectedIndex = -1
    
    /**
     * The whole list is redrawn, and selectedIndex is kept as it is. It may therefore mark a
     * different part in the new list, or a position past its end.
     */
    fun setParts(newParts: List<String>) {
        parts = newParts
        notifyDataSetChanged()
    }
    
    /**
     * For example, moving from 2 to 4 rebinds positions 2 and 4 only.
     */
    fun setSelected(index: Int) {
        val old = selectedIndex
        selectedIndex = index
        notifyItemChanged(old)
        notifyItemChanged(selectedIndex)
    }
    
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PartViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_wayang_part, parent, false)
        return PartViewHolder(view)
    }
    
    override fun onBindViewHolder(holder: PartViewHolder, position: Int) {
        holder.bind(parts[position], position == selectedIndex, position)
    }
    
    override fun getItemCount() = parts.size
    
    inner class PartViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val card: MaterialCardView = view.findViewById(R.id.cardPart)
        private val tvNumber: TextView = view.findViewById(R.id.tvPartNumber)
        private val rgbBorder: RgbBorderView = view.findViewById(R.id.rgbBorder)
        
        fun bind(title: String, isSelected: Boolean, position: Int) {
            // The label is 1-based, so position 0 is formatted with 1.
            tvNumber.text = itemView.context.getString(R.string.player_part_format, position + 1)
            
            // Both branches set every property they touch, so a recycled holder carries no state
            // over from its last binding. Unselected rows also stop the border animation.
            if (isSelected) {
                rgbBorder.visibility = View.VISIBLE
                rgbBorder.startAnimation()
                // The stroke is made transparent so that the animated border is the only outline
                // on a selected card.
                card.setStrokeColor(ColorStateList.valueOf(Color.TRANSPARENT))
                card.setCardBackgroundColor(itemView.context.getColor(R.color.white_10))
                tvNumber.setTextColor(itemView.context.getColor(R.color.white))
            } else {
                rgbBorder.visibility = View.GONE
                rgbBorder.stopAnimation()
                card.setStrokeColor(ColorStateList.valueOf(itemView.context.getColor(R.color.white_20)))
                card.setCardBackgroundColor(itemView.context.getColor(R.color.white_10))
                tvNumber.setTextColor(itemView.context.getColor(R.color.accent_color))
            }
            
            // The position is captured at bind time. setParts and setSelected rebind the rows they
            // change, so it matches the current index.
            itemView.setOnClickListener { onPartClick(position) }
        }
    }
}
