/*
 * Names one category a podcast belongs to; slug may be absent.
 */
package syvoria.fm1056.data.api

import java.io.Serializable

data class PodcastCategory(
    val id: Int,
    val name: String,
    val slug: String?
) : Serializable
