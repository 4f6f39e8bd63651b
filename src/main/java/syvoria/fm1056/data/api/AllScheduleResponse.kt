/*
 * Schedule listing that reuses ProgramItem entries. All of its fields are nullable.
 */
package syvoria.fm1056.data.api

import java.io.Serializable

data class AllScheduleResponse(
    val success: Boolean?,
    val total: Int?,
    val schedule: List<ProgramItem>? // List khusus jadwal
) : Serializable
