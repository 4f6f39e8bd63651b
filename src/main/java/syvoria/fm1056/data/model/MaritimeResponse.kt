/*
 * Holds the top-level maritime forecast reply: header fields plus the JSON "data" array, exposed
 * as forecastData.
 */
package syvoria.fm1056.data.model

import com.google.gson.annotations.SerializedName

data class MaritimeResponse(
    @SerializedName("code") val code: String,
    @SerializedName("name") val name: String,
    @SerializedName("issued") val issued: String,
    @SerializedName("info") val info: String,
    @SerializedName("data") val forecastData: List<MaritimeForecastItem>
)
