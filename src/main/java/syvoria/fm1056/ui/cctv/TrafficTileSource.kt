package syvoria.fm1056.ui.cctv

import org.osmdroid.tileprovider.tilesource.XYTileSource

/**
 * Tile source that appends the API key to the URL.
 */
class TrafficTileSource(
    private val apiKey: String,
    baseUrls: Array<String>
) : XYTileSource(
    "TomTomTraffic",
    0,  // min zoom level 0
    19, // max zoom level 19
    256,
    ".png",
    baseUrls
) {
    override fun getTileURLString(pMapTileIndex: Long): String {
        // The key is appended as a query string after the base tile path, e.g.
        // ".../3/4/2.png?key=" plus apiKey.
        return super.getTileURLString(pMapTileIndex) + "?key=" + apiKey
    }
}
