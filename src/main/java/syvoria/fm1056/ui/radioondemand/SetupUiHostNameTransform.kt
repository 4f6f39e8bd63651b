/*
 * Gives a host's name as text, or empty when null.
 */
package syvoria.fm1056.ui.radioondemand

import syvoria.fm1056.data.api.Host

internal object SetupUiHostNameTransform : (Host)
-> CharSequence {
  override fun invoke(it: Host): CharSequence = it.name ?: ""
}
