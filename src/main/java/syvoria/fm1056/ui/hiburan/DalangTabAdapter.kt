/*
 * Shows a fixed list of tab names as cards and highlights the card whose name equals selectedTab.
 * A tap first records that name and redraws every row, then passes the name to onTabClick, so the
 * highlight has already moved when the caller reacts. Selection compares strings, so two tabs with
 * the same name would both be highlighted.
 */
package syvoria.fm1056.ui.hiburan

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.card.MaterialCardView
import syvoria.fm1056.R

class DalangTabAdapter(
    private val tabs: List<String>,
    private val onTabClick: (String) -> Unit
) : RecyclerView.Adapter<DalangTabAdapter.ViewHolder>() {

    /**
     * Can be changed only inside the adapter, through setSelected, which a caller or a tap on a
     * row can trigger.
     */
    var selectedTab: String = ""
        private set

    fun setSelected(tab: String) {
        selectedTab = tab
        // Every row is rebound because the adapter does not track positions, and both the old and
        // the new selected card have to repaint.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_dalang_tab, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(tabs[position])
    }

    override fun getItemCount(): Int = tabs.size

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val card: MaterialCardView = view.findViewById(R.id.cardTab)
        private val tvName: TextView = view.findViewById(R.id.tvTabName)

        fun bind(name: String) {
            tvName.text = name
            
            val isSelected = name == selectedTab
            
            val density = itemView.resources.displayMetrics.density
            // A 1dp stroke converted to pixels and truncated; for example, a density of 2.75 gives
            // 2.
            val strokeWidthPx = (1 * density).toInt()
            
            if (isSelected) {
                card.setCardBackgroundColor(itemView.context.getColor(R.color.accent_color))
                // Both branches set the colors and the stroke width, because a recycled holder
                // keeps whatever the previous row left behind.
                card.setStrokeWidth(0)
                tvName.setTextColor(itemView.context.getColor(R.color.black))
            } else {
                card.setCardBackgroundColor(itemView.context.getColor(R.color.black))
                card.setStrokeColor(itemView.context.getColor(R.color.white_20))
                card.setStrokeWidth(strokeWidthPx)
                tvName.setTextColor(itemView.context.getColor(R.color.white))
            }

            // The listener captures this bind's name, and each rebind replaces it.
            itemView.setOnClickListener {
                setSelected(name)
                onTabClick(name)
            }
        }
    }
}
