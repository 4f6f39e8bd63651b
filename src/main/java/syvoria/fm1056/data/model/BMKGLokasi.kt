/*
 * Forecast location with adm1–adm4, place names, coordinates and timezone; every field is
 * nullable, so any may be missing.
 */
package syvoria.fm1056.data.model

data class BMKGLokasi(
    val adm1: String?,
    val adm2: String?,
    val adm3: String?,
    val adm4: String?,
    val provinsi: String?,
    val kotkab: String?,
    val kecamatan: String?,
    val desa: String?,
    val lon: Double?,
    val lat: Double?,
    val timezone: String?,
)
