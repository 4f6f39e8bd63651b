/*
 * Supplies ViewModel creation extras from the given producer when there is one, otherwise from the
 * host activity's defaults.
 */
package syvoria.fm1056.ui.radioondemand

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class ActivityCreationExtrasGetter(
  val extrasProducer: (() -> CreationExtras)?,
  private val fragment: Fragment
) : () -> CreationExtras {
  override fun invoke(): CreationExtras =
    extrasProducer?.invoke() ?:
      fragment.requireActivity().defaultViewModelCreationExtras
}
