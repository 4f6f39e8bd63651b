/*
 * Compares podcast items by date in descending order, larger date values first.
 */
package syvoria.fm1056.ui.hiburan

import syvoria.fm1056.data.api.PodcastItem

class FetchWayangDataDateComparator : Comparator<PodcastItem> {
    override fun compare(a: PodcastItem, b: PodcastItem): Int =
        compareValues(b.date, a.date)
}
