/*
 * Chooses the view-model factory.
 */
package syvoria.fm1056.ui.hiburan

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

internal class NontonTVViewModelsDefault5(private val thisViewModels: Fragment, 
                      private val ownerDelegate: Lazy<ViewModelStoreOwner>, ) : () -> ViewModelProvider.Factory {
  /**
   * Prefers the owner's default factory; an owner without one falls back to the fragment's default
   * factory.
   */
  override operator fun invoke(): ViewModelProvider.Factory {
        val owner = ownerDelegate.value
        return if (owner is HasDefaultViewModelProviderFactory)
            owner.defaultViewModelProviderFactory
        else
            thisViewModels.defaultViewModelProviderFactory
    }
}
