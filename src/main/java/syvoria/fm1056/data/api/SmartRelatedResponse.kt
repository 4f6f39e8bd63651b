package syvoria.fm1056.data.api

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The first list reads key "syvoria_related_posts", not "kabar_terkait". A JSON null still sets a
 * list to null, so callers must handle null as well as empty. Pagination and RelatedPost must also
 * be Serializable or Java serialization fails.
 */
data class SmartRelatedResponse(
    @SerializedName("syvoria_related_posts")
    val kabarTerkait: List<RelatedPost>? = emptyList(),
    
    @SerializedName("kabar_lainnya")
    val kabarLainnya: List<RelatedPost>? = emptyList(),
    
    @SerializedName("kabar_terkini")
    val kabarTerkini: List<RelatedPost>? = emptyList(),

    val pagination: Pagination? = null
) : Serializable
