/*
 * Pairs a nullable lokasi with a nullable list of BMKGPrakiraanData entries.
 */
package syvoria.fm1056.data.model

data class BMKGPrakiraanResponse(
    val lokasi: BMKGLokasi?,
    val data: List<BMKGPrakiraanData>?
)
