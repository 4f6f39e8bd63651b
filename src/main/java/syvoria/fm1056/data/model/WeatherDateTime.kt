package syvoria.fm1056.data.model

// DateTime
data class WeatherDateTime(
    val utc: String,
    val local: String
)
