/*
 * Supplies ViewModel creation extras from the given producer if present, else the host activity's
 * default extras.
 */
package syvoria.fm1056.ui.radioondemand

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class SpecialActivityCreationExtrasGetter(
  val extrasProducer: (() -> CreationExtras)?,
  private val fragment: Fragment
) : () -> CreationExtras {
  override fun invoke(): CreationExtras =
    extrasProducer?.invoke() ?:
      fragment.requireActivity().defaultViewModelCreationExtras
}
