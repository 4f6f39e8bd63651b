package syvoria.fm1056.data.model

/**
 * A channel category; id 0 with slug "all" stands for every channel.
 */
data class IptvCategory(
    val id: Int,
    val name: String,
    val slug: String,
    val count: Int,
    val icon: String
)
