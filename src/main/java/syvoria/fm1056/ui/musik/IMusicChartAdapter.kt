/*
 * Contract for a chart list adapter that exposes its songs, accepts new data and reflects YouTube
 * mode, playback state, playing item and audio levels.
 */
package syvoria.fm1056.ui.musik

import androidx.recyclerview.widget.RecyclerView
import syvoria.fm1056.data.model.MusicChartItem

interface IMusicChartAdapter {
    fun getSongs(): List<MusicChartItem>
    fun getItemCount(): Int
    fun setYouTubeMode(isYouTube: Boolean)
    fun setPlaybackState(isPlaying: Boolean)
    fun setPlayingItemId(id: String?)
    fun updateAudioLevels(l: Float, r: Float, recyclerView: RecyclerView)
    fun updateData(newItems: List<MusicChartItem>)
}
