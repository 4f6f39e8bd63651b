/*
 * Gson-mapped page of programs. Every field is nullable, so callers must handle missing values.
 */
package syvoria.fm1056.data.api

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class AllProgramsResponse(
    val success: Boolean?,
    val page: Int?,
    @SerializedName("total_programs")
    val total: Int?,
    val programs: List<ProgramItem>? // List khusus program
) : Serializable
