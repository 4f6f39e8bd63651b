/*
 * Declares the Retrofit HTTP interface, where each suspend method maps to one endpoint, usually a
 * path relative to the client's base URL. Every method returns Response<T>, so HTTP error statuses
 * reach callers as unsuccessful responses to check rather than as exceptions, while network
 * failures still throw. Several reads add a millisecond timestamp under the "_" query so each
 * request URL differs. Nullable query, header and part arguments are left out of the request when
 * they are null.
 */
package syvoria.fm1056.data.api

import okhttp3.MultipartBody
import okhttp3.RequestBody

import syvoria.fm1056.data.model.AreasResponse
import syvoria.fm1056.data.model.BMKGAlertResponse
import syvoria.fm1056.data.model.CctvGroupResponse
import syvoria.fm1056.data.model.CctvResponse
import syvoria.fm1056.data.model.RegionResponse
import syvoria.fm1056.data.model.UpdateInfo
import syvoria.fm1056.data.model.VillageResponse

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface ChatApiService {
    /**
     * page and per_page drive paging. A null cacheControl sends no Cache-Control header, while a
     * value such as no-cache asks caches to revalidate.
     */
    @GET("wp-json/rod/v1/programs")
    suspend fun getPrograms(
        @Query("page") page: Int = 1,
        @Query("per_page") perPage: Int = 10,
        @Header("Cache-Control") cacheControl: String? = null
    ): Response<ProgramResponse>

    // Public messages
    @GET("wp-json/syvoria-chatbox/v1/live/messages")
    suspend fun getMessages(
        @Query("limit") limit: Int = 50,
        @Query("offset") offset: Int = 0,
        @Query("search") keyword: String? = null,
        @Query("_") timestamp: Long = System.currentTimeMillis()
    ): Response<ApiResponse<List<ChatMessage>>>

    /**
     * Form-encoded POST, so user_name and message travel in the request body as key=value pairs,
     * not in the URL.
     */
    @FormUrlEncoded
    @POST("wp-json/syvoria-chatbox/v1/live/send")
    suspend fun sendMessage(
        @Field("user_name") userName: String,
        @Field("message") message: String
    ): Response<ApiResponse<ChatMessage>>

    /**
     * The id fills the path, so messageId 42 becomes .../delete/42. The body is typed Any, so its
     * fields are not read through a model.
     */
    @DELETE("wp-json/simple-chatbox/v1/delete/{id}")
    suspend fun deleteMessage(@Path("id") messageId: Int): Response<ApiResponse<Any>>

    // CCTV messages
    @GET("wp-json/syvoria-chatbox/v1/cctv/messages")
    suspend fun getCctvMessages(
        @Query("limit") limit: Int = 50,
        @Query("offset") lastCheck: Int = 0,
        @Query("_") timestamp: Long = System.currentTimeMillis()
    ): Response<ApiResponse<List<ChatMessage>>>

    /**
     * Same form-encoded send as sendMessage, but posted to the CCTV channel. Its reader is
     * getCctvMessages, which sends its lastCheck argument as the offset query.
     */
    @FormUrlEncoded
    @POST("wp-json/syvoria-chatbox/v1/cctv/send")
    suspend fun sendCctvMessage(
        @Field("user_name") userName: String,
        @Field("message") message: String
    ): Response<ApiResponse<ChatMessage>>

    // Posts
    @GET("wp-json/wp/v2/posts")
    suspend fun getPosts(
        @Query("page") page: Int = 1,
        @Query("per_page") perPage: Int = 10,
        @Query("_embed") embed: Boolean = true,
        @Query("categories") categoryIds: String? = null,
        @Query("categories_exclude") excludeCategories: String? = null,
        @Query("tags") tagIds: String? = null,
        @Query("offset") offset: Int? = null,
        @Query("sticky") sticky: Boolean? = null,
        @Header("Cache-Control") cacheControl: String? = null
    ): Response<List<PostItem>>

    // Single post detail
    @GET("wp-json/wp/v2/posts/{id}")
    suspend fun getPostDetail(@Path("id") postId: Int): Response<PostItem>

    // Kabar Terkini
    @GET("wp-json/syvoria/v1/kabar-terkini")
    suspend fun getKabarTerkini(
        @Query("page") page: Int,
        @Query("per_page") perPage: Int = 7,
        @Query("exclude_ids") excludeIds: String? = null,
        @Query("exclude_current") excludeCurrent: String? = "yes",
        @Query("current_id") currentId: Int? = null
    ): Response<KabarTerkiniResponse>

    // All Related
    @GET("wp-json/syvoria/v1/all-related/{postId}")
    suspend fun getAllRelated(
        @Path("postId") postId: Int
    ): Response<AllRelatedResponse>

    // Podcasts
    @GET("wp-json/podcast-manager/v1/podcasts")
    suspend fun getPodcasts(
        @Query("category") categoryId: String,
        @Query("page") page: Int = 1,
        @Query("per_page") perPage: Int = 7,
        @Query("_") timestamp: Long? = null,
        @Header("Cache-Control") cacheControl: String? = null
    ): Response<PodcastResponse>

    /**
     * The TrackingRequest is serialized by the configured Retrofit converter and sent as the
     * request body.
     */
    @POST("wp-json/rasikafm-push/v1/track-click")
    suspend fun trackClick(@Body request: TrackingRequest): Response<ApiResponse<Any>>

    /**
     * Object-body variant of token saving. saveFcmTokenMultipart posts to this same path as
     * multipart form data instead.
     */
    @POST("wp-json/rasikafm-push/v1/save-token")
    suspend fun saveFcmToken(
        @Body request: TokenRequest
    ): Response<ApiResponse<Any>>

    /**
     * Fetches the whole schedule in one call with no paging parameters.
     */
    @GET("wp-json/rod/v1/all-schedule")
    suspend fun getAllSchedule(): Response<AllScheduleResponse>

    /**
     * The timestamp default is evaluated on every call, so each update check gets a fresh URL and
     * a URL-keyed cache cannot answer it.
     */
    @GET("wp-json/uam/v1/check")
    suspend fun checkUpdate(
        @Query("_") timestamp: Long = System.currentTimeMillis()
    ): Response<UpdateInfo>

    @Multipart
    @POST("wp-json/rasikafm-push/v1/save-token")
    suspend fun saveFcmTokenMultipart(
        @Part("token") token: RequestBody,
        @Part("platform") platform: RequestBody,

        @Part("nama") nama: RequestBody,
        @Part("alamat") alamat: RequestBody,
        @Part("tempat_lahir") tempatLahir: RequestBody,
        @Part("tanggal_lahir") tanggalLahir: RequestBody,
        @Part("email") email: RequestBody,
        @Part("phone") phone: RequestBody,

        @Part("user_id") userId: RequestBody?,
        @Part("mac_address") androidId: RequestBody,
        @Part fotoProfile: MultipartBody.Part?
    ): Response<ApiResponse<Any>>

    /**
     * subscriber_id goes as a text part and photo as a prebuilt file part that already holds its
     * name and filename.
     */
    @Multipart
    @POST("wp-json/rasikafm-push/v1/upload-photo")
    suspend fun uploadPhoto(
        @Part("subscriber_id") subscriberId: RequestBody,
        @Part photo: MultipartBody.Part
    ): Response<ApiResponse<Any>>

    /**
     * The absolute URL replaces the base URL for this call. Every query parameter comes from the
     * options map, so the caller picks both names and values.
     */
    @GET("https://api.bmkg.go.id/publik/prakiraan-cuaca")
    suspend fun getBMKGWeather(
        @QueryMap options: Map<String, String>
    ): Response<BMKGResponse>

    // Fetch CCTV list
    @GET("wp-json/cctp/v1/cameras/all")
    suspend fun getCctvList(
        @Query("group_by_region") groupByRegion: Boolean = false,
        @Query("_") timestamp: Long = System.currentTimeMillis()
    ): Response<CctvResponse>

    /**
     * Same endpoint as getCctvList, but group_by_region defaults to true here and the body is
     * parsed as CctvGroupResponse instead of CctvResponse.
     */
    @GET("wp-json/cctp/v1/cameras/all")
    suspend fun getAllCctvGrouped(
        @Query("group_by_region") groupByRegion: Boolean = true,
        @Query("_") timestamp: Long = System.currentTimeMillis()
    ): Response<CctvGroupResponse>

    /**
     * Area list. getVillages then takes an area code in its path.
     */
    @GET("wp-json/bmkg/v1/jateng/areas")
    suspend fun getAreas(): Response<AreasResponse>

    /**
     * The code is inserted as a path segment, so a code containing a slash would change the route.
     */
    @GET("wp-json/bmkg/v1/jateng/areas/{code}")
    suspend fun getVillages(
        @Path("code") code: String
    ): Response<VillageResponse>

    /**
     * The return type is fully qualified because an unqualified WeatherResponse resolves to the
     * separate same-package type that getWeather returns.
     */
    @GET("wp-json/bmkg/v1/jateng/weather")
    suspend fun getJatengWeather(): Response<syvoria.fm1056.data.model.WeatherResponse>

    /**
     * Fetches one program by id and shares ProgramResponse with the paged getPrograms.
     */
    @GET("wp-json/rod/v1/programs/{id}")
    suspend fun getProgramById(
        @Path("id") programId: Int
    ): Response<ProgramResponse>

    @GET("wp-json/cctp/v1/regions")
    suspend fun getRegions(): Response<RegionResponse>

    /**
     * The limit argument is sent as per_page, so page 2 with limit 5 asks for the second block of
     * five alerts.
     */
    @GET("wp-json/bmkg-alerts/v1/alerts")
    suspend fun getBMKGAlerts(
        @Query("page") page: Int = 1,
        @Query("per_page") limit: Int = 5
    ): Response<BMKGAlertResponse>

    /**
     * The absolute URL overrides the base. units defaults to metric (Celsius) and lang to id, and
     * the caller must supply the appid key.
     */
    @GET("https://api.openweathermap.org/data/2.5/weather")
    suspend fun getWeather(
        @Query("lat") lat: Double,
        @Query("lon") lon: Double,
        @Query("appid") apiKey: String,
        @Query("units") units: String = "metric", // Celsius
        @Query("lang") lang: String = "id"  // Bahasa Indonesia
    ): Response<WeatherResponse>
}
