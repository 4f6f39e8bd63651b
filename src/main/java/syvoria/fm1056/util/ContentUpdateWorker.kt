/*
 * Polls the site's post list in the background and turns each unseen post into either a shown
 * notification or a silent history entry. The newest post id is remembered in shared preferences.
 * Each doWork run calls checkContent, which fetches the first five posts with caching bypassed and
 * compares their ids with the stored last_post_id. It passes every new post to NotificationHelper.
 * Whatever the check does, doWork ends by calling scheduleNext, so runs form a five-minute chain
 * instead of a periodic job, and the stored id is the only state carried between runs.
 */
package syvoria.fm1056.util

import android.content.Context
import android.content.SharedPreferences
import android.text.Html
import android.util.Log
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import java.util.Calendar
import java.util.concurrent.TimeUnit
import syvoria.fm1056.data.api.RetrofitClient

class ContentUpdateWorker(
    context: Context,
    params: WorkerParameters
) : CoroutineWorker(context, params) {

    override suspend fun doWork(): Result {
        val startTime = System.currentTimeMillis()
        val sharedPref = applicationContext.getSharedPreferences("content_prefs", Context.MODE_PRIVATE)
        // A stored value of 0 means no sync has happened yet, and checkContent treats it as the
        // first run.
        val lastPostId = sharedPref.getInt("last_post_id", 0)

        // Any exception is logged and swallowed, so the finally block still reschedules and a
        // failed fetch simply waits for the next run.
        try {
            checkContent(sharedPref, lastPostId)
        } catch (e: Exception) {
            Log.e("ContentUpdateWorker", "Error checking content", e)
        } finally {
            val duration = System.currentTimeMillis() - startTime
            Log.d("ContentUpdateWorker", "Worker finished in ${duration}ms. Scheduling next...")
            // Jadwalkan ulang worker dari sini (Chaining) agar berjalan lagi 5 menit setelah
            // proses terakhir selesai.
            scheduleNext(applicationContext)
        }

        // The worker always reports success, so WorkManager never applies its own retry backoff.
        // Repeats come only from the chain started in finally.
        return Result.success()
    }

    /**
     * lastPostId is read once by doWork before this call and is the threshold above which a post
     * counts as new.
     */
    private suspend fun checkContent(sharedPref: SharedPreferences, lastPostId: Int) {
        Log.d("ContentUpdateWorker", "Checking for new content...")
        // Quiet Hour Logic (00:00 - 04:30)
        val currentHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
        val currentMinute = Calendar.getInstance().get(Calendar.MINUTE)
        // The quiet window uses device local time and covers hours 0 to 3 in full plus 4:00 to
        // 4:29; for example 04:15 is quiet and 04:30 is not.
        val isQuietTime = when {
            currentHour == 0 -> true // 00:00 - 00:59
            currentHour == 1 -> true // 01:00 - 01:59
            currentHour == 2 -> true // 02:00 - 02:59
            currentHour == 3 -> true // 03:00 - 03:59
            currentHour == 4 && currentMinute < 30 -> true // 04:00 - 04:29
            else -> false
        }

        // 1. Cek konten terbaru (Paksa Bypass Cache)
        val response = RetrofitClient.getInstance().getPosts(
            page = 1,
            perPage = 5,
            cacheControl = "no-cache"
        )

        // On a non-successful response or an empty list nothing is written, so the stored id stays
        // the same and the same posts are checked again next run.
        if (response.isSuccessful) {
            val posts = response.body() ?: emptyList()
            if (posts.isNotEmpty()) {
                // The first element's id is taken as the newest, so the list is expected in
                // newest-first order.
                val newestId = posts.first().id
                
                // Pertama kali berjalan: Jangan kirim notif, cukup sinkronkan ID
                if (lastPostId == 0) {
                    Log.d("ContentUpdateWorker", "Silent initialization. Saving last_post_id: $newestId")
                    // On the first run the current newest id is stored without notifying, so posts
                    // that already exist never produce alerts.
                    sharedPref.edit().putInt("last_post_id", newestId).apply()
                    return
                }
                
                // Example: stored 100 and fetched ids 104,103,102,101,100 give 104 to 101 after
                // the filter, then 101,102,103,104 after reversing, so alerts go out oldest first.
                // Only five posts are fetched, so older new posts beyond those are not seen.
                if (newestId > lastPostId) {
                    // Ada konten baru!
                    val newPosts = posts.filter { it.id > lastPostId }.reversed()
                    
                    // The stored id is updated only after this loop finishes. If a call inside
                    // throws, the id is not saved and the whole batch is processed again on the
                    // next run.
                    newPosts.forEach { post ->
                        Log.d("ContentUpdateWorker", "Processing post: ${post.title.rendered}")
                        
                        // Filter: Cek jika ada kategori [1]
                        if (post.categories?.contains(1) == true) {
                            // Posts in category 1 are neither shown nor saved to history, but the
                            // id update after the loop still moves past them.
                            Log.d("ContentUpdateWorker", "Post ${post.id} skip: Kategori [1] dilarang tampil.")
                            return@forEach
                        }
                        
                        // Extract Image
                        var imageUrl: String? = post.featuredMediaUrl
                        // The image URL falls back in order: featuredMediaUrl, then the first
                        // embedded featured media source, then the first Open Graph image. It
                        // stays null if none of them exist.
                        if (imageUrl == null) {
                            imageUrl = post.embedded?.featuredMedia?.firstOrNull()?.sourceUrl
                        }
                        if (imageUrl == null) {
                            imageUrl = post.yoastHeadJson?.ogImage?.firstOrNull()?.url
                        }

                        // Clean up HTML titles and excerpts
                        val rawTitle = post.title.rendered ?: "Syvoria 105.6 FM"
                        // Html.fromHtml strips tags and decodes entities, so "&amp;" in a title
                        // becomes "&".
                        val title = Html.fromHtml(rawTitle, Html.FROM_HTML_MODE_LEGACY).toString()
                        val rawExcerpt = post.excerpt.rendered ?: ""
                        // trim removes whitespace left at either end once the excerpt's tags are
                        // stripped.
                        val body = Html.fromHtml(rawExcerpt, Html.FROM_HTML_MODE_LEGACY).toString().trim()

                        // A missing link becomes an empty string, which matches no path below and
                        // so maps to the default destination.
                        val postUrl = post.link ?: ""
                        
                        // Deep-link Mapping
                        val destination = when {
                            // The checks run in the listed order and the first path that matches
                            // wins.
                            postUrl.contains("/radio-on-demand/") -> "radio_on_demand"
                            postUrl.contains("/otomotif/") -> "otomotif"
                            postUrl.contains("/infografis/") -> "infografis"
                            postUrl.contains("/insight/") -> "insight"
                            postUrl.contains("/maritim/") -> "maritim"
                            else -> "kabar_syvoria"
                        }

                        if (isQuietTime) {
                            // Mode Senyap: Cukup simpan ke container, jangan tampilkan notif
                            Log.d("ContentUpdateWorker", "Quiet Time: Skipping notification for ${post.id}")
                            // During quiet time the post is still written to the notification
                            // history, so only the alert is suppressed.
                            NotificationHelper.saveToHistory(
                                applicationContext,
                                title,
                                body,
                                destination,
                                post.id.toString(),
                                false,
                                imageUrl,
                                null,
                                false
                            )
                        } else {
                            // Mode Aktif: Tampilkan Notifikasi
                            NotificationHelper.showFcmNotification(
                                applicationContext,
                                title,
                                body,
                                mapOf(
                                    "navigate_to" to destination,
                                    "content_id" to post.id.toString(),
                                    "url" to postUrl,
                                    "is_fcm" to "false"
                                ),
                                imageUrl
                            )
                        }
                    }
                    
                    // Update SharedPreference dengan ID paling baru setelah semua diproses
                    sharedPref.edit().putInt("last_post_id", newestId).apply()
                }
            }
        }
    }

    companion object {
        /**
         * REPLACE cancels any pending request with the same unique name, so repeated calls leave
         * one pending run. The network constraint can hold that run past the five-minute delay
         * until the device is connected.
         */
        fun scheduleNext(context: Context) {
            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()

            val workRequest = OneTimeWorkRequest.Builder(ContentUpdateWorker::class.java)
                .setConstraints(constraints)
                .setInitialDelay(5, TimeUnit.MINUTES)
                .addTag("ContentUpdateWork")
                .build()

            WorkManager.getInstance(context).enqueueUniqueWork(
                "ContentUpdateWork",
                ExistingWorkPolicy.REPLACE,
                workRequest
            )
        }
    }
}
