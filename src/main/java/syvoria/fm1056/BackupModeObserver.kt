/*
 * Restyles the mini player when the backup-mode flag changes. Both states show the audio meter and
 * yellow line, and only the card background color differs. The activity's visualizer listener is
 * then refreshed.
 */
package syvoria.fm1056

import android.graphics.Color
import android.view.View
import syvoria.fm1056.databinding.LayoutMiniPlayerBinding

internal class BackupModeObserver(
    private val miniPlayer: LayoutMiniPlayerBinding,
    private val activity: MainActivity
) : (Boolean) -> Unit {
    override fun invoke(isBackup: Boolean) {
        if (isBackup) {
            miniPlayer.miniAudioMeter.visibility = View.VISIBLE
            miniPlayer.viewYellowLine.visibility = View.VISIBLE
            miniPlayer.cardMiniPlayer.setCardBackgroundColor(Color.parseColor("#1A1A1A"))
        } else {
            miniPlayer.miniAudioMeter.visibility = View.VISIBLE
            miniPlayer.viewYellowLine.visibility = View.VISIBLE
            miniPlayer.cardMiniPlayer.setCardBackgroundColor(Color.parseColor("#0D1117"))
        }

        // Runs in both states, after the views are restyled.
        activity.updateVisualizerListener()
    }
}
