/*
 * Builds a single ExoPlayer whose audio sink passes every decoded sample through the shared
 * VisualizerAudioProcessor instance, and whose media requests go through RetrofitClient.redirect,
 * so they reach the same host as the API calls. The player is wrapped in a MediaSession, and
 * onGetSession hands that session to any controller that connects. The session's activity intent
 * opens MainActivity. onDestroy releases the player and the session, then clears the field, so a
 * later onGetSession returns null.
 */
package syvoria.fm1056

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.media3.common.AudioAttributes
import androidx.media3.common.C
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.ResolvingDataSource
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.audio.AudioSink
import androidx.media3.exoplayer.audio.DefaultAudioSink
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.session.MediaSession
import androidx.media3.session.MediaSessionService
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import syvoria.fm1056.data.api.RetrofitClient
import syvoria.fm1056.ui.livestreaming.VisualizerAudioProcessor

/**
 * The one media session of the app. Every screen connects a MediaController to it and sends what
 * it plays: HTTP audio, the live stream, HLS video, or raw/dummy while a YouTube video plays in
 * MainActivity's WebView. The audio passes VisualizerAudioProcessor so the visualizers get samples.
 */
class PlaybackService : MediaSessionService() {

    private var mediaSession: MediaSession? = null

    override fun onCreate() {
        super.onCreate()
        // Overriding buildAudioSink replaces the default processor chain with the visualizer
        // processor alone; enableFloatOutput is not forwarded, so the builder keeps its own
        // default for float output.
        val renderersFactory = object : DefaultRenderersFactory(this) {
            override fun buildAudioSink(
                context: Context,
                enableFloatOutput: Boolean,
                enableAudioTrackPlaybackParams: Boolean
            ): AudioSink = DefaultAudioSink.Builder(context)
                .setAudioProcessors(arrayOf(VisualizerAudioProcessor.getInstance()))
                .setEnableAudioTrackPlaybackParams(enableAudioTrackPlaybackParams)
                .build()
        }
        // Media URLs follow the server setting as the API calls do.
        val dataSourceFactory = ResolvingDataSource.Factory(DefaultDataSource.Factory(this)) { spec ->
            val url = spec.uri.toString().toHttpUrlOrNull() ?: return@Factory spec
            // A URI that is not HTTP(S), such as a raw resource or a file, fails toHttpUrlOrNull
            // and passes unchanged. An HTTP URL keeps its path and query, and its scheme, host and
            // port change only while the system property is set.
            spec.withUri(Uri.parse(RetrofitClient.redirect(url).toString()))
        }
        // Passing true with the audio attributes lets the player handle audio focus itself.
        val player = ExoPlayer.Builder(this, renderersFactory)
            .setMediaSourceFactory(DefaultMediaSourceFactory(dataSourceFactory))
            .setAudioAttributes(
                AudioAttributes.Builder().setUsage(C.USAGE_MEDIA).setContentType(C.AUDIO_CONTENT_TYPE_MUSIC).build(),
                true
            )
            .build()
        // FLAG_IMMUTABLE is required for PendingIntents on newer Android releases;
        // FLAG_UPDATE_CURRENT reuses any existing intent with request code 0 and refreshes it.
        val sessionActivity = PendingIntent.getActivity(
            this, 0, Intent(this, MainActivity::class.java),
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
        mediaSession = MediaSession.Builder(this, player).setSessionActivity(sessionActivity).build()
    }

    override fun onGetSession(controllerInfo: MediaSession.ControllerInfo): MediaSession? = mediaSession

    override fun onDestroy() {
        // The session does not release the player it wraps, so the player is released first and
        // then the session.
        mediaSession?.run {
            player.release()
            release()
        }
        mediaSession = null
        super.onDestroy()
    }
}
