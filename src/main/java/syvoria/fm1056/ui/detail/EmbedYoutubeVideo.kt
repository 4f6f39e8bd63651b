/*
 * Turns the first group of a regex match, taken as a video id, into a YouTube embed iframe with
 * fixed player parameters.
 */
package syvoria.fm1056.ui.detail

import kotlin.text.MatchResult

internal fun embedYoutubeVideo(match: MatchResult): CharSequence {
    val videoId = match.groupValues[1]
    return """<iframe src="https://www.youtube.com/embed/$videoId?rel=0&modestbranding=1&origin=https://www.radio-station.example&enablejsapi=1" frameborder="0" allowfullscreen></iframe>"""
}
