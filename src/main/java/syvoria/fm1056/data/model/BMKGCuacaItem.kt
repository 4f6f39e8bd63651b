package syvoria.fm1056.data.model

import com.google.gson.annotations.SerializedName

// ═══════════════════════════════════════════════════════
// PRAKIRAAN CUACA MODELS
// ═══════════════════════════════════════════════════════

data class BMKGCuacaItem(
    val datetime: String?,
    @SerializedName("local_datetime") val localDatetime: String?,
    val t: Int?,
    val hu: Int?,
    @SerializedName("weather_desc") val weatherDesc: String?,
    @SerializedName("weather_desc_en") val weatherDescEn: String?,
    val image: String?,
    val tp: Double?,
    val tcc: Int?,
    val wd: String?,
    @SerializedName("wd_deg") val wdDeg: Int?,
    val ws: Double?,
    @SerializedName("vs_text") val vsText: String?,
    val vs: Int?,
    @SerializedName("analysis_date") val analysisDate: String?,
)
