package syvoria.fm1056.ui.livestreaming

import android.animation.ValueAnimator
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.media3.common.Player
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import org.json.JSONObject
import syvoria.fm1056.R
import syvoria.fm1056.databinding.LiveStreamingBinding
import syvoria.fm1056.util.showCustomToast

class LiveStreaming : Fragment() {

    private var _binding: LiveStreamingBinding? = null

    private var signalLeftAnimator: ValueAnimator? = null
    private var bufferingAnimator: ValueAnimator? = null

    private lateinit var visualizerManager: StreamingVisualizerManager
    private lateinit var soundManager: StreamingSoundManager

    private lateinit var scheduleAdapter: ScheduleAdapter
    private lateinit var historyAdapter: HistoryAdapter

    private fun syncVisualizerState() {
        val isPlaying = controller?.isPlaying == true
        val isReady = controller?.playbackState == Player.STATE_READY
        // The visualizer runs only when the player is both playing and ready, not while buffering.
        visualizerManager.setEnabled(isPlaying && isReady)
    }

    private fun updateLiveLabelColor() {
        val state = controller?.playbackState ?: Player.STATE_IDLE
        val isPlaying = controller?.isPlaying == true
        // The label turns red on STATE_READY even while paused. Only the pulse depends on
        // isPlaying.
        val colorRes = if (state == Player.STATE_READY) R.color.live_red else R.color.live_gray

        context?.let {
            binding.cvLiveLabel.setCardBackgroundColor(
                ContextCompat.getColor(it, colorRes)
            )
        }

        // The signal pulse runs only while playing and while no buffering animation holds the
        // slot. Any other state stops it, so the two never show together.
        if (isPlaying && bufferingAnimator == null) {
            startSignalAnimation()
        } else {
            stopSignalAnimation()
        }
    }

