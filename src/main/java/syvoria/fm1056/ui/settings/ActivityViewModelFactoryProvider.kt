/*
 * Returns the host activity's default ViewModel factory, so ViewModels obtained through it are
 * built by the same factory the activity itself uses.
 */
package syvoria.fm1056.ui.settings

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

// FragmentViewModelLazyKt.activityViewModels 的介面方法
class ActivityViewModelFactoryProvider(
    private val fragment: Fragment,
) : Function0<ViewModelProvider.Factory> {
    /**
     * requireActivity throws if the fragment is detached, so this must only run while the fragment
     * is attached.
     */
    override fun invoke(): ViewModelProvider.Factory {
        val defaultViewModelProviderFactory = fragment.requireActivity().defaultViewModelProviderFactory
        return defaultViewModelProviderFactory
    }
}
