/*
 * Gives the host activity's default ViewModel factory; requireActivity throws when the fragment is
 * detached.
 */
package syvoria.fm1056.ui.radioondemand

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class SpecialActivityViewModelFactoryGetter(private val fragment: Fragment) :
    () -> ViewModelProvider.Factory {
  override fun invoke(): ViewModelProvider.Factory =
    fragment.requireActivity().defaultViewModelProviderFactory
}
