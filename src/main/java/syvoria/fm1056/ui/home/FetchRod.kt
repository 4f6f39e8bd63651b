/*
 * A suspending HomeViewModel extension that only delegates to fetchRod.
 */
package syvoria.fm1056.ui.home

internal suspend fun HomeViewModel.fetchRodJob() {
    fetchRod()
}
