/*
 * Describes how current a weather reading is, read by Gson from the nested data_freshness object.
 */
package syvoria.fm1056.data.model

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable, so callers must handle any key being absent.
 */
data class DataFreshness(
    val status: String?,
    val label: String?,
    val description: String?,
    @SerializedName("age_minutes") val ageMinutes: Int?,
    @SerializedName("age_human_readable") val ageHumanReadable: String?,
    @SerializedName("is_current") val isCurrent: Boolean?
)
