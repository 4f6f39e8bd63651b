/*
 * Returns the view-model store of the lazily resolved owner, resolving it on first use.
 */
package syvoria.fm1056.ui.hiburan

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

internal class NontonTVViewModelsDefault3(
    private val ownerDelegate: Lazy<ViewModelStoreOwner>, ) : () -> ViewModelStore {
    override operator fun invoke(): ViewModelStore {
        val owner = ownerDelegate.value
        return owner.viewModelStore
    }
}
