/*
 * Holds forecast weather entries as a nested list of time ranges.
 */
package syvoria.fm1056.data.api

import com.google.gson.annotations.SerializedName

data class BMKGForecast(
    @SerializedName("cuaca") val cuaca: List<List<BMKGTimeRange>>? // Array 2D
)
