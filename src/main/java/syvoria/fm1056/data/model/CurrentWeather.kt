/*
 * Holds one current weather reading that Gson parses from JSON. It nests a timestamp object and a
 * freshness object that reports the reading's age.
 */
package syvoria.fm1056.data.model

import com.google.gson.annotations.SerializedName

/**
 * Annotated properties read snake_case JSON keys, and the others use their Kotlin names as keys;
 * only the nullable properties may be absent.
 */
data class CurrentWeather(
    val temperature: Double,
    val humidity: Int,
    @SerializedName("wind_speed") val windSpeed: Double?,
    @SerializedName("wind_direction") val windDirection: String?,
    @SerializedName("wind_direction_deg") val windDirectionDeg: Int?,
    @SerializedName("weather_desc") val description: String,
    @SerializedName("weather_desc_en") val descriptionEn: String?,
    @SerializedName("cloud_cover") val cloudCover: Int?,
    val visibility: String?,
    val rainfall: Double?,
    @SerializedName("icon_url") val iconUrl: String,
    val datetime: WeatherDateTime?,
    @SerializedName("data_freshness") val dataFreshness: DataFreshness?
)
