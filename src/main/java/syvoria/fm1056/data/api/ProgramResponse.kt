/*
 * Wraps a success flag and a list of programs, both possibly null.
 */
package syvoria.fm1056.data.api

import java.io.Serializable

data class ProgramResponse(
    val success: Boolean?,
    val programs: List<ProgramItem>?
) : Serializable
