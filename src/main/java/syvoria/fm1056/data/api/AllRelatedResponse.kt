/*
 * Holds three related-post lists and pagination, all read by Gson from JSON.
 */
package syvoria.fm1056.data.api

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class AllRelatedResponse(
    @SerializedName("syvoria_related_posts")
    val kabarTerkait: List<RelatedPost>? = emptyList(),

    @SerializedName("kabar_lainnya")
    val kabarLainnya: List<RelatedPost>? = emptyList(),

    @SerializedName("kabar_terkini")
    val kabarTerkini: List<RelatedPost>? = emptyList(),

    val pagination: Pagination
) : Serializable
