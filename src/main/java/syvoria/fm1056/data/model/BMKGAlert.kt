package syvoria.fm1056.data.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * One early warning; dates come as "yyyy-MM-dd'T'HH:mm:ss" or "yyyy-MM-dd HH:mm:ss".
 */
data class BMKGAlert(
    @SerializedName("id") val id: Any?,
    @SerializedName("title") val title: String?,
    @SerializedName("excerpt") val excerpt: String?,
    @SerializedName("content") val content: String?,
    @SerializedName("link") val link: String?,
    @SerializedName("effective_at") val effectiveAt: String?,
    @SerializedName("published_at") val publishedAt: String?,
    @SerializedName("province") val province: String?,
    @SerializedName("image") val image: BMKGAlertImage?,
    @SerializedName("cap") val cap: CapDetails?
) : Serializable
