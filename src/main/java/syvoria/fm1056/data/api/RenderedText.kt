package syvoria.fm1056.data.api

import java.io.Serializable

/**
 * WordPress wraps title, content and excerpt as {"rendered": "..."}.
 */
data class RenderedText(
    val rendered: String?
) : Serializable
