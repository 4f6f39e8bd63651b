/*
 * Gson wrapper whose nullable data list holds the BMKG forecast areas.
 */
package syvoria.fm1056.data.api

import com.google.gson.annotations.SerializedName

data class BMKGResponse(
    @SerializedName("data") val data: List<BMKGArea>?
)
