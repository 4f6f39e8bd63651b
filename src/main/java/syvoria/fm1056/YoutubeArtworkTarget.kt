package syvoria.fm1056

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import java.io.ByteArrayOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import syvoria.fm1056.data.api.PodcastItem

/**
 * Glide target that compresses the loaded artwork into JPEG bytes and applies it to the
 * YouTube metadata. The image is dropped if the current video changed in the meantime.
 */
class YoutubeArtworkTarget(
    private val activity: MainActivity,
    private val podcast: PodcastItem,
    private val title: String?,
    private val subtitle: String?,
    private val artworkUrl: String?,
    private val isPlaying: Boolean
) : CustomTarget<Bitmap>() {
    
    /**
     * Glide calls this on the main thread, so the id check runs there and compression is moved off
     * it.
     */
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        // Race-condition guard: verify the user didn't navigate away
        if (activity._currentVideo.value?.id != podcast.id) return

        activity.lifecycleScope.launch(Dispatchers.Default) {
            val stream = ByteArrayOutputStream()
            // Quality 75 of 100; JPEG drops any alpha channel.
            resource.compress(Bitmap.CompressFormat.JPEG, 75, stream)
            val byteArray = stream.toByteArray()
            
            // applyYoutubeMetadata runs back on the main thread.
            withContext(Dispatchers.Main) {
                activity.applyYoutubeMetadata(
                    podcast, title, subtitle, artworkUrl, byteArray, isPlaying
                )
            }
        }
    }

    /**
     * No view displays this bitmap, so there is nothing to clear.
     */
    override fun onLoadCleared(placeholder: Drawable?) {}
    
    // Fallback without bitmap data
    override fun onLoadFailed(errorDrawable: Drawable?) {
        // Called with null artwork bytes; the artwork URL is still passed.
        activity.applyYoutubeMetadata(podcast, title, subtitle, artworkUrl, null, isPlaying)
    }
}
