/*
 * Gson fills startDate from the JSON key start_date; desc may be null.
 */
package syvoria.fm1056.data.model

import com.google.gson.annotations.SerializedName

data class EpgItem(
    val title: String,
    @SerializedName("start_date") val startDate: String,
    val desc: String?
)
