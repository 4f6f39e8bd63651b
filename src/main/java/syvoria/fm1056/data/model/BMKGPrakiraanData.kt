package syvoria.fm1056.data.model

/**
 * cuaca holds lists of items rather than items, and either field may be null.
 */
data class BMKGPrakiraanData(
    // backend: lokasi — object wilayah prakiraan
    val lokasi: BMKGLokasi?,
    // backend: cuaca — array bersarang: [[item, item, ...], ...]
    val cuaca: List<List<BMKGCuacaItem>>?,
)
