/*
 * Chooses creation extras for building a view model.
 */
package syvoria.fm1056.ui.hiburan

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

internal class NontonTVViewModelsDefault4(
                      private val extrasProducer: (() -> CreationExtras)?,
                      private val ownerDelegate: Lazy<ViewModelStoreOwner>, ) : () -> CreationExtras {
    /**
     * Order: explicit extras if the producer exists and returns non-null, then the owner's default
     * extras, then Empty for owners without defaults.
     */
    override operator fun invoke(): CreationExtras {
        val factory: CreationExtras? = extrasProducer?.invoke()
        if (factory != null) {
            return factory
        }
        val owner = ownerDelegate.value
        return if (owner is HasDefaultViewModelProviderFactory)
            owner.defaultViewModelCreationExtras
        else
            CreationExtras.Empty
    }
}
