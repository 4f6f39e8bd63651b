/*
 * Turns a post's rendered HTML title into trimmed plain text.
 */
package syvoria.fm1056.ui.home

import android.text.Html
import syvoria.fm1056.data.api.PostItem

/**
 * A null title becomes an empty string, so the result is empty text.
 */
internal val KabarTickerText = { post: PostItem -> Html.fromHtml(post.title.rendered ?: "", Html.FROM_HTML_MODE_COMPACT).toString().trim() }
