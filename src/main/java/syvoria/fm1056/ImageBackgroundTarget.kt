/*
 * Glide target that puts a loaded drawable into the image view and fades it to full opacity over
 * 500 ms. Only after the fade ends does it ask the activity to clean up the older base views in
 * the container.
 */
package syvoria.fm1056

import android.graphics.drawable.Drawable
import android.widget.FrameLayout
import android.widget.ImageView
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

class ImageBackgroundTarget(
    private val imageView: ImageView,
    private val activity: MainActivity,
    private val container: FrameLayout
) : CustomTarget<Drawable>() {

    override fun onResourceReady(
        resource: Drawable,
        transition: Transition<in Drawable>?
    ) {
        imageView.setImageDrawable(resource)
        imageView.animate()
            .alpha(1f)
            .setDuration(500)
            .withEndAction {
                activity.cleanupOldBaseViews(container, imageView)
            }
            .start()
    }

    override fun onLoadCleared(placeholder: Drawable?) {
        // Do nothing
    }
}
