package syvoria.fm1056.data.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * One earthquake in BMKG's public feed; every value arrives as text, Coordinates as "lat,lng".
 */
data class GempaData(
    @SerializedName("Wilayah") val wilayah: String,
    @SerializedName("Magnitude") val magnitude: String,
    @SerializedName("Kedalaman") val kedalaman: String,
    @SerializedName("Tanggal") val tanggal: String,
    @SerializedName("Jam") val jam: String,
    @SerializedName("Potensi") val potensi: String,
    @SerializedName("Lintang") val lintang: String,
    @SerializedName("Bujur") val bujur: String,
    @SerializedName("Coordinates") val coordinates: String,
    @SerializedName("DateTime") val dateTime: String
) : Serializable
