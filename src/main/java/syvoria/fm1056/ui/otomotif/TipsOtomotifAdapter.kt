/*
 * Binds a list of podcast tips to cards whose "new" badge, play icon and visualizer depend on
 * three pieces of adapter state: the last seen id, the playing media id and the playing flag. Each
 * setter replaces one piece and rebinds every row with notifyDataSetChanged. Taps only hand the
 * item to onClick; the adapter never changes its own playing state, so the caller must report it
 * back through updatePlayingState.
 */
package syvoria.fm1056.ui.otomotif

import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import syvoria.fm1056.R
import syvoria.fm1056.data.api.PodcastItem
import syvoria.fm1056.databinding.ItemTipsOtomotifBinding
import syvoria.fm1056.util.NotificationHelper

/**
 * The "Tips Otomotif" carousel. A tip's media id is "tips_<id>"; the playing one shows the pause
 * icon and keeps its visualizer, which OtomotifFragment feeds.
 */
class TipsOtomotifAdapter(
    private val onClick: (PodcastItem) -> Unit
) : RecyclerView.Adapter<TipsOtomotifAdapter.ViewHolder>() {

    private var items = listOf<PodcastItem>()
    /**
     * Starts at 0, so until updateLastSeenId is called any tip with a positive id passes the id
     * half of the badge test.
     */
    private var lastSeenId = 0
    private var playingMediaId: String? = null
    private var isPlaying = false

    fun getItems(): List<PodcastItem> = items

    fun setItems(newItems: List<PodcastItem>) {
        items = newItems
        notifyDataSetChanged()
    }

    fun updateLastSeenId(newId: Int) {
        lastSeenId = newId
        notifyDataSetChanged()
    }

    fun updatePlayingState(mediaId: String?, isPlaying: Boolean) {
        // Skips a full rebind when nothing changed, e.g. repeated reports of ("tips_12", true).
        if (playingMediaId == mediaId && this.isPlaying == isPlaying) return
        playingMediaId = mediaId
        this.isPlaying = isPlaying
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(ItemTipsOtomotifBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount(): Int = items.size

    inner class ViewHolder(private val binding: ItemTipsOtomotifBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: PodcastItem) {
            // A null title becomes an empty string; markup in the title is rendered, not shown as
            // tags.
            binding.tvTitle.text = Html.fromHtml(item.title ?: "", Html.FROM_HTML_MODE_COMPACT)
            // Keeps only the text before the first space, so a date followed by a time loses the
            // time; a value with no space is kept whole.
            binding.tvDate.text = item.date?.substringBefore(" ") ?: ""

            // Same rule as the featured news card: a history entry and an id above the last seen.
            val isNew = item.id > lastSeenId &&
                NotificationHelper.isUnreadNotified(itemView.context, "otomotif", "tips_${item.id}")
            binding.tvBadgeNew.visibility = if (isNew) View.VISIBLE else View.GONE

            Glide.with(itemView.context)
                .load(item.featuredImage)
                .placeholder(R.drawable.logo_syvoria)
                .error(R.drawable.logo_syvoria)
                .centerCrop()
                .into(binding.ivThumbnail)

            // Matching is by exact string: the tip with id 12 is active only while the playing
            // media id is "tips_12".
            val isActive = playingMediaId == "tips_${item.id}"
            // An active but paused tip shows the play icon, as every inactive tip does.
            binding.btnPlay.setImageResource(if (isActive && isPlaying) R.drawable.ic_pause_filled else R.drawable.ic_play_filled)
            // Recycled holders keep the previous tip's bars, so inactive rows are cleared and hidden.
            if (!isActive) {
                binding.visualizerHighlight.clearVisualizer()
                binding.visualizerHighlight.visibility = View.INVISIBLE
            }

            // The card and its button both call the same callback with the same item.
            itemView.setOnClickListener { onClick(item) }
            binding.btnPlay.setOnClickListener { onClick(item) }
        }
    }
}
