/*
 * Category value that implements Serializable, so Java serialization can write it.
 */
package syvoria.fm1056.data.api

import java.io.Serializable

data class Category(
    val id: Int,
    val name: String,
    val slug: String
) : Serializable
