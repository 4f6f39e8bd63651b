package syvoria.fm1056.data.model

import com.google.gson.annotations.SerializedName

/**
 * Data class containing metadata about the API response.
 */
data class WeatherMetadata(
    @SerializedName("total_cities_attempted")
    val totalCitiesAttempted: Int,
    @SerializedName("success_count")
    val successCount: Int,
    @SerializedName("error_count")
    val errorCount: Int,
    val timestamp: String,
    val timezone: String
)
