/*
 * Replaces each matched iframe with a numbered HTML comment placeholder and appends the original
 * text to the shared list in match order.
 */
package syvoria.fm1056.ui.detail

import kotlin.text.MatchResult

internal class IframeProtector(private val protectedIframes: MutableList<String>) {
    private var placeholderIndex = 0
    
    fun protect(match: MatchResult): CharSequence {
        val placeholder = "<!--IFRAMEPROTECTED_${placeholderIndex++}-->"
        protectedIframes.add(match.value)
        return placeholder
    }
}
