package syvoria.fm1056.data.model

import com.google.gson.annotations.SerializedName

// ═══════════════════════════════════════════════════════
// ALERT CUACA MODELS
// ═══════════════════════════════════════════════════════

data class BMKGAlertData(
    // backend: {"total": N, "alerts": [...]}
    @SerializedName("total") val total: Int,
    @SerializedName("alerts") val alerts: List<BMKGAlert>,
)
