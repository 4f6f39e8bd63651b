/*
 * Fades audio volume up or down over time, either on a MediaPlayer or on the YouTube player driven
 * through MainActivity, and can crossfade between any two volume setters. Each fade runs a
 * ValueAnimator shaped by one shared accelerate-decelerate interpolator, so volume changes slowly
 * at the ends and faster in the middle. Fade-outs lower the volume, then pause the source, then
 * run the caller's callback. Fade-ins run the caller's callback first, mute, start playback, then
 * raise the volume. Crossfade drives both setters from a single progress value.
 */
package syvoria.fm1056.util

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.media.MediaPlayer
import android.view.animation.AccelerateDecelerateInterpolator
import syvoria.fm1056.MainActivity

object AudioTransitionManager {

    const val FADE_OUT_TRIGGER_BEFORE_END = 3.0
    const val JINGLE_TRIGGER_BEFORE_END = 2.5
    const val YOUTUBE_FADE_IN_DURATION = 2500L
    const val YOUTUBE_FADE_OUT_DURATION = 3000L

    private val transitionInterpolator = AccelerateDecelerateInterpolator()

    // --- ГЕНЕРИЧНІ МЕТОДИ ДЛЯ MEDIAPLAYER ---

    fun fadeOut(player: MediaPlayer?, duration: Long, onEnd: (() -> Unit)? = null) {
        // With nothing playing, onEnd still runs at once and no animator is created, so callers
        // that chain on onEnd still go on.
        if (player == null || !player.isPlaying) {
            onEnd?.invoke()
            return
        }
        ValueAnimator.ofFloat(1f, 0f).apply {
            this.duration = duration
            interpolator = transitionInterpolator
            addUpdateListener { anim ->
                val vol = anim.animatedValue as Float
                // Any exception from setVolume is ignored, so the remaining frames and the end
                // listener still run.
                try { player.setVolume(vol, vol) } catch (e: Exception) {}
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // Volume stays at 0 after the pause, and fadeIn mutes again before it ramps
                    // up.
                    try { if (player.isPlaying) player.pause() } catch (e: Exception) {}
                    onEnd?.invoke()
                }
            })
            start()
        }
    }

    fun fadeIn(player: MediaPlayer?, duration: Long, onStart: (() -> Unit)? = null) {
        if (player == null) return
        onStart?.invoke()
        try {
            // Muting before start keeps playback from opening at the previous volume; a player
            // that is already playing just drops to 0 and ramps up again.
            player.setVolume(0f, 0f)
            if (!player.isPlaying) player.start()
        } catch (e: Exception) {}
        ValueAnimator.ofFloat(0f, 1f).apply {
            this.duration = duration
            interpolator = transitionInterpolator
            addUpdateListener { anim ->
                val vol = anim.animatedValue as Float
                try { player.setVolume(vol, vol) } catch (e: Exception) {}
            }
            start()
        }
    }

    // --- МЕТОДИ ДЛЯ YOUTUBE ---

    fun fadeOutYoutube(activity: MainActivity?, duration: Long, onEnd: (() -> Unit)? = null) {
        if (activity == null) return
        // The YouTube volume is an integer from 100 down to 0, so each step is a whole percent.
        ValueAnimator.ofInt(100, 0).apply {
            this.duration = duration
            interpolator = transitionInterpolator
            addUpdateListener { anim ->
                val vol = anim.animatedValue as Int
                activity.setYoutubeVolume(vol)
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // Pausing happens through the page's JavaScript player object only after the
                    // volume reaches 0.
                    activity.evaluateJavascript("player.pauseVideo();", null)
                    onEnd?.invoke()
                }
            })
            start()
        }
    }

    fun fadeInYoutube(activity: MainActivity?, duration: Long, onStart: (() -> Unit)? = null) {
        if (activity == null) return
        onStart?.invoke()
        activity.setYoutubeVolume(0)
        // Volume is set to 0 before playVideo so the video does not start loud.
        activity.evaluateJavascript("player.playVideo();", null)
        ValueAnimator.ofInt(0, 100).apply {
            this.duration = duration
            interpolator = transitionInterpolator
            addUpdateListener { anim ->
                val vol = anim.animatedValue as Int
                activity.setYoutubeVolume(vol)
            }
            start()
        }
    }

    // --- ЄДИНА ФУНКЦІЯ КРОССФЕЙДА ---

    /**
     * @param outAction Функція для зменшення гучності (значення 1.0 -> 0.0)
     * @param inAction 'Функція для збільшення гучності (значення 0.0 -> 1.0)
     * @param duration 'Тривалість анімації в мілісекундах
     * @param onEnd 'Виконується після завершення
     */
    fun crossfade(
        outAction: (Float) -> Unit,
        inAction: (Float) -> Unit,
        duration: Long,
        onEnd: (() -> Unit)? = null
    ) {
        ValueAnimator.ofFloat(0f, 1f).apply {
            this.duration = duration
            interpolator = transitionInterpolator
            addUpdateListener { anim ->
                val progress = anim.animatedValue as Float
                // The two outputs always add up to 1, for example progress 0.25 gives 0.75 to the
                // outgoing source and 0.25 to the incoming one.
                outAction(1f - progress)
                inAction(progress)
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) { onEnd?.invoke() }
            })
            start()
        }
    }
}
