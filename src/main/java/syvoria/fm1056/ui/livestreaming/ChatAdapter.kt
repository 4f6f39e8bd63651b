/*
 * Binds chat messages into recycled rows, using ListAdapter with a diff callback keyed by message
 * id. Each row shows the user name, the text, a reformatted timestamp and an avatar picked from
 * several sources. setPulseItem marks one id so that the next bind of that id plays a pulse
 * animation a single time. Because holders are reused, bind sets every avatar view's visibility
 * and styling on each call instead of relying on the layout's defaults.
 */
package syvoria.fm1056.ui.livestreaming

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import syvoria.fm1056.R
import syvoria.fm1056.data.api.ChatMessage
import syvoria.fm1056.databinding.ItemChatMessageBinding

class ChatAdapter : ListAdapter<ChatMessage, ChatAdapter.ChatViewHolder>(DiffCallback()) {

    /**
     * One-shot marker that is cleared after its row animates, so scrolling the row back into view
     * doesn't replay the pulse.
     */
    private var lastPulseId: String? = null

    /**
     * Takes effect only if the matching row is bound afterwards, for example when the new list is
     * submitted.
     */
    fun setPulseItem(id: String) {
        lastPulseId = id
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChatViewHolder {
        val binding = ItemChatMessageBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return ChatViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ChatViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)

        // Only one row pulses per mark. If the id isn't in the list, the mark stays set until a
        // row with that id is bound.
        if (item.id == lastPulseId) {
            val pulse = AnimationUtils.loadAnimation(holder.itemView.context, R.anim.pulse)
            holder.itemView.startAnimation(pulse)
            lastPulseId = null
        }
    }

    class ChatViewHolder(private val binding: ItemChatMessageBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(message: ChatMessage) {
            binding.tvUserName.text = message.userName
            binding.tvMessage.text = message.message

            // Formatting Timestamp: "dd/MM/yyyy • HH:mm"
            try {
                // createdAt is preferred, and timestamp is used only when createdAt is null.
                val dateStr = message.createdAt ?: message.timestamp
                // The two input patterns are tried in order. A value with a 'T' between date and
                // time fails the first pattern and matches the second.
                val formatsIn = arrayOf(
                    SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()),
                    SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault())
                )
                val formatOut = SimpleDateFormat("dd/MM/yyyy • HH:mm", Locale.getDefault())
                
                var date: Date? = null
                for (f in formatsIn) {
                    try {
                        // parse throws when nothing matches, and that is caught so the loop moves
                        // on to the next pattern.
                        date = f.parse(dateStr)
                        if (date != null) break
                    } catch (ignored: Exception) {}
                }
                
                // When neither pattern parses, the preformatted string from the message is shown
                // as it came.
                binding.tvTimestamp.text = if (date != null) formatOut.format(date) else (message.timestampFormatted)
            } catch (_: Exception) {
                binding.tvTimestamp.text = message.timestampFormatted
            }

            // Avatar: profile photo, initial, or DiceBear
            val finalAvatarUrl = if (!message.avatarUrl.isNullOrEmpty()) {
                message.avatarUrl
            } else if (!message.profilePhoto.isNullOrEmpty()) {
                message.profilePhoto
            } else {
                null
            }

            if (finalAvatarUrl != null) {
                // Use provided profile photo or full URL avatar
                binding.tvAvatarChar.visibility = View.GONE
                binding.ivAvatarIcon.visibility = View.VISIBLE
                binding.cvAvatar.setCardBackgroundColor(Color.TRANSPARENT)
                binding.cvAvatar.strokeWidth = 0

                Glide.with(binding.root.context)
                    .load(finalAvatarUrl)
                    .centerCrop()
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .placeholder(R.drawable.ic_user)
                    .error(R.drawable.ic_user)
                    .into(binding.ivAvatarIcon)
            } else if (!message.avatarInitial.isNullOrEmpty()) {
                // Initial-based avatar
                binding.tvAvatarChar.visibility = View.VISIBLE
                binding.ivAvatarIcon.visibility = View.GONE
                binding.tvAvatarChar.text = message.avatarInitial
                // A null colour uses the default grey string, and a malformed colour string makes
                // parseColor throw, which falls back to Color.GRAY.
                val color = try {
                    Color.parseColor(message.avatarColor ?: "#757575")
                } catch (_: Exception) {
                    Color.GRAY
                }
                binding.cvAvatar.setCardBackgroundColor(color)
                binding.cvAvatar.strokeWidth = 0
            } else {
                // Fallback to generated avatar if no other options
                binding.tvAvatarChar.visibility = View.GONE
                binding.ivAvatarIcon.visibility = View.VISIBLE
                binding.cvAvatar.setCardBackgroundColor(Color.TRANSPARENT)

                // The seed is the trimmed user name with spaces encoded as %20, so the same name
                // always yields the same generated avatar.
                val avatarUrl = "https://api.dicebear.com/7.x/bottts-neutral/png?seed=${message.userName.trim().replace(" ", "%20")}"
                Glide.with(binding.root.context)
                    .load(avatarUrl)
                    .centerCrop()
                    .placeholder(R.drawable.ic_user)
                    .into(binding.ivAvatarIcon)
            }
            
            // Reset any leftover animations or styles
            binding.ivAvatarIcon.alpha = 1.0f
            // These resets undo styling or animation that a previous binding of this recycled
            // holder may have left behind.
            binding.ivAvatarIcon.setPadding(0, 0, 0, 0)
            binding.ivAvatarIcon.clearAnimation()
            binding.tvAvatarChar.clearAnimation()
            binding.cvAvatar.cardElevation = 0f
        }
    }

    class DiffCallback : DiffUtil.ItemCallback<ChatMessage>() {
        override fun areItemsTheSame(oldItem: ChatMessage, newItem: ChatMessage): Boolean {
            // Identity is the message id alone, so an edited message with the same id is treated
            // as a content change of the same row.
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: ChatMessage, newItem: ChatMessage): Boolean {
            return oldItem == newItem
        }
    }
}
