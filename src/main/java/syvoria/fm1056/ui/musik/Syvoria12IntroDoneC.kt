/*
 * Wraps a completion callback as a function object that forwards every invocation.
 */
package syvoria.fm1056.ui.musik

internal class Syvoria12IntroDoneC(private val onComplete: () -> Unit) : () -> Unit {
    override fun invoke() {
        onComplete()
    }
}
