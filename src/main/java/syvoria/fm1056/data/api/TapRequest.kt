/*
 * JSON body sendTap posts: fragment id plus tap count.
 */
package syvoria.fm1056.data.api

import com.google.gson.annotations.SerializedName

data class TapRequest(
    @SerializedName("fragment_id")
    val fragmentId: String,
    
    @SerializedName("count")
    val count: Int
)
