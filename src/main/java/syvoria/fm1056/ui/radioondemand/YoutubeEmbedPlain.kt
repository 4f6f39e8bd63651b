/*
 * Builds a YouTube embed iframe from a regex match whose group 1 holds the video id, adding fixed
 * player parameters, an origin and the JS API flag.
 */
package syvoria.fm1056.ui.radioondemand

import kotlin.text.MatchResult

internal object YoutubeEmbedPlain : (MatchResult) -> CharSequence
{
  override fun invoke(match: MatchResult): CharSequence {
    val videoId = match.groupValues[1]
    return "<iframe " +
        "src=\"https://www.youtube.com/embed/" +
        "$videoId?" +
        "rel=0&modestbranding=1&" +
        "origin=https://www.station.example&" +
        "enablejsapi=1\" " +
        "frameborder=\"0\" " +
        "allowfullscreen>" +
        "</iframe>"
  }
}