    private fun startSignalAnimation() {
        // One infinite animator at a time. Without this guard a repeated call would start a second
        // animator that nothing could cancel.
        if (signalLeftAnimator != null) return

        binding.viewSignalLeft.visibility = View.VISIBLE
        binding.viewSignalRight.visibility = View.VISIBLE

        signalLeftAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 1200L
            repeatCount = ValueAnimator.INFINITE
            addUpdateListener { animator ->
                val fraction = animator.animatedValue as Float
                val density = resources.displayMetrics.density
                val maxTranslationDp = 20f
                val translationX = fraction * (maxTranslationDp * density)

                binding.viewSignalLeft.translationX = -translationX
                binding.viewSignalRight.translationX = translationX

                // Scale grows from 0.5 to 2.0 over each 1200 ms cycle. At fraction 0.4 the scale
                // is 1.1 and alpha is 0.5, and each view is shifted 8 dp (16 px at density 2).
                val scale = 0.5f + (fraction * 1.5f)
                // Alpha reaches 0 at fraction 0.8 and stays invisible for the last fifth of the
                // cycle, so the jump back to the start is not seen.
                val alpha = if (fraction < 0.8f) 1f - (fraction / 0.8f) else 0f

                binding.viewSignalLeft.apply {
                    scaleX = scale
                    scaleY = scale
                    this.alpha = alpha
                }
                binding.viewSignalRight.apply {
                    scaleX = scale
                    scaleY = scale
                    this.alpha = alpha
                }
            }
            start()
        }
    }

    private fun stopSignalAnimation() {
        // Clearing the field lets startSignalAnimation create a fresh animator next time.
        signalLeftAnimator?.cancel()
        signalLeftAnimator = null

        // Safe calls on _binding because this also runs from updateLiveLabelColor and may be
        // reached when the view is gone.
        _binding?.viewSignalLeft?.translationX = 0f
        _binding?.viewSignalRight?.translationX = 0f

        _binding?.viewSignalLeft?.visibility = View.INVISIBLE
        _binding?.viewSignalRight?.visibility = View.INVISIBLE
    }

    private fun setupRecyclerView() {
        // Setup Schedule RecyclerView
        scheduleAdapter = ScheduleAdapter()
        binding.rvSchedule.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = scheduleAdapter
        }
        // Tapping a schedule row opens the detail dialog with that show's JSON object.
        scheduleAdapter.setOnItemClickListener { show ->
            showProgramDetail(show)
        }

        // Setup History RecyclerView
        historyAdapter = HistoryAdapter()
        binding.rvHistory.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = historyAdapter
        }
    }

    private fun showProgramDetail(show: JSONObject) {
        val name = show.optString("name")
        val desc = show.optString("description")
        val timeStart = show.optString("time_start")
        val timeEnd = show.optString("time_end")
        val portraitImg = show.optString("image_portrait")
        // optString gives "" for a missing key, so an absent or empty portrait falls back to
        // "image". If both are empty, the logo is used below.
        val imgUrl = if (portraitImg.isEmpty()) show.optString("image") else portraitImg
        val hostsArray = show.optJSONArray("hosts")

        // Inflate custom dialog layout
        val dialogView = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_show_detail, null)
        val tvName = dialogView.findViewById<TextView>(R.id.tvDialogShowName)
        val tvTime = dialogView.findViewById<TextView>(R.id.tvDialogShowTime)
        val tvDesc = dialogView.findViewById<TextView>(R.id.tvDialogShowDesc)
        val ivBg = dialogView.findViewById<ImageView>(R.id.ivDialogShowBg)
        
        val layoutHosts = dialogView.findViewById<LinearLayout>(R.id.layoutDialogHosts)
        val containerHosts = dialogView.findViewById<LinearLayout>(R.id.containerDialogHosts)

        val dialogVisualizer = dialogView.findViewById<AudioVisualizerView>(R.id.visualizer_highlight)
        // The dialog visualizer stays hidden until a jingle actually starts.
        dialogVisualizer.visibility = View.GONE
        dialogVisualizer.alpha = 0f

        // Registered here and cleared in the dismiss listener, so the manager never keeps a meter
        // from a closed dialog.
        visualizerManager.setDialogAudioMeter(dialogVisualizer)

        run {
            tvName.text = name
            tvTime.text = "$timeStart - $timeEnd WIB"

            // Gunakan gambar program jika tersedia, jika tidak logo SYVORIA
            if (imgUrl.isNotEmpty()) {
                Glide.with(requireContext())
                    .load(imgUrl)
                    .centerCrop()
                    .placeholder(R.drawable.logo_syvoria)
                    .error(R.drawable.logo_syvoria)
                    .into(ivBg)
            } else {
                ivBg.setImageResource(R.drawable.logo_syvoria)
            }

            // Gunakan Html.fromHtml untuk membersihkan tag <br/> atau format HTML lainnya
            tvDesc.text = Html.fromHtml(desc ?: "", Html.FROM_HTML_MODE_COMPACT)

            // Setup Hosts (Show-level hosts prioritas, Fallback ke metadata hosts currentHosts)
            if (hostsArray != null && hostsArray.length() > 0) {
                layoutHosts.visibility = View.VISIBLE
                // Clears the container before adding the host cards.
                containerHosts.removeAllViews()
                
                for (h in 0 until hostsArray.length()) {
                    val hostObj = hostsArray.getJSONObject(h)
                    val hName = hostObj.optString("name")
                    val hAvatar = hostObj.optString("avatar")
                    
                    // Inflated with attachToRoot false so the item gets the container's layout
                    // params, then added explicitly below.
                    val hostItemView = LayoutInflater.from(requireContext()).inflate(R.layout.item_host_mini, containerHosts, false)
                    val ivHAvatar = hostItemView.findViewById<com.google.android.material.imageview.ShapeableImageView>(R.id.ivHostMiniAvatar)
                    val tvHName = hostItemView.findViewById<TextView>(R.id.tvHostMiniName)
                    
                    tvHName.text = hName
                    
                    if (hAvatar.isNotEmpty()) {
                        Glide.with(requireContext())
                            .load(hAvatar)
                            .circleCrop()
                            .placeholder(R.drawable.logo_syvoria)
                            .error(R.drawable.logo_syvoria)
                            .into(ivHAvatar)
                    } else {
                        ivHAvatar.setImageResource(R.drawable.logo_syvoria)
                    }
                    
                    // Listener klik card ke halaman host
                    hostItemView.setOnClickListener {
                        showHostDetail(hName, hAvatar)
                    }
                    
                    containerHosts.addView(hostItemView)
                }
            } else {
                // Used only when the show has no hosts. If both sources are empty, the hosts
                // section is hidden.
                val hosts = viewModel.currentHosts.value
                if (!hosts.isNullOrEmpty()) {
                    layoutHosts.visibility = View.VISIBLE
                    containerHosts.removeAllViews()
                    
                    for ((name, avatar) in hosts) {
                        val hostItemView = LayoutInflater.from(requireContext()).inflate(R.layout.item_host_mini, containerHosts, false)
                        val ivHAvatar = hostItemView.findViewById<com.google.android.material.imageview.ShapeableImageView>(R.id.ivHostMiniAvatar)
                        val tvHName = hostItemView.findViewById<TextView>(R.id.tvHostMiniName)
                        
                        tvHName.text = name
                        
                        if (avatar.isNotEmpty()) {
                            Glide.with(requireContext())
                                .load(avatar)
                                .circleCrop()
                                .placeholder(R.drawable.logo_syvoria)
                                .error(R.drawable.logo_syvoria)
                                .into(ivHAvatar)
                        } else {
                            ivHAvatar.setImageResource(R.drawable.logo_syvoria)
                        }
                        
                        // Listener klik card ke halaman host
                        hostItemView.setOnClickListener {
                            showHostDetail(name, avatar)
                        }
                        
                        containerHosts.addView(hostItemView)
                    }
                } else {
                    layoutHosts.visibility = View.GONE
                }
            }

            // Handle justification
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                tvDesc.justificationMode = android.text.Layout.JUSTIFICATION_MODE_INTER_WORD
            }

            val jingleObj = show.optJSONObject("jingle")
            // Null when the show has no "jingle" object. The dialog then opens without audio and
            // stays until dismissed.
            val jingleUrl = jingleObj?.optString("url")

            val alertDialog = MaterialAlertDialogBuilder(requireContext())
                .setView(dialogView)
                .setBackground(ColorDrawable(Color.TRANSPARENT))
                .create()

            alertDialog.window?.setWindowAnimations(R.style.DialogAnimation)

            soundManager.playTransitionSound()

            if (!jingleUrl.isNullOrEmpty()) {
                // While the jingle plays, the sound manager sets the player volume through this
                // callback.
                soundManager.playJingle(
                    url = jingleUrl,
                    onVolumeChange = { vol ->
                        controller?.volume = vol
                    },
                    onStart = {
                        dialogVisualizer.visibility = View.VISIBLE
                        dialogVisualizer.alpha = 1f
                    },
                    onFinished = {
                        dialogVisualizer.visibility = View.GONE
                        if (isAdded && alertDialog.isShowing) {
                            alertDialog.dismiss()
                        }
                    }
                )
            }

            // Fires for both user dismissal and the automatic one after the jingle. It stops any
            // jingle and applies the volume the sound manager reports.
            alertDialog.setOnDismissListener {
                soundManager.playTransitionSound()
                visualizerManager.setDialogAudioMeter(null)
                soundManager.stopJingle { vol ->
                    controller?.volume = vol
                }
            }

            alertDialog.show()

            // Applied after show() so the dialog's own sizing does not override it. On a 1080 px
            // wide screen the dialog is 1026 px wide.
            val screenWidth = resources.displayMetrics.widthPixels
            val dialogWidth = (screenWidth * 0.95).toInt()
            alertDialog.window?.setLayout(
                dialogWidth,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
    }

    private fun setupScheduleExpand() {
        binding.cvExpandScheduleFrame.setOnClickListener {
            viewModel.toggleScheduleExpansion()
        }
    }

    private fun setupHistoryExpand() {
        binding.cvHistory.setOnClickListener {
            viewModel.toggleHistoryExpansion()
        }
    }

    private fun setupWhatsappClick() {
        binding.cvWhatsappFrame.setOnClickListener {
            val whatsappNum = "6280000000000"
            val message = ""
            val url = "https://api.whatsapp.com/send?phone=$whatsappNum&text=${Uri.encode(message)}"
            // ACTION_VIEW throws when no app can handle the link. The exception is caught and a
            // toast is shown instead of crashing.
            try {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse(url)
                startActivity(intent)
            } catch (e: Exception) {
                showCustomToast("WhatsApp tidak terpasang")
            }
        }

        binding.cvShareFrame.setOnClickListener {
            // When the chat fragment is not in the container, the click does nothing, not even the
            // transition sound.
            val chatFragment = childFragmentManager.findFragmentById(binding.chatFragmentContainer.id) as? ChatBoxStreaming
            chatFragment?.let {
                soundManager.playTransitionSound()
                it.shareLiveStreaming()
            }
        }
    }
}
