package syvoria.fm1056.data.api

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The part of Yoast's head data that the app reads: the author's name and the og:image list.
 */
data class YoastHeadJson(
    val author: String?,
    @SerializedName("og_image") val ogImage: List<OgImage>?
) : Serializable

data class OgImage(
    val url: String?
) : Serializable
