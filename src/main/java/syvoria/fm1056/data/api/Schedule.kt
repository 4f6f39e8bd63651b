package syvoria.fm1056.data.api

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * When a programme airs; timestamp is in seconds, date as yyyy-MM-dd, time as HH:mm - HH:mm.
 */
data class Schedule(
    val timestamp: Long?,
    @SerializedName("day_indonesian") val dayIndonesian: String?,
    val day: String?,
    val date: String?,
    val time: String?
) : Serializable
