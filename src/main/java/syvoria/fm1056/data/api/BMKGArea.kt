/*
 * Pairs a location with its forecast; either one may be null.
 */
package syvoria.fm1056.data.api

import com.google.gson.annotations.SerializedName

data class BMKGArea(
    @SerializedName("lokasi") val lokasi: BMKGLokasi?,
    @SerializedName("forecast") val forecast: BMKGForecast?
)
