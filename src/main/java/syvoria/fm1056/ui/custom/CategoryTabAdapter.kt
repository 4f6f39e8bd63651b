/*
 * Lists a fixed set of tab names in a RecyclerView and marks the one that matches selectedTab. A
 * row click stores its name through setSelected, which rebinds every row, and then passes the name
 * to onTabClick. Matching is by name, so duplicate names are selected together.
 */
package syvoria.fm1056.ui.custom

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.card.MaterialCardView
import syvoria.fm1056.R

class CategoryTabAdapter(
    private val tabs: List<String>,
    private val onTabClick: (String) -> Unit
) : RecyclerView.Adapter<CategoryTabAdapter.ViewHolder>() {

    var selectedTab: String = ""
        private set

    fun setSelected(tab: String) {
        selectedTab = tab
        notifyDataSetChanged() // updates all visible tabs
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val card: MaterialCardView = view.findViewById(R.id.cardTab)
        private val tvName: TextView = view.findViewById(R.id.tvTabName)

        fun bind(name: String) {
            tvName.text = name

            // apply selected state directly on card & text
            val isSelected = name == selectedTab
            // Rows are recycled and keep their old state, so both views are set on every bind,
            // false included, which lets state-list resources in the row layout react.
            card.isSelected = isSelected
            tvName.isSelected = isSelected

            itemView.setOnClickListener {
                // Selection is updated before the callback runs, so onTabClick already sees the
                // new selectedTab.
                setSelected(name)
                onTabClick(name)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_dalang_tab, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(tabs[position])
    }

    override fun getItemCount() = tabs.size
}
