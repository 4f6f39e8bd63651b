/*
 * Wraps a list of regions with a success flag and a total count.
 */
package syvoria.fm1056.data.model

import com.google.gson.annotations.SerializedName

data class RegionResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("data") val data: List<RegionModel>,
    @SerializedName("total") val total: Int
)
