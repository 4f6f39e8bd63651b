/*
 * Shows a replaceable list of IPTV categories and highlights the one whose id equals selectedId. A
 * tap only reports the category to the callback, and the highlight moves only when the caller
 * calls setSelected. submitList and setSelected both redraw every row.
 */
package syvoria.fm1056.ui.hiburan

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import syvoria.fm1056.data.model.IptvCategory
import syvoria.fm1056.databinding.ItemIptvCategoryBinding

class IptvCategoryAdapter(
    private val onCategorySelected: (IptvCategory) -> Unit
) : RecyclerView.Adapter<IptvCategoryAdapter.ViewHolder>() {

    private var categories: List<IptvCategory> = emptyList()
    /**
     * Starts at 0, so a category with id 0 is highlighted before any selection is made.
     */
    private var selectedId: Int = 0

    fun submitList(newList: List<IptvCategory>) {
        categories = newList
        notifyDataSetChanged()
    }

    fun setSelected(id: Int) {
        selectedId = id
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemIptvCategoryBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val category = categories[position]
        holder.binding.tvCategoryName.text = category.name
        
        // Both branches set the background and the text color so that a recycled row never keeps
        // an old highlight.
        if (category.id == selectedId) {
            holder.binding.cardCategory.setCardBackgroundColor(Color.parseColor("#F4B400"))
            holder.binding.tvCategoryName.setTextColor(Color.BLACK)
        } else {
            holder.binding.cardCategory.setCardBackgroundColor(Color.parseColor("#1A1A1A"))
            holder.binding.tvCategoryName.setTextColor(Color.WHITE)
        }

        // The listener captures the category bound here, so a recycled row reports its current
        // item.
        holder.itemView.setOnClickListener {
            onCategorySelected(category)
        }
    }

    override fun getItemCount(): Int = categories.size

    class ViewHolder(val binding: ItemIptvCategoryBinding) : RecyclerView.ViewHolder(binding.root)
}
