/*
 * Maps one post JSON object through Gson, carrying rendered text, a root-level featured image, SEO
 * metadata, embedded data and two separate related-post sources. Snake-case and underscore keys
 * are bound with SerializedName.
 */
package syvoria.fm1056.data.api

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Defaults such as emptyList() apply only when built from Kotlin; not every parameter has one, so
 * Gson skips this constructor and absent keys leave those fields null.
 */
data class PostItem(
    val id: Int,
    val date: String,

    val link: String,

    val title: RenderedText,
    val content: RenderedText,
    val excerpt: RenderedText,

    // Media di level root
    @SerializedName("jetpack_featured_media_url")
    val featuredMediaUrl: String?,

    @SerializedName("yoast_head_json")
    val yoastHeadJson: YoastHeadJson?,

    @SerializedName("_embedded")
    val embedded: Embedded?,

    // Kabar Terkait dari smart_related
    @SerializedName("smart_related")
    val smartRelated: SmartRelatedResponse? = null,

    // Kabar Terkait dari syvoria_related_posts (root-level)
    @SerializedName("syvoria_related_posts")
    val kabarTerkaitRoot: List<RelatedPost>? = emptyList(),

    // Media Gambar dari syvoria_media_gambar
    @SerializedName("syvoria_media_gambar")
    val syvoriaMediaGambar: SyvoriaMediaGambar? = null,

    // Tags & Categories
    val tags: List<Int>? = emptyList(),
    val categories: List<Int>? = emptyList(),

    val sticky: Boolean? = false
) : Serializable
