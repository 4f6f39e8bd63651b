/*
 * Runs the same reset-and-recompute steps as clearAllHistory but leaves the FCM badge count
 * untouched.
 */
package syvoria.fm1056.ui.home

internal suspend fun HomeViewModel.clearSystemHistory() {
    resetAllBadgeCounts()
    updateTotalCount()
    updateSummaryAndTotal()
}
