/*
 * Describes one media image: type, url, alt text mapped from alt_text, caption and description,
 * all nullable.
 */
package syvoria.fm1056.data.api

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class SyvoriaMediaGambar(
    val type: String?,
    val url: String?,
    @SerializedName("alt_text") val altText: String?,
    val caption: String?,
    val description: String?
) : Serializable
