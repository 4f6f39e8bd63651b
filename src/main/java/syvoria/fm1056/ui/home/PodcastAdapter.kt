/*
 * Shows podcast items as cards with a thumbnail, a play or stop icon, a highlight outline and a
 * "new" badge. The host supplies the list through setPodcasts and the active item and its playing
 * flag through updatePlaybackState. bind reads those adapter fields each time a row is drawn. The
 * badge comes from NotificationHelper, keyed by destination and the item id as a string. Tapping
 * the row or its play button both call onItemClick with the same item.
 */
package syvoria.fm1056.ui.home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.google.android.material.card.MaterialCardView

import syvoria.fm1056.R
import syvoria.fm1056.data.api.PodcastItem
import syvoria.fm1056.util.NotificationHelper

class PodcastAdapter(
    private val destination: String = "radio_on_demand",
    private val onItemClick: (PodcastItem) -> Unit
) : RecyclerView.Adapter<PodcastAdapter.PodcastViewHolder>() {

    private var podcasts: List<PodcastItem> = emptyList()
    private var lastSeenId: Int = 0
    private var playingPodcastId: Int? = null
    private var isPlaying: Boolean = false

    fun setPodcasts(newPodcasts: List<PodcastItem>) {
        podcasts = newPodcasts
        notifyDataSetChanged()
    }

    fun updateLastSeenId(newId: Int) {
        lastSeenId = newId
        notifyDataSetChanged()
    }

    /**
     * Stores the new state first, because the rows notified below are rebound by reading these
     * fields.
     */
    fun updatePlaybackState(activeId: Int?, playing: Boolean) {
        val oldId = playingPodcastId
        val oldPlaying = isPlaying
        playingPodcastId = activeId
        isPlaying = playing
        
        // Cek apa ada perubahan nyata yang memerlukan interface update
        if (oldId != activeId) {
            // When the active item changes, both its old and new rows are refreshed. For example,
            // moving from an id at position 2 to one at position 4 refreshes rows 2 and 4. An id
            // not in the list gives -1 and is skipped.
            val oldPos = podcasts.indexOfFirst { it.id == oldId }
            val newPos = podcasts.indexOfFirst { it.id == activeId }
            if (oldPos != -1) notifyItemChanged(oldPos)
            if (newPos != -1) notifyItemChanged(newPos)
        } else if (oldPlaying != playing) {
            val pos = podcasts.indexOfFirst { it.id == activeId }
            if (pos != -1) notifyItemChanged(pos)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PodcastViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_podcast, parent, false)
        return PodcastViewHolder(view)
    }

    override fun onBindViewHolder(holder: PodcastViewHolder, position: Int) {
        holder.bind(podcasts[position])
    }

    override fun getItemCount(): Int = podcasts.size

    inner class PodcastViewHolder(itemView: android.view.View) : RecyclerView.ViewHolder(itemView) {
        private val cardPodcast: MaterialCardView = itemView.findViewById(R.id.cardPodcast)
        private val ivFeatured: ImageView = itemView.findViewById(R.id.ivFeatured)
        private val tvTitle: TextView = itemView.findViewById(R.id.tvTitle)
        private val tvDate: TextView = itemView.findViewById(R.id.tvDate)
        private val btnPlay: ImageView = itemView.findViewById(R.id.btnPlay)
        private val tvBadgeNew: TextView? = itemView.findViewById(R.id.tvBadgeNew)

        fun bind(podcast: PodcastItem) {
            tvTitle.text = podcast.title
            // A missing date shows as blank text instead of leaving the recycled row's old text.
            tvDate.text = podcast.date ?: ""

            // True for the active item even while paused. It hides the badge in either state, but
            // the stop icon and outline below also need isPlaying.
            val isThisPlaying = playingPodcastId == podcast.id
            
            // Handle Badge BARU
            if (NotificationHelper.isUnreadNotified(itemView.context, destination, podcast.id.toString()) && !isThisPlaying) {
                tvBadgeNew?.visibility = android.view.View.VISIBLE
                tvBadgeNew?.setText(R.string.label_new)
            } else {
                tvBadgeNew?.visibility = android.view.View.GONE
            }

            // Tampilkan dan muat gambar thumbnail menggunakan Glide
            Glide.with(itemView.context)
                .load(podcast.featuredImage)
                .placeholder(R.drawable.logo_syvoria)
                .error(R.drawable.logo_syvoria)
                .centerCrop()
                .into(ivFeatured)

            if (isThisPlaying && isPlaying) {
                btnPlay.setImageResource(R.drawable.ic_stop_filled)
                cardPodcast.strokeWidth = dpToPx(1)
            } else {
                btnPlay.setImageResource(R.drawable.ic_play_filled)
                cardPodcast.strokeWidth = 0
            }

            // Listeners are set again on each bind because holders are recycled, so the lambda
            // must capture the podcast now bound.
            itemView.setOnClickListener {
                onItemClick(podcast)
            }
            
            btnPlay.setOnClickListener {
                onItemClick(podcast)
            }
        }

        /**
         * Truncates toward zero. At density 2.75, 1 dp gives 2.75 and becomes 2 px. Below density
         * 1.0 it gives 0.
         */
        private fun dpToPx(dp: Int): Int {
            return (dp * itemView.resources.displayMetrics.density).toInt()
        }
    }
}
