package syvoria.fm1056.ui

import android.content.Context
import android.util.AttributeSet
import syvoria.fm1056.ui.livestreaming.AudioMeterView

/**
 * The L/R level meter used beside web-view (YouTube) playback: the mini player and the chart rows.
 * It is AudioMeterView under the name those layouts use; its styleable carries the same
 * audio_meter_gain and audio_meter_smooth attributes, so the one implementation reads both.
 */
class WebviewAudioMeter @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AudioMeterView(context, attrs, defStyleAttr)
