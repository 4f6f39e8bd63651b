/*
 * Describes an update as Gson reads it from snake_case JSON: version code and name, download link,
 * notes, and whether updating is forced.
 */
package syvoria.fm1056.data.model

import com.google.gson.annotations.SerializedName

data class UpdateInfo(
    @SerializedName("version_code") val versionCode: Int,
    @SerializedName("version_name") val versionName: String,
    @SerializedName("download_url") val downloadUrl: String,
    @SerializedName("update_notes") val updateNotes: String,
    @SerializedName("force_update") val forceUpdate: Boolean = false // Opsional
)
