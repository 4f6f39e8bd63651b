/*
 * Declares Retrofit endpoints for music charts: either the current week, or a chosen year and
 * week. They cover a general chart picked by chart_type and a separate Javanese chart. Every
 * method returns an unexecuted Call that the caller must execute or enqueue.
 */
package syvoria.fm1056.data.api

import syvoria.fm1056.data.model.MusicChartResponse
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query

interface MusicChartApiService {
    /**
     * The t parameter defaults to the current time in milliseconds, so each request URL differs. A
     * null cacheControl sends no Cache-Control header.
     */
    @GET("wp-json/music-chart/v1/chart-stats/current")
    fun getMusicCharts(
        @Query("chart_type") chartType: String = "indonesia",
        @Query("t") timestamp: Long = System.currentTimeMillis(),
        @Header("Cache-Control") cacheControl: String? = null
    ): Call<MusicChartResponse>

    /**
     * Unlike the current-chart call, this one has no t parameter. Only cacheControl influences
     * caching here.
     */
    @GET("wp-json/music-chart/v1/chart-stats")
    fun getMusicChartsByPeriod(
        @Query("year") year: Int,
        @Query("week") week: Int,
        @Query("chart_type") chartType: String = "indonesia",
        @Header("Cache-Control") cacheControl: String? = null
    ): Call<MusicChartResponse>

    /**
     * The Javanese endpoints take no chart_type; they are selected purely by their own path
     * prefix.
     */
    @GET("wp-json/javanese-chart/v1/charts/current")
    fun getMusicChartsJowo(
        @Header("Cache-Control") cacheControl: String? = null
    ): Call<MusicChartResponse>

    @GET("wp-json/javanese-chart/v1/charts")
    fun getMusicChartsJowoByPeriod(
        @Query("year") year: Int,
        @Query("week") week: Int,
        @Header("Cache-Control") cacheControl: String? = null
    ): Call<MusicChartResponse>
}
