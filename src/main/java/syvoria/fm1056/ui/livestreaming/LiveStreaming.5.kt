package syvoria.fm1056.ui.livestreaming

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import androidx.transition.ChangeBounds
import androidx.transition.ChangeTransform
import androidx.transition.Fade
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet
import syvoria.fm1056.R

class LiveStreaming : Fragment() {

    private lateinit var soundManager: StreamingSoundManager

    private fun setupChatExpand() {
        binding.layoutChatHeader.setOnClickListener {
            // Tapping the header closes whichever full-screen mode is open, chat or schedule. Only
            // when neither is open does it open chat, so the header never goes straight from
            // schedule to chat.
            if (viewModel.isChatExpanded.value == true || viewModel.isScheduleExpanded.value == true) {
                viewModel.setChatExpanded(false)
                viewModel.setScheduleExpanded(false)
            } else {
                viewModel.setChatExpanded(true)
            }
        }
        binding.cvExpandChatFrame.setOnClickListener {
            viewModel.toggleChatExpansion()
        }
    }

    private fun handleHistoryExpansion(isExpanded: Boolean) {
        val transitionSet = TransitionSet()
        transitionSet.addTransition(ChangeBounds())
        transitionSet.addTransition(Fade())
        transitionSet.duration = 300
        // The transition has to start before any layout params change, so that it records the
        // current bounds as the start state. If it started afterwards, the views would jump
        // instead of animating.
        TransitionManager.beginDelayedTransition(binding.root, transitionSet)

        // We modify the ConstraintLayout.LayoutParams because we are inside a ConstraintLayout
        val constraintParams =
            binding.layoutRadioMetadata.layoutParams as ConstraintLayout.LayoutParams
        // These casts depend on each view's parent type. If the layout file moves one of these
        // views into a different kind of parent, the cast throws ClassCastException.
        val cardParams = binding.cardMetadata.layoutParams as LinearLayout.LayoutParams
        val innerParams = binding.layoutMetadataInner.layoutParams as FrameLayout.LayoutParams
        val rvParams = binding.rvHistory.layoutParams as LinearLayout.LayoutParams

        if (isExpanded) {
            // History is expanding.
            // Hide other chat-related UI
            binding.bottomControls.visibility = View.GONE
            binding.cvChatContainer.visibility = View.GONE

            // Stretch down to the ticker
            constraintParams.height = 0
            constraintParams.bottomToTop = binding.cardTrafficTicker.id
            constraintParams.bottomMargin = 0

            cardParams.height = ViewGroup.LayoutParams.MATCH_PARENT // Fill the full-screen FrameLayout
            innerParams.height = ViewGroup.LayoutParams.MATCH_PARENT // Fill the full-screen Card

            // Adjust padding: 0 if ticker is visible to avoid overlap, 30 if it's hidden
            val tickerVisible = binding.cardTrafficTicker.visibility == View.VISIBLE
            // The value is in dp (30 becomes dpToPx(30)). With the ticker showing, the block
            // already ends at the ticker, so no extra bottom space is needed.
            val bottomPadding = if (tickerVisible) 0 else 30
            binding.layoutMetadataInner.setPadding(0, 0, 0, dpToPx(bottomPadding))

            // RecyclerView takes remaining space
            rvParams.height = 0
            rvParams.weight = 1f

            binding.rvHistory.visibility = View.VISIBLE
        } else {
            // History is collapsing.
            // Reset size and clear the link to the ticker
            constraintParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            // -1 is ConstraintLayout's UNSET. It drops the link to the ticker so the block can
            // wrap its content again.
            constraintParams.bottomToTop = -1
            constraintParams.bottomMargin = 0

            cardParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            innerParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            binding.layoutMetadataInner.setPadding(0, 0, 0, 0)

            // RecyclerView returns to a fixed height without weight
            rvParams.height = dpToPx(200)
            rvParams.weight = 0f

            binding.rvHistory.visibility = View.GONE

            // Restore elements back if we are not in Chat/Schedule mode
            if (viewModel.isChatExpanded.value != true && viewModel.isScheduleExpanded.value != true) {
                binding.bottomControls.visibility = View.VISIBLE
                binding.toggleGroup.visibility = View.VISIBLE
                binding.cvChatContainer.visibility = View.VISIBLE
            }
        }

        // Apply updated constraints
        binding.layoutRadioMetadata.layoutParams = constraintParams
        binding.cardMetadata.layoutParams = cardParams
        binding.layoutMetadataInner.layoutParams = innerParams
        binding.rvHistory.layoutParams = rvParams // Apply updated height

        // Animate chevron icon (Rotation)
        binding.ivHistoryExpand.animate().rotation(if (isExpanded) 180f else 0f).setDuration(300)
            .start()

        // Refresh the UI
        binding.root.requestLayout()
    }


