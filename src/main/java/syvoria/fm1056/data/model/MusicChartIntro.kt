package syvoria.fm1056.data.model

import com.google.gson.annotations.SerializedName

/**
 * API 返回的 intro 信息结构
 * 包含 intro_url 或 intro_text
 */
data class MusicChartIntro(
    @SerializedName("intro_url") val introUrl: String? = null,
    @SerializedName("intro_text") val introText: String? = null
)
