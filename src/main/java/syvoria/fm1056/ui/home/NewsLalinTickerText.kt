/*
 * Does the same excerpt-first, title-fallback conversion as LalinTickerText, but is visible only
 * inside this file.
 */
package syvoria.fm1056.ui.home

import android.text.Html
import syvoria.fm1056.data.api.PostItem

/**
 * Compact mode separates blocks with single newlines, and trim drops the newlines left at either
 * end.
 */
private val NewsLalinTickerText = { post: PostItem ->
    val cleanExcerpt = Html.fromHtml(post.excerpt.rendered ?: "", Html.FROM_HTML_MODE_COMPACT).toString().trim()
    cleanExcerpt.ifEmpty { Html.fromHtml(post.title.rendered ?: "", Html.FROM_HTML_MODE_COMPACT).toString().trim() }
}
