/*
 * Binds a list of news JSON objects to cards in a RecyclerView. Each bind fills title, date,
 * thumbnail, HTML excerpt and an article source, hiding views whose field is empty. A tap first
 * calls onUserScroll, then runs a custom scroller whose final move comes from the snap helper.
 */
package syvoria.fm1056.ui.livestreaming

import android.text.Html
import android.util.DisplayMetrics
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.OvershootInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import kotlin.math.abs
import org.json.JSONObject
import syvoria.fm1056.R

class NewsExcerptsAdapter(
    private val rvNews: RecyclerView,
    private val snapHelper: NewsSnapHelper,
    /**
     * Called before a tapped card is scrolled into place, so the sheet's auto-scroll stops first.
     */
    private val onUserScroll: () -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Replaced as a whole by submitList, which then calls notifyDataSetChanged.
     */
    var items: List<JSONObject> = emptyList()

    fun submitList(list: List<JSONObject>) {
        items = list
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_news_flash, parent, false)
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        val title = item.optString("title")
        val date = item.optString("date", "")
        // A missing thumbnail object and a missing full key both give an empty URL, which hides
        // the background image and its overlay.
        val thumbnailUrl = item.optJSONObject("thumbnail")?.optString("full") ?: ""

        val ivBackground = holder.itemView.findViewById<ImageView>(R.id.ivBackground)
        val viewOverlay = holder.itemView.findViewById<View>(R.id.viewOverlay)
        // Both branches set visibility because holders are recycled; without the else branch, a
        // reused card would keep the previous item's image.
        if (thumbnailUrl.isNotEmpty()) {
            Glide.with(holder.itemView.context)
                .load(thumbnailUrl)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(ivBackground)
            ivBackground.visibility = View.VISIBLE
            viewOverlay.visibility = View.VISIBLE
        } else {
            ivBackground.visibility = View.GONE
            viewOverlay.visibility = View.GONE
        }

        val rawExcerpt = item.optString("excerpt")
        // Flag 0 strips tags and decodes entities; trim drops the blank lines that block tags such
        // as paragraphs leave at the ends.
        val excerpt = Html.fromHtml(rawExcerpt, 0).toString().trim()

        holder.itemView.findViewById<TextView>(R.id.tvTitle).text = title
        val tvDate = holder.itemView.findViewById<TextView>(R.id.tvDate)
        val viewSeparator = holder.itemView.findViewById<View>(R.id.viewSeparator)

        if (date.isNotEmpty()) {
            tvDate.text = date
            tvDate.visibility = View.VISIBLE
            viewSeparator.visibility = View.VISIBLE
        } else {
            tvDate.visibility = View.GONE
            viewSeparator.visibility = View.GONE
        }

        holder.itemView.findViewById<TextView>(R.id.tvExcerpt).text = excerpt

        val tvSource = holder.itemView.findViewById<TextView>(R.id.tvSource)
        var sourceName = ""

        try {
            // sumber_artikel may be an object, where label wins and source is the fallback, or a
            // scalar shown through toString; JSON null and the text null both print as null and
            // are skipped.
            val rawSource = item.opt("sumber_artikel")
            if (rawSource is JSONObject) {
                sourceName = rawSource.optString("label", "")
                if (sourceName.isEmpty()) {
                    sourceName = rawSource.optString("source", "")
                }
            } else if (rawSource != null && rawSource.toString() != "null" && rawSource.toString().isNotEmpty()) {
                sourceName = rawSource.toString()
            }
        } catch (e: Exception) {
            // On any failure the name stays empty, so the source view is hidden and the bind still
            // completes.
            Log.e("SYVORIA_API", "Gagal extract sumber_artikel: ${e.message}")
        }

        if (sourceName.isNotEmpty()) {
            tvSource.text = sourceName
            tvSource.visibility = View.VISIBLE
            tvSource.alpha = 1.0f
        } else {
            tvSource.visibility = View.GONE
        }

        val cardNews = holder.itemView.findViewById<View>(R.id.cvNewsFlash)
        // The listener captures the holder rather than a position, so the adapter position is read
        // at tap time.
        cardNews.setOnClickListener {
            val lm = rvNews.layoutManager as? LinearLayoutManager ?: return@setOnClickListener
            // Until the next layout after submitList the card has no position to scroll to.
            if (holder.bindingAdapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
            // The result is the x and y offset still needed to snap this card; when it is null the
            // tap does nothing.
            val distance = snapHelper.calculateDistanceToFinalSnap(lm, holder.itemView)
            if (distance != null) {
                // Only scroll when the tapped card is not already snapped
                if (abs(distance[0]) > 5 || abs(distance[1]) > 5) {
                    onUserScroll()
                    val smoothScroller = object : LinearSmoothScroller(rvNews.context) {
                        override fun onTargetFound(
                            targetView: View,
                            state: RecyclerView.State,
                            action: Action
                        ) {
                            // Once the target view is laid out, the default alignment is replaced
                            // by the snap helper's distance, covered in 350 ms with an overshoot,
                            // so the card swings slightly past and settles.
                            val d =
                                snapHelper.calculateDistanceToFinalSnap(lm, targetView) ?: return
                            action.update(d[0], d[1], 350, OvershootInterpolator(2.5f))
                        }

                        // Milliseconds per pixel while the target is still off-screen: at 0.05,
                        // 1000 pixels take about 50 ms.
                        override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
                            return 0.05f
                        }
                    }
                    smoothScroller.targetPosition = holder.bindingAdapterPosition
                    lm.startSmoothScroll(smoothScroller)
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }
}
