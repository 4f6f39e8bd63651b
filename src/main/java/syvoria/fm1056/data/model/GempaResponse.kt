package syvoria.fm1056.data.model

import com.google.gson.annotations.SerializedName

/**
 * autogempa.json: {"Infogempa": {"gempa": {...}}}, the latest quake alone.
 */
data class GempaResponse(
    @SerializedName("Infogempa") val infoGempa: LatestGempa
)

data class LatestGempa(
    val gempa: GempaData
)
