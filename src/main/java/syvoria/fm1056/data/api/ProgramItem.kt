/*
 * Describes one program as parsed by Gson: text, schedule, audio, image and hosts, plus flat
 * snake_case fields mapped through SerializedName.
 */
package syvoria.fm1056.data.api

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * All parameters default to null, so Kotlin supplies a no-argument constructor; id is untyped, so
 * Gson yields a Double for numeric JSON.
 */
data class ProgramItem(
    val id: Any? = null,
    val title: String? = null,
    val description: String? = null,
    val excerpt: String? = null,
    val content: String? = null,
    val schedule: Schedule? = null,
    val audio: Audio? = null,
    @SerializedName("image")
    val image: ProgramImage? = null,
    val hosts: List<Host>? = null,
    @SerializedName("thumbnail")
    val thumbnail: String? = null,
    @SerializedName("image_landscape")
    val imageLandscapeRoot: String? = null,
    @SerializedName("day_indonesian")
    val dayIndonesian: String? = null,
    @SerializedName("time_start")
    val timeStart: String? = null,
    @SerializedName("time_end")
    val timeEnd: String? = null
) : Serializable
