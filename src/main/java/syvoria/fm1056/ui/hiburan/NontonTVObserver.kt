/*
 * Wraps a lambda as a LiveData observer that is equal to any other adapter around the same
 * function.
 */
package syvoria.fm1056.ui.hiburan

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class NontonTVObserver(private val function: (Any?) -> Unit) : Observer<Any?>, FunctionAdapter {
    override fun onChanged(value: Any?) {
        function(value)
    }

    override fun getFunctionDelegate(): Function<*> {
        return function
    }

    /**
     * Equality and hash follow the wrapped function, so removing an observer built from the same
     * lambda finds this one.
     */
    override fun equals(other: Any?): Boolean {
        return other is Observer<*> && other is FunctionAdapter &&
            getFunctionDelegate() == other.getFunctionDelegate()
    }
    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }
}
