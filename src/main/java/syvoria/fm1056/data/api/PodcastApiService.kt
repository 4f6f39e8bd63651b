/*
 * Declares suspending Retrofit calls for events and for category-filtered podcast pages. Each
 * returns the parsed body directly and throws on a failed response instead of returning a Call.
 */
package syvoria.fm1056.data.api

import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query

interface PodcastApiService {
    @GET("wp-json/tematis/v1/events")
    suspend fun getEvents(): EventResponse

    /**
     * Pages start at 1 and default to 10 items each.
     */
    @GET("wp-json/podcast-manager/v1/podcasts")
    suspend fun getPodcasts(
        @Query("category") category: String,
        @Query("page") page: Int = 1,
        @Query("per_page") perPage: Int = 10,
        @Header("Cache-Control") cacheControl: String? = null
    ): PodcastResponse
}
