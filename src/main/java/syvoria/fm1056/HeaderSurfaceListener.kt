package syvoria.fm1056

import android.graphics.SurfaceTexture
import android.view.Surface
import android.view.TextureView

/**
 * Surface listener for the looping header background video: starts the player when the surface
 * is available, keeps the video center-cropped on resize and releases the player on destroy.
 */
class HeaderSurfaceListener(
    private val initPlayer: (Surface) -> Unit,
    private val activity: MainActivity,
    private val tvHeaderVideo: TextureView
) : TextureView.SurfaceTextureListener {
    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        initPlayer(Surface(surface))
    }
    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
        // Re-crop to the player's current video size; with no player there is nothing to fit.
        activity.headerBackgroundMediaPlayer?.let { 
            activity.applyTextureViewCenterCrop(tvHeaderVideo, it.videoWidth, it.videoHeight) 
        }
    }
    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        // The field is cleared after release so later resize callbacks skip the released player.
        activity.headerBackgroundMediaPlayer?.release()
        activity.headerBackgroundMediaPlayer = null
        // True lets TextureView release the SurfaceTexture itself.
        return true
    }
    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {}
}
