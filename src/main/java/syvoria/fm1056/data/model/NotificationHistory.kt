/*
 * Stores one received notification with its text, destination, timestamp, optional image, embeds,
 * HTML content and tracking link.
 */
package syvoria.fm1056.data.model

/**
 * Only isRead is a var, so a record can be marked read in place.
 */
data class NotificationHistory(
    val id: Long,
    val title: String,
    val message: String,
    val destination: String,
    val timestamp: Long,
    val contentId: String = "",
    val isFcm: Boolean = false,
    val imageUrl: String? = null,
    val embeds: List<NotificationEmbedInfo>? = null,
    val htmlContent: String? = null,
    var isRead: Boolean = false,
    val notificationId: String? = null,
    val trackingUrl: String? = null
)
