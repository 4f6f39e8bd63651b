/*
 * Supplies the given fragment itself as the view-model owner.
 */
package syvoria.fm1056.ui.hiburan

import androidx.fragment.app.Fragment

internal class NontonTVViewModelsDefault1(private val thisViewModels: Fragment) : () -> Fragment {
    override operator fun invoke(): Fragment {
        return thisViewModels
    }
}
