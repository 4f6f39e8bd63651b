/*
 * Shows chart entries as RecyclerView rows and highlights the row whose track is currently
 * playing. updateData diffs the old list against the new one by id and content, replaces the list,
 * looks up the playing row's index again and then dispatches the changes. The playback setters
 * store their state and notify only the affected rows with a payload. The payload overload of
 * onBindViewHolder answers such a payload by re-running updateVisuals instead of doing a full
 * bind. Ids are compared after trimming on both sides, so playingItemId is always stored trimmed.
 */
package syvoria.fm1056.ui.musik

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import syvoria.fm1056.R
import syvoria.fm1056.data.model.MusicChartItem
import syvoria.fm1056.databinding.ItemChartMusikBinding

/**
 * The items list is replaced only through updateData, and onItemClick fires only for rows whose
 * musicAudio is non-empty.
 */
class Syvoria12Adapter(
    private var items: List<MusicChartItem>,
    private val onItemClick: (MusicChartItem) -> Unit
) : RecyclerView.Adapter<Syvoria12Adapter.ViewHolder>(), IMusicChartAdapter {

    /**
     * These tokens are passed to notifyItemChanged so that a partial rebind can tell why the row
     * changed.
     */
    companion object {
        private const val PAYLOAD_AUDIO_LEVELS = "PAYLOAD_AUDIO_LEVELS"
        private const val PAYLOAD_PLAYBACK_STATE = "PAYLOAD_PLAYBACK_STATE"
        private const val PAYLOAD_ACTIVE_STATE = "PAYLOAD_ACTIVE_STATE"
    }

    /**
     * Holds the trimmed id of the playing item; playingItemIndex caches its position and is -1
     * when nothing plays or the id is not in the list.
     */
    private var playingItemId: String? = null
    private var playingItemIndex: Int = -1
    private var isPlayerPlaying: Boolean = false
    private var isYouTubeMode: Boolean = false 
    private var levelL: Float = 0f
    private var levelR: Float = 0f

    override fun updateData(newItems: List<MusicChartItem>) {
        val diffCallback = object : DiffUtil.Callback() {
            override fun getOldListSize(): Int = items.size
            override fun getNewListSize(): Int = newItems.size
            override fun areItemsTheSame(oldPos: Int, newPos: Int): Boolean = 
                items[oldPos].id == newItems[newPos].id
            override fun areContentsTheSame(oldPos: Int, newPos: Int): Boolean = 
                items[oldPos] == newItems[newPos]
        }

        // The diff must be calculated before items is reassigned, because the callback reads items
        // lazily; assigning first would compare the new list with itself.
        val diffResult = DiffUtil.calculateDiff(diffCallback)
        items = newItems
        val currentId = playingItemId
        // The cached index must match the new list, or later notifyItemChanged calls would hit
        // stale rows; for example, a playing item that moved from position 3 to 0 now caches 0.
        playingItemIndex = if (currentId != null) items.indexOfFirst { it.id.trim() == currentId } else -1
        diffResult.dispatchUpdatesTo(this)
    }

    override fun updateAudioLevels(l: Float, r: Float, recyclerView: RecyclerView) {
        this.levelL = l
        this.levelR = r
        
        // Retries the lookup when the id was set before a list containing it arrived.
        if (playingItemIndex == -1 && playingItemId != null) {
            playingItemIndex = items.indexOfFirst { it.id.trim() == playingItemId }
        }
    }

    override fun setPlaybackState(isPlaying: Boolean) {
        // The early return skips a redundant rebind when the state is unchanged.
        if (this.isPlayerPlaying == isPlaying) return
        this.isPlayerPlaying = isPlaying
        if (playingItemIndex != -1) {
            notifyItemChanged(playingItemIndex, PAYLOAD_PLAYBACK_STATE)
        }
    }

    override fun setPlayingItemId(id: String?) {
        val trimmedId = id?.trim()
        // Because the id is trimmed first, "a " and "a" count as the same item and cause no
        // notification.
        if (this.playingItemId == trimmedId) return
        
        val oldIndex = playingItemIndex
        this.playingItemId = trimmedId
        this.playingItemIndex = if (trimmedId != null) items.indexOfFirst { it.id.trim() == trimmedId } else -1
        
        // Both the row losing the highlight and the row gaining it are refreshed; the second
        // notify is skipped when both are the same row.
        if (oldIndex != -1 && oldIndex < items.size) {
            notifyItemChanged(oldIndex, PAYLOAD_ACTIVE_STATE)
        }
        if (playingItemIndex != -1 && playingItemIndex < items.size && playingItemIndex != oldIndex) {
            notifyItemChanged(playingItemIndex, PAYLOAD_ACTIVE_STATE)
        }
    }

    override fun setYouTubeMode(isYouTube: Boolean) {
        if (this.isYouTubeMode == isYouTube) return
        this.isYouTubeMode = isYouTube
        // Only the playing row changes, because the mode affects the animated border alone.
        if (playingItemIndex != -1) {
            notifyItemChanged(playingItemIndex, PAYLOAD_ACTIVE_STATE)
        }
    }

    class ViewHolder(val binding: ItemChartMusikBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(ItemChartMusikBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        val binding = holder.binding
        val context = binding.root.context

        binding.tvRank.text = context.getString(R.string.musik_rank_format, item.position)
        binding.tvItemSongTitle.text = item.title
        binding.tvItemArtist.text = item.artist
        binding.tvItemWeek.text = context.getString(R.string.musik_week_format, item.weeksOnChart.toString())

        // The badge appears only when movementIcon is set, and its flags come from both the trend
        // string and the movement label.
        if (item.movementIcon != null) {
            binding.tvTrend.visibility = View.VISIBLE
            
            val movementLabel = item.movement ?: ""
            val trend = item.trend?.lowercase() ?: ""

            // Several flags can be true at once; the text picks the first of new, reentry, steady,
            // up, down. With trend "new" and label "+2", the text uses the new label, while the
            // background picks the up colour because its own order checks isUp first.
            val isNew = trend == "new" || movementLabel.contains("New", ignoreCase = true)
            val isReentry = item.isReentry == true || movementLabel.contains("Reentry", ignoreCase = true) || movementLabel.contains("Re-Entry", ignoreCase = true)
            val isSteady = trend == "steady" || movementLabel == "0" || movementLabel.contains("Steady", ignoreCase = true)
            val isUp = trend == "up" || (movementLabel.startsWith("+") && movementLabel.any { it.isDigit() })
            val isDown = trend == "down" || (movementLabel.startsWith("-") && movementLabel.any { it.isDigit() })

            val emoji = item.movementIcon ?: ""
            binding.tvTrend.text = when {
                isNew -> "$emoji Baru"
                isReentry -> "${emoji}Kembali"
                isSteady -> "${emoji}Tetap"
                isUp -> "$emoji $movementLabel"
                isDown -> "$emoji $movementLabel"
                else -> {
                    // Falls back to the icon alone unless the label holds a digit.
                    if (movementLabel.any { it.isDigit() }) "$emoji $movementLabel" else emoji
                }
            }

            // Steady rows get the final fallback colour, since steady is not among the background
            // cases.
            val bgColor = when {
                isUp -> 0x994CAF50.toInt()
                isDown -> 0x99F44336.toInt()
                isNew -> 0x992196F3.toInt()
                isReentry -> 0x999C27B0.toInt()
                else -> 0x999E9E9E.toInt()
            }
            binding.tvTrend.backgroundTintList = ColorStateList.valueOf(bgColor)
            binding.tvTrend.setTextColor(0xFFFFFFFF.toInt())
        } else {
            binding.tvTrend.visibility = View.GONE
        }

        binding.tvItemSongTitle.isSelected = true
        binding.tvItemArtist.isSelected = true

        // The logo drawable is shown while the cover loads and whenever the load fails.
        Glide.with(binding.ivSongCover.context)
            .load(item.coverUrl)
            .placeholder(R.drawable.logo_syvoria)
            .error(R.drawable.logo_syvoria)
            .into(binding.ivSongCover)

        // Rows without audio are drawn at half opacity, and their click listener ignores taps.
        val hasAudio = !item.musicAudio.isNullOrEmpty()
        binding.root.alpha = if (hasAudio) 1.0f else 0.5f
        
        updateVisuals(holder, item)
        binding.root.setOnClickListener { if (hasAudio) onItemClick(item) }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int, payloads: MutableList<Any>) {
        // With no payload, super falls through to the full two-argument bind.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
            return
        }

        val item = items[position]
        // Active-state and playback payloads both only refresh the highlight; any other payload
        // leaves the row as it is.
        if (payloads.contains(PAYLOAD_ACTIVE_STATE) || payloads.contains(PAYLOAD_PLAYBACK_STATE)) {
            updateVisuals(holder, item)
        } else if (payloads.contains(PAYLOAD_AUDIO_LEVELS)) {
            // Audio level payloads need no rebinding
        }
    }

    private fun updateVisuals(holder: ViewHolder, item: MusicChartItem) {
        val binding = holder.binding
        val isCurrentItem = item.id.trim() == playingItemId
        
        val isExoPlaying = isCurrentItem && isPlayerPlaying && !isYouTubeMode
        val isActuallyPlaying = isCurrentItem && isPlayerPlaying
        
        binding.root.isActivated = isCurrentItem
        
        // The playing row gets the accent stroke; other rows use the selector list.
        val strokeColor = if (isCurrentItem) {
            ColorStateList.valueOf(binding.root.context.getColor(R.color.accent_color))
        } else {
            ContextCompat.getColorStateList(binding.root.context, R.color.selector_item_chart_stroke)
        }
        
        // The dp widths become truncated pixels; at density 3, 1.5 dp gives 4 px (4.5 truncated)
        // and 1 dp gives 3 px.
        val strokeWidth = if (isCurrentItem) {
            (1.5f * binding.root.context.resources.displayMetrics.density).toInt()
        } else {
            (1.0f * binding.root.context.resources.displayMetrics.density).toInt()
        }
        
        binding.root.setStrokeColor(strokeColor)
        binding.root.strokeWidth = strokeWidth
        
        // The border animates only when the current item plays outside YouTube mode; stopping it
        // on hide keeps a recycled holder from animating on another row.
        if (isExoPlaying) {
            binding.rgbBorderItem.visibility = View.VISIBLE
            binding.rgbBorderItem.startAnimation()
        } else {
            binding.rgbBorderItem.visibility = View.GONE
            binding.rgbBorderItem.stopAnimation()
        }

        if (isActuallyPlaying) {
            binding.audioMeter.visibility = View.GONE
            binding.audioMeter.clearLevels()
        } else {
            binding.audioMeter.visibility = View.GONE
            binding.audioMeter.clearLevels()
        }
    }

    override fun getItemCount(): Int = items.size
    /**
     * Returns the adapter's current list itself, not a copy.
     */
    override fun getSongs(): List<MusicChartItem> = items
}
