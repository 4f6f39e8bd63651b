/*
 * Gives the host activity's ViewModelStore, sharing view models at activity scope.
 */
package syvoria.fm1056.ui.radioondemand

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class SpecialActivityViewModelStoreGetter(private val fragment: Fragment) :
    () -> ViewModelStore {
  override fun invoke(): ViewModelStore =
    fragment.requireActivity().viewModelStore
}
