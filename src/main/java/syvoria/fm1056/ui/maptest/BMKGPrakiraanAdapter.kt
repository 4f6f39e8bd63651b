/*
 * Shows a list of weather forecast entries in a RecyclerView: each row prints the entry's text
 * fields, with "-" for missing values, and loads its icon with Glide. setData swaps the whole list
 * and redraws every row, and the adapter creates and binds a ViewHolder for each visible position.
 * While the icon loads, a progress bar is visible; a Glide listener hides it whether the load
 * succeeds or fails. URLs ending in ".svg" are decoded as PictureDrawable, while any other URL
 * goes through Glide's default Drawable load.
 */
package syvoria.fm1056.ui.maptest

import android.graphics.drawable.Drawable
import android.graphics.drawable.PictureDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import syvoria.fm1056.data.model.BMKGCuacaItem
import syvoria.fm1056.databinding.ItemBmkgCuacaBinding
import syvoria.fm1056.util.SvgSoftwareLayerSetter

class BMKGPrakiraanAdapter : RecyclerView.Adapter<BMKGPrakiraanAdapter.ViewHolder>() {

    /**
     * Starts empty, so getItemCount is 0 and nothing is drawn until setData is called.
     */
    private var items: List<BMKGCuacaItem> = emptyList()

    /**
     * Keeps the given list itself rather than a copy, then redraws every row, since no per-item
     * change events are sent.
     */
    fun setData(newItems: List<BMKGCuacaItem>) {
        items = newItems
        notifyDataSetChanged()
    }

    /**
     * attachToRoot is false because the RecyclerView attaches the row view itself; parent is
     * passed only so the layout params resolve.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemBmkgCuacaBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.bind(item)
    }

    override fun getItemCount(): Int = items.size

    class ViewHolder(private val binding: ItemBmkgCuacaBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * Every field is written on every call, because a recycled holder still shows the previous
         * row's values until they are replaced.
         */
        fun bind(item: BMKGCuacaItem) {
            // ==========================================
            // BINDING DATA DASAR
            // ==========================================
            binding.tvTime.text = item.localDatetime ?: "-"
            // Each nullable field falls back to "-", so a null temperature shows as "-°C" and a
            // null wind shows as "- km/jam (-)".
            binding.tvWeatherDesc.text = item.weatherDesc ?: "-"

            // Suhu
            binding.tvTemp.text = "${item.t ?: "-"}°C"

            // Kelembapan
            binding.tvHumidity.text = "${item.hu ?: "-"}%"

            // Angin (dengan arah)
            binding.tvWind.text = "${item.ws ?: "-"} km/jam (${item.wd ?: "-"})"

            // Hujan (Total Precipitation)
            binding.tvRain.text = "${item.tp ?: "-"} mm"

            // Awan (Total Cloud Cover)
            binding.tvCloud.text = "${item.tcc ?: "-"}%"

            // Jarak Pandang
            binding.tvVisibility.text = item.vsText ?: "-"

            // ==========================================
            // TAMPILKAN GAMBAR (RASTER ATAU SVG)
            // ==========================================
            val imageUrl = item.image

            // A null or empty URL skips loading and goes to the branch that clears the icon.
            if (!imageUrl.isNullOrEmpty()) {
                // Only the URL's ending is checked, so "icon.SVG" takes the SVG path, while
                // "icon.svg?v=2" ends in "=2" and is loaded as a raster image.
                val isSvg = imageUrl.endsWith(".svg", ignoreCase = true)

                // Tampilkan loading
                binding.pbWeatherLoading.visibility = View.VISIBLE

                if (isSvg) {
                    // --- LOGIKA SVG ---
                    Glide.with(binding.ivWeatherIcon.context)
                        .`as`(PictureDrawable::class.java)
                        .listener(object : RequestListener<PictureDrawable> {
                            override fun onLoadFailed(
                                e: GlideException?,
                                model: Any?,
                                target: Target<PictureDrawable>,
                                isFirstResource: Boolean
                            ): Boolean {
                                // The progress bar is hidden before delegating, so a failed SVG
                                // load does not leave the spinner showing.
                                binding.pbWeatherLoading.visibility = View.GONE
                                // A new SvgSoftwareLayerSetter gets the same arguments, and its
                                // return value tells Glide whether the failure was already
                                // handled.
                                return SvgSoftwareLayerSetter().onLoadFailed(
                                    e,
                                    model,
                                    target,
                                    isFirstResource
                                )
                            }

                            override fun onResourceReady(
                                resource: PictureDrawable,
                                model: Any,
                                target: Target<PictureDrawable>?,
                                dataSource: DataSource,
                                isFirstResource: Boolean
                            ): Boolean {
                                binding.pbWeatherLoading.visibility = View.GONE
                                return SvgSoftwareLayerSetter().onResourceReady(
                                    resource,
                                    model,
                                    target,
                                    dataSource,
                                    isFirstResource
                                )
                            }
                        })
                        .load(imageUrl)
                        .into(binding.ivWeatherIcon)

                } else {
                    // --- LOGIKA RASTER ---
                    Glide.with(binding.ivWeatherIcon.context)
                        .load(imageUrl)
                        .listener(object : RequestListener<Drawable> {
                            override fun onLoadFailed(
                                e: GlideException?,
                                model: Any?,
                                target: Target<Drawable>,
                                isFirstResource: Boolean
                            ): Boolean {
                                binding.pbWeatherLoading.visibility = View.GONE
                                // Returning false leaves Glide's normal failure handling in place,
                                // for example any error drawable set on the request.
                                return false
                            }

                            override fun onResourceReady(
                                resource: Drawable,
                                model: Any,
                                target: Target<Drawable>?,
                                dataSource: DataSource,
                                isFirstResource: Boolean
                            ): Boolean {
                                binding.pbWeatherLoading.visibility = View.GONE
                                // Returning false lets Glide put the drawable into the ImageView
                                // itself; true would mean this listener had done it.
                                return false
                            }
                        })
                        .into(binding.ivWeatherIcon)
                }
            } else {
                // Jika tidak ada gambar, sembunyikan loading
                binding.pbWeatherLoading.visibility = View.GONE
                // Cancels any request still running for this recycled view, so an icon from an
                // earlier row cannot land here later.
                Glide.with(binding.ivWeatherIcon.context).clear(binding.ivWeatherIcon)
                // Removes the image that the previous row may have left in the view.
                binding.ivWeatherIcon.setImageDrawable(null)
            }
        }
    }
}
