package syvoria.fm1056.ui.livestreaming

import syvoria.fm1056.ui.radioondemand.RodDetailFragment

// The live screen's link to radio on demand: switching to live ends the programme ROD marked as
// playing.

internal fun clearRodActiveProgram() {
    RodDetailFragment.activeProgram = null
}
