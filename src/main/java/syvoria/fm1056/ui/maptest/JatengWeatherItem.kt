/*
 * Holds one district's weather for display: code, name, temperature and description are required,
 * while the icon URL and extra measurements may be null.
 */
package syvoria.fm1056.ui.maptest

data class JatengWeatherItem(
    val code: String,
    val districtName: String,
    val temperature: String,
    val description: String,
    val iconUrl: String?,

    // --- FIELD OPSIONAL ---
    val humidity: Int? = null,
    val windSpeed: Double? = null,
    val windDirection: String? = null,
    val cloudCover: Int? = null,
    val visibility: String? = null,
    val rainfall: String? = null,
    val ageHumanReadable: String? = null
)
