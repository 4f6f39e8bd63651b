/*
 * Supplies the activity's default view-model factory each time it is invoked, without caching it.
 */
package syvoria.fm1056

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

public class SpecialFactoryProducer3(private val activity: ComponentActivity) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
