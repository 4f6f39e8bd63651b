/*
 * Zeroes the FCM badge count, calls the badge reset, then recomputes the total count and summary.
 */
package syvoria.fm1056.ui.home

internal suspend fun HomeViewModel.clearAllHistory() {
    _fcmBadgeCount.value = 0
    resetAllBadgeCounts()
    updateTotalCount()
    updateSummaryAndTotal()
}
