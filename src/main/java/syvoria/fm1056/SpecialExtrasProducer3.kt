/*
 * Supplies view-model creation extras: the given producer's result when a producer exists,
 * otherwise the activity's default extras.
 */
package syvoria.fm1056

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

public class SpecialExtrasProducer3(
    private val extrasProducer: (() -> CreationExtras)?,
    private val activity: ComponentActivity
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        return extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
    }
}
