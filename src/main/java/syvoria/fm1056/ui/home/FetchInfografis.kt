/*
 * A suspending HomeViewModel extension that only delegates to fetchInfografis.
 */
package syvoria.fm1056.ui.home

internal suspend fun HomeViewModel.fetchInfografisJob() {
    fetchInfografis()
}
