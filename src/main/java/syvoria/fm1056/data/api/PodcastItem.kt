/*
 * Holds one podcast entry as parsed from JSON.
 */
package syvoria.fm1056.data.api

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * id has no default, so Kotlin emits no no-argument constructor and Gson skips the default
 * arguments. Absent keys therefore leave fields null and id as 0.
 */
data class PodcastItem(
    val id: Int,
    val title: String? = null,
    val excerpt: String? = null,
    val content: String? = null,
    val date: String? = null,
    @SerializedName("featured_image") val featuredImage: String? = null,
    val categories: List<PodcastCategory>? = null,
    val media: PodcastMedia? = null,
    val permalink: String? = null
) : Serializable
