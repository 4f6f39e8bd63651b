/*
 * Holds optional image URLs for a program in landscape, portrait and three size variants, bound
 * from JSON by Gson.
 */
package syvoria.fm1056.data.api

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * The portrait key is matched exactly as image_potrait, so changing that string stops it from
 * binding.
 */
data class ProgramImage(
    @SerializedName("image_landscape") val imageLandscape: String? = null,
    @SerializedName("image_potrait") val imagePortrait: String? = null,
    @SerializedName("thumbnail") val thumbnail: String? = null,
    @SerializedName("medium") val medium: String? = null,
    @SerializedName("large") val large: String? = null
) : Serializable
