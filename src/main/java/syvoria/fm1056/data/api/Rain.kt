/*
 * Reads JSON key "1h", not a valid Kotlin name, into h1.
 */
package syvoria.fm1056.data.api

import com.google.gson.annotations.SerializedName

data class Rain(
    @SerializedName("1h") val h1: Double?
)
