package syvoria.fm1056.data.model

import com.google.gson.annotations.SerializedName

// ═══════════════════════════════════════════════════════
// ALERT CUACA MODELS
// ═══════════════════════════════════════════════════════

data class BMKGAlertResponse(
    @SerializedName("success") val success: Boolean,
    // backend: {"success":true,"data":{"total":N,"alerts":[...]},"timestamp":"..."}
    @SerializedName("data") val data: BMKGAlertData,
    @SerializedName("timestamp") val timestamp: String,
)
