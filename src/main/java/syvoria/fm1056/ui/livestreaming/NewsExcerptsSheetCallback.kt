package syvoria.fm1056.ui.livestreaming

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior

class NewsExcerptsSheetCallback(private val behavior: BottomSheetBehavior<View>) : BottomSheetBehavior.BottomSheetCallback() {
    override fun onStateChanged(sheet: View, state: Int) {
        // Any state other than dragging and settling turns off further dragging of the sheet.
        if (state != BottomSheetBehavior.STATE_DRAGGING) {
            if (state != BottomSheetBehavior.STATE_SETTLING) {
                behavior.setDraggable(false)
                return
            }
        }
    }

    override fun onSlide(bottomSheet: View, slideOffset: Float) {
    }
}
