/*
 * Shows the live chat for whichever parent fragment hosts it, with a collapsible input card that
 * widens to full width when opened and shrinks back to a corner button after closing or sending.
 * Sending needs a non-empty name and message plus the right answer to a small addition captcha;
 * the view model's callback then clears the fields, draws a new question, collapses the card,
 * pulses the first list item and scrolls to position 0. Messages, loading state, errors and the
 * new-message flag are collected from ChatViewModel while the view is started, and the flag is
 * passed on to a LiveStreaming or CCTV parent. Polling starts in onResume and stops in onPause,
 * and is left paused unless the parent reports its chat as expanded. Until a name is saved in the
 * "user_profile" preferences, both text inputs are locked and a tap on them opens the profile
 * dialog instead.
 */
package syvoria.fm1056.ui.livestreaming

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.media.MediaPlayer
import android.os.Bundle
import android.transition.AutoTransition
import android.transition.TransitionManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.inputmethod.InputMethodManager
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.launch
import syvoria.fm1056.MainActivity
import syvoria.fm1056.R
import syvoria.fm1056.databinding.FragmentChatBoxStreamingBinding
import syvoria.fm1056.ui.cctv.CCTV
import syvoria.fm1056.util.showCustomToast

class ChatBoxStreaming : Fragment() {
    private var _binding: FragmentChatBoxStreamingBinding? = null
    /**
     * The non-null accessor throws while _binding is null, so it is only usable after
     * onCreateView; the delayed callbacks below go through _binding?. instead.
     */
    private val binding get() = _binding!!
    private val viewModel: ChatViewModel by viewModels()
    private lateinit var chatAdapter: ChatAdapter
    /**
     * Holds the sum for the question on screen; generateCaptcha replaces it and the send handler
     * compares the typed answer against it.
     */
    private var captchaAnswer = 0
    private var writingAnimation: Animation? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentChatBoxStreamingBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs first so the view model knows whether it is in CCTV mode before the observers and
        // polling start.
        setupChatMode()
        
        // 1. Muatnya
        writingAnimation = AnimationUtils.loadAnimation(requireContext(), R.anim.writing)
        // 2. Pakaikan pada butang buka chat
        binding.btnShowInput.startAnimation(writingAnimation)

        // Handle Keyboard Visibility (Edge-to-Edge)
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val imeInsets = insets.getInsets(WindowInsetsCompat.Type.ime())
            // Apply bottom padding only
            v.setPadding(0, 0, 0, imeInsets.bottom)
            
            // Adjust bottomMargin of layoutInput based on keyboard visibility
            val params = binding.layoutInput.layoutParams as ViewGroup.MarginLayoutParams
            // The card sits directly on the keyboard while it is up and keeps a 16dp gap
            // otherwise; for example, at density 2.0 a hidden keyboard gives a 32px bottom margin.
            if (imeInsets.bottom > 0) {
                // Keyboard is visible, remove the extra margin to stack it on top of keyboard
                params.bottomMargin = 0
            } else {
                // Keyboard is hidden, restore the 16dp margin
                params.bottomMargin = (16 * resources.displayMetrics.density).toInt()
            }
            // Assigning the params back requests a new layout, which is what makes the changed
            // margin take effect.
            binding.layoutInput.layoutParams = params

            // The newest message (first, at the top) stays in view when the keyboard comes up.
            if (imeInsets.bottom > 0 && chatAdapter.itemCount > 0) {
                // The 100 ms delay lets the new padding lay out before scrolling, and the
                // null-safe access means nothing happens if the binding is gone by then.
                binding.rvChat.postDelayed({
                    _binding?.rvChat?.smoothScrollToPosition(0)
                }, 100)
            }
            
