/*
 * Turns a regex match into a YouTube embed iframe, with group 1 the full URL and group 2 the video
 * id, keeping the URL's query string.
 */
package syvoria.fm1056.ui.radioondemand

import kotlin.text.MatchResult

internal object YoutubeEmbedWithParams : (MatchResult) -> CharSequence {
  override fun invoke(match: MatchResult): CharSequence {
    val fullUrl = match.groupValues[1]
    val videoId = match.groupValues[2]
    // For example, a URL ending in abc?t=30 gives abc?t=30&origin=…, while one with no query gives
    // abc?origin=….
    val paramSeparator =
      if (fullUrl.contains("?")) "&" else "?"
    val originalParams =
      if (fullUrl.contains("?")) {
        val queryStart = fullUrl.indexOf("?")
        fullUrl.substring(queryStart)
      }
      else
        ""
    return "<iframe " +
          "src=\"https://www.youtube.com/embed/" +
          "$videoId$originalParams${paramSeparator}" +
          "origin=https://www.station.example&" +
          "enablejsapi=1\" " +
        "frameborder=\"0\" " +
        "allowfullscreen>" +
        "</iframe>"
  }
}
