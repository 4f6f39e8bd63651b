/*
 * Orders regions for display: the two mapped names lead by rank, and the rest follow by name.
 */
package syvoria.fm1056.ui.cctv

import syvoria.fm1056.data.model.RegionModel

// Sort regions alphabetically with priority to specific names
internal fun sortRegions(regions: List<RegionModel>): List<RegionModel> {
    val priority = mapOf(
        "Kota Semarang" to 1,
        "Kabupaten Demak" to 2
    )
    return regions.sortedWith(Comparator { a, b ->
        val pa = priority[a.name] ?: Int.MAX_VALUE
        val pb = priority[b.name] ?: Int.MAX_VALUE
        if (pa != pb) return@Comparator pa.compareTo(pb)
        return@Comparator a.name.compareTo(b.name)
    })
}
