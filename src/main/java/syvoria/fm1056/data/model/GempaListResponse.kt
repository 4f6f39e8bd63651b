/*
 * Gson maps the Infogempa object onto GempaList, whose gempa array holds each quake.
 */
package syvoria.fm1056.data.model

import com.google.gson.annotations.SerializedName

/**
 * gempaterkini.json: {"Infogempa": {"gempa": [...]}}.
 */
data class GempaListResponse(
    @SerializedName("Infogempa") val infoGempa: GempaList
)

data class GempaList(
    val gempa: List<GempaData>
)
