/*
 * Binds a list of notification history records into card rows, each showing a title, an
 * HTML-rendered message, a short timestamp, and either a remote thumbnail or an icon chosen by the
 * record's destination. The adapter holds only the list reference it was given and has no method
 * of its own to change that list. Taps leave the adapter through two callbacks. A row tap passes
 * the record, and a delete tap passes the record together with the holder's position at tap time.
 * Views are recycled, so every bind sets each visual property in both branches of each choice
 * (icon, tint, padding, visibility, colors, stroke), and nothing from a previously bound record
 * carries over.
 */
package syvoria.fm1056.ui.notification

import android.content.res.ColorStateList
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.core.view.setPadding
import androidx.recyclerview.widget.RecyclerView
import syvoria.fm1056.R
import syvoria.fm1056.data.model.NotificationHistory
import syvoria.fm1056.databinding.ItemNotificationHistoryBinding
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The item count and every bound row come from list. onItemClick receives the tapped record.
 * onDeleteClick receives the record and the holder's bindingAdapterPosition at the moment of the
 * tap.
 */
class NotificationHistoryAdapter(
    private val list: List<NotificationHistory>,
    private val onItemClick: (NotificationHistory) -> Unit,
    private val onDeleteClick: (NotificationHistory, Int) -> Unit
) :
    RecyclerView.Adapter<NotificationHistoryAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToParent is false because RecyclerView attaches the row view itself. Attaching it
        // here as well would make the framework throw.
        val b = ItemNotificationHistoryBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(b)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = list[position]
        val binding = holder.itemBinding
        
        binding.tvTitle.text = item.title
        // The message is parsed as HTML, so its tags turn into styled text instead of appearing
        // literally.
        binding.tvMessage.text = HtmlCompat.fromHtml(item.message, HtmlCompat.FROM_HTML_MODE_LEGACY)
        
        // Custom Date Format: "dd MMM, HH:mm" (e.g. 06 Feb, 11:01)
        val sdf = SimpleDateFormat("dd MMM, HH:mm", Locale.getDefault())
        // timestamp is read as epoch milliseconds. It is formatted in the device's default time
        // zone, and the month abbreviation follows the default locale.
        binding.tvTime.text = sdf.format(Date(item.timestamp))

        val context = binding.root.context
        
        // Set Icon based on Destination
        when (item.destination) {
             "sorotan" -> {
                 // Each branch sets image, tint and padding together, so a recycled view never
                 // keeps a tint or padding from another destination. Tinted icons get 14dp of
                 // padding truncated to whole pixels. For example, at density 2.75, 14 * 2.75 =
                 // 38.5, which becomes 38 px.
                 binding.ivIcon.setImageResource(R.drawable.ic_play_filled)
                 binding.ivIcon.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.accent_color))
                 binding.ivIcon.setPadding((14 * context.resources.displayMetrics.density).toInt())
             }
             "interview" -> {
                 binding.ivIcon.setImageResource(R.drawable.ic_play_filled)
                 binding.ivIcon.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.accent_color))
                 binding.ivIcon.setPadding((14 * context.resources.displayMetrics.density).toInt())
             }
             "insight" -> {
                 binding.ivIcon.setImageResource(R.drawable.ic_play_filled)
                 binding.ivIcon.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.accent_color))
                 binding.ivIcon.setPadding((14 * context.resources.displayMetrics.density).toInt())
             }
            "peringatan_dini" -> {
                binding.ivIcon.setImageResource(R.drawable.badai)
                // Clearing the tint and padding lets this drawable show its own colors at full
                // size. This has to be explicit because a recycled view may still carry the accent
                // tint and 14dp padding.
                binding.ivIcon.imageTintList = null
                binding.ivIcon.setPadding(0, 0, 0, 0)
            }
            "info_gempa" -> {
                binding.ivIcon.setImageResource(R.drawable.gempa)
                binding.ivIcon.imageTintList = null
                binding.ivIcon.setPadding(0, 0, 0, 0)
            }
            "berbagi-pandangan" -> {
                binding.ivIcon.setImageResource(R.drawable.ic_play_filled)
                binding.ivIcon.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.accent_color))
                binding.ivIcon.setPadding((14 * context.resources.displayMetrics.density).toInt())
            }
             "otomotif" -> {
                 binding.ivIcon.setImageResource(R.drawable.ic_steering_wheel) 
                 binding.ivIcon.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.accent_color))
                 binding.ivIcon.setPadding((14 * context.resources.displayMetrics.density).toInt())
             }
            "maritim" -> {
                binding.ivIcon.setImageResource(R.drawable.ic_maritim_waves)
                binding.ivIcon.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.accent_color))
                binding.ivIcon.setPadding((14 * context.resources.displayMetrics.density).toInt())
            }
            "radio_on_demand" -> {
                binding.ivIcon.setImageResource(R.drawable.ic_on_demand)
                binding.ivIcon.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.accent_color))
                binding.ivIcon.setPadding((14 * context.resources.displayMetrics.density).toInt())
            }
            "bincang-syvoria" -> {
                binding.ivIcon.setImageResource(R.drawable.ic_play_filled)
                binding.ivIcon.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.accent_color))
                binding.ivIcon.setPadding((14 * context.resources.displayMetrics.density).toInt())
            }
            "bincang-sehat" -> {
                binding.ivIcon.setImageResource(R.drawable.ic_play_filled)
                binding.ivIcon.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.accent_color))
                binding.ivIcon.setPadding((14 * context.resources.displayMetrics.density).toInt())
            }
            "weather_info", "info_bmkg" -> {
                // Both destination strings share one branch and show the same weather icon.
                binding.ivIcon.setImageResource(R.drawable.ic_weather)
                binding.ivIcon.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.accent_color))
                binding.ivIcon.setPadding((14 * context.resources.displayMetrics.density).toInt())
            }
            else -> {
                // Any destination value not matched above shows the news icon with the same tint
                // and padding as the other tinted icons.
                binding.ivIcon.setImageResource(R.drawable.ic_news)
                binding.ivIcon.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.accent_color))
                binding.ivIcon.setPadding((14 * context.resources.displayMetrics.density).toInt())
            }
        }

        // Handle Dynamic Thumbnail
        if (!item.imageUrl.isNullOrEmpty()) {
            // A non-empty imageUrl makes the thumbnail replace the icon. The icon was still
            // configured above, so it is ready if this holder is later bound to a record without
            // an image.
            binding.ivThumbnail.visibility = android.view.View.VISIBLE
            binding.ivIcon.visibility = android.view.View.GONE
            
            // Load Image with Glide
            com.bumptech.glide.Glide.with(binding.root.context)
                .load(item.imageUrl)
                .centerCrop()
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                .placeholder(R.drawable.logo_syvoria)
                .into(binding.ivThumbnail)
        } else {
            // An empty or null imageUrl reverses the visibility pair, so only the destination icon
            // shows.
            binding.ivThumbnail.visibility = android.view.View.GONE
            binding.ivIcon.visibility = android.view.View.VISIBLE
        }

        // Click Handlers
        binding.root.setOnClickListener { onItemClick(item) }
        // Reads the position when the click happens, not the bound position, which goes stale
        // after earlier rows are removed. It is RecyclerView.NO_POSITION (-1) while the row is
        // being removed, and then the tap is ignored.
        binding.btnDelete.setOnClickListener {
            val pos = holder.bindingAdapterPosition
            if (pos != RecyclerView.NO_POSITION) onDeleteClick(item, pos)
        }

        // Styles for Read vs Unread
        val density = binding.root.context.resources.displayMetrics.density
        // The stroke widths are dp values truncated to pixels. At density 2.0 they give 6 px
        // unread and 2 px read. At density 0.75, the read stroke is 1 * 0.75 = 0.75, which
        // truncates to 0 px.
        val unreadStrokeWidth = (3 * density).toInt()
        val readStrokeWidth = (1 * density).toInt()

        // Both branches set alpha, title color and weight, message color, card background, stroke
        // color and stroke width. A recycled card therefore never mixes read and unread styling.
        if (item.isRead) {
            // READ styling - Muted
            binding.root.alpha = 0.6f
            binding.tvTitle.setTextColor(binding.root.context.getColor(R.color.white_70))
            binding.tvTitle.setTypeface(null, Typeface.NORMAL)
            binding.tvMessage.setTextColor(binding.root.context.getColor(R.color.white_60))
            // Reset Card Background & Border
            binding.root.setCardBackgroundColor(ColorStateList.valueOf(binding.root.context.getColor(R.color.glass_white)))
            binding.root.setStrokeColor(ColorStateList.valueOf(binding.root.context.getColor(R.color.white_10)))
            binding.root.strokeWidth = readStrokeWidth
        } else {
            // UNREAD styling - Highlight
            binding.root.alpha = 1.0f
            binding.tvTitle.setTextColor(binding.root.context.getColor(R.color.white))
            binding.tvTitle.setTypeface(null, Typeface.BOLD)
            binding.tvMessage.setTextColor(binding.root.context.getColor(R.color.white_90))
            // Highlight Card Background & Border
            binding.root.setCardBackgroundColor(ColorStateList.valueOf(binding.root.context.getColor(R.color.white_20)))
            binding.root.setStrokeColor(ColorStateList.valueOf(binding.root.context.getColor(R.color.accent_color)))
            binding.root.strokeWidth = unreadStrokeWidth
        }
    }

    /**
     * The count follows the list's size when it is read, so it reflects removals that were made on
     * that same list object.
     */
    override fun getItemCount() = list.size

    /**
     * The holder exposes the generated binding, which onBindViewHolder uses to reach every child
     * view.
     */
    inner class ViewHolder(val itemBinding: ItemNotificationHistoryBinding) :
        RecyclerView.ViewHolder(itemBinding.root)
}
