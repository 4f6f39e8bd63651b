package syvoria.fm1056.data.model

import com.google.gson.annotations.SerializedName

// Data cuaca utama
data class WeatherData(
    val code: String?,
    val city: String?,
    val location: WeatherLocation?,
    val coordinates: WeatherCoordinates?,
    @SerializedName("current_weather") val currentWeather: CurrentWeather?,
    @SerializedName("forecast_3days") val forecast3Days: List<WeatherForecast>?,
    @SerializedName("last_update") val lastUpdate: String?
)
