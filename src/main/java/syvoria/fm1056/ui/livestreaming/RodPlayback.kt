package syvoria.fm1056.ui.livestreaming

import syvoria.fm1056.ui.radioondemand.RodDetailFragment

// The live screen's link to radio on demand: switching to live ends the programme ROD marked as
// playing. While RodDetailFragment is not in the build, RodPlaybackAbsent.kt stands in for this file
// (src-excludes.txt leaves one of the two out).

internal fun clearRodActiveProgram() {
    RodDetailFragment.activeProgram = null
}
