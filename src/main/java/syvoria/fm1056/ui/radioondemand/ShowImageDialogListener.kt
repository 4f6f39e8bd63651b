/*
 * Hides the progress bar once a Glide image request finishes, whether it fails or succeeds.
 */
package syvoria.fm1056.ui.radioondemand

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ProgressBar
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

class ShowImageDialogListener internal constructor(private val progressBar: ProgressBar) : RequestListener<Drawable> {
  override fun onLoadFailed(
    exception: GlideException?,
    model: Any?,
    target: Target<Drawable>,
    isFirstResource: Boolean
  ): Boolean {
    progressBar.visibility = View.GONE
    // Returning false lets Glide go on with its usual failure handling, such as showing an error
    // placeholder.
    return false
  }

  override fun onResourceReady(
    resource: Drawable,
    model: Any,
    target: Target<Drawable>,
    dataSource: DataSource,
    isFirstResource: Boolean
  ): Boolean {
    progressBar.visibility = View.GONE
    // False lets Glide set the drawable on the target itself.
    return false
  }
}
