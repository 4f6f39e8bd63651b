/*
 * Turns a host into its name, empty when the name is null.
 */
package syvoria.fm1056.ui.radioondemand

import syvoria.fm1056.data.api.Host

internal object PlayAudioHostNameTransform :
    (Host) -> CharSequence {
  override fun invoke(it: Host): CharSequence = it.name ?: ""
}
