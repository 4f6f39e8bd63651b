/*
 * Serializable host profile whose JSON key and image fields become id and avatar.
 */
package syvoria.fm1056.data.api

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class Host(
    @SerializedName("key") val id: String?,
    val name: String?,
    @SerializedName("image") val avatar: String?,
    val bio: String?
) : Serializable
