/*
 * Mirrors the paging block of a post listing. hasMore is taken from the server rather than derived
 * from currentPage and totalPages.
 */
package syvoria.fm1056.data.api

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class Pagination(
    @SerializedName("current_page") val currentPage: Int,
    @SerializedName("total_pages") val totalPages: Int,
    @SerializedName("total_posts") val totalPosts: Int,
    @SerializedName("per_page") val perPage: Int,
    @SerializedName("has_more") val hasMore: Boolean
) : Serializable
