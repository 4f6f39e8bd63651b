/*
 * When the animation ends, loads the given items into the media controller at startIndex and
 * starts playback silently, then fades the volume up over one second with an animator stored in
 * the fragment's fadeAnimator.
 */
package syvoria.fm1056.ui.radioondemand

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import androidx.media3.common.MediaItem
import androidx.media3.session.MediaController

class PlayAudioAnimatorListener internal constructor(
  val mediaController: MediaController,
  val mediaItems: List<MediaItem>,
  val startIndex: Int,
  val outer: RodDetailFragment
) : AnimatorListenerAdapter() {
  override fun onAnimationEnd(animation: Animator) {
    // Skips playback entirely if the controller has lost its session.
    if (!mediaController.isConnected)
      return
    mediaController.stop()
    mediaController.setMediaItems(
      mediaItems, startIndex, 0L)
    mediaController.prepare()
    mediaController.volume = 0.toFloat()
    mediaController.play()
    // Fade the volume in over one second
    outer.fadeAnimator =
      ValueAnimator.ofFloat(0.toFloat(), 1.toFloat()).apply {
        duration = 1000.toLong()
        addUpdateListener {
          // Checked on each frame because the connection can drop mid-fade.
          if (mediaController.isConnected) {
            mediaController.volume =
              (it.animatedValue as Float)
          }
        }
        start()
      }
  }
}
