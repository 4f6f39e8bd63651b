/*
 * Pairs the server's success flag with the category list in data.
 */
package syvoria.fm1056.data.model

data class IptvCategoryResponse(
    val success: Boolean,
    val data: List<IptvCategory>
)
