package syvoria.fm1056.data.api

// Model untuk mengirim tracking
data class TrackingRequest(
    val notification_id: String,  // ID notifikasi
    val timestamp: String,        // Timestamp
    val url: String? = null       // URL (opsional)
)
