package syvoria.fm1056.data.model

import com.google.gson.annotations.SerializedName

/**
 * A TV channel; a YouTube channel carries its video URL in stream_url.
 */
data class IptvChannel(
    val id: Int,
    val name: String,
    val category: String?,
    val logo: String?,
    @SerializedName("stream_url") val streamUrl: String,
    @SerializedName("epg_url") val epgUrl: String?
)
