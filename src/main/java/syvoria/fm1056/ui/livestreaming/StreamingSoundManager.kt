/*
 * Plays short interface sounds from raw resources, a looping buffering sound, and a jingle
 * streamed from a URL that ducks the main player through a volume callback. Each sound owns one
 * MediaPlayer field, and starting a sound again releases the old instance first. For a jingle, the
 * main volume fades from 1 to 0 over 1000 ms before the jingle starts. It fades back from 0 to 1
 * over 1500 ms when the jingle completes, fails or is stopped. The interface sounds play only when
 * their switch in the device-protected settings is true, and release() frees every player at once.
 */
package syvoria.fm1056.ui.livestreaming

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.media.MediaPlayer
import android.util.Log
import syvoria.fm1056.R

class StreamingSoundManager(private val context: Context) {

    /**
     * Created once and kept between calls; only stopBufferSound and release drop it.
     */
    private var bufferMediaPlayer: MediaPlayer? = null
    private var playMediaPlayer: MediaPlayer? = null
    private var pauseMediaPlayer: MediaPlayer? = null
    private var transitionMediaPlayer: MediaPlayer? = null
    private var jingleMediaPlayer: MediaPlayer? = null
    /**
     * Held so a later fade-in can cancel this one before starting, so two animators never drive
     * the volume together.
     */
    private var fadeInAnimator: ValueAnimator? = null
    /**
     * Held so a new jingle, stopJingle or release can cancel a pending fade-out before its end
     * callback starts a jingle.
     */
    private var fadeOutAnimator: ValueAnimator? = null

    fun playJingle(
        url: String,
        onMainPlayerVolumeAction: (Float) -> Unit,
        onStart: () -> Unit,
        onComplete: () -> Unit
    ) {
        try {
            // Drops any earlier fade-out so the previous jingle's end callback cannot start its
            // player or fire its onStart.
            cancelFadeOut()
            jingleMediaPlayer?.release()
            jingleMediaPlayer = MediaPlayer().apply {
                // Assigned inside apply, before setDataSource, so the catch block can release this
                // player if setDataSource or prepareAsync throws.
                jingleMediaPlayer = this
                setDataSource(url)
                prepareAsync()

                // The jingle starts, and onStart fires, only after the main player has fully faded
                // out.
                setOnPreparedListener { mp ->
                    // Smooth Fade Out Main Player
                    fadeOutMainPlayer(onMainPlayerVolumeAction) {
                        mp.start()
                        onStart()
                    }
                }

                setOnCompletionListener {
                    // Smooth Fade In Main Player
                    fadeInMainPlayer(onMainPlayerVolumeAction)
                    // The completed player is released and the field cleared, so stopJingle and
                    // release see no jingle afterwards.
                    it.release()
                    jingleMediaPlayer = null
                    onComplete()
                }

                setOnErrorListener { _, _, _ ->
                    fadeInMainPlayer(onMainPlayerVolumeAction)
                    // Returning false lets MediaPlayer also call the completion listener, whose
                    // fade-in replaces this one.
                    false
                }
            }
        } catch (e: Exception) {
            Log.e("SoundManager", "Error playing jingle: ${e.message}")
            jingleMediaPlayer?.release()
            jingleMediaPlayer = null
            // Restores the main volume because a fade-out may already have lowered it.
            fadeInMainPlayer(onMainPlayerVolumeAction)
        }
    }

