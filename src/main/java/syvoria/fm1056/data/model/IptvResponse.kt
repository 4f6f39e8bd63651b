/*
 * Wraps an IPTV channel list with a success flag and an optional total count.
 */
package syvoria.fm1056.data.model

data class IptvResponse(
    val success: Boolean,
    val data: List<IptvChannel>,
    val total: Int?
)
