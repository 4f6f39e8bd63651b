package syvoria.fm1056.data.api

import android.os.Handler
import android.os.Looper
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * The app's HTTP clients. The station's WordPress API (with its plug-ins) serves the chat, posts,
 * podcasts, IPTV, music charts and taps; BMKG's open data serves the earthquakes.
 *
 * One setting, the system property [BASE_URL_PROPERTY], sends every request (absolute @GET and
 * @Url ones included) to another host, keeping path and query: runs and tests point it at the
 * replacement server on this machine. Unset, each request goes to the host it names.
 */
object RetrofitClient {
    const val BASE_URL_PROPERTY = "syvoria.api.url"
    private const val STATION_URL = "https://www.station.example/"
    private const val BMKG_URL = "https://data.bmkg.go.id/"

    val httpClient: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .addInterceptor { chain ->
                val request = chain.request()
                chain.proceed(request.newBuilder().url(redirect(request.url)).build())
            }
            .build()
    }

    /** [url] on the host that the setting names, or [url] itself while the setting is unset. */
    fun redirect(url: HttpUrl): HttpUrl {
        val base = System.getProperty(BASE_URL_PROPERTY)?.toHttpUrlOrNull() ?: return url
        return url.newBuilder().scheme(base.scheme).host(base.host).port(base.port).build()
    }

    // Callbacks of enqueued calls run on the main thread, as Retrofit does on a device.
    private fun retrofit(baseUrl: String): Retrofit = Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(httpClient)
        .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }
        .addConverterFactory(GsonConverterFactory.create())
        .build()

    private val chatService: ChatApiService by lazy { retrofit(STATION_URL).create(ChatApiService::class.java) }
    private val musicChartService: MusicChartApiService by lazy { retrofit(STATION_URL).create(MusicChartApiService::class.java) }

    @get:JvmName("instance")
    val instance: ChatApiService get() = chatService

    fun getInstance(): ChatApiService = chatService

    val bmkgInstance: BMKGApiService by lazy { retrofit(BMKG_URL).create(BMKGApiService::class.java) }

    val iptvInstance: IptvApiService by lazy { retrofit(STATION_URL).create(IptvApiService::class.java) }

    val podcastInstance: PodcastApiService by lazy { retrofit(STATION_URL).create(PodcastApiService::class.java) }

    val tapInstance: TapApiService by lazy { retrofit(STATION_URL).create(TapApiService::class.java) }

    @get:JvmName("musicChartInstance")
    val musicChartInstance: MusicChartApiService get() = musicChartService

    fun getMusicChartInstance(): MusicChartApiService = musicChartService
}
