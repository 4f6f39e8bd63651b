package syvoria.fm1056.ui.maptest

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import syvoria.fm1056.R
import syvoria.fm1056.databinding.ItemWeatherJatengFullBinding

/**
 * One full-size page per Central Java city for the weather pager. Tapping a city opens its
 * district and village list with the city's current forecast (nav_village_forecast, "adm4" = the
 * city code).
 */
class WeatherJatengAdapter : RecyclerView.Adapter<WeatherJatengAdapter.ViewHolder>() {

    private var items: List<JatengWeatherItem> = emptyList()

    fun updateData(newItems: List<JatengWeatherItem>) {
        items = newItems
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(ItemWeatherJatengFullBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount(): Int = items.size

    class ViewHolder(private val binding: ItemWeatherJatengFullBinding) : RecyclerView.ViewHolder(binding.root) {

        /** A missing optional value shows as "-". */
        fun bind(item: JatengWeatherItem) {
            val context = binding.root.context
            binding.tvCityName.text = item.districtName
            binding.tvTemp.text = item.temperature
            binding.tvDesc.text = listOfNotNull(item.description, item.ageHumanReadable).joinToString(" • ")
            binding.tvHumidity.text = item.humidity?.let { context.getString(R.string.weather_humidity_format, it) } ?: "-"
            binding.tvWind.text = item.windSpeed?.let { context.getString(R.string.weather_wind_speed_format, it.toInt()) } ?: "-"
            binding.tvWindDir.text = item.windDirection ?: "-"

            Glide.with(binding.ivWeatherIcon)
                .load(item.iconUrl)
                .error(android.R.drawable.ic_menu_report_image)
                .into(binding.ivWeatherIcon)

            binding.root.setOnClickListener { view ->
                view.findNavController().navigate(R.id.nav_village_forecast, bundleOf("adm4" to item.code))
            }
        }
    }
}
