/*
 * Gson maps sendTap's JSON reply here: success flag, fragment id and total.
 */
package syvoria.fm1056.data.api

import com.google.gson.annotations.SerializedName

data class TapResponse(
    @SerializedName("success")
    val success: Boolean,
    
    @SerializedName("fragment_id")
    val fragmentId: String,
    
    @SerializedName("total")
    val total: Int
)
