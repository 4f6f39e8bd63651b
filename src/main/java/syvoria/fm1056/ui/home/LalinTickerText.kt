/*
 * Converts a post to trimmed plain text, preferring its rendered excerpt and falling back to its
 * title.
 */
package syvoria.fm1056.ui.home

import android.text.Html
import syvoria.fm1056.data.api.PostItem

/**
 * The title is parsed only when the cleaned excerpt is empty, for example when the excerpt is null
 * or holds only whitespace.
 */
internal val LalinTickerText = { post: PostItem ->
    val cleanExcerpt = Html.fromHtml(post.excerpt.rendered ?: "", Html.FROM_HTML_MODE_COMPACT).toString().trim()
    cleanExcerpt.ifEmpty { Html.fromHtml(post.title.rendered ?: "", Html.FROM_HTML_MODE_COMPACT).toString().trim() }
}
