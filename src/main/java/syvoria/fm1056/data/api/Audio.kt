/*
 * Audio clip details. The duration comes both raw and, through duration_formatted, as display
 * text.
 */
package syvoria.fm1056.data.api

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Audio(
    val url: String?,
    val duration: String?,
    @SerializedName("duration_formatted")
    val durationFormatted: String?
) : Serializable
