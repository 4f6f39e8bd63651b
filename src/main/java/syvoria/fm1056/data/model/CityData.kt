/*
 * Holds an optional code, a name and a string-keyed map of DistrictItem entries.
 */
package syvoria.fm1056.data.model

data class CityData(
    val code: String?,
    val name: String?,
    val districts: Map<String, DistrictItem>?
)
