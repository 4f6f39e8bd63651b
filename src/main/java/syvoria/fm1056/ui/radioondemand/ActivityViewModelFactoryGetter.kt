/*
 * Hands out the host activity's default ViewModel factory; requireActivity throws if the fragment
 * is not attached.
 */
package syvoria.fm1056.ui.radioondemand

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ActivityViewModelFactoryGetter(private val fragment: Fragment) :
    () -> ViewModelProvider.Factory {
  override fun invoke(): ViewModelProvider.Factory =
    fragment.requireActivity().defaultViewModelProviderFactory
}
