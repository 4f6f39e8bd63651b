/*
 * Forwards each invocation to the wrapped no-argument onComplete callback.
 */
package syvoria.fm1056.ui.musik

internal class StartIntroCallback42(
    private val onComplete: Function0<Unit>
) : Function0<Unit> {
    override fun invoke() {
        onComplete.invoke()
    }
}