    private fun handleScheduleExpansion(isExpanded: Boolean) {
        // The sound plays before the transition starts, so it begins together with the animation.
        soundManager.playTransitionSound()
        val transitionSet = TransitionSet()

        transitionSet.addTransition(ChangeBounds())
        transitionSet.addTransition(Fade())
        transitionSet.addTransition(ChangeTransform())
        transitionSet.duration = 500
        transitionSet.interpolator = FastOutSlowInInterpolator()
        TransitionManager.beginDelayedTransition(binding.root, transitionSet)


        // This params object is changed in both branches. The collapse branch passes the same
        // object to collapseContainer.
        val params = binding.cvChatContainer.layoutParams as ConstraintLayout.LayoutParams
        if (isExpanded) {
            // Full screen: anchor the container between the header and the ticker
            params.height = 0
            params.width = ConstraintLayout.LayoutParams.MATCH_PARENT
            params.bottomMargin = 0
            // The old top link is cleared so it cannot conflict with the new link below the
            // header.
            params.topToTop = -1
            params.topToBottom = binding.headerLayout.id
            // Keep the ticker visible below the container
            params.bottomToTop = binding.cardTrafficTicker.id
            params.bottomToBottom = -1
            params.leftMargin = 0
            params.rightMargin = 0
            binding.cvChatContainer.layoutParams = params
            binding.cvChatContainer.setCardBackgroundColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.white_10
                )
            )

            // Set header padding first
            binding.layoutChatHeader.setPadding(dpToPx(16), dpToPx(14), dpToPx(16), dpToPx(14))

            // Smoothly transition corners from 16dp to 0
            animateCardRadius(binding.cvChatContainer, dpToPx(16).toFloat(), 0f)

            // Toggle visibility of fragments
            binding.chatFragmentContainer.visibility = View.GONE
            binding.rvSchedule.visibility = View.VISIBLE
            binding.tvChatTitle.visibility = View.VISIBLE
            binding.tvChatTitle.text = getString(R.string.label_today_schedule)
            binding.headerLayout.visibility = View.VISIBLE

            // Standardized visibility for a clean full-screen view
            binding.playerContainer.visibility = View.GONE
            binding.layoutRadioMetadata.visibility = View.GONE
            binding.bottomControls.visibility = View.GONE
            binding.toggleGroup.visibility = View.GONE
            // Hide secondary buttons to give space to Schedule
            binding.cvWhatsappFrame.visibility = View.GONE
            binding.cvExpandChatFrame.visibility = View.GONE
            binding.cvPlayPauseFrame.visibility = View.GONE
            binding.cvShareFrame.visibility = View.GONE
            // Adjust Expand button for "Close"
            binding.ivExpandSchedule.setImageResource(android.R.drawable.ic_menu_close_clear_cancel)
            // Smaller dimensions for X in full-screen
            val frameParams = binding.cvExpandScheduleFrame.layoutParams
            // The button shrinks to 36dp while it shows the close icon, and the collapse branch
            // restores 48dp.
            frameParams.width = dpToPx(36)
            frameParams.height = dpToPx(36)
            binding.cvExpandScheduleFrame.layoutParams = frameParams
            binding.ivExpandSchedule.setPadding(dpToPx(8), dpToPx(8), dpToPx(8), dpToPx(8))

            // Enhanced rotation for full-screen
            binding.ivExpandSchedule.animate().rotation(360f).setDuration(400).start()

            // Adjust chat parent for full screen
            val parentParams = binding.layoutChatParent.layoutParams
            parentParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            binding.layoutChatParent.layoutParams = parentParams

