/*
 * Unlike the sibling job wrappers, this calls fetchRagamBadgeCount rather than a plain fetch.
 */
package syvoria.fm1056.ui.home

internal suspend fun HomeViewModel.fetchRagamJob() {
    fetchRagamBadgeCount()
}
