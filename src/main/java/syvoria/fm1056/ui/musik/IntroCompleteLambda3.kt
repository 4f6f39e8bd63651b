/*
 * Forwards every invoke call to the wrapped onComplete callback.
 */
package syvoria.fm1056.ui.musik

internal class IntroCompleteLambda3(private val onComplete: Function0<Unit>) : Function0<Unit> {
    override fun invoke() {
        onComplete()
    }
}
