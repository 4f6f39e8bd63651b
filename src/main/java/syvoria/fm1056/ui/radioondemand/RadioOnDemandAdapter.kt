/*
 * Shows radio-on-demand programmes through a ListAdapter, which diffs submitted lists by programme
 * id. Binding a row fills the title, host names, date, time and duration. It also loads a
 * background image through a chain of fallbacks and rebuilds a flipper of host avatars. The "new"
 * badge compares the programme id with a stored id, which is read from shared preferences on every
 * bind. A preference change therefore shows only on rows that are bound again.
 */
package syvoria.fm1056.ui.radioondemand

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import syvoria.fm1056.R
import syvoria.fm1056.data.api.ProgramItem
import syvoria.fm1056.databinding.ItemRadioOnDemandBinding

/**
 * Rows of the radio-on-demand list. A programme newer than the last one opened
 * (unread_content_prefs / last_seen_rod_id, raised by RodDetailFragment) carries the "new" badge.
 */
class RadioOnDemandAdapter(
    private val onProgramClick: (ProgramItem) -> Unit
) : ListAdapter<ProgramItem, RadioOnDemandAdapter.ViewHolder>(DiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemRadioOnDemandBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    inner class ViewHolder(private val binding: ItemRadioOnDemandBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(program: ProgramItem) {
            val context = binding.root.context

            binding.tvTitle.text = program.title
            // Null host names become empty strings, so hosts named "A" and null give "A, "; no
            // host list at all gives an empty text.
            binding.tvHosts.text = program.hosts?.joinToString(", ") { it.name ?: "" } ?: ""

            // Same date and time forms as the detail screen
            val timestamp = program.schedule?.timestamp ?: 0L
            binding.tvDate.text = if (timestamp > 0) {
                SimpleDateFormat("EEEE, d MMM yyyy", Locale("id", "ID")).format(Date(timestamp * 1000))
            } else {
                program.schedule?.dayIndonesian ?: "-"
            }
            val rawTime = program.schedule?.time ?: "-"
            // "19:00:00" becomes "19:00 WIB". A value without a colon is shown whole, so a missing
            // time gives "- WIB".
            val timeParts = rawTime.split(":")
            binding.tvTime.text = if (timeParts.size >= 2) "${timeParts[0]}:${timeParts[1]} WIB" else "$rawTime WIB"
            binding.tvDuration.text = program.audio?.durationFormatted ?: ""

            // Landscape images are preferred, then the large and medium sizes, then the thumbnail.
            val image = program.image?.imageLandscape
                ?: program.imageLandscapeRoot
                ?: program.image?.large
                ?: program.image?.medium
                ?: program.thumbnail
            Glide.with(binding.ivBackground)
                .load(if (!image.isNullOrEmpty()) image else R.drawable.bg_defauld_aplikasi)
                .placeholder(R.drawable.bg_defauld_aplikasi)
                .error(R.drawable.bg_defauld_aplikasi)
                .centerCrop()
                .into(binding.ivBackground)

            bindHosts(program)

            // The id goes through a string and a double, so 42, 42.0 and "42" all give 42. A
            // non-numeric or null id counts as 0, which is never above the stored default of 0.
            val isNew = (program.id?.toString()?.toDoubleOrNull()?.toInt() ?: 0) > lastSeenRodId(context)
            binding.tvBadgeNew.visibility = if (isNew) View.VISIBLE else View.GONE
            binding.tvBadgeNew.setText(R.string.label_new)

            binding.root.setOnClickListener { onProgramClick(program) }
            binding.btnPlayOverlay.setOnClickListener { onProgramClick(program) }
        }

        private fun bindHosts(program: ProgramItem) {
            val flipper = binding.vfHosts
            // A recycled holder still holds the previous programme's avatars and may still be
            // flipping, so both are cleared before the new hosts are added.
            flipper.stopFlipping()
            flipper.removeAllViews()
            val hosts = program.hosts.orEmpty()
            // A programme with no hosts hides the flipper rather than leaving an empty box.
            flipper.visibility = if (hosts.isEmpty()) View.GONE else View.VISIBLE
            hosts.forEach { host ->
                val imageView = ImageView(flipper.context).apply {
                    layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    scaleType = ImageView.ScaleType.CENTER_CROP
                }
                Glide.with(imageView)
                    .load(if (!host.avatar.isNullOrEmpty()) host.avatar else R.drawable.ic_user)
                    .placeholder(R.drawable.ic_user)
                    .error(R.drawable.ic_user)
                    .circleCrop()
                    .into(imageView)
                flipper.addView(imageView)
            }
            // With one host the single avatar stays put. With two or more, the flipper cycles
            // every 3000 ms.
            if (hosts.size > 1) {
                flipper.flipInterval = 3000
                flipper.startFlipping()
            }
        }
    }

    private fun lastSeenRodId(context: Context): Int =
        context.getSharedPreferences("unread_content_prefs", Context.MODE_PRIVATE).getInt("last_seen_rod_id", 0)

    class DiffCallback : DiffUtil.ItemCallback<ProgramItem>() {
        // Ids are compared as strings, so two programmes with null ids count as the same item.
        override fun areItemsTheSame(oldItem: ProgramItem, newItem: ProgramItem): Boolean =
            oldItem.id?.toString() == newItem.id?.toString()

        // Uses the data's equality, so any changed field rebinds the row.
        override fun areContentsTheSame(oldItem: ProgramItem, newItem: ProgramItem): Boolean =
            oldItem == newItem
    }
}
