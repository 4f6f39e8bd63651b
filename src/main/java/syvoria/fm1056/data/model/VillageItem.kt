package syvoria.fm1056.data.model

/**
 * isExpanded is a var, so its state can change without copying the item.
 */
data class VillageItem(
    val code: String,
    val desa: String,
    val kecamatan: String,
    val isHeader: Boolean = false, // Properti untuk menandai ini adalah Header atau Item
    var isExpanded: Boolean = false
)
