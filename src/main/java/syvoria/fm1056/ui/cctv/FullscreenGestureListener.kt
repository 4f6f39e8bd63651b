package syvoria.fm1056.ui.cctv

import android.view.GestureDetector
import android.view.MotionEvent

/**
 * Listener that forwards single taps on the YouTube player to the fullscreen handling of the fragment.
 */
class FullscreenGestureListener(private val cctv: CCTV) : GestureDetector.SimpleOnGestureListener() {
    override fun onSingleTapUp(e: MotionEvent): Boolean {
        cctv.handleYoutubeFullscreenActivity()
        // Returning false leaves the tap unconsumed, so the player view can still handle it.
        return false
    }
    override fun onDown(e: MotionEvent): Boolean = false
}
