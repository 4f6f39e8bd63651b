/*
 * Returns the host activity's ViewModelStore, so ViewModels kept there live as long as the
 * activity and can be shared across its fragments.
 */
package syvoria.fm1056.ui.settings

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

// FragmentViewModelLazyKt.activityViewModels 的介面方法
class ActivityViewModelStoreProvider(
    private val fragment: Fragment,
) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        val viewModelStore = fragment.requireActivity().viewModelStore
        return viewModelStore
    }
}
