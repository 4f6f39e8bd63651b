/*
 * Shows a music chart in a RecyclerView: it binds each entry's rank, title, artist, weeks, trend
 * badge and cover, and highlights the entry whose trimmed id matches the one marked as playing.
 * The adapter shares four pieces of state between its setters and bind methods: the playing id,
 * that id's cached index, the player-playing flag and the last audio levels. Setting the playing
 * id or the playback state asks only the affected rows to rebind, using string payloads. Audio
 * levels go straight to the visible holder's meter with no notify. updateData diffs by id and
 * resolves the cached index again before it dispatches, so binds caused by the dispatch see the
 * new index.
 */
package syvoria.fm1056.ui.musik

import android.content.res.ColorStateList
import android.content.res.Resources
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

class MusicChartAdapter(
    private var items: List<MusicChartItem>,
    private val onItemClick: (MusicChartItem) -> Unit
) : RecyclerView.Adapter<MusicChartAdapter.ViewHolder>(), IMusicChartAdapter {

    /**
     * Stored trimmed and compared with each item id after trimming that id too, so stray spaces on
     * either side still match.
     */
    private var playingItemId: String? = null
    /**
     * -1 means nothing is playing or no item matches; it is recomputed whenever the list or the
     * playing id changes.
     */
    private var playingItemIndex: Int = -1
    private var isPlayerPlaying: Boolean = false

    /**
     * The last pushed levels are kept so a row that is bound later shows the current meter instead
     * of an empty one.
     */
    private var levelL = 0f
    private var levelR = 0f

    companion object {
        private const val PAYLOAD_ACTIVE_STATE = "PAYLOAD_ACTIVE_STATE"
        private const val PAYLOAD_AUDIO_LEVELS = "PAYLOAD_AUDIO_LEVELS"
        private const val PAYLOAD_PLAYBACK_STATE = "PAYLOAD_PLAYBACK_STATE"
    }

    override fun getSongs(): List<MusicChartItem> = items

    /**
     * areItemsTheSame compares raw ids, while playing-item matching trims them, so an id that
     * differs only by spaces counts as a different item here.
     */
    override fun updateData(newItems: List<MusicChartItem>) {
        val diffCallback = object : DiffUtil.Callback() {
            override fun getOldListSize() = items.size
            override fun getNewListSize() = newItems.size
            override fun areItemsTheSame(oldPos: Int, newPos: Int) = items[oldPos].id == newItems[newPos].id
            override fun areContentsTheSame(oldPos: Int, newPos: Int) = items[oldPos] == newItems[newPos]
        }
        // The diff must run before items is replaced, because the callback reads items as the old
        // list.
        val diffResult = DiffUtil.calculateDiff(diffCallback)
        items = newItems
        // If the playing id "a1" moves from index 0 to index 3 in the new list, this gives 3; if
        // it is missing, it gives -1.
        playingItemIndex = playingItemId?.let { id -> items.indexOfFirst { it.id.trim() == id } } ?: -1
        diffResult.dispatchUpdatesTo(this)
    }

    /**
     * Writes to the bound holder directly instead of calling notify. If the row is off screen,
     * findViewHolderForAdapterPosition returns null and only the stored levels change;
     * updateVisuals applies them on the next bind.
     */
    override fun updateAudioLevels(l: Float, r: Float, recyclerView: RecyclerView) {
        levelL = l
        levelR = r
        // Retries the lookup in case the id was set before a matching item was in the list.
        if (playingItemIndex == -1 && playingItemId != null) {
            playingItemIndex = items.indexOfFirst { it.id.trim() == playingItemId }
        }

        if (playingItemIndex != -1 && isPlayerPlaying) {
            val vh = recyclerView.findViewHolderForAdapterPosition(playingItemIndex) as? ViewHolder
            vh?.let {
                if (it.binding.audioMeter.visibility != View.VISIBLE) {
                    it.binding.audioMeter.visibility = View.VISIBLE
                }
                it.binding.audioMeter.setLevels(l, r)
            }
        }
    }

    override fun setPlaybackState(isPlaying: Boolean) {
        // Returning early skips a pointless rebind when the state has not changed.
        if (isPlayerPlaying == isPlaying) return 
        isPlayerPlaying = isPlaying
        if (playingItemIndex != -1) {
            notifyItemChanged(playingItemIndex, PAYLOAD_PLAYBACK_STATE)
        }
    }

    override fun setPlayingItemId(id: String?) {
        val newId = id?.trim()
        if (playingItemId == newId) return
        val oldIndex = playingItemIndex
        playingItemId = newId
        playingItemIndex = if (newId != null) {
            items.indexOfFirst { it.id.trim() == newId }
        } else {
            -1
        }
        // The bounds check keeps the notify inside the current list size.
        if (oldIndex != -1 && oldIndex < items.size) {
            notifyItemChanged(oldIndex, PAYLOAD_ACTIVE_STATE)
        }
        // Skipping when the index equals oldIndex avoids notifying the same row twice.
        if (playingItemIndex != -1 && playingItemIndex < items.size && playingItemIndex != oldIndex) {
            notifyItemChanged(playingItemIndex, PAYLOAD_ACTIVE_STATE)
        }
    }

    class ViewHolder(val binding: ItemChartMusikBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemChartMusikBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    // Helper function to calculate trend colors
    private fun getTrendColor(trend: String?): Int {
        // The match ignores case, and a null or unknown trend falls through to gray.
        return when (trend?.lowercase()) {
            "up" -> 0x664CAF50 // #664CAF50 (Green)
            "down" -> 0x66F44336 // #66F44336 (Red)
            else -> 0x669E9E9E // Gray for STEADY #669E9E9E
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        val binding = holder.binding
        val context = binding.root.context

        // 1. Update content (Text)
        binding.tvRank.text = context.getString(R.string.musik_rank_format, item.position)
        binding.tvItemSongTitle.text = item.title
        binding.tvItemArtist.text = item.artist
        // weeksOnChart is passed to the format string as a String, not as a number.
        binding.tvItemWeek.text = context.getString(R.string.musik_week_format, item.weeksOnChart.toString())

        // Set MovementIcon visibility and update trend background color only if there's an icon
        if (item.movementIcon != null) {
            binding.tvTrend.visibility = View.VISIBLE

            // Translation logic with safety checks
            val rawMovement = item.movement ?: ""
            // The order of checks decides the label: "0" or steady comes first, then New, then
            // Re-Entry, then the trend field. For example, "NEW" gives the new label, and "+3"
            // with trend "up" gives the up label.
            val translatedMovement = when {
                rawMovement == "0" || rawMovement.contains("Steady", ignoreCase = true) || rawMovement.contains("strady", ignoreCase = true) ->
                    context.getString(R.string.musik_trend_steady)
                rawMovement.contains("New", ignoreCase = true) ->
                    context.getString(R.string.musik_trend_new)
                rawMovement.contains("Re-Entry", ignoreCase = true) || rawMovement.contains("Reentry", ignoreCase = true) ->
                    context.getString(R.string.musik_trend_reentry)
                else -> {
                    when (item.trend?.lowercase()) {
                        "up" -> context.getString(R.string.musik_trend_up)
                        "down" -> context.getString(R.string.musik_trend_down)
                        else -> {
                            // Fallback: if all letters are uppercase, make it title case
                            val isAllUppercase = rawMovement.all { it.isUpperCase() || !it.isLetter() }
                            // "RISING" with no known trend becomes "Rising". "+3" has no letters,
                            // so it counts as all uppercase, and lowercasing leaves it as "+3".
                            if (isAllUppercase) {
                                rawMovement.lowercase().replaceFirstChar { it.uppercase() }
                            } else {
                                rawMovement
                            }
                        }
                    }
                }
            }

            // An empty movement shows only the icon, so no trailing space appears.
            binding.tvTrend.text = if (translatedMovement.isNotEmpty()) {
                "${item.movementIcon} $translatedMovement"
            } else {
                item.movementIcon
            }

            // Calculate trend color based on raw movement or trend
            val calculatedTrendColor = when {
                rawMovement.contains("New", ignoreCase = true) -> 0x662196F3 // Khusus untuk New
                rawMovement.contains("Re-Entry", ignoreCase = true) || rawMovement.contains("Reentry", ignoreCase = true) -> 0x669C27B0 // Khusus untuk Re-Entry
                else -> getTrendColor(item.trend)
            }
            binding.tvTrend.setBackgroundTintList(ColorStateList.valueOf(calculatedTrendColor))

            // Update foreground color: Black for Steady, White for others
            if (calculatedTrendColor == getTrendColor("steady")) {
                binding.tvTrend.setTextColor(context.getColor(R.color.black))
            } else {
                binding.tvTrend.setTextColor(0xFFFFFFFF.toInt())
            }
            // Add glow effect to trend text
            binding.tvTrend.setShadowLayer(
                1.0f,       // Radius
                1.5f,       // Offset X
                1.5f,       // Offset Y
                0xFF000000.toInt() // Black shadow
            )

        } else {
            binding.tvTrend.visibility = View.GONE
        }

        // Force marquee to start (enable selection for marquee)
        binding.tvItemSongTitle.isSelected = true
        binding.tvItemArtist.isSelected = true

        // 2. Update images with Glide
        Glide.with(binding.ivSongCover.context)
            .load(item.coverUrl)
            .placeholder(R.drawable.logo_syvoria)
            .error(R.drawable.logo_syvoria)
            .into(binding.ivSongCover)

        // 3. Update item state (morphing and visualizer)
        val isPlayable = !item.musicAudio.isNullOrEmpty()
        // Items without audio are dimmed, and the click handler below ignores them.
        binding.root.alpha = if (isPlayable) 1.0f else 0.5f
        
        updateVisuals(holder, item)

        // The listener is set again on every bind so it captures the item at this position, not
        // one from a recycled row.
        binding.root.setOnClickListener { 
            if (isPlayable) {
                onItemClick(item) 
            }
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int, payloads: MutableList<Any>) {
        // An empty payload list means a full rebind, and the base class sends it to the
        // two-argument onBindViewHolder.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            val item = items[position]
            // Active and playback payloads take precedence. If they arrive merged with an
            // audio-levels payload, updateVisuals still applies the stored levels.
            if (payloads.contains(PAYLOAD_ACTIVE_STATE) || payloads.contains(PAYLOAD_PLAYBACK_STATE)) {
                updateVisuals(holder, item)
            } else if (payloads.contains(PAYLOAD_AUDIO_LEVELS)) {
                holder.binding.audioMeter.setLevels(levelL, levelR)
            }
        }
    }

    /**
     * Both the full and the partial bind paths end here, so a row's highlight, border and meter
     * depend only on playingItemId, isPlayerPlaying and the stored levels.
     */
    private fun updateVisuals(holder: ViewHolder, item: MusicChartItem) {
        val binding = holder.binding
        // isActive ignores whether the player is running: a paused current item stays activated
        // but shows no visualizer.
        val isActive = item.id.trim() == playingItemId
        // Tampilkan animasi dan meter hanya jika aktif DAN sedang diputar
        val shouldShowVisualizer = isActive && isPlayerPlaying
        
        // 1. State Aktif Kartu (Berdasarkan Kunci Utama 'id')
        binding.root.isActivated = isActive
        
        // 2. Kontrol RGB Border & Hapus Garis Statis secara MUTLAK saat aktif
        if (shouldShowVisualizer) {
            // The animated border replaces the static stroke only while the item is both active
            // and playing.
            binding.rgbBorderItem.visibility = View.VISIBLE
            binding.rgbBorderItem.startAnimation()
            // PENTING: Set warna stroke transparan agar tidak ada garis ganda
            binding.root.strokeColor = Color.TRANSPARENT 
        } else {
            // Stopping the animation as well as hiding the view keeps a recycled holder from
            // carrying a running border into another row.
            binding.rgbBorderItem.visibility = View.GONE
            binding.rgbBorderItem.stopAnimation()
            // Kembalikan warna stroke bawaan dari resource selector
            binding.root.setStrokeColor(
                ContextCompat.getColorStateList(
                    binding.root.context, 
                    R.color.selector_item_chart_stroke
                )
            )
        }

        if (shouldShowVisualizer) {
            binding.audioMeter.visibility = View.VISIBLE
            binding.audioMeter.setLevels(levelL, levelR)
        } else {
            binding.audioMeter.visibility = View.GONE
            // Clearing the levels means a row reused for another item starts with an empty meter.
            binding.audioMeter.clearLevels()
        }
    }

    /**
     * This reads the current list, which updateData swaps before it dispatches the diff.
     */
    override fun getItemCount() = items.size

    /** The chart plays from the session here, never as YouTube videos. */
    override fun setYouTubeMode(isYouTube: Boolean) {}

    private fun Int.dpToPx(): Int = (this * Resources.getSystem().displayMetrics.density).toInt()
}
