/*
 * Adapts a plain Kotlin lambda to a LiveData Observer and passes each changed value straight to
 * it.
 */
package syvoria.fm1056.ui.musik

import androidx.lifecycle.Observer

internal class Syvoria12ObserverAdapter<T>(private val function: (T) -> Unit) : Observer<T> {
    override fun onChanged(value: T) {
        function(value)
    }

    // Adapters wrapping the same function are equal
    override fun equals(other: Any?): Boolean =
        other is Syvoria12ObserverAdapter<*> && function == other.function

    /**
     * Hashing the wrapped function keeps hashCode consistent with equals, so adapters for one
     * lambda act as one key.
     */
    override fun hashCode(): Int = function.hashCode()
}
