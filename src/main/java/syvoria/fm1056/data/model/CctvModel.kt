/*
 * Describes one camera parsed by Gson and looks up a street-level address from its gpsLocation
 * text. latitude and longitude are recomputed on each read by splitting gpsLocation on a comma.
 * fetchAddress keeps its first non-null result in fetchedAddress, so later calls return that value
 * without geocoding again.
 */
package syvoria.fm1056.data.model

import android.content.Context
import android.location.Address
import android.location.Geocoder
import android.os.Build

import com.google.gson.annotations.SerializedName

import java.util.Locale

data class CctvModel(
    @SerializedName("id") val id: String,
    @SerializedName("name") val name: String,
    @SerializedName("url") val url: String,
    @SerializedName("address") val address: String?,
    @SerializedName("properti") val properti: String?,
    @SerializedName("gpsLocation") val gpsLocation: String?,
    @SerializedName("aspect_ratio") val aspectRatio: String?,
    @SerializedName("status") val status: String?,
    @SerializedName("region_name") var cityName: String? = null,
    var fetchedAddress: String? = null
) {
    /**
     * For "-6.2, 106.8" this gives -6.2. Text that does not parse as a number gives null.
     */
    val latitude: Double?
        get() = gpsLocation?.split(",")?.getOrNull(0)?.trim()?.toDoubleOrNull()

    /**
     * With no comma, getOrNull(1) is null, so longitude is null.
     */
    val longitude: Double?
        get() = gpsLocation?.split(",")?.getOrNull(1)?.trim()?.toDoubleOrNull()

    /**
     * On API 33 and up the result arrives later through the listener. Below that, the lookup
     * blocks the calling thread before the callback runs.
     */
    fun fetchAddress(context: Context, callback: (String?) -> Unit) {
        if (fetchedAddress != null) {
            callback(fetchedAddress)
            return
        }
        // A coordinate of exactly 0.0 counts as absent, so such a camera gets null without any
        // geocoding.
        if (latitude == null || longitude == null || latitude == 0.0 || longitude == 0.0) {
            callback(null)
            return
        }

        val geocoder = Geocoder(context, Locale.getDefault())
        
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            geocoder.getFromLocation(latitude!!, longitude!!, 1, object : Geocoder.GeocodeListener {
                override fun onGeocode(addresses: MutableList<Address>) {
                    val addr = addresses.firstOrNull()
                    // Prefers the street name and falls back to the first address line. An empty
                    // result leaves the cache null, so the next call geocodes again.
                    fetchedAddress = addr?.thoroughfare ?: addr?.getAddressLine(0)
                    callback(fetchedAddress)
                }

                override fun onError(errorMessage: String?) {
                    callback(null)
                }
            })
        } else {
            try {
                @Suppress("DEPRECATION")
                val addresses = geocoder.getFromLocation(latitude!!, longitude!!, 1)
                val addr = addresses?.firstOrNull()
                fetchedAddress = addr?.thoroughfare ?: addr?.getAddressLine(0)
                callback(fetchedAddress)
            } catch (e: Exception) {
                callback(null)
            }
        }
    }
}
