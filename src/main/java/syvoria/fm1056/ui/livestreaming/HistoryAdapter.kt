/*
 * Shows play-history entries stored as JSONObject rows, each showing a "time" and a "track"
 * string. The diff callback treats two entries as the same row when both fields match, and as
 * unchanged when their serialised JSON text is identical, so a change to any other key in an entry
 * also triggers a rebind. The view holder looks up its two TextViews once at creation, and bind
 * only sets their text.
 */
package syvoria.fm1056.ui.livestreaming

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import org.json.JSONObject

import syvoria.fm1056.R

class HistoryAdapter : ListAdapter<JSONObject, HistoryAdapter.ViewHolder>(DiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_history, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)
    }

    class DiffCallback : DiffUtil.ItemCallback<JSONObject>() {
        override fun areItemsTheSame(oldItem: JSONObject, newItem: JSONObject): Boolean {
            // optString yields an empty string for a missing key, so two entries that both lack
            // time and track count as the same item.
            return oldItem.optString("time") == newItem.optString("time") && oldItem.optString("track") == newItem.optString("track")
        }

        override fun areContentsTheSame(oldItem: JSONObject, newItem: JSONObject): Boolean {
            return oldItem.toString() == newItem.toString()
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val tvTime: TextView = itemView.findViewById(R.id.tvHistoryTime)
        private val tvTrack: TextView = itemView.findViewById(R.id.tvHistoryTrack)

        fun bind(json: JSONObject) {
            // Missing keys show as empty text rather than as the string "null".
            tvTime.text = json.optString("time", "")
            tvTrack.text = json.optString("track", "")
        }
    }
}
