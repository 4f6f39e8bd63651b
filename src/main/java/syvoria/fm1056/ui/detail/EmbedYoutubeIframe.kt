/*
 * Builds an embeddable YouTube iframe tag from a regex match, carrying over the query string of
 * the matched URL.
 */
package syvoria.fm1056.ui.detail

import kotlin.text.MatchResult

internal fun embedYoutubeIframe(match: MatchResult): CharSequence {
    val fullUrl = match.groupValues[1]
    val videoId = match.groupValues[2]
    // For example, a query of "?t=30" is kept, so the origin parameter is then appended with "&"
    // instead of "?".
    val startTimeParam = if (fullUrl.contains("?")) fullUrl.substring(fullUrl.indexOf("?")) else ""
    val separator = if (fullUrl.contains("?")) "&" else "?"
    return """<iframe src="https://www.youtube.com/embed/$videoId$startTimeParam${separator}origin=https://www.radio-station.example&enablejsapi=1" frameborder="0" allowfullscreen></iframe>"""
}
