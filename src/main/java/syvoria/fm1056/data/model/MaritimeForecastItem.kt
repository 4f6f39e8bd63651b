/*
 * Holds one forecast period read from JSON, with each SerializedName annotation mapping a
 * snake_case key to a camelCase property.
 */
package syvoria.fm1056.data.model

import com.google.gson.annotations.SerializedName

/**
 * Validity, wind direction and wind speed each come as a pair bounding one period: from and to for
 * the first two, and min and max for the speeds.
 */
data class MaritimeForecastItem(
    @SerializedName("valid_from") val validFrom: String,
    @SerializedName("valid_to") val validTo: String,
    @SerializedName("time_desc") val timeDesc: String,
    @SerializedName("weather") val weather: String,
    @SerializedName("weather_desc") val weatherDesc: String,
    @SerializedName("warning_desc") val warningDesc: String,
    @SerializedName("station_remark") val stationRemark: String,
    @SerializedName("wave_cat") val waveCategory: String,
    @SerializedName("wave_desc") val waveDesc: String,
    @SerializedName("wind_from") val windFrom: String,
    @SerializedName("wind_to") val windTo: String,
    @SerializedName("wind_speed_min") val windSpeedMin: Int,
    @SerializedName("wind_speed_max") val windSpeedMax: Int
)
