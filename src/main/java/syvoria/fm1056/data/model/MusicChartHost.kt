package syvoria.fm1056.data.model

import com.google.gson.annotations.SerializedName

/**
 * API 返回的 DJ 信息结构
 */
data class MusicChartHost(
    @SerializedName("name") val name: String? = null,
    @SerializedName("avatar") val avatar: String? = null
)
