package syvoria.fm1056.util

import org.osmdroid.tileprovider.tilesource.OnlineTileSourceBase
import org.osmdroid.tileprovider.tilesource.XYTileSource
import syvoria.fm1056.data.api.RetrofitClient

/**
 * The map tiles of [source], or, when the server setting ([RetrofitClient.BASE_URL_PROPERTY]) is
 * set, the same tiles (name, zoom range, size) from that server as `<base>tiles/{z}/{x}/{y}.png`.
 * osmdroid downloads tiles itself, outside the app's HTTP client.
 */
fun serverTileSource(source: OnlineTileSourceBase): OnlineTileSourceBase {
    val base = System.getProperty(RetrofitClient.BASE_URL_PROPERTY)?.takeIf { it.isNotBlank() } ?: return source
    return XYTileSource(
        source.name(), source.minimumZoomLevel, source.maximumZoomLevel, source.tileSizePixels,
        ".png", arrayOf(base.trimEnd('/') + "/tiles/")
    )
}
