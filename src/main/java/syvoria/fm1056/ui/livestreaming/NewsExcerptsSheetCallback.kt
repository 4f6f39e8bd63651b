package syvoria.fm1056.ui.livestreaming

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior

class NewsExcerptsSheetCallback(private val behavior: BottomSheetBehavior<View>) : BottomSheetBehavior.BottomSheetCallback() {
    override fun onStateChanged(sheet: View, state: Int) {
        // States 1 and 2 are dragging and settling; any other state turns off further dragging of
        // the sheet.
        if (state != 1) {
            if (state != 2) {
                behavior.setDraggable(false)
                return
            }
        }
    }

    override fun onSlide(bottomSheet: View, slideOffset: Float) {
    }
}
