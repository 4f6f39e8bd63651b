/*
 * Wraps a success flag, a total, an optional message and a nullable list of CctvRegion groups, all
 * parsed by Gson.
 */
package syvoria.fm1056.data.model

import com.google.gson.annotations.SerializedName

data class CctvGroupResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("data") val data: List<CctvRegion>?,
    @SerializedName("total") val total: Int,
    @SerializedName("message") val message: String?
)
