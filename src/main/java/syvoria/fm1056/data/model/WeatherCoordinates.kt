package syvoria.fm1056.data.model

// Coordinates
data class WeatherCoordinates(
    val lat: Double?,
    val lon: Double?
)
