/*
 * Groups a nullable camera list under an optional region id and name.
 */
package syvoria.fm1056.data.model

import com.google.gson.annotations.SerializedName

data class CctvRegion(
    @SerializedName("region_id") val regionId: String?,
    @SerializedName("region_name") val regionName: String?,
    @SerializedName("cameras") val cameras: List<CctvModel>?
)
