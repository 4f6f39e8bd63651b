/*
 * Retrofit calls for a tap counter: sendTap posts a count under an API key, getTotal reads a
 * fragment's total.
 */
package syvoria.fm1056.data.api

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

interface TapApiService {
    
    /**
     * Body is TapRequest as JSON; key goes in the X-API-Key header.
     */
    @Headers("Content-Type: application/json")
    @POST("wp-json/tap-counter/v1/tap")
    suspend fun sendTap(
        @Header("X-API-Key") apiKey: String,
        @Body request: TapRequest
    ): Response<TapResponse>
    
    @GET("wp-json/tap-counter/v1/totals")
    suspend fun getTotal(
        @Query("fragment_id") fragmentId: String
    ): Response<TapTotalResponse>
}
