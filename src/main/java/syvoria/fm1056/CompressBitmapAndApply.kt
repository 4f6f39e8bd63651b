package syvoria.fm1056

import android.graphics.Bitmap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.ByteArrayOutputStream

// Compresses the bitmap to JPEG and hands the bytes to applyMeta on the main thread
internal suspend fun compressBitmapAndApply(
    resource: Bitmap,
    applyMeta: (ByteArray) -> Unit
) {
    val stream = ByteArrayOutputStream()
    // JPEG at quality 75 keeps no alpha channel; compression runs on the caller's dispatcher.
    resource.compress(Bitmap.CompressFormat.JPEG, 75, stream)
    val bytes = stream.toByteArray()
    withContext(Dispatchers.Main) {
        applyMeta(bytes)
    }
}
