/*
 * Carries a temperature and humidity reading, mapped by Gson from the JSON keys temp and humidity.
 */
package syvoria.fm1056.data.api

import com.google.gson.annotations.SerializedName

data class Main(
    @SerializedName("temp") val temp: Double,
    @SerializedName("humidity") val humidity: Int
)
