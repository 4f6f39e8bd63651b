/*
 * Holds one district record read from JSON.
 */
package syvoria.fm1056.data.model

/**
 * All three fields may be null, and villages maps string keys to string values.
 */
data class DistrictItem(
    val code: String?,
    val kecamatan: String?,
    val villages: Map<String, String>?
)
