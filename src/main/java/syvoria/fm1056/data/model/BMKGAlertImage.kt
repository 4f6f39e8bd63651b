/*
 * Alert image info parsed by Gson; both fields have defaults, so missing keys become null and
 * false.
 */
package syvoria.fm1056.data.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class BMKGAlertImage(
    @SerializedName("url") val url: String? = null,
    @SerializedName("has_image") val hasImage: Boolean = false,
) : Serializable
