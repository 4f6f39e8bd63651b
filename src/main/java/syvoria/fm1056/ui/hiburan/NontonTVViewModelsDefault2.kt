/*
 * Calls the owner producer on every request and returns its result.
 */
package syvoria.fm1056.ui.hiburan

import androidx.lifecycle.ViewModelStoreOwner

internal class NontonTVViewModelsDefault2(private val ownerProducer: () -> ViewModelStoreOwner) : () -> ViewModelStoreOwner {
    override operator fun invoke(): ViewModelStoreOwner {
        return ownerProducer()
    }
}
