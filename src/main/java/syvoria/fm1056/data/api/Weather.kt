/*
 * Holds description and icon strings read by Gson from JSON.
 */
package syvoria.fm1056.data.api

import com.google.gson.annotations.SerializedName

data class Weather(
    @SerializedName("description")
    val description: String,
    @SerializedName("icon")
    val icon: String
)
