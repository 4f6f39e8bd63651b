/*
 * Retrofit suspend endpoints for IPTV categories and paged channels, plus an EPG loaded from a URL
 * the caller gives.
 */
package syvoria.fm1056.data.api

import syvoria.fm1056.data.model.EpgResponse
import syvoria.fm1056.data.model.IptvCategoryResponse
import syvoria.fm1056.data.model.IptvResponse

import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Url

interface IptvApiService {
    @GET("wp-json/iptvmp/v1/categories")
    suspend fun getCategories(): IptvCategoryResponse

    /**
     * A null categoryId leaves out category_id, and the defaults ask for page 1 with 100 per page.
     */
    @GET("wp-json/iptvmp/v1/channels")
    suspend fun getChannels(
        @Query("category_id") categoryId: Int? = null,
        @Query("page") page: Int = 1,
        @Query("per_page") perPage: Int = 100
    ): IptvResponse

    @GET
    suspend fun getEpg(@Url url: String): EpgResponse
}
