/*
 * Gson model holding the cloud field named "all" as a nullable integer.
 */
package syvoria.fm1056.data.api

import com.google.gson.annotations.SerializedName

data class Clouds(
    @SerializedName("all") val all: Int?
)
