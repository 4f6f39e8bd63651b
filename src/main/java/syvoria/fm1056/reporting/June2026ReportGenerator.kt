/*
 * Builds a plain-text report of posts dated June 2026 in two category ids. It fetches each
 * category in full, one after the other, then writes the lists to a file in the app's external
 * files directory. fetchAllForCategory pages through the posts endpoint 100 at a time and keeps
 * only posts inside the date window. Any fetch error aborts the whole report before a file is
 * written.
 */
package syvoria.fm1056.reporting

import android.content.Context
import android.util.Log

import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import syvoria.fm1056.data.api.PostItem
import syvoria.fm1056.data.api.RetrofitClient

object June2026ReportGenerator {
    private const val TAG = "June2026Report"
    private const val INFOGRAFIS_CAT = "160"
    private const val NEWS_CAT = "1083"

    /**
     * The Int returned is whatever the final Log.d call yields, because it is the last expression
     * of the withContext block.
     */
    suspend fun generateReport(context: Context): Int {
        return withContext(Dispatchers.IO) {
            Log.d(TAG, "Starting June 2026 data extraction...")
            // The bounds use the same fixed-width layout as the post dates, so plain string
            // comparison orders them by time.
            val startDate = "2026-06-01T00:00:00"
            val endDate = "2026-06-30T23:59:59"

            val infografisData = fetchAllForCategory(INFOGRAFIS_CAT, startDate, endDate)
            val newsData = fetchAllForCategory(NEWS_CAT, startDate, endDate)

            val reportFile = File(context.getExternalFilesDir(null), "June_2026_Report.txt")
            
            val sb = StringBuilder()
            sb.appendLine("Lakeside Radio June 2026 Content Report")
            sb.appendLine("Generated on: ${Date()}")
            sb.appendLine("-----------------------------------")
            sb.appendLine("Infografis (Category 160): ${infografisData.size} items")
            infografisData.forEach { sb.appendLine("- [${it.date}] ${it.title.rendered}") }
            sb.appendLine()
            sb.appendLine("News/Otomotif (Category 1083): ${newsData.size} items")
            newsData.forEach { sb.appendLine("- [${it.date}] ${it.title.rendered}") }

            // writeText replaces any earlier report with the same name.
            reportFile.writeText(sb.toString())
            Log.d(TAG, "Report saved to: ${reportFile.absolutePath}")
            Log.d(TAG, "Summary: Infografis: ${infografisData.size}, News: ${newsData.size}")
        }
    }

    suspend fun fetchAllForCategory(cat: String, start: String, end: String): List<PostItem> {
        val allItems = mutableListOf<PostItem>()
        var page = 1
        val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)
        
        while (true) {
            try {
                val response = RetrofitClient.getInstance().getPosts(page, 100, categoryIds = cat, cacheControl = "no-cache")
                if (response.isSuccessful) {
                    // A null body ends paging and keeps whatever was collected so far.
                    val posts = response.body() ?: break
                    if (posts.isEmpty()) break
                    
                    // Both ends are inclusive, so "2026-06-30T23:59:59" is kept and
                    // "2026-07-01T00:00:00" is dropped.
                    val filtered = posts.filter { it.date >= start && it.date <= end }
                    allItems.addAll(filtered)
                    
                    // If the oldest post on this page is before the start date, we can stop
                    if (posts.last().date < start) break
                    
                    page++
                } else if (response.code() == 400 && page > 1) {
                    // WordPress answers 400 for a page past the last one: the category is complete.
                    break
                } else {
                    // Every other failure throws, including a 400 on page 1.
                    throw IOException("HTTP ${response.code()} for category $cat page $page")
                }
            } catch (e: Exception) {
                // The error is only logged here and then rethrown, so generateReport fails and no
                // partial report is saved.
                Log.e(TAG, "Error fetching category $cat page $page", e)
                throw e
            }
        }
        return allItems
    }
}
