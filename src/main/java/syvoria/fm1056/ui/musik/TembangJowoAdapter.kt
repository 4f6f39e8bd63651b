/*
 * Shows chart entries as cards with a rank, a trend badge, a cover and a dimmed look when an entry
 * has no audio, and highlights the entry whose trimmed id matches the current playing id. Player
 * state lives in four fields: playing flag, playing id, cached row index and YouTube mode. Each
 * setter returns early when nothing changed and otherwise calls notifyItemChanged with a payload
 * tag, so only updateVisuals reruns instead of a full bind. updateData diffs lists by id, swaps
 * the list and recomputes the cached index before dispatching, so payload notifications target the
 * right row.
 */
package syvoria.fm1056.ui.musik

import android.content.res.ColorStateList
import android.graphics.Color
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
 * onItemClick fires only for rows whose musicAudio is non-empty, and the list is swapped only
 * through updateData.
 */
class TembangJowoAdapter(
    private var items: List<MusicChartItem>,
    private val onItemClick: (MusicChartItem) -> Unit
) : RecyclerView.Adapter<TembangJowoAdapter.ViewHolder>(), IMusicChartAdapter {
    private var isPlayerPlaying = false
    /**
     * Stored trimmed, and compared against item.id.trim(), so stray spaces on either side still
     * match.
     */
    private var playingItemId: String? = null
    /**
     * Cached position of playingItemId in items, or -1 when no item matches; used to know which
     * single row to notify.
     */
    private var playingItemIndex = -1
    private var isYouTubeMode = false

    // Latest audio levels reported by the player
    private var levelL = 0f
    private var levelR = 0f

    /**
     * Tags passed to notifyItemChanged; the partial bind checks them with contains, so several
     * merged payloads are handled together.
     */
    companion object {
        private const val PAYLOAD_PLAYBACK_STATE = "PAYLOAD_PLAYBACK_STATE"
        private const val PAYLOAD_ACTIVE_STATE = "PAYLOAD_ACTIVE_STATE"
        private const val PAYLOAD_AUDIO_LEVELS = "PAYLOAD_AUDIO_LEVELS"
    }

    class ViewHolder(val binding: ItemChartMusikBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemChartMusikBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.binding.apply {
            val context = root.context
            tvRank.text = context.getString(R.string.musik_rank_format, item.position)
            tvItemSongTitle.text = item.title
            tvItemArtist.text = item.artist
            tvItemWeek.text = context.getString(R.string.jowo_week_format, item.weeksOnChart.toString())
            
            // Trend badge
            if (item.movementIcon != null) {
                tvTrend.visibility = View.VISIBLE
                val rawMovement = item.movement ?: ""
                val trendRaw = item.trend?.lowercase() ?: ""
                
                // Flags can overlap, and the two when blocks below test them in different orders:
                // with trend "up" and movement "New" the text reads "Baru" but the colour is the
                // up colour.
                val isNew = trendRaw == "new" || rawMovement.contains("New", true)
                val isReentry = item.isReentry == true || rawMovement.contains("Reentry", true) || rawMovement.contains("Re-Entry", true)
                val isSteady = trendRaw == "steady" || rawMovement == "0" || rawMovement.contains("Steady", true)
                // A sign alone is not enough: "+3" counts as up, while "+" without digits does
                // not.
                val isUp = trendRaw == "up" || (rawMovement.startsWith("+") && rawMovement.any { it.isDigit() })
                val isDown = trendRaw == "down" || (rawMovement.startsWith("-") && rawMovement.any { it.isDigit() })
                
                val icon = item.movementIcon ?: ""
                val displayText = when {
                    isNew -> "$icon Baru"
                    isReentry -> "${icon}Kembali"
                    isSteady -> "${icon}Tetap"
                    isUp -> "$icon $rawMovement"
                    isDown -> "$icon $rawMovement"
                    // Unsigned numbers such as "5" still show beside the icon; anything else shows
                    // the icon only.
                    rawMovement.any { it.isDigit() } -> "$icon $rawMovement"
                    else -> icon
                }
                tvTrend.text = displayText
                
                val bgColor = when {
                    // These hex literals exceed Int.MAX_VALUE, so Kotlin types them as Long; toInt
                    // keeps the low 32 bits as an ARGB colour.
                    isUp -> 0x994CAF50.toInt()
                    isDown -> 0x99F44336.toInt()
                    isNew -> 0x992196F3.toInt()
                    isReentry -> 0x999C27B0.toInt()
                    else -> 0x999E9E9E.toInt()
                }
                tvTrend.backgroundTintList = android.content.res.ColorStateList.valueOf(bgColor)
                tvTrend.setTextColor(Color.WHITE)
            } else {
                tvTrend.visibility = View.GONE
            }
            
            // Enable marquee for long text
            tvItemSongTitle.isSelected = true
            tvItemArtist.isSelected = true
            
            Glide.with(ivSongCover.context)
                .load(item.coverUrl)
                .placeholder(R.drawable.logo_syvoria)
                .into(ivSongCover)
                
            // Rows without audio are drawn at half opacity, and the click listener below ignores
            // them.
            root.alpha = if (item.musicAudio.isNullOrEmpty()) 0.5f else 1.0f

            // The full bind and the payload bind both route through this, so the highlight looks
            // the same whichever path runs.
            updateVisuals(holder, item)

            root.setOnClickListener {
                if (!item.musicAudio.isNullOrEmpty()) {
                    onItemClick(item)
                }
            }
        }
    }

    /**
     * With no payloads, super falls back to the full bind. If audio and state payloads arrive
     * together, the state branch wins and the visuals still refresh.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int, payloads: List<Any>) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            val item = items[position]
            when {
                payloads.contains(PAYLOAD_ACTIVE_STATE) || payloads.contains(PAYLOAD_PLAYBACK_STATE) -> {
                    updateVisuals(holder, item)
                }
                payloads.contains(PAYLOAD_AUDIO_LEVELS) -> {
                    // Audio level payloads need no rebinding
                }
            }
        }
    }

    private fun updateVisuals(holder: ViewHolder, item: MusicChartItem) {
        val binding = holder.binding
        val isActive = item.id.trim() == playingItemId
        // The border needs local playback. YouTube mode still counts as actually playing but skips
        // the animated border.
        val isExoPlaying = isActive && isPlayerPlaying && !isYouTubeMode
        val isActuallyPlaying = isActive && isPlayerPlaying
        
        binding.root.isActivated = isActive
        
        val strokeColor = if (isActive) {
            ColorStateList.valueOf(binding.root.context.getColor(R.color.accent_color))
        } else {
            ContextCompat.getColorStateList(binding.root.context, R.color.selector_item_chart_stroke)
        }
        
        // Converts dp to pixels and truncates: at density 2.0, the active stroke is 3 px and the
        // inactive one 2 px; at density 1.0, the active 1.5 becomes 1 px.
        val strokeWidth = if (isActive) (1.5f * binding.root.context.resources.displayMetrics.density).toInt() 
                          else (1.0f * binding.root.context.resources.displayMetrics.density).toInt()
        binding.root.setStrokeColor(strokeColor)
        binding.root.strokeWidth = strokeWidth

        // RGB border animates only while the active item plays outside YouTube mode
        if (isExoPlaying) {
            binding.rgbBorderItem.visibility = View.VISIBLE
            binding.rgbBorderItem.startAnimation()
        } else {
            binding.rgbBorderItem.visibility = View.GONE
            binding.rgbBorderItem.stopAnimation()
        }

        // The audio meter stays hidden in both states
        if (isActuallyPlaying) {
            binding.audioMeter.visibility = View.GONE
            binding.audioMeter.clearLevels()
        } else {
            binding.audioMeter.visibility = View.GONE
            binding.audioMeter.clearLevels()
        }
    }

    /**
     * The callback reads the old items and newItems while calculating, so the swap must come after
     * calculateDiff but before dispatch, so that rebinds triggered by dispatch read the new list.
     */
    override fun updateData(newItems: List<MusicChartItem>) {
        val diffCallback = object : DiffUtil.Callback() {
            override fun getOldListSize() = items.size
            override fun getNewListSize() = newItems.size
            override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int) =
                items[oldItemPosition].id == newItems[newItemPosition].id
            override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) =
                items[oldItemPosition] == newItems[newItemPosition]
        }
        val diffResult = DiffUtil.calculateDiff(diffCallback)
        items = newItems
        // Positions can move in the new list, so the cached index is re-resolved by id, falling
        // back to -1 when the id is gone or null.
        playingItemIndex = playingItemId?.let { id -> items.indexOfFirst { it.id.trim() == id } } ?: -1
        diffResult.dispatchUpdatesTo(this)
    }

    override fun getSongs(): List<MusicChartItem> = items

    /**
     * Only records the levels and repairs a lost index; it issues no notify, so no row rebinds
     * here.
     */
    override fun updateAudioLevels(l: Float, r: Float, recyclerView: RecyclerView) {
        levelL = l
        levelR = r
        
        // If the index was reset but a target ID is known, find it again
        if (playingItemIndex == -1 && playingItemId != null) {
            playingItemIndex = items.indexOfFirst { it.id.trim() == playingItemId }
        }
    }

    /**
     * Only the playing row is refreshed; when nothing is playing from the list (index -1), no row
     * is touched.
     */
    override fun setPlaybackState(isPlaying: Boolean) {
        if (isPlayerPlaying == isPlaying) return
        isPlayerPlaying = isPlaying
        if (playingItemIndex != -1) notifyItemChanged(playingItemIndex, PAYLOAD_PLAYBACK_STATE)
    }

    override fun setPlayingItemId(id: String?) {
        val trimmedId = id?.trim()
        if (playingItemId == trimmedId) return
        val oldIndex = playingItemIndex
        playingItemId = trimmedId
        // Example: moving from the item at row 2 to one at row 5 notifies row 2 to clear its
        // highlight, then row 5 to apply it.
        val newIndex = trimmedId?.let { sid -> items.indexOfFirst { it.id.trim() == sid } } ?: -1
        playingItemIndex = newIndex
        
        // The size check guards a stale index pointing past the end of the current list.
        if (oldIndex != -1 && oldIndex < items.size) {
            notifyItemChanged(oldIndex, PAYLOAD_ACTIVE_STATE)
        }
        // Skips a second notify when the new row equals the old one, so the same row is not
        // notified twice.
        if (playingItemIndex != -1 && playingItemIndex < items.size && playingItemIndex != oldIndex) {
            notifyItemChanged(playingItemIndex, PAYLOAD_ACTIVE_STATE)
        }
    }

    override fun setYouTubeMode(isYouTube: Boolean) {
        if (isYouTubeMode == isYouTube) return
        isYouTubeMode = isYouTube
        // Reuses the active payload; either state payload reaches updateVisuals, which recomputes
        // the border from isYouTubeMode.
        if (playingItemIndex != -1) notifyItemChanged(playingItemIndex, PAYLOAD_ACTIVE_STATE)
    }
}
