/*
 * Lists IPTV channels with their name, category text and logo, and forwards a tapped channel to
 * the callback. submitList replaces the whole list and redraws every row. The adapter keeps no
 * selection state.
 */
package syvoria.fm1056.ui.hiburan

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import syvoria.fm1056.R
import syvoria.fm1056.data.model.IptvChannel
import syvoria.fm1056.databinding.ItemIptvChannelBinding

class IptvChannelAdapter(
    private val onChannelSelected: (IptvChannel) -> Unit
) : RecyclerView.Adapter<IptvChannelAdapter.ViewHolder>() {

    private var channels: List<IptvChannel> = emptyList()

    fun submitList(newList: List<IptvChannel>) {
        channels = newList
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemIptvChannelBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val channel = channels[position]
        holder.binding.tvChannelName.text = channel.name
        holder.binding.tvCategory.text = channel.category

        // Glide shows the placeholder while the logo loads and ties the request to this ImageView,
        // so loading into a recycled view replaces its earlier request.
        Glide.with(holder.binding.ivChannelLogo.context)
            .load(channel.logo)
            .placeholder(R.drawable.logo_syvoria)
            .into(holder.binding.ivChannelLogo)

        // The listener captures this bind's channel and is replaced on every rebind.
        holder.itemView.setOnClickListener {
            onChannelSelected(channel)
        }
    }

    override fun getItemCount(): Int = channels.size

    class ViewHolder(val binding: ItemIptvChannelBinding) : RecyclerView.ViewHolder(binding.root)
}
