/*
 * A suspending HomeViewModel extension that only delegates to fetchKabar.
 */
package syvoria.fm1056.ui.home

internal suspend fun HomeViewModel.fetchKabarJob() {
    fetchKabar()
}
