package syvoria.fm1056.data.model

import com.google.gson.annotations.SerializedName

/**
 * Data class representing location details for a city's forecast.
 */
data class WeatherLocation(
    val adm1: String?,
    val adm2: String?,
    val adm3: String?,
    val adm4: String?,

    @SerializedName("provinsi")
    val province: String?,

    val kotkab: String?,

    @SerializedName("kecamatan")
    val district: String?, // Kecamatan

    val desa: String?,

    val lat: Double?,
    val lon: Double?,

    val timezone: String?
)
