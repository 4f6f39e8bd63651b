/*
 * Holds one region as Gson reads it, mapping snake_case JSON keys to properties; description and
 * source URL are the only fields declared nullable.
 */
package syvoria.fm1056.data.model

import com.google.gson.annotations.SerializedName

data class RegionModel(
    @SerializedName("id") val id: String,
    @SerializedName("name") val name: String,
    @SerializedName("description") val description: String?,
    @SerializedName("source_url") val sourceUrl: String?,
    @SerializedName("camera_count") val cameraCount: Int,
    @SerializedName("active_cameras") val activeCameras: Int
)
