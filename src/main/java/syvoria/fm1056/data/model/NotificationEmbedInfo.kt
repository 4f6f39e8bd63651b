/*
 * Pairs an embed type string with its data string for a notification.
 */
package syvoria.fm1056.data.model

data class NotificationEmbedInfo(val type: String, val data: String)
