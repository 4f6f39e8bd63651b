/*
 * Wraps one mini-player update as a Runnable so it can be posted and run later; each run passes
 * the captured arguments unchanged to updateMiniPlayer.
 */
package syvoria.fm1056

import android.view.ViewGroup
import androidx.media3.common.MediaMetadata
import syvoria.fm1056.databinding.LayoutMiniPlayerBinding

class MetadataUpdateRunnable(val group: ViewGroup, val binding: LayoutMiniPlayerBinding, val primaryText: String, val secondaryText: String, val activity: MainActivity, val metadata: MediaMetadata) : Runnable {
    override fun run() {
        updateMiniPlayer(group, binding, primaryText, secondaryText, activity, metadata)
    }
}
