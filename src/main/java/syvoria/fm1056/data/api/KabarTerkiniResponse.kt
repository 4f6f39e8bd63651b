/*
 * Holds one page of posts together with the paging details returned alongside it.
 */
package syvoria.fm1056.data.api

import java.io.Serializable

data class KabarTerkiniResponse(
    val posts: List<RelatedPost>,
    val pagination: Pagination
) : Serializable
