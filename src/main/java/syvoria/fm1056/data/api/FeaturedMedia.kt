/*
 * Serializable media entry with an optional rendered caption and an image URL from source_url.
 */
package syvoria.fm1056.data.api

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class FeaturedMedia(
    val caption: RenderedText?,
    @SerializedName("source_url") val sourceUrl: String?
) : Serializable
