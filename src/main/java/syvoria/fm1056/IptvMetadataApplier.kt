/*
 * Builds Media3 metadata from the channel fields and the fetched artwork bytes, then points the
 * activity's controller at a stream and starts it. As a (ByteArray) -> Unit, it runs only once
 * artwork bytes are handed in. YouTube channels get a bundled raw resource as their URI, while
 * other channels use the stream URL or the item already loaded. Media ids are keyed by source kind
 * and channel, so a repeat call for the same channel updates the current item rather than
 * reloading it.
 */
package syvoria.fm1056

import android.os.Bundle
import androidx.core.net.toUri
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata

/**
 * Takes the fetched artwork bytes and applies them, together with the rest of the metadata
 * (title, category, subtitle), to the active stream.
 */
internal class IptvMetadataApplier(
    private val name: String?,
    private val category: String?,
    private val logoUrl: String?,
    private val extras: Bundle?,
    private val activity: MainActivity,
    private val isYoutube: Boolean,
    private val streamUrl: String?,
    private val channelId: Int
) : (ByteArray) -> Unit {
    override fun invoke(bitmapData: ByteArray) {
        val metadata = MediaMetadata.Builder()
            .setTitle(name)
            .setArtist(category)
            .setSubtitle(category)
            .setArtworkUri(logoUrl?.toUri())
            .setArtworkData(bitmapData, MediaMetadata.PICTURE_TYPE_FRONT_COVER)
            .setExtras(extras)
            .build()

        // Without a controller the call does nothing; the same happens below if no URI can be
        // resolved.
        activity.controller?.let { player ->
            val currentItem = player.currentMediaItem
            val currentUri = currentItem?.localConfiguration?.uri
            
            val finalUri = if (isYoutube) {
                "android.resource://${activity.packageName}/raw/dummy".toUri()
            } else {
                when {
                    !streamUrl.isNullOrEmpty() -> streamUrl.toUri()
                    // A non-empty stream URL wins; otherwise the loaded URI is reused unless it is
                    // the "about:blank" placeholder.
                    currentUri != null && currentUri.toString() != "about:blank" -> currentUri
                    else -> null
                }
            }

            if (finalUri != null) {
                // For example, channel 7 gives "youtube_iptv_7" or "iptv_stream_7", so the two
                // source kinds never share an id.
                val targetId = if (isYoutube) "youtube_iptv_$channelId" else "iptv_stream_$channelId"
                
                val targetMediaItem = MediaItem.Builder()
                    .setMediaId(targetId)
                    .setMediaMetadata(metadata)
                    .setUri(finalUri)
                    .build()
                
                // Sync the mini player UI
                activity.updateMiniPlayerMetadata(metadata)
                player.volume = 1.0f
                
                if (!isYoutube) {
                    // Non-YouTube playback blanks the shared web view and marks video as stopped.
                    activity.sharedVideoWebView.loadUrl("about:blank")
                    activity.setVideoPlaying(false)
                }
                
                // Same item already loaded: swap in place instead of re-preparing
                if (currentItem?.mediaId == targetId) {
                    // Replacing at the current index swaps the metadata without calling prepare
                    // again.
                    player.replaceMediaItem(player.currentMediaItemIndex, targetMediaItem)
                } else {
                    player.setMediaItem(targetMediaItem)
                    player.prepare()
                }
                player.playlistMetadata = metadata

                player.play()
            }
        }
    }
}
