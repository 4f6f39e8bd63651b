package syvoria.fm1056.data.model

/**
 * The station's list of BMKG areas: each village code with the code whose forecast represents it.
 */
data class AreasResponse(
    val data: List<AreaItem>?
)

data class AreaItem(
    val code: String,
    val representative: String
)
