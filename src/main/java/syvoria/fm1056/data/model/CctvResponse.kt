/*
 * Flat camera response with a success flag, a total and a non-null CctvModel list.
 */
package syvoria.fm1056.data.model

import com.google.gson.annotations.SerializedName

data class CctvResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("total") val total: Int,
    @SerializedName("data") val data: List<CctvModel>
)
