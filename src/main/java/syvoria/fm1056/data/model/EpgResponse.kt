/*
 * Both fields may be null; epgList is read from the JSON key epg_list.
 */
package syvoria.fm1056.data.model

import com.google.gson.annotations.SerializedName

data class EpgResponse(
    val name: String?,
    @SerializedName("epg_list") val epgList: List<EpgItem>?
)
