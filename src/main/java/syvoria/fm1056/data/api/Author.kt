package syvoria.fm1056.data.api

import java.io.Serializable

/**
 * An entry of _embedded.author; only the display name is read.
 */
data class Author(
    val name: String?
) : Serializable
