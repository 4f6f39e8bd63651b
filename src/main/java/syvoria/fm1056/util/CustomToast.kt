package syvoria.fm1056.util

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.Toast
import androidx.fragment.app.Fragment
import syvoria.fm1056.databinding.LayoutCustomToastBinding

/**
 * The app's toast: layout_custom_toast (station logo and the message on a card), shown near the
 * bottom for the short duration. It comes in four call forms; the receiver forms carry their own
 * JVM names because they would otherwise clash with the two-argument forms in this file.
 */
fun showCustomToast(context: Context, message: String) {
    val binding = LayoutCustomToastBinding.inflate(LayoutInflater.from(context))
    binding.tvToastMessage.text = message
    Toast(context.applicationContext ?: context).apply {
        duration = Toast.LENGTH_SHORT
        @Suppress("DEPRECATION")
        view = binding.root
        setGravity(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, (96 * context.resources.displayMetrics.density).toInt())
        show()
    }
}

/**
 * A fragment that is no longer attached shows nothing.
 */
fun showCustomToast(fragment: Fragment, message: String) {
    val context = fragment.context ?: return
    showCustomToast(context, message)
}

@JvmName("showCustomToastOnFragment")
fun Fragment.showCustomToast(message: String) {
    showCustomToast(this, message)
}

@JvmName("showCustomToastOnContext")
fun Context.showCustomToast(message: String) {
    showCustomToast(this, message)
}
