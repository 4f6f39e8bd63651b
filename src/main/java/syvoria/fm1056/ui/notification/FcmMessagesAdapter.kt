/*
 * Lists stored notification history entries as cards in a RecyclerView. DiffUtil matches rows by
 * id and rebinds a row when its item is no longer equal. Each bind fills in the HTML message and
 * the timestamp, an image or an icon for the destination, and styling for read or unread items.
 * Tapping a card passes its item to onItemClick.
 */
package syvoria.fm1056.ui.notification

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import syvoria.fm1056.R
import syvoria.fm1056.data.model.NotificationHistory
import syvoria.fm1056.databinding.ItemFcmMessageBinding

/**
 * Adapter for FCM Messages
 */
class FcmMessagesAdapter(
    private val onItemClick: (NotificationHistory) -> Unit,
    private val onDeleteClick: (NotificationHistory, Int) -> Unit
) : ListAdapter<NotificationHistory, FcmMessagesAdapter.ViewHolder>(DiffCallback()) {

    inner class ViewHolder(val itemBinding: ItemFcmMessageBinding) : RecyclerView.ViewHolder(itemBinding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemFcmMessageBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        holder.itemBinding.apply {
            tvTitle.text = item.title
            // Legacy mode parses the message as HTML, so any tags in it show as formatting and not
            // as literal text.
            tvMessage.text = HtmlCompat.fromHtml(item.message, HtmlCompat.FROM_HTML_MODE_LEGACY)

            // Date reads the timestamp as epoch milliseconds. The pattern shows the day, the short
            // month and 24-hour time in the device locale.
            val dateFormat = SimpleDateFormat("dd MMM, HH:mm", Locale.getDefault())
            tvTime.text = dateFormat.format(Date(item.timestamp))

            // Handle Image vs Icon
            if (!item.imageUrl.isNullOrEmpty()) {
                // A non-empty image URL takes priority, and a null or empty URL falls through to
                // the icon branch.
                ivThumbnail.visibility = View.VISIBLE
                ivIcon.visibility = View.GONE
                
                // The logo shows as a placeholder while the image loads, and centerCrop fills the
                // thumbnail bounds.
                Glide.with(root.context)
                    .load(item.imageUrl)
                    .centerCrop()
                    .placeholder(R.drawable.logo_syvoria)
                    .into(ivThumbnail)
            } else {
                ivThumbnail.visibility = View.GONE
                ivIcon.visibility = View.VISIBLE
                
                val context = root.context
                when (item.destination) {
                    "peringatan_dini" -> {
                        ivIcon.setImageResource(R.drawable.badai)
                        // Each branch sets tint and padding explicitly, because a recycled holder
                        // would otherwise keep the previous item's values.
                        ivIcon.imageTintList = null
                        ivIcon.setPadding(0, 0, 0, 0)
                    }
                    "info_gempa" -> {
                        ivIcon.setImageResource(R.drawable.gempa)
                        ivIcon.imageTintList = null
                        ivIcon.setPadding(0, 0, 0, 0)
                    }
                    else -> {
                        ivIcon.setImageResource(R.drawable.logo_syvoria)
                        ivIcon.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.accent_color))
                        // Converts 16 dp to pixels, so at density 2.0 the padding is 32 px on each
                        // side.
                        val padding = (16 * context.resources.displayMetrics.density).toInt()
                        ivIcon.setPadding(padding, padding, padding, padding)
                    }
                }
            }
            
            // Different alpha and title weight for read vs unread
            root.alpha = if (item.isRead) 0.7f else 1.0f
            // Both read states set the alpha, the title weight and the stroke colour, so a
            // recycled card never keeps stale styling.
            tvTitle.setTypeface(null, if (item.isRead) android.graphics.Typeface.NORMAL else android.graphics.Typeface.BOLD)
            
            // Subtle border change for unread
            root.strokeColor = if (item.isRead) {
                ContextCompat.getColor(root.context, R.color.white_70)
            } else {
                ContextCompat.getColor(root.context, R.color.accent_color)
            }

            // The listener captures the item from this bind, and a later rebind replaces it.
            root.setOnClickListener { onItemClick(item) }
        }
    }

    class DiffCallback : DiffUtil.ItemCallback<NotificationHistory>() {
        override fun areItemsTheSame(oldItem: NotificationHistory, newItem: NotificationHistory): Boolean {
            // Identity depends on the id alone, so an item with the same id and changed fields
            // counts as the same row.
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: NotificationHistory, newItem: NotificationHistory): Boolean {
            // Uses NotificationHistory's equals, and when it reports a difference the row is
            // rebound.
            return oldItem == newItem
        }
    }
}
