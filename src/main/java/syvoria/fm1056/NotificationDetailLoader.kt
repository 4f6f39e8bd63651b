/*
 * Fetches the content behind a notification and opens its detail screen: radio_on_demand loads a
 * program, and anything else loads a post. The progress dialog is dismissed on every path. A
 * failed or empty response, a missing program or a thrown exception falls back to
 * navigateToDestination with the same destination.
 */
package syvoria.fm1056

import android.os.Bundle
import androidx.navigation.findNavController
import syvoria.fm1056.util.showCustomToast

/**
 * Helper untuk mengambil dan menavigasi ke detail konten dari notifikasi.
 */
internal suspend fun MainActivity.loadNotificationDetail(contentId: String, destination: String, progressDialog: androidx.appcompat.app.AlertDialog) {
    try {
        // Keeps only the text after the last underscore, so "event_42" gives "42"; an ID without
        // underscores is used whole.
        val cleanId = if (contentId.contains("_")) contentId.split("_").last() else contentId
        // A non-numeric ID becomes 0 and is still requested.
        val postId = cleanId.toIntOrNull() ?: 0
        
        android.util.Log.d("NotificationDebug", "Fetching detail for $destination with ID: $postId (Original: $contentId)")
        
        val api = syvoria.fm1056.data.api.RetrofitClient.instance
        val response = when (destination) {
            "radio_on_demand" -> api.getProgramById(postId)
            else -> api.getPostDetail(postId)
        }
        
        progressDialog.dismiss()
        val navController = findNavController(R.id.nav_host_fragment_content_main)
        
        if (response.isSuccessful && response.body() != null) {
            // The body is cast to Serializable so it can go into the bundle; a body that is not
            // Serializable throws here and ends in the catch fallback.
            val body = response.body() as java.io.Serializable
            android.util.Log.d("NotificationDebug", "API Response Success: $body")
            val bundle = Bundle()
            
            if (destination == "radio_on_demand") {
                // The API returns ProgramResponse, we need to extract the program
                val program = body as? syvoria.fm1056.data.api.ProgramResponse
                val programs = program?.programs
                // Only the first program in the response is opened.
                val prog = programs?.firstOrNull()
                
                android.util.Log.d("NotificationDebug", "ROD Program: $prog")
                
                if (prog != null) {
                    bundle.putSerializable("program", prog)
                    navController.navigate(R.id.nav_rod_detail, bundle)
                } else {
                    android.util.Log.w("NotificationDebug", "ROD Program is null, falling back to list")
                    navigateToDestination(destination)
                }
                return
            } else {
                val key = if (destination == "infografis") "post" else "post"
                bundle.putSerializable(key, body)
                // infografis opens the infographic detail screen, and every other non-radio
                // destination opens the post detail screen; both screens get the body under the
                // "post" key.
                val targetFragment = if (destination == "infografis") R.id.nav_infografis_detail else R.id.nav_post_detail
                navController.navigate(targetFragment, bundle)
                return
            }
        }
        navigateToDestination(destination)
    } catch (e: Exception) {
        progressDialog.dismiss()
        showCustomToast("Terjadi kesalahan: ${e.message}")
        navigateToDestination(destination)
    }
}
