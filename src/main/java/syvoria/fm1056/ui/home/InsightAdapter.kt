/*
 * Shows a list of podcast items and marks the one now playing with a pause icon, an animated
 * border and a small audio meter. Callers push state in: setItems swaps the list, setPlayingItemId
 * picks the active item, setPlaybackState toggles play or pause, and updateAudioLevels feeds meter
 * readings. playingItemId and playingItemIndex are kept in step, and the index is worked out again
 * whenever the list or the id changes. Small changes rebind rows with string payloads, so only
 * updateVisuals runs and the title, date and cover are not reloaded.
 */
package syvoria.fm1056.ui.home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import syvoria.fm1056.R
import syvoria.fm1056.data.api.PodcastItem
import syvoria.fm1056.ui.livestreaming.AudioMeterView
import syvoria.fm1056.ui.livestreaming.RgbBorderView
import syvoria.fm1056.util.NotificationHelper

class InsightAdapter(
    private val destination: String = "insight",
    private val onItemClick: (PodcastItem) -> Unit
) : RecyclerView.Adapter<InsightAdapter.InsightViewHolder>() {

    companion object {
        private const val PAYLOAD_AUDIO_LEVELS = "PAYLOAD_AUDIO_LEVELS"
        private const val PAYLOAD_ACTIVE_STATE = "PAYLOAD_ACTIVE_STATE"
        private const val PAYLOAD_PLAYBACK_STATE = "PAYLOAD_PLAYBACK_STATE"
    }

    private var items: List<PodcastItem> = emptyList()
    /**
     * Compared against item.id.toString(), so it holds the bare id after setPlayingItemId strips
     * any prefix.
     */
    private var playingItemId: String? = null
    /**
     * Position of playingItemId in items, or -1 when there is no id or the id is not in the list.
     */
    private var playingItemIndex = -1
    private var lastSeenId = 0
    private var isPlayerPlaying = false
    /**
     * Last meter levels, kept so a row that rebinds while playing shows the current levels rather
     * than an empty meter.
     */
    private var levelL = 0f
    private var levelR = 0f

    fun setItems(newItems: List<PodcastItem>) {
        items = newItems
        // Positions may move in a new list, so the index is looked up again; it stays -1 when the
        // playing id is absent or null.
        playingItemIndex = playingItemId?.let { id -> items.indexOfFirst { it.id.toString() == id } } ?: -1
        notifyDataSetChanged()
    }

    fun updateLastSeenId(newId: Int) {
        lastSeenId = newId
        notifyDataSetChanged()
    }

    fun updateAudioLevels(l: Float, r: Float, recyclerView: RecyclerView) {
        levelL = l
        levelR = r
        // If the id was set before its item was in the list, the lookup is retried here on each
        // level update until it succeeds.
        if (playingItemIndex == -1 && playingItemId != null) {
            playingItemIndex = items.indexOfFirst { it.id.toString() == playingItemId }
        }
        if (playingItemIndex != -1 && isPlayerPlaying) {
            // Writes straight into the visible holder instead of posting a rebind for every
            // reading; when the row is off screen the holder is null and the levels only wait in
            // levelL and levelR for the next bind.
            val viewHolder = recyclerView.findViewHolderForAdapterPosition(playingItemIndex) as? InsightViewHolder
            if (viewHolder != null) {
                if (viewHolder.amMiniVisualizer.visibility != View.VISIBLE) {
                    viewHolder.amMiniVisualizer.visibility = View.VISIBLE
                }
                viewHolder.amMiniVisualizer.setLevels(levelL, levelR)
            }
        }
    }

    fun setPlaybackState(isPlaying: Boolean) {
        // Returning on an unchanged state avoids redrawing the active row for repeated calls.
        if (isPlayerPlaying == isPlaying) return
        isPlayerPlaying = isPlaying
        if (playingItemIndex != -1) {
            notifyItemChanged(playingItemIndex, PAYLOAD_PLAYBACK_STATE)
        }
    }

    fun setPlayingItemId(id: String?) {
        // For example "podcast_42" becomes "42"; an id with no underscore is kept whole, and null
        // stays null.
        val cleanId = id?.substringAfterLast("_") ?: id
        if (playingItemId == cleanId) return
        val oldIndex = playingItemIndex
        playingItemId = cleanId
        playingItemIndex = cleanId?.let { items.indexOfFirst { it.id.toString() == cleanId } } ?: -1
        
        // The previous row is redrawn so it loses its active look.
        if (oldIndex != -1 && oldIndex < items.size) {
            notifyItemChanged(oldIndex, PAYLOAD_ACTIVE_STATE)
        }
        // Skipped when the index did not change, so the same row is not notified twice.
        if (playingItemIndex != -1 && playingItemIndex < items.size && playingItemIndex != oldIndex) {
            notifyItemChanged(playingItemIndex, PAYLOAD_ACTIVE_STATE)
        }
    }

    /**
     * Returns -1 when no item has this id.
     */
    fun getPositionForId(id: String): Int {
        return items.indexOfFirst { it.id.toString() == id }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InsightViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_ragam_podcast, parent, false)
        return InsightViewHolder(view)
    }

    override fun onBindViewHolder(holder: InsightViewHolder, position: Int) {
        val item = items[position]
        holder.bind(item)
        updateVisuals(holder, item)
    }

    override fun onBindViewHolder(holder: InsightViewHolder, position: Int, payloads: MutableList<Any>) {
        // With no payload the base class runs the full two-argument bind.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            val item = items[position]
            // An active or playback payload redraws all state visuals; a levels payload on its own
            // only refreshes the meter.
            if (payloads.contains(PAYLOAD_ACTIVE_STATE) || payloads.contains(PAYLOAD_PLAYBACK_STATE)) {
                updateVisuals(holder, item)
            } else if (payloads.contains(PAYLOAD_AUDIO_LEVELS)) {
                holder.amMiniVisualizer.setLevels(levelL, levelR)
            }
        }
    }

    private fun updateVisuals(holder: InsightViewHolder, item: PodcastItem) {
        // For example, an item with id 42 is active only while playingItemId is "42".
        val isActive = item.id.toString() == playingItemId
        val shouldShowVisualizer = isActive && isPlayerPlaying
        holder.itemView.isActivated = isActive
        // The new badge is hidden while the meter is showing, even for unread items.
        if (!shouldShowVisualizer && NotificationHelper.isUnreadNotified(holder.itemView.context, destination, item.id.toString())) {
            holder.tvBadgeNew.visibility = View.VISIBLE
            holder.tvBadgeNew.setText(R.string.label_new)
        } else {
            holder.tvBadgeNew.visibility = View.GONE
        }
        if (isActive) {
            holder.ivPlayPause.setImageResource(if (isPlayerPlaying) R.drawable.ic_pause_filled else R.drawable.ic_play_filled)
            holder.llMeta.visibility = View.GONE
            holder.tvExcerpt.visibility = View.VISIBLE
            // The active row shows the excerpt in place of the meta line, and the selected state
            // lets a marquee excerpt scroll.
            holder.tvExcerpt.isSelected = true
        } else {
            holder.ivPlayPause.setImageResource(R.drawable.ic_play_filled)
            holder.llMeta.visibility = View.VISIBLE
            holder.tvExcerpt.visibility = View.GONE
            holder.tvExcerpt.isSelected = false
        }

        if (shouldShowVisualizer) {
            holder.rgbBorder.visibility = View.VISIBLE
            holder.rgbBorder.startAnimation()
        } else {
            holder.rgbBorder.visibility = View.GONE
            holder.rgbBorder.stopAnimation()
        }

        // A hidden meter has its levels cleared, so a recycled holder does not show stale levels
        // when it is next made visible.
        holder.amMiniVisualizer.visibility = if (shouldShowVisualizer) View.VISIBLE else View.GONE
        if (shouldShowVisualizer) {
            holder.amMiniVisualizer.setLevels(levelL, levelR)
        } else {
            holder.amMiniVisualizer.clearLevels()
        }
    }

    override fun getItemCount(): Int = items.size

    /**
     * This is an inner class so bind can reach the adapter's click callback.
     */
    inner class InsightViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val ivCover: ImageView = itemView.findViewById(R.id.iv_podcast_cover)
        private val tvTitle: TextView = itemView.findViewById(R.id.tv_podcast_title)
        val tvDate: TextView = itemView.findViewById(R.id.tv_podcast_date)
        val llMeta: View = itemView.findViewById(R.id.ll_meta)
        val tvExcerpt: TextView = itemView.findViewById(R.id.tv_podcast_excerpt)
        val ivPlayPause: ImageView = itemView.findViewById(R.id.iv_podcast_play_pause)
        val amMiniVisualizer: AudioMeterView = itemView.findViewById(R.id.am_mini_visualizer)
        val rgbBorder: RgbBorderView = itemView.findViewById(R.id.rgb_border_item)
        val tvBadgeNew: TextView = itemView.findViewById(R.id.tvBadgeNew)

        /**
         * Sets only the item's fixed content and click handlers; active and playing visuals come
         * from updateVisuals, which runs after this in the full bind.
         */
        fun bind(item: PodcastItem) {
            tvTitle.text = item.title
            tvDate.text = item.date
            tvExcerpt.text = item.excerpt
            
            // 1. Handle Cover Image
            Glide.with(itemView.context)
                .load(item.featuredImage)
                .placeholder(R.drawable.logo_syvoria)
                .error(R.drawable.logo_syvoria)
                .into(ivCover)

            // 2. Handle List Click
            itemView.setOnClickListener {
                // A row tap and a button tap both hand the item to the same callback; the adapter
                // never changes play state itself.
                onItemClick(item)
            }

            // 3. Handle Play/Pause Button Click
            ivPlayPause.setOnClickListener {
                onItemClick(item)
            }
        }
    }
}
