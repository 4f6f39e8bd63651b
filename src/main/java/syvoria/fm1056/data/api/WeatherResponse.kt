package syvoria.fm1056.data.api

import java.io.Serializable

/**
 * OpenWeatherMap's current weather (data/2.5/weather). dt is in seconds, visibility in metres.
 */
data class WeatherResponse(
    val main: Main,
    val weather: List<Weather>,
    val wind: Wind?,
    val clouds: Clouds?,
    val visibility: Int?,
    val rain: Rain?,
    val dt: Long
) : Serializable

data class Wind(
    val speed: Double?,
    val deg: Int?
) : Serializable