    private fun fadeOutMainPlayer(onVolumeAction: (Float) -> Unit, onEnd: () -> Unit) {
        fadeOutAnimator = ValueAnimator.ofFloat(1f, 0f).apply {
            duration = 1000L
            addUpdateListener { onVolumeAction(it.animatedValue as Float) }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    onEnd()
                }
            })
            start()
        }
    }

    private fun cancelFadeOut() {
        // ValueAnimator.cancel() also dispatches onAnimationEnd, so the listeners are removed
        // first to keep onEnd from running.
        fadeOutAnimator?.removeAllListeners()
        fadeOutAnimator?.cancel()
        fadeOutAnimator = null
    }

    private fun fadeInMainPlayer(onVolumeAction: (Float) -> Unit) {
        fadeInAnimator?.cancel()
        fadeInAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 1500L
            addUpdateListener { onVolumeAction(it.animatedValue as Float) }
            start()
        }
    }

    fun stopJingle(onVolumeAction: (Float) -> Unit) {
        // Does nothing when no jingle exists, so the main volume is left untouched.
        if (jingleMediaPlayer != null) {
            cancelFadeOut()
            jingleMediaPlayer?.let {
                if (it.isPlaying) it.stop()
                it.release()
            }
            jingleMediaPlayer = null
            // Smooth Fade In Main Player
            fadeInMainPlayer(onVolumeAction)
        }
    }

    fun playBufferSound() {
        val prefs = settings()
        // The switch is off by default, so the sound plays only when the setting was stored as
        // true.
        if (!prefs.getBoolean("player_sound_enabled", false)) return

        try {
            if (bufferMediaPlayer == null) {
                bufferMediaPlayer = MediaPlayer.create(context, R.raw.buffer)
                bufferMediaPlayer?.isLooping = true
            }
            // Starts only if not already playing, so repeated calls while buffering don't restart
            // the loop.
            if (bufferMediaPlayer?.isPlaying == false) {
                bufferMediaPlayer?.start()
            }
        } catch (e: Exception) {
            Log.e("SoundManager", "Error playing buffer sound: ${e.message}")
        }
    }

    fun stopBufferSound() {
        try {
            bufferMediaPlayer?.let {
                if (it.isPlaying) it.stop()
                it.release()
            }
            // Cleared because the player was released; the next playBufferSound builds a new one.
            bufferMediaPlayer = null
        } catch (e: Exception) {
            Log.e("SoundManager", "Error stopping buffer sound: ${e.message}")
        }
    }

    fun playPlaySound() {
        val prefs = settings()
        if (!prefs.getBoolean("player_sound_enabled", false)) return

        try {
            // Releasing the old player before creating a new one makes quick repeated calls
            // restart the sound from the beginning.
            playMediaPlayer?.release()
            playMediaPlayer = MediaPlayer.create(context, R.raw.play)
            playMediaPlayer?.start()
            // Each one-shot player releases itself once it finishes playing.
            playMediaPlayer?.setOnCompletionListener { it.release() }
        } catch (e: Exception) {
            Log.e("SoundManager", "Error playing play sound: ${e.message}")
        }
    }

    fun playPauseSound() {
        val prefs = settings()
        if (!prefs.getBoolean("player_sound_enabled", false)) return

        try {
            pauseMediaPlayer?.release()
            pauseMediaPlayer = MediaPlayer.create(context, R.raw.pause)
            pauseMediaPlayer?.start()
            pauseMediaPlayer?.setOnCompletionListener { it.release() }
        } catch (e: Exception) {
            Log.e("SoundManager", "Error playing pause sound: ${e.message}")
        }
    }

    fun playTransitionSound() {
        val prefs = settings()
        // Uses its own switch, separate from the other interface sounds.
        if (!prefs.getBoolean("transition_sound_enabled", false)) return

        try {
            transitionMediaPlayer?.release()
            transitionMediaPlayer = MediaPlayer.create(context, R.raw.transisi)
            transitionMediaPlayer?.start()
            transitionMediaPlayer?.setOnCompletionListener { it.release() }
        } catch (e: Exception) {
            Log.e("SoundManager", "Error playing transition sound: ${e.message}")
        }
    }

    /**
     * Settings writes the sound switches to the device-protected "app_settings", so they are read
     * from there.
     */
    private fun settings() =
        context.createDeviceProtectedStorageContext().getSharedPreferences("app_settings", Context.MODE_PRIVATE)

    /**
     * Cancels a pending fade-out without running its end callback, then frees all five players.
     */
    fun release() {
        cancelFadeOut()
        bufferMediaPlayer?.release()
        playMediaPlayer?.release()
        pauseMediaPlayer?.release()
        transitionMediaPlayer?.release()
        jingleMediaPlayer?.release()
        bufferMediaPlayer = null
        playMediaPlayer = null
        pauseMediaPlayer = null
        transitionMediaPlayer = null
        jingleMediaPlayer = null
    }
}
