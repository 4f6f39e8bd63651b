/*
 * Describes the media attached to a podcast: video and audio URL lists, a single audio URL, embed
 * markup and availability flags. videoUrl yields the first video, or null when the list is missing
 * or empty.
 */
package syvoria.fm1056.data.api

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Every parameter has a default, so Gson can use the generated no-argument constructor and keep
 * these defaults for absent keys. An explicit JSON null still yields null, hence the nullable flag
 * types.
 */
data class PodcastMedia(
    @SerializedName("video_urls") val videoUrls: List<String>? = null,
    @SerializedName("audio_urls") val audioUrls: List<String>? = null,
    @SerializedName("audio_url") val audioUrl: String? = null,
    @SerializedName("embed_code") val embedCode: String? = null,
    @SerializedName("has_audio") val hasAudio: Boolean? = false,
    @SerializedName("has_video") val hasVideo: Boolean? = false,
    @SerializedName("total_audio") val totalAudio: Int? = 0
) : Serializable {
    // Helper untuk mengambil video pertama secara otomatis
    val videoUrl: String?
        get() = videoUrls?.firstOrNull()
}
