/*
 * Holds six optional strings that Gson maps from JSON keys of the same names. Every field defaults
 * to null, so a missing key stays null. Being Serializable, an instance can go through Java
 * serialization.
 */
package syvoria.fm1056.data.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class CapDetails(
    @SerializedName("event") val event: String? = null,
    @SerializedName("headline") val headline: String? = null,
    @SerializedName("urgency") val urgency: String? = null,
    @SerializedName("severity") val severity: String? = null,
    @SerializedName("certainty") val certainty: String? = null,
    @SerializedName("effective") val effective: String? = null
) : Serializable
