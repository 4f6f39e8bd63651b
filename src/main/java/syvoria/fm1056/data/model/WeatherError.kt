package syvoria.fm1056.data.model

/**
 * Data class to handle errors that might occur during the API call for a specific city.
 */
data class WeatherError(
    val city: String,
    val error: String
)