            // The insets are handed back as received rather than consumed.
            insets
        }

        loadSavedName()
        // The adapter must exist before observeViewModel starts, because the messages collector
        // submits lists to it.
        setupRecyclerView()
        generateCaptcha()
        setupListeners()
        observeViewModel()
    }

    private fun setupChatMode() {
        val parent = parentFragment
        // Only a CCTV parent turns CCTV mode on; any other parent, or none, gives false.
        val isCctv = parent is syvoria.fm1056.ui.cctv.CCTV
        viewModel.setCctvMode(isCctv)
    }

    private fun loadSavedName() {
        val sharedPref = requireActivity().getSharedPreferences("user_profile", android.content.Context.MODE_PRIVATE)
        val savedName = sharedPref.getString("nama", "")
        // A null or empty saved name shows "Guest User" in the name field.
        binding.etUserName.setText(if (savedName.isNullOrEmpty()) "Guest User" else savedName)
    }

    private fun saveName(name: String) {
    }

    private fun setupRecyclerView() {
        // Each new view gets its own adapter instance.
        chatAdapter = ChatAdapter()
        binding.rvChat.adapter = chatAdapter
    }

    private fun setupListeners() {
        // Locks or unlocks the inputs for the current profile; onResume runs it again so a name
        // saved meanwhile unlocks them.
        updateInputState()
        binding.rvChat.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // The list runs newest first, so older pages load when a downward scroll reaches
                // the bottom.
                if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                    // dy > 0 means a downward scroll, and canScrollVertically(1) being false means
                    // the bottom is reached, so each further downward scroll at the bottom asks
                    // for another page.
                    viewModel.loadMoreMessages()
                }
            }
        })

         // beginDelayedTransition records the current layout first, so the visibility swap and the
         // width change made after it animate together over 300 ms.
         binding.btnShowInput.setOnClickListener {
            playTransitionSound()
            
            // 1. Kira animasi mekar
            val transition = AutoTransition()
            transition.duration = 300
            TransitionManager.beginDelayedTransition(binding.root, transition)
            
            binding.layoutInputFields.visibility = View.VISIBLE
            binding.btnShowInput.visibility = View.GONE
            
            // 2. Tukar warna kad kepada primary_variant
            binding.layoutInput.setCardBackgroundColor(requireContext().getColor(R.color.primary_variant))
            // The border is removed while open; collapseInput puts back a 1dp border.
            binding.layoutInput.strokeWidth = 0
            
            // 3. Kembangkan lebar
            val params = binding.layoutInput.layoutParams as ConstraintLayout.LayoutParams
            // A width of 0 with both start and end tied to the parent stretches the card across
            // the screen, less the 16dp side margins.
            params.width = 0 // MATCH_CONSTRAINT
            params.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            params.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            params.marginStart = (16 * resources.displayMetrics.density).toInt()
            params.marginEnd = (16 * resources.displayMetrics.density).toInt()
            params.horizontalBias = 0.5f
            binding.layoutInput.layoutParams = params
        }

        binding.btnCloseInput.setOnClickListener {
            collapseInput()
        }

        binding.btnSend.setOnClickListener {
            val name = binding.etUserName.text.toString().trim()
            val message = binding.etMessage.text.toString().trim()
            val answerStr = binding.etCaptchaAnswer.text.toString().trim()

            // Checks run in order: empty name or message, then empty answer, then wrong answer.
            // With the question 3 + 4, typing "7" or "07" passes because toIntOrNull gives 7,
            // while "abc" gives null, counts as wrong, and draws a new question.
            if (name.isNotEmpty() && message.isNotEmpty()) {
                if (answerStr.isEmpty()) {
                    showCustomToast(this, getString(R.string.chat_error_captcha_empty))
                    return@setOnClickListener
                }
                
                val answer = answerStr.toIntOrNull()
                if (answer == captchaAnswer) {
                    // Kirim mesej ke server
                    viewModel.sendMessage(name, message) {
                        saveName(name)
                        
                        binding.etMessage.setText("")
                        binding.etCaptchaAnswer.setText("")
                        generateCaptcha() // Tukar soalan baru selepas jawab dengan betul
                        hideKeyboard()
                        collapseInput() // Minimize input besar selepas hantar
                        
                        // 1. Cari ID mesej pertama dalam senarai
                        val sentMsgId = viewModel.messages.value.firstOrNull()?.id
                        // 2. Tanda ID tersebut untuk berkelip
                        sentMsgId?.let { id ->
                            chatAdapter.setPulseItem(id)
                        }
                        // 3. Tatal halaman ke kedudukan pertama
                        binding.rvChat.post {
                            // The list is newest first, so the item taken with firstOrNull is the
                            // one pulsed, and posting defers the scroll until after the pending
                            // layout pass.
                            binding.rvChat.smoothScrollToPosition(0)
                        }
                    }
                } else {
                    showCustomToast(this, getString(R.string.chat_error_captcha_wrong))
                    generateCaptcha()
                    binding.etCaptchaAnswer.setText("")
                }
            } else {
                showCustomToast(this, getString(R.string.chat_error_empty))
            }
        }
    }

    /**
     * Reverses the expansion and is used both by the close button and after a successful send.
     */
    private fun collapseInput() {
        playTransitionSound()
        hideKeyboard()
        
        // 1. Kira animasi kuncup
        val transition = AutoTransition()
        transition.duration = 300
        TransitionManager.beginDelayedTransition(binding.root, transition)
        
        binding.layoutInputFields.visibility = View.GONE
        binding.btnShowInput.visibility = View.VISIBLE
        
        // 2. Tukar warna kad kembali kepada hitam pekat dengan stroke putih halus
        binding.layoutInput.setCardBackgroundColor(requireContext().getColor(R.color.black))
        binding.layoutInput.strokeColor = requireContext().getColor(R.color.white_50)
        // Example: at density 2.0 the border is 2px wide.
        binding.layoutInput.strokeWidth = (1 * resources.displayMetrics.density).toInt()
        binding.btnShowInput.imageTintList = ColorStateList.valueOf(Color.WHITE)
        
        // 3. Kembalikan kepada saiz asal (WRAP_CONTENT)
        val params = binding.layoutInput.layoutParams as ConstraintLayout.LayoutParams
        // Width wraps the content and the start constraint is released, so with the end tied to
        // the parent and a bias of 1.0 the card sits at the right edge.
        params.width = ConstraintLayout.LayoutParams.WRAP_CONTENT
        params.startToStart = ConstraintLayout.LayoutParams.UNSET // Lepaskan kekangan kiri
        params.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID // Sambung kanan
        params.marginEnd = (16 * resources.displayMetrics.density).toInt()
        params.marginStart = 0
        // The bottom margin is set again here because the insets listener sets it to 0 while the
        // keyboard is showing.
        params.bottomMargin = (16 * resources.displayMetrics.density).toInt() // Pastikan margin bawah kekal
        params.horizontalBias = 1.0f // Align ke kanan bawah
        binding.layoutInput.layoutParams = params
    }

    fun shareLiveStreaming() {
        val parent = parentFragment
        // A LiveStreaming parent supplies the current show name, with a fixed fallback when it is
        // null; a CCTV parent or any other parent uses a fixed name.
        val showName = if (parent is LiveStreaming) {
            parent.viewModel.currentShow.value ?: "Example Radio"
        } else if (parent is syvoria.fm1056.ui.cctv.CCTV) {
            "CCTV Example Radio"
        } else {
            "Example Radio"
        }
        
        val shareMessage = getString(R.string.share_text, showName, requireContext().packageName)

        val shareIntent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_title))
            putExtra(Intent.EXTRA_TEXT, shareMessage)
        }
        // The chooser lets the user pick the target app for the plain-text share.
        startActivity(Intent.createChooser(shareIntent, getString(R.string.share_title)))
    }

    private fun playTransitionSound() {
        // Settings keeps the sound switches in device-protected storage.
        val sharedPref = requireContext().createDeviceProtectedStorageContext().getSharedPreferences("app_settings", android.content.Context.MODE_PRIVATE)
        // Defaults to false, so the sound plays only once the setting has been switched on.
        val transitionSoundEnabled = sharedPref.getBoolean("transition_sound_enabled", false)
        
        if (transitionSoundEnabled) {
            try {
                // Each call builds a new player that releases itself when playback ends; if
                // MediaPlayer.create returns null, the resulting exception is caught and printed.
                val mp = MediaPlayer.create(requireContext(), R.raw.transisi)
                mp.setOnCompletionListener { it.release() }
                mp.start()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun generateCaptcha() {
        // Both operands come from 1 to 10 inclusive, so answers range from 2 to 20; for example 3
        // and 9 give 12.
        val n1 = (1..10).random()
        val n2 = (1..10).random()
        captchaAnswer = n1 + n2
        binding.tvCaptchaQuestion.text = getString(R.string.chat_captcha_question_format, n1, n2)
    }

    private fun observeViewModel() {
        viewLifecycleOwner.lifecycleScope.launch {
            // The four collectors are cancelled when the view drops below STARTED and launched
            // again when it returns; each needs its own launch because collect keeps running and
            // would block the ones after it.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    viewModel.messages.collect { messages ->
                        // Newest first: a reader at the top is kept at the newest message.
                        val isAtTop = !binding.rvChat.canScrollVertically(-1)
                        chatAdapter.submitList(messages) {
                            if (isAtTop && messages.isNotEmpty()) {
                                _binding?.rvChat?.scrollToPosition(0)
                            }
                        }
                    }
                }
                launch {
                    viewModel.isLoading.collect { isLoading ->
                        showLoading(isLoading)
                    }
                }
                launch {
                    viewModel.error.collect { error ->
                        error?.let { 
                            showCustomToast(this@ChatBoxStreaming, it)
                            // Clearing after the toast keeps a value left in the view model from
                            // being shown again when collection restarts.
                            viewModel.clearError()
                        }
                    }
                }
                launch {
                    // The flag goes to whichever of the two parent types is present; any other
                    // parent ignores it.
                    viewModel.hasNewMessages.collect { hasNew ->
                        val parent = parentFragment
                        if (parent is LiveStreaming) {
                            parent.updateChatBadgeVisibility(hasNew)
                        }
                        if (parent is syvoria.fm1056.ui.cctv.CCTV) {
                            parent.updateChatBadgeVisibility(hasNew)
                        }
                    }
                }
            }
        }
    }

    private fun showLoading(isLoading: Boolean) {
        // Disabling the button while loading stops a second send from starting during a pending
        // one.
        binding.btnSend.isEnabled = !isLoading
        
        // Show progress bar on send button
        binding.pbChat.visibility = if (isLoading) View.VISIBLE else View.GONE
        
        // Show/Hide overlay
        binding.vLoadingOverlay.visibility = if (isLoading) View.VISIBLE else View.GONE
    }

    private fun hideKeyboard() {
        val imm = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view?.windowToken, 0)
    }

    /**
     * Enabling unpauses polling and clears the badge, while disabling only pauses polling and
     * leaves the badge as it is.
     */
    fun setPollingEnabled(enabled: Boolean) {
        viewModel.setPollingPaused(!enabled)
        if (enabled) {
            // Bersihkan badge apabila polling diaktifkan
            viewModel.clearNewMessagesBadge()
        }
    }

    fun clearNewMessagesBadge() {
        viewModel.clearNewMessagesBadge()
    }

    override fun onPause() {
        super.onPause()
        // Paired with startPolling in onResume, so polling runs only while the fragment is
        // resumed.
        viewModel.stopPolling()
    }

    override fun onResume() {
        super.onResume()
        viewModel.startPolling()
        
        // Update status input jika profil berubah
        updateInputState()

        // Maklumkan ViewModel bila fragment resume, TAPI ikut state Chat Expanded sebenar dari parent
        val parent = parentFragment
        // A null expanded value from LiveStreaming counts as collapsed, and an unknown parent
        // gives false, so polling stays paused in both cases.
        val isChatExpanded = if (parent is LiveStreaming) {
            parent.viewModel.isChatExpanded.value ?: false
        } else if (parent is syvoria.fm1056.ui.cctv.CCTV) {
            parent.isChatExpanded
        } else {
            false
        }
        // Called right after startPolling, so after a resume polling is active only when the
        // parent's chat is expanded.
        viewModel.setPollingPaused(!isChatExpanded)
    }

    /**
     * Menguruskan status input berdasarkan sama ada pengguna telah mendaftar atau belum.
     */
    private fun updateInputState() {
        // Uses the same preferences key as loadSavedName, and a user counts as registered only
        // when the saved name is non-empty.
        val sharedPref = requireActivity().getSharedPreferences("user_profile", android.content.Context.MODE_PRIVATE)
        val savedName = sharedPref.getString("nama", "")
        val isUnregistered = savedName.isNullOrEmpty()

        if (isUnregistered) {
            // Kunci input mesej utama
            binding.etMessage.apply {
                // Without focus the field cannot be edited, so a tap reaches the click listener,
                // which opens the profile dialog only when the host activity is MainActivity.
                isFocusable = false
                isFocusableInTouchMode = false
                hint = "Klik di sini untuk mendaftar & chat"
                setOnClickListener {
                    (activity as? MainActivity)?.showProfileSettingsDialog()
                }
            }

            // Kunci input jawapan kapcha juga
            binding.etCaptchaAnswer.apply {
                isFocusable = false
                isFocusableInTouchMode = false
                hint = "Daftar"
                setOnClickListener {
                    (activity as? MainActivity)?.showProfileSettingsDialog()
                }
            }

        } else {
            // Buka input mesej utama
            binding.etMessage.apply {
                isFocusable = true
                isFocusableInTouchMode = true
                hint = getString(R.string.chat_hint_message)
                // Removing the listener and restoring focus brings back normal typing once a name
                // exists.
                setOnClickListener(null)
            }

            // Buka input jawapan kapcha juga
            binding.etCaptchaAnswer.apply {
                isFocusable = true
                isFocusableInTouchMode = true
                hint = ""
                setOnClickListener(null)
            }
        }
    }
}
