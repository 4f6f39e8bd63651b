/*
 * Shows schedule entries parsed from JSON objects, highlights the one matching the currently live
 * show with an animated RgbBorderView, and scrolls that row into view. submitList replaces the
 * data and the live show's name and time string, rebinds every row, then finds the live row and
 * scrolls to it after a delay using the RecyclerView stored on attach. A row counts as live only
 * when its name and its "start - end WIB" string both equal the given values, ignoring case; that
 * string is built the same way in scrollToLiveItem, onBindViewHolder and ViewHolder.bind.
 */
package syvoria.fm1056.ui.livestreaming

import android.content.Context
import android.content.res.ColorStateList
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import org.json.JSONObject

import syvoria.fm1056.R
import syvoria.fm1056.databinding.ItemScheduleBinding

class ScheduleAdapter : RecyclerView.Adapter<ScheduleAdapter.ViewHolder>() {

    private var items: List<JSONObject> = emptyList()
    private var onItemClickListener: ((JSONObject) -> Unit)? = null
    private var currentShowName: String = ""
    private var currentShowTime: String = ""
    /**
     * Held only between onAttachedToRecyclerView and onDetachedFromRecyclerView; while it is null
     * no scroll is posted.
     */
    private var recyclerView: RecyclerView? = null

    fun setOnItemClickListener(listener: (JSONObject) -> Unit) {
        onItemClickListener = listener
    }
    
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }
    
    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        this.recyclerView = null
    }

    /**
     * currentTime must use the rows' "start - end WIB" format, for example "08:00 - 10:00 WIB", or
     * no row matches.
     */
    fun submitList(newList: List<JSONObject>, currentName: String = "", currentTime: String = "") {
        items = newList
        currentShowName = currentName
        currentShowTime = currentTime
        // Every row is rebound because the live flag of any row may change along with the list.
        notifyDataSetChanged()
        
        // Scroll ke posisi item yang sedang live setelah data di-update
        scrollToLiveItem()
    }
    
    /**
     * Scroll ke posisi item yang sedang live, sekitar 1/3 dari atas viewport
     */
    private fun scrollToLiveItem() {
        // With no current name no row can be live, so there is nothing to scroll to.
        if (items.isEmpty() || currentShowName.isEmpty()) {
            return
        }
        
        // Cari index item yang sedang live
        val liveIndex = items.indexOfFirst { item ->
            val showName = item.optString("name")
            val startTime = item.optString("time_start")
            val endTime = item.optString("time_end")
            // optString gives an empty string for a missing key, so an entry without times yields
            // " -  WIB".
            val scheduleTime = "$startTime - $endTime WIB"
            
            showName.equals(currentShowName, ignoreCase = true) && 
            scheduleTime.equals(currentShowTime, ignoreCase = true)
        }
        
        // When no row matches, indexOfFirst returns -1 and the list keeps its scroll position.
        if (liveIndex != -1) {
            // Post dengan delay 300 ms
            recyclerView?.postDelayed({
                recyclerView?.let { rv ->
                    val layoutManager = rv.layoutManager
                    if (layoutManager != null) {
                        // Untuk LinearLayoutManager, gunakan scrollToPositionWithOffset
                        if (layoutManager is LinearLayoutManager) {
                            // Offset positif akan menggeser item ke kanan/bawah dari awal viewport
                            val offset = (rv.height / 3) // Geser sekitar 1/3 dari viewport
                            
                            // This places the live row's top about a third of the way down: a 900
                            // px tall list gives an offset of 300 px.
                            layoutManager.scrollToPositionWithOffset(liveIndex, offset)
                        } else {
                            // Untuk LayoutManager lain, gunakan smoothScrollToPosition biasa
                            rv.smoothScrollToPosition(liveIndex)
                        }
                    }
                }
            }, 300)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemScheduleBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        val showName = item.optString("name")
        val startTime = item.optString("time_start")
        val endTime = item.optString("time_end")
        val scheduleTime = "$startTime - $endTime WIB"
        
        // With an empty currentShowTime no row is live, since every built time string contains " -
        // " and " WIB".
        val isLive = showName.equals(currentShowName, ignoreCase = true) && 
                     scheduleTime.equals(currentShowTime, ignoreCase = true)
        
        holder.bind(item, isLive)
        
        // The listener is set again on every bind so a recycled row reports the item it now shows,
        // not an earlier one.
        holder.itemView.setOnClickListener {
            onItemClickListener?.invoke(item)
        }
    }

    override fun getItemCount(): Int = items.size

    class ViewHolder(private val binding: ItemScheduleBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Fills one row from a schedule JSON object; isLive switches between the animated rainbow
         * border and the plain card stroke.
         */
        fun bind(json: JSONObject, isLive: Boolean) {
            val name = json.optString("name")
            val timeStart = json.optString("time_start")
            val timeEnd = json.optString("time_end")
            val image = json.optString("image")
            val hostsArray = json.optJSONArray("hosts")
            val hosts = ArrayList<String>()
            if (hostsArray != null) {
                for (i in 0 until hostsArray.length()) {
                    // getJSONObject throws JSONException when a hosts entry is not an object; a
                    // host without a name adds an empty string.
                    hosts.add(hostsArray.getJSONObject(i).optString("name"))
                }
            }
            // Hosts named A and B give "Bersama: A, B"; with no hosts the line is left empty.
            val bersama = if (hosts.isNotEmpty()) "Bersama: ${hosts.joinToString(", ")}" else ""

            binding.apply {
                tvScheduleName.text = name
                tvScheduleTime.text = "$timeStart - $timeEnd WIB"
                tvScheduleHosts.text = bersama

                if (isLive) {
                    rgbBorder.visibility = View.VISIBLE
                    val radius = 12f.dpToPx(root.context).toFloat()
                    rgbBorder.setCornerRadius(radius)
                    rgbBorder.startAnimation()
                    // The card's own stroke is set to color 0, which is fully transparent, so only
                    // the rainbow outline shows around the live row.
                    root.setStrokeColor(ColorStateList.valueOf(0))
                    root.setCardBackgroundColor(ColorStateList.valueOf(ContextCompat.getColor(root.context, R.color.white_30)))
                } else {
                    rgbBorder.visibility = View.GONE
                    // Rows are recycled, so a holder that was live must stop its animator when it
                    // is rebound to another entry.
                    rgbBorder.stopAnimation()
                    root.setStrokeColor(ColorStateList.valueOf(ContextCompat.getColor(root.context, R.color.white_20)))
                    root.setCardBackgroundColor(ColorStateList.valueOf(ContextCompat.getColor(root.context, R.color.white_10)))
                }

                // The logo drawable shows while loading and when the image cannot be loaded.
                Glide.with(ivScheduleImage)
                    .load(image)
                    .placeholder(R.drawable.logo_syvoria)
                    .error(R.drawable.logo_syvoria)
                    .into(ivScheduleImage)
            }
        }

        /**
         * Converts dp to pixels with the screen density and truncates: 12 dp at density 2.0 is 24
         * px, at 2.625 it is 31.5 and becomes 31 px.
         */
        private fun Float.dpToPx(context: Context): Int {
            return TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                this,
                context.resources.displayMetrics
            ).toInt()
        }
    }
}
