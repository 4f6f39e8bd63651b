/*
 * Hands out the host activity's ViewModelStore, so view models live at activity scope.
 */
package syvoria.fm1056.ui.radioondemand

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStoreGetter(private val fragment: Fragment) :
    () -> ViewModelStore {
  override fun invoke(): ViewModelStore =
    fragment.requireActivity().viewModelStore
}
