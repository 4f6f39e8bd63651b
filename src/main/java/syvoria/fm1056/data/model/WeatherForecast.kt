package syvoria.fm1056.data.model

import com.google.gson.annotations.SerializedName

/**
 * Data class representing a single forecast entry.
 */
data class WeatherForecast(
    val datetime: WeatherDateTime,
    val temperature: Double,
    val humidity: Int,
    @SerializedName("weather_desc")
    val description: String,
    @SerializedName("wind_speed")
    val windSpeed: Double?,
    @SerializedName("wind_direction")
    val windDirection: String?,
    val rainfall: Double?,
    @SerializedName("cloud_cover")
    val cloudCover: Int?
)
