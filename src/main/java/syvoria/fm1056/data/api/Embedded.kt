/*
 * Gson model of embedded author and media lists, with media read from "wp:featuredmedia".
 */
package syvoria.fm1056.data.api

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class Embedded(
    val author: List<Author>?,
    @SerializedName("wp:featuredmedia") val featuredMedia: List<FeaturedMedia>?
) : Serializable
