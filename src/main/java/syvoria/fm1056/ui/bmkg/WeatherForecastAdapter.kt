/*
 * Binds a list of BMKGCuacaItem forecasts to rows inflated from item_bmkg_cuaca. setData swaps in
 * the whole list and redraws it. onBindViewHolder formats each field of an item into the row's
 * text views and loads the item's image with Glide, using a system icon while loading or on
 * failure.
 */
package syvoria.fm1056.ui.bmkg

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import syvoria.fm1056.R
import syvoria.fm1056.data.model.BMKGCuacaItem

class WeatherForecastAdapter : RecyclerView.Adapter<WeatherForecastAdapter.ViewHolder>() {
    private var items = listOf<BMKGCuacaItem>()

    fun setData(newItems: List<BMKGCuacaItem>) {
        items = newItems
        // Every row is rebound, because no per-item difference is computed.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_bmkg_cuaca, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        // localDatetime is preferred, and datetime is shown only when it is null.
        holder.tvTime.text = item.localDatetime ?: item.datetime
        holder.tvWeatherDesc.text = item.weatherDesc
        holder.tvTemp.text = "${item.t}°C"
        holder.tvHumidity.text = "${item.hu}%"
        // A null tp is shown as 0.0 mm rather than as the text null.
        holder.tvRain.text = "${item.tp ?: 0.0} mm"
        holder.tvWind.text = "${item.ws} km/h ${item.wd}"
        holder.tvCloud.text = "${item.tcc}%"
        // vsText is shown unchanged when present; otherwise vs is shown with an m suffix.
        holder.tvVisibility.text = item.vsText ?: "${item.vs} m"
        
        // Load weather icon
        Glide.with(holder.itemView.context)
            .load(item.image)
            .placeholder(android.R.drawable.ic_menu_report_image)
            .error(android.R.drawable.ic_menu_report_image)
            .into(holder.ivWeatherIcon)
    }

    override fun getItemCount() = items.size

    /**
     * Each row view is looked up once, when the holder is created, so binding only sets values.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvTime: TextView = view.findViewById(R.id.tvTime)
        val tvWeatherDesc: TextView = view.findViewById(R.id.tvWeatherDesc)
        val ivWeatherIcon: ImageView = view.findViewById(R.id.ivWeatherIcon)
        val tvTemp: TextView = view.findViewById(R.id.tvTemp)
        val tvHumidity: TextView = view.findViewById(R.id.tvHumidity)
        val tvRain: TextView = view.findViewById(R.id.tvRain)
        val tvWind: TextView = view.findViewById(R.id.tvWind)
        val tvCloud: TextView = view.findViewById(R.id.tvCloud)
        val tvVisibility: TextView = view.findViewById(R.id.tvVisibility)
    }
}
