package syvoria.fm1056

import android.content.Context
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import kotlinx.coroutines.runBlocking
import syvoria.fm1056.data.api.RetrofitClient
import syvoria.fm1056.data.api.TokenRequest
import syvoria.fm1056.util.NotificationHelper

/**
 * Push messages from the station: each one becomes a notification (and an entry of the history)
 * through NotificationHelper; a new token goes to the station with the saved profile.
 */
class PushMessagingService : FirebaseMessagingService() {

    override fun onMessageReceived(message: RemoteMessage) {
        val data = message.data
        val title = message.notification?.title ?: data["title"] ?: getString(R.string.app_name)
        val body = message.notification?.body ?: data["message"] ?: data["body"].orEmpty()
        // Runs on Firebase's worker thread, so the suspending helper may block it.
        runBlocking {
            NotificationHelper.showFcmNotification(this@PushMessagingService, title, body, data, message.notification?.imageUrl?.toString())
        }
    }

    override fun onNewToken(token: String) {
        val profile = getSharedPreferences("user_profile", Context.MODE_PRIVATE)
        val request = TokenRequest(
            token = token,
            nama = profile.getString("nama", null),
            alamat = profile.getString("alamat", null),
            tempat_lahir = profile.getString("tempat_lahir", null),
            tanggal_lahir = profile.getString("tanggal_lahir", null),
            email = profile.getString("email", null),
            phone = profile.getString("phone", null),
            user_id = profile.getInt("user_id", 0).takeIf { it > 0 }
        )
        runBlocking { runCatching { RetrofitClient.instance.saveFcmToken(request) } }
    }
}
