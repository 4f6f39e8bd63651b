/*
 * Serializable record of an Int id plus name and slug strings.
 */
package syvoria.fm1056.data.api

import java.io.Serializable

data class TagItem(
    val id: Int,
    val name: String,
    val slug: String
) : Serializable
