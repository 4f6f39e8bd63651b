/*
 * Wraps a one-argument Kotlin function as a LiveData Observer and forwards each changed value to
 * it.
 */
package syvoria.fm1056.ui.musik

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class Manca12FragmentSamObserver(private val function: Function1<Any?, Unit>) : Observer<Any?>, FunctionAdapter {

    // ── METHODS ───────────────────────────────────────────────────────

    override fun getFunctionDelegate(): Function<*> = function

    /**
     * Equality and hash follow the wrapped function, so two adapters around the same function
     * count as one observer.
     */
    override fun equals(other: Any?): Boolean {
        return other is Observer<*> && other is FunctionAdapter && functionDelegate == other.functionDelegate
    }

    override fun hashCode(): Int {
        return functionDelegate.hashCode()
    }

    // [Logic Callback] Handle perubahan data observer
    override fun onChanged(value: Any?) {
        function.invoke(value)
    }
}
