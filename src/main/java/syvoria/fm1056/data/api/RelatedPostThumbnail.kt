/*
 * Holds four nullable strings, one per thumbnail size, for a related post.
 */
package syvoria.fm1056.data.api

import java.io.Serializable

data class RelatedPostThumbnail(
    val thumbnail: String?,
    val medium: String?,
    val large: String?,
    val full: String?
) : Serializable
