/*
 * Holds one chart entry as parsed from JSON, with each property bound to its snake_case key
 * through Gson's SerializedName; the movement value is also read from the key "movement_text".
 * Chart places arrive as strings in position and previousPosition, but as integers in
 * highestPosition and weeksOnChart, so comparing them needs a conversion first.
 */
package syvoria.fm1056.data.model

import com.google.gson.annotations.SerializedName

/**
 * Several parameters have no default, so Kotlin generates no no-argument constructor for this
 * class. Gson therefore creates instances without running the constructor. Keys missing from the
 * JSON end up null, or 0 for weeksOnChart, instead of taking the defaults declared here. This
 * happens even for the non-null properties id, title, artist, album and position.
 */
data class MusicChartItem(
    @SerializedName("id")
    val id: String,

    @SerializedName("title")
    val title: String,

    @SerializedName("artist")
    val artist: String,

    @SerializedName("album")
    val album: String,

    @SerializedName("year")
    val year: String? = null,

    @SerializedName("week")
    val week: String? = null,

    @SerializedName("cover_url")
    val coverUrl: String? = null,

    @SerializedName("music_audio")
    val musicAudio: String? = null,

    @SerializedName("position")
    val position: String,

    @SerializedName("previous_position")
    val previousPosition: String? = null,

    @SerializedName("weeks_on_chart")
    val weeksOnChart: Int = 0,

    @SerializedName("movement_icon")
    val movementIcon: String? = null,

    @SerializedName(value = "movement", alternate = ["movement_text"])
    val movement: String? = null,

    @SerializedName("trend")
    val trend: String? = null,

    @SerializedName("intro_url")
    val introUrl: String? = null,

    @SerializedName("highest_position")
    val highestPosition: Int? = null,

    @SerializedName("genre")
    val genre: String? = null,

    @SerializedName("total_plays")
    val totalPlays: String? = null,

    @SerializedName("is_reentry")
    val isReentry: Boolean? = null,

    @SerializedName("start")
    val start: String? = null,

    @SerializedName("end")
    val end: String? = null
)
