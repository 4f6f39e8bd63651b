// A stand-in class of the name the code uses (com.github.chrisbanes.photoview.PhotoView, in
// dialog_image_preview and the detail screens), handing on to PhotoView 1.2.4
// (com.github.chrisbanes.photoview:library, package uk.co.senab.photoview), which Maven Central
// serves and which does the zooming. The code calls maximumScale and mediumScale, inherited here.
package com.github.chrisbanes.photoview

import android.content.Context
import android.util.AttributeSet

class PhotoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : uk.co.senab.photoview.PhotoView(context, attrs, defStyle)
