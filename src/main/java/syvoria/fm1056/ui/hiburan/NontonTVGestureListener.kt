/*
 * Gesture callbacks that send a single tap to the fragment's fullscreen handler.
 */
package syvoria.fm1056.ui.hiburan

internal class NontonTVGestureListener(private val fragment: NontonTVFragment) : android.view.GestureDetector.SimpleOnGestureListener() {
    /**
     * Claiming the down event lets the detector keep tracking the gesture, so the tap-up arrives.
     */
    override fun onDown(e: android.view.MotionEvent): Boolean {
        return true
    }

    override fun onSingleTapUp(e: android.view.MotionEvent): Boolean {
        fragment.handleYoutubeFullscreenActivity()
        return true
    }
}
