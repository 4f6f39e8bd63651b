package syvoria.fm1056.data.model

/**
 * Top-level data class representing the entire API response object.
 */
data class WeatherResponse(
    val success: Boolean,
    val metadata: WeatherMetadata,
    val data: List<WeatherData>,
    val errors: List<WeatherError>?
)
