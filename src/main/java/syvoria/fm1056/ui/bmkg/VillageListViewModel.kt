/*
 * Holds state in plain mutable fields that outlive the village list view: cached rows with the
 * city code they belong to, selection, and scroll position.
 */
package syvoria.fm1056.ui.bmkg

import android.os.Parcelable
import androidx.lifecycle.ViewModel
import syvoria.fm1056.data.model.BMKGPrakiraanResponse
import syvoria.fm1056.data.model.VillageItem

class VillageListViewModel : ViewModel() {
    var lastWeatherData: BMKGPrakiraanResponse? = null
    var scrollState: Parcelable? = null
    var selectedVillageCode: String? = null
    var items: List<VillageItem> = emptyList()
    var lastCityCode: String = ""
    var cityName: String = ""
    var representativeCode: String = ""
}
