/*
 * Supplies CreationExtras for an activity-scoped ViewModel: the extras producer passed in wins,
 * and the host activity's default extras are the fallback.
 */
package syvoria.fm1056.ui.settings

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

// FragmentViewModelLazyKt.activityViewModels 的介面方法
class ActivityViewModelExtrasProvider(
    private val extrasProducer: Function0<CreationExtras?>?,
    private val fragment: Fragment,
) : Function0<CreationExtras> {
    /**
     * Falls back when the producer is null or returns null; requireActivity throws if the fragment
     * is not attached to an activity.
     */
    override fun invoke(): CreationExtras {
        val function = extrasProducer
        var extras: CreationExtras?
        if (function != null) {
            extras = function.invoke()
            if (extras != null) {
                return extras
            }
        }

        extras = fragment.requireActivity().defaultViewModelCreationExtras
        return extras
    }
}
