/*
 * Holds one Gson-parsed page of podcast results; the page counters are nullable, so callers must
 * handle replies lacking them.
 */
package syvoria.fm1056.data.api

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class PodcastResponse(
    val success: Boolean,
    val total: Int,
    @SerializedName("total_pages") val totalPages: Int?,
    @SerializedName("current_page") val currentPage: Int?,
    val data: List<PodcastItem>
) : Serializable
