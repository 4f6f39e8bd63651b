package syvoria.fm1056.ui.detail

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import syvoria.fm1056.data.api.RetrofitClient
import syvoria.fm1056.data.repository.KabarRepository

/**
 * Builds the detail screen's view model over the station's WordPress API.
 */
class KabarDetailViewModelFactory : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        KabarDetailViewModel(KabarRepository(RetrofitClient.getInstance())) as T
}
