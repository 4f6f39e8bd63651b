package syvoria.fm1056.ui.livestreaming

// Built instead of RodPlayback.kt while the radio-on-demand detail screen (RodDetailFragment) is not
// in the build: no programme can then be marked as playing. Once it compiles, src-excludes.txt
// leaves this file out and RodPlayback.kt in.

internal fun clearRodActiveProgram() {}