            // Ensure RecyclerView takes full available space inside the container
            val rvParams = binding.rvSchedule.layoutParams as LinearLayout.LayoutParams
            // A height of 0 with weight 1 lets the list fill the space under the chat header.
            rvParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            rvParams.height = 0
            rvParams.weight = 1f
            binding.rvSchedule.layoutParams = rvParams

        } else {
            // Restore the original anchoring for the chat box if Live Chat is also not requested.
            if (viewModel.isChatExpanded.value != true) {
                binding.cvWhatsappFrame.visibility = View.VISIBLE

                binding.cvExpandChatFrame.visibility = View.VISIBLE

                binding.cvPlayPauseFrame.visibility = View.VISIBLE

                binding.cvShareFrame.visibility = View.VISIBLE

                collapseContainer(params)
            }

            binding.ivExpandSchedule.setImageResource(android.R.drawable.ic_menu_today)
            // Restore Frame dimensions
            val frameParams = binding.cvExpandScheduleFrame.layoutParams
            frameParams.width = dpToPx(48)
            frameParams.height = dpToPx(48)
            binding.cvExpandScheduleFrame.layoutParams = frameParams
            binding.ivExpandSchedule.setPadding(dpToPx(12), dpToPx(12), dpToPx(12), dpToPx(12))
            binding.ivExpandSchedule.animate().rotation(0f).setDuration(400).start()

        }

        // Insets are requested again because the visibility and anchoring changes may alter which
        // views need system-bar padding.
        binding.root.requestApplyInsets()
    }

    private fun collapseContainer(params: ConstraintLayout.LayoutParams) {

        params.height = ConstraintLayout.LayoutParams.WRAP_CONTENT
        params.width = ConstraintLayout.LayoutParams.WRAP_CONTENT

        // Restore the parent container height.
        val parentParams = binding.layoutChatParent.layoutParams
        parentParams.height = ConstraintLayout.LayoutParams.WRAP_CONTENT
        binding.layoutChatParent.layoutParams = parentParams

        // Restore padding and bind to ONLY bottomController
        params.bottomToBottom = ConstraintLayout.LayoutParams.UNSET
        params.bottomToTop = -1
        params.bottomMargin = 0
        params.rightMargin = 0
        params.leftMargin = 0
        params.topToTop = -1

        // Standard collapsed state (near buttons)
        params.topToBottom = binding.bottomControls.id
        // Reset horizontal stretching constraints to allow shrinking to content size
        params.endToStart =
            ConstraintLayout.LayoutParams.UNSET
        params.startToEnd = ConstraintLayout.LayoutParams.UNSET
        params.endToEnd =
            ConstraintLayout.LayoutParams.PARENT_ID // Keep alignment to the right edge
        // 0 is ConstraintLayout's PARENT_ID, so the start edge is pinned to the parent start.
        params.startToStart = 0 // Keep alignment to the left edge

        binding.cvChatContainer.layoutParams = params
        binding.cvChatContainer.setCardBackgroundColor(Color.TRANSPARENT)
        // The collapsed card is transparent. Setting the elevation to zero keeps it from casting a
        // shadow around its buttons.
        binding.cvChatContainer.cardElevation = 0f
        binding.cvChatContainer.maxCardElevation = 0f

        // Restore compact paddings
        binding.layoutChatHeader.setPadding(dpToPx(8), dpToPx(8), dpToPx(8), dpToPx(8))
        binding.tvChatTitle.visibility = View.GONE

        // Restore buttons visibility and their individual original containers
        binding.cvWhatsappFrame.visibility = View.VISIBLE

        binding.cvExpandChatFrame.visibility = View.VISIBLE

        binding.cvExpandScheduleFrame.visibility = View.VISIBLE

        binding.cvPlayPauseFrame.visibility = View.VISIBLE

        binding.cvShareFrame.visibility = View.VISIBLE


        binding.headerLayout.visibility = View.VISIBLE
        binding.chatFragmentContainer.visibility = View.GONE
        binding.rvSchedule.visibility = View.GONE
        binding.playerContainer.visibility = View.VISIBLE
        binding.layoutRadioMetadata.visibility = View.VISIBLE
        // Restore main elements only when history, chat and schedule are all collapsed
        if (viewModel.isHistoryExpanded.value != true && viewModel.isChatExpanded.value != true && viewModel.isScheduleExpanded.value != true) {
            binding.bottomControls.visibility = View.VISIBLE
            binding.toggleGroup.visibility = View.VISIBLE
            binding.cvChatContainer.visibility = View.VISIBLE
        } else {
            binding.bottomControls.visibility = View.GONE
            binding.cvChatContainer.visibility = View.GONE
        }
    }

    private fun handleChatExpansion(isExpanded: Boolean) {
        // The safe cast yields null if the container does not hold a ChatBoxStreaming, and the
        // later fragment calls are then skipped.
        val fragment =
            childFragmentManager.findFragmentById(binding.chatFragmentContainer.id) as? ChatBoxStreaming


        // Controller for polling and new message badge
        if (isExpanded) {
            fragment?.clearNewMessagesBadge()
            // Polling runs only while chat is expanded and stops again in the collapse branch.
            fragment?.setPollingEnabled(true)
            binding.cvChatBadge.visibility = View.GONE
        } else {
            fragment?.setPollingEnabled(false)
        }

        soundManager.playTransitionSound()

        // Hide the numberin the circle when expanding chat
        if (isExpanded) {
            binding.cvChatBadge.visibility = View.GONE
        }


        // Use TransitionSet for smooth, fluid, professional animations
        val transitionSet = TransitionSet()
        // ChangeBounds: anima cambiamenti di posizione e dimensione con interpolatori fluidi
        transitionSet.addTransition(ChangeBounds())
        // Fade: logica unificata per testi e icone
        transitionSet.addTransition(Fade())
        transitionSet.addTransition(ChangeTransform())
        transitionSet.duration = 500
        transitionSet.interpolator = FastOutSlowInInterpolator()

        // As with the other modes, the transition starts before any params change, so the change
        // is animated.
        TransitionManager.beginDelayedTransition(binding.root, transitionSet)

        val params = binding.cvChatContainer.layoutParams as ConstraintLayout.LayoutParams
        if (isExpanded) {
            // Full screen mode.
            // Use 0dp for full screen from the header to the ticker
            params.height = 0
            params.width = ConstraintLayout.LayoutParams.MATCH_PARENT
            params.bottomMargin = 0
            params.topToTop = -1
            // The chat fills the space from below the header down to the ticker, so the ticker
            // stays visible.
            params.topToBottom = binding.headerLayout.id
            // Keep the ticker visible below the container
            params.bottomToTop = binding.cardTrafficTicker.id
            params.bottomToBottom = -1
            params.leftMargin = 0
            params.rightMargin = 0
            binding.cvChatContainer.layoutParams = params
            binding.cvChatContainer.setCardBackgroundColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.white_10
                )
            )
            // Set header padding first
            binding.layoutChatHeader.setPadding(dpToPx(16), dpToPx(14), dpToPx(16), dpToPx(14))
            // Smoothly transition corners from 16dp to 0
            animateCardRadius(binding.cvChatContainer, dpToPx(16).toFloat(), 0f)

            //Toggle visibility of fragments with fluid transition

            binding.chatFragmentContainer.visibility = View.VISIBLE
            binding.rvSchedule.visibility = View.GONE

            binding.tvChatTitle.visibility = View.VISIBLE
            binding.tvChatTitle.text = getString(R.string.label_live_chat)
            // Alpha is set back to 1 in case an earlier fade left the title transparent.
            binding.tvChatTitle.alpha = 1f // Reset alpha for consistency

            binding.headerLayout.visibility = View.VISIBLE
            binding.playerContainer.visibility = View.GONE

            binding.layoutRadioMetadata.visibility = View.GONE
            binding.bottomControls.visibility = View.GONE
            binding.toggleGroup.visibility = View.GONE
            // Standardized full-screen mode: ONLY chat is visible
            binding.cvWhatsappFrame.visibility = View.GONE

            binding.cvExpandScheduleFrame.visibility = View.GONE
            binding.cvPlayPauseFrame.visibility = View.GONE

            binding.cvShareFrame.visibility = View.GONE
            // Adjust Expand chat button to show a "Close" icon
            binding.ivExpandChat.setImageResource(android.R.drawable.ic_menu_close_clear_cancel)
            // Slightly smaller X button in full screen
            val frameParams = binding.cvExpandChatFrame.layoutParams
            frameParams.width = dpToPx(36)
            frameParams.height = dpToPx(36)
            binding.cvExpandChatFrame.layoutParams = frameParams
            binding.ivExpandChat.setPadding(dpToPx(8), dpToPx(8), dpToPx(8), dpToPx(8))
            // Interactive rotation animation for expand state
            binding.ivExpandChat.animate().rotation(360f).setDuration(400).start()

            // Set the Parent container
            val parentParams = binding.layoutChatParent.layoutParams
            parentParams.height = ConstraintLayout.LayoutParams.MATCH_PARENT
            binding.layoutChatParent.layoutParams = parentParams

            // Ensure the ChatFragment takes the remaining space using 0dp + weight
            val fragParams = binding.chatFragmentContainer.layoutParams as LinearLayout.LayoutParams
            fragParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            fragParams.height = 0
            fragParams.weight = 1f
            binding.chatFragmentContainer.layoutParams = fragParams
        } else {
            // Restore the original anchoring for the chat box if Schedule is also not requested
            if (viewModel.isScheduleExpanded.value != true) {
                binding.cvWhatsappFrame.visibility = View.VISIBLE

                binding.cvExpandScheduleFrame.visibility = View.VISIBLE

                binding.cvPlayPauseFrame.visibility = View.VISIBLE

                binding.cvShareFrame.visibility = View.VISIBLE

                collapseContainer(params)
            }
            // Reset expand chat button icon and frame
            binding.ivExpandChat.setImageResource(android.R.drawable.stat_notify_chat)
            // Restore Frame dimensions
            val frameParams = binding.cvExpandChatFrame.layoutParams
            frameParams.width = dpToPx(48)
            frameParams.height = dpToPx(48)
            binding.cvExpandChatFrame.layoutParams = frameParams
            binding.ivExpandChat.setPadding(dpToPx(12), dpToPx(12), dpToPx(12), dpToPx(12))

            // Rotate back icon
            binding.ivExpandChat.animate().rotation(0f).setDuration(400).start()

            //reset weight when going back to normal
            val fragParams =
                binding.chatFragmentContainer.layoutParams as LinearLayout.LayoutParams
            fragParams.height = 0
            fragParams.weight = 0f
            binding.chatFragmentContainer.layoutParams = fragParams
        }


        binding.root.requestApplyInsets()
    }

}
