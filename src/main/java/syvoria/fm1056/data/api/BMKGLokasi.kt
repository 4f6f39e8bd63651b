/*
 * Location fields read from the JSON keys adm1, adm2, kota and kemendagri. Each one may be null.
 */
package syvoria.fm1056.data.api

import com.google.gson.annotations.SerializedName

data class BMKGLokasi(
    @SerializedName("adm1") val adm1: String?,
    @SerializedName("adm2") val adm2: String?,
    @SerializedName("kota") val kota: String?,
    @SerializedName("kemendagri") val kemendagri: String?
)
