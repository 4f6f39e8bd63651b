/*
 * Wraps a camera with its playing flag for the adapter's list.
 */
package syvoria.fm1056.ui.cctv

import syvoria.fm1056.data.model.CctvModel

sealed class CctvListItem {
    data class Item(val cctv: CctvModel, val isPlaying: Boolean = false) : CctvListItem()
}
