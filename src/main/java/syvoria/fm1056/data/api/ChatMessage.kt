package syvoria.fm1056.data.api

import com.google.gson.annotations.SerializedName

// Chat API Models

data class ChatMessage(
    @SerializedName("id")
    val id: String,
    @SerializedName("user_name")
    val userName: String,
    @SerializedName("message")
    val message: String,
    @SerializedName("created_at")
    val createdAt: String? = null,
    @SerializedName("timestamp")
    val timestamp: String? = null,
    @SerializedName("timestamp_formatted")
    val timestampFormatted: String,
    @SerializedName("avatar_url")
    val avatarUrl: String? = null,
    @SerializedName("profile_photo")
    val profilePhoto: String? = null,
    @SerializedName("avatar_initial")
    val avatarInitial: String? = null,
    @SerializedName("avatar_color")
    val avatarColor: String? = null
)
