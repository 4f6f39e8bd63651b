package syvoria.fm1056.data.model

// Response utama dari API
data class VillageResponse(
    val success: Boolean?,
    val data: CityData?
)
