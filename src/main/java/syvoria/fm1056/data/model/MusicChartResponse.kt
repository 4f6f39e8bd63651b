/*
 * Holds one chart week as parsed by Gson from a JSON response: the song list, the week and year,
 * date bounds, audio links and optional intro and host objects. Alternate keys let the song list
 * arrive as "data" or "songs", and the display week and year as "week" or "year".
 */
package syvoria.fm1056.data.model

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin emits a no-argument constructor and absent keys keep
 * these defaults, such as an empty song list or week 0.
 */
data class MusicChartResponse(
    @SerializedName("status") val status: String? = null,
    @SerializedName("success") val success: Boolean? = null,
    @SerializedName("chart_type") val chartType: String? = null,
    @SerializedName("type_chart_active") val typeChartActive: Boolean? = null,
    @SerializedName(value = "data", alternate = ["songs"]) val data: List<MusicChartItem> = emptyList(),
    @SerializedName("current_week") val currentWeek: Int = 0,
    @SerializedName("current_year") val currentYear: Int = 0,
    @SerializedName(value = "display_week", alternate = ["week"]) val displayWeek: String? = null,
    @SerializedName(value = "display_year", alternate = ["year"]) val displayYear: String? = null,
    @SerializedName("is_current") val isCurrent: Boolean? = null,
    @SerializedName("week_start_date") val startDate: String? = null,
    @SerializedName("week_end_date") val endDate: String? = null,
    @SerializedName("jingle_url") val jingleUrl: String? = null,
    @SerializedName("intro_url") val introUrl: String? = null,
    @SerializedName("intro") val intro: MusicChartIntro? = null,
    @SerializedName("host") val host: MusicChartHost? = null
)
