package syvoria.fm1056.data.api

import com.google.gson.annotations.SerializedName

// Model untuk rentang waktu prakiraan
data class BMKGTimeRange(
    @SerializedName("datetime") val datetime: String?,
    @SerializedName("t") val temp: Double?,                // Suhu utama
    @SerializedName("temp") val tempAlt: Double?,          // Suhu alternatif
    @SerializedName("hu") val humidity: Double?,           // Kelembapan
    @SerializedName("ws") val windSpeed: Double?,          // Kecepatan angin
    @SerializedName("wd") val windDirection: String?,      // Arah angin
    @SerializedName("weather") val weatherCode: Int?,      // Kode cuaca BMKG
    @SerializedName("weather_desc") val weatherDesc: String?,
    @SerializedName("weather_desc_en") val weatherDescEn: String?,
    @SerializedName("image") val image: String?            // Ikon cuaca
)
