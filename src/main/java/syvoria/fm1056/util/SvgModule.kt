/*
 * Wires Glide so that URL images are fetched with the app's shared OkHttp client and SVG streams
 * end up as PictureDrawables. A GlideUrl goes to HttpClientUrlLoader, whose Fetcher runs the call
 * on Glide's worker thread and hands over the response body as a stream. For SVG requests,
 * SvgDecoder parses that stream into an SVG sized to the request, and SvgDrawableTranscoder
 * records it into a PictureDrawable. Each Fetcher holds its call and response between calls:
 * cancel aborts the call, and cleanup closes the response once Glide has finished reading the
 * stream.
 */
package syvoria.fm1056.util

import android.content.Context
import android.graphics.drawable.PictureDrawable
import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.Priority
import com.bumptech.glide.Registry
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.HttpException
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.ResourceDecoder
import com.bumptech.glide.load.data.DataFetcher
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.bumptech.glide.load.resource.SimpleResource
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder
import com.bumptech.glide.module.GlideModule
import com.bumptech.glide.request.target.Target
import com.caverock.androidsvg.SVG
import com.caverock.androidsvg.SVGParseException
import java.io.IOException
import java.io.InputStream
import okhttp3.Call
import okhttp3.Request
import okhttp3.Response
import syvoria.fm1056.data.api.RetrofitClient

/**
 * The app's Glide setup, declared in the manifest (meta-data value "GlideModule"), which Glide reads
 * when no annotation-generated module exists:
 * - SVG (the BMKG weather icons): an InputStream decodes to an AndroidSVG [SVG] and transcodes to a
 *   PictureDrawable, for `as(PictureDrawable)` requests and for plain Drawable ones;
 * - URLs load through [RetrofitClient.httpClient], so images follow the app's server setting.
 */
class SvgModule : GlideModule {
    /**
     * Left empty, so the builder's defaults stay in place.
     */
    override fun applyOptions(context: Context, builder: GlideBuilder) {}

    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        // replace removes Glide's own GlideUrl-to-InputStream loaders, so every URL request goes
        // through the factory below and none uses Glide's built-in HTTP loading.
        registry.replace(GlideUrl::class.java, InputStream::class.java, HttpClientUrlLoader.Factory())
            .register(SVG::class.java, PictureDrawable::class.java, SvgDrawableTranscoder())
            .append(InputStream::class.java, SVG::class.java, SvgDecoder())
    }
}

/** Parses an SVG document; a requested size becomes its document size. */
class SvgDecoder : ResourceDecoder<InputStream, SVG> {
    /**
     * Accepts any stream; a stream that is not SVG fails later in decode with an IOException.
     */
    override fun handles(source: InputStream, options: Options): Boolean = true

    override fun decode(source: InputStream, width: Int, height: Int, options: Options): Resource<SVG> {
        try {
            val svg = SVG.getFromInputStream(source)
            // SIZE_ORIGINAL keeps the document's own size; any other value, e.g. a 96 by 96 px
            // target, sets the document size to 96 by 96 before rendering.
            if (width != Target.SIZE_ORIGINAL) svg.documentWidth = width.toFloat()
            if (height != Target.SIZE_ORIGINAL) svg.documentHeight = height.toFloat()
            return SimpleResource(svg)
        } catch (e: SVGParseException) {
            // decode may only throw IOException, so the AndroidSVG parse error is wrapped in one.
            throw IOException("Cannot load SVG from stream", e)
        }
    }
}

/** Renders the SVG once into a Picture. */
class SvgDrawableTranscoder : ResourceTranscoder<SVG, PictureDrawable> {
    /**
     * toTranscode.get() is the SVG from SvgDecoder, already carrying the requested document size.
     */
    override fun transcode(toTranscode: Resource<SVG>, options: Options): Resource<PictureDrawable> =
        SimpleResource(PictureDrawable(toTranscode.get().renderToPicture()))
}

/** Fetches a Glide URL with an OkHttp client (Glide calls loadData on its own worker thread). */
class HttpClientUrlLoader(private val client: Call.Factory) : ModelLoader<GlideUrl, InputStream> {
    /**
     * The GlideUrl itself is the source key, so cached entries are keyed by that URL.
     */
    override fun buildLoadData(model: GlideUrl, width: Int, height: Int, options: Options) =
        ModelLoader.LoadData(model, Fetcher(client, model))

    override fun handles(model: GlideUrl): Boolean = true

    class Factory : ModelLoaderFactory<GlideUrl, InputStream> {
        /**
         * Takes RetrofitClient.httpClient at the moment Glide builds the loader.
         */
        override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<GlideUrl, InputStream> =
            HttpClientUrlLoader(RetrofitClient.httpClient)

        override fun teardown() {}
    }

    private class Fetcher(private val client: Call.Factory, private val url: GlideUrl) : DataFetcher<InputStream> {
        @Volatile private var call: Call? = null
        private var response: Response? = null

        override fun loadData(priority: Priority, callback: DataFetcher.DataCallback<in InputStream>) {
            val request = Request.Builder().url(url.toStringUrl())
            url.headers.forEach { (name, value) -> request.addHeader(name, value) }
            try {
                // The call is stored before the blocking execute, so a cancel during the request
                // can abort it; the aborted call throws an IOException, which the catch below
                // reports.
                val answer = client.newCall(request.build()).also { call = it }.execute()
                // Kept so cleanup can close it after Glide has read the stream; closing it here
                // would cut off the body given to onDataReady.
                response = answer
                val body = answer.body
                // A response that is not 2xx, e.g. a 404, or one with no body is reported as an
                // HttpException carrying the status message and code.
                if (answer.isSuccessful && body != null) callback.onDataReady(body.byteStream())
                else callback.onLoadFailed(HttpException(answer.message, answer.code))
            } catch (e: IOException) {
                callback.onLoadFailed(e)
            }
        }

        /**
         * Does nothing when execute threw, because response was never set.
         */
        override fun cleanup() { response?.close() }

        override fun cancel() { call?.cancel() }

        override fun getDataClass(): Class<InputStream> = InputStream::class.java

        /**
         * REMOTE tells Glide the bytes came over the network, and Glide takes that into account
         * when deciding what to keep in its disk cache.
         */
        override fun getDataSource(): DataSource = DataSource.REMOTE
    }
}
