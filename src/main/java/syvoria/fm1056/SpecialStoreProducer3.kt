/*
 * Returns the activity's view-model store each time it is invoked.
 */
package syvoria.fm1056

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

public class SpecialStoreProducer3(private val activity: ComponentActivity) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
