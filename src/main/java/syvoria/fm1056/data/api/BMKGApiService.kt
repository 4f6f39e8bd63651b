/*
 * Retrofit interface for BMKG earthquake, weather and maritime endpoints. Each call suspends and
 * returns a Response, so callers check the status before reading the body.
 */
package syvoria.fm1056.data.api

import syvoria.fm1056.data.model.BMKGPrakiraanResponse
import syvoria.fm1056.data.model.GempaListResponse
import syvoria.fm1056.data.model.GempaResponse
import syvoria.fm1056.data.model.MaritimeResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query
import retrofit2.http.Url

interface BMKGApiService {
    /**
     * This relative path resolves against the Retrofit base URL. A null cacheControl leaves the
     * header out.
     */
    @GET("DataMKG/TEWS/gempaterkini.json")
    suspend fun getGempaTerkini(
        @Header("Cache-Control") cacheControl: String? = null
    ): Response<GempaListResponse>

    @GET("DataMKG/TEWS/autogempa.json")
    suspend fun getGempaTerbaru(
        @Header("Cache-Control") cacheControl: String? = null
    ): Response<GempaResponse>

    /**
     * The absolute URL overrides the base URL, so this request goes to another host.
     */
    @GET("https://api.bmkg.go.id/publik/prakiraan-cuaca")
    suspend fun getPrakiraanCuaca(
        @Query("adm4") adm4: String
    ): Response<BMKGPrakiraanResponse>

    @GET
    suspend fun getMaritimeForecast(@Url url: String): Response<MaritimeResponse>
}
