/*
 * Gson maps getTotal's JSON reply here: fragment id and total.
 */
package syvoria.fm1056.data.api

import com.google.gson.annotations.SerializedName

data class TapTotalResponse(
    @SerializedName("fragment_id")
    val fragmentId: String,
    
    @SerializedName("total")
    val total: Int
)
