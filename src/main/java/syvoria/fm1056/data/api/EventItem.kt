/*
 * Serializable Gson model of a single event, mapping snake_case JSON keys such as start_date onto
 * camelCase properties.
 */
package syvoria.fm1056.data.api

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Only id, title and featuredImage are declared non-null, and dates and times stay unparsed
 * strings.
 */
data class EventItem(
    val id: Int,
    val title: String,
    val excerpt: String?,
    val content: String?,
    @SerializedName("featured_image")
    val featuredImage: String,
    @SerializedName("video_url")
    val videoUrl: String?,
    @SerializedName("audio_url")
    val audioUrl: String?,
    @SerializedName("start_date")
    val startDate: String?,
    @SerializedName("end_date")
    val endDate: String?,
    @SerializedName("start_time")
    val startTime: String?,
    @SerializedName("end_time")
    val endTime: String?
) : Serializable
