/*
 * Models one related post with its link, dates, thumbnail sizes, excerpt, categories and tags;
 * JSON date_formatted maps to dateFormatted.
 */
package syvoria.fm1056.data.api

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class RelatedPost(
    val id: Int,
    val title: String,
    val link: String,
    val date: String,
    @SerializedName("date_formatted") val dateFormatted: String?,
    val slug: String?,
    val thumbnail: RelatedPostThumbnail?,
    val excerpt: String?,
    val categories: List<Category>? = emptyList(),
    val tags: List<TagItem>? = emptyList()
) : Serializable
