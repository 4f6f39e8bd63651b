/*
 * Generic envelope that carries a typed payload in data. Only success is non-null; the other
 * fields default to null when absent.
 */
package syvoria.fm1056.data.api

import com.google.gson.annotations.SerializedName

data class ApiResponse<T>(
    @SerializedName("success")
    val success: Boolean,

    @SerializedName("message")
    val message: String? = null,

    @SerializedName("data")
    val data: T? = null,

    @SerializedName("id")
    val id: Int? = null,

    @SerializedName("subscriber_id")
    val subscriberId: Int? = null
)
