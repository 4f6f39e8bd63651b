/*
 * Drives the home screen: it wires the menu cards and the header icon to navigation destinations
 * and keeps the hero card, live tag and badges in sync with two activity-scoped view models. It
 * also connects asynchronously to the media session of PlaybackService, and each change in
 * playback switches the hero between a metadata layout (not playing) and a text-plus-slideshow
 * layout (playing). Views are reached through _binding, which exists only between onCreateView and
 * onDestroyView, so every callback that can fire late checks it first. Looping animators live in
 * fields so onDestroyView can cancel them. lastIsPlayingState makes the first hero update instant
 * and later ones animate only when playback flips.
 */
package syvoria.fm1056.ui.home

import android.animation.ValueAnimator
import android.content.ComponentName
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.view.animation.OvershootInterpolator
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.media3.common.Player
import androidx.media3.session.MediaController
import androidx.media3.session.SessionToken
import androidx.navigation.fragment.findNavController
import androidx.navigation.navOptions
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory
import com.google.common.util.concurrent.ListenableFuture
import com.google.common.util.concurrent.MoreExecutors
import java.util.Random
import syvoria.fm1056.PlaybackService
import syvoria.fm1056.R
import syvoria.fm1056.databinding.FragmentHomeBinding
import syvoria.fm1056.ui.livestreaming.LiveStreamingViewModel

/**
 * Fragment untuk halaman Gerbang Utama aplikasi (layout XML Classic).
 * Menangani animasi UI menu dan border dinamis.
 */
class HomeFragment : Fragment() {

    /**
     * Non-null only while the view exists; late callbacks test this field directly because the
     * binding getter below throws through !! once it is cleared.
     */
    private var _binding: FragmentHomeBinding? = null
    private val binding get() = _binding!!

    // ViewModel untuk cache dan data dashboard, dibagi di level activity
    private val viewModel: HomeViewModel by activityViewModels()
    /**
     * Scoped to the activity, so show data and its polling state are shared with other fragments
     * of the same activity.
     */
    private val liveViewModel: LiveStreamingViewModel by activityViewModels()

    /**
     * Each looping animator is held so it can be cancelled later; null means it is not running.
     */
    private var shineAnimator: ValueAnimator? = null
    private var avatarSwitchAnimator: ValueAnimator? = null
    private var heroSwitchAnimator: ValueAnimator? = null
    /**
     * Slot of the avatar currently shown; the switch animator compares against it so Glide loads
     * only when the slot changes.
     */
    private var currentHostIndex = 0
    private var currentHeroIndex = 0
    /**
     * Null means no hero update has happened for this view yet, which selects the instant layout
     * path in updateHeroSection.
     */
    private var lastIsPlayingState: Boolean? = null
    private var liveDotAnimator: ValueAnimator? = null
    
    // Player Integration
    private var controllerFuture: ListenableFuture<MediaController>? = null

    /**
     * Local backgrounds cycled while audio plays; with four entries the slideshow loop lasts 24 s,
     * 6 s per image.
     */
    private val heroImages = listOf(
        R.drawable.kawan_pemandu_jalan,
        R.drawable.bg_defauld_aplikasi,
        R.drawable.tugu_muda_landscape,
        R.drawable.bg_header
    )

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        _binding = FragmentHomeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Listeners and observers are registered here in order; observers on viewLifecycleOwner
        // deliver cached values only once the view lifecycle is started, so the initial tag state
        // set below shows until then.
        super.onViewCreated(view, savedInstanceState)
        setupNavigation()

        // Apply badge visibility from cache
        setupBadgeObservers()

        startShineAnimation()

        // Entrance animation hanya jika dynamic transition diaktifkan
        val prefs = requireActivity().getSharedPreferences("app_settings", android.content.Context.MODE_PRIVATE)
        // The key defaults to true, so entrance and exit animations run unless the setting was
        // explicitly turned off.
        val isDynamicEnabled = prefs.getBoolean("dynamic_transition_enabled", true)
        if (isDynamicEnabled) {
            startEntranceAnimations()
        }
        
        // Initial state: Waiting for data
        binding.layoutLiveTag.setBackgroundResource(R.drawable.bg_initial_tag)
        // Placeholder state that stays until serverStatus emits a value.
        binding.tvLive.setText(R.string.home_initializing)
        binding.dotLive.alpha = 1f

        // Initialize Player
        initMediaController()

        // Klik keseluruhan card menu
        setupMenuClickListeners()

        // Inisialisasi Dinamis Border
        binding.rgbBorderPlay.setCornerRadius(36f * resources.displayMetrics.density)
        // Radius is 36 dp converted to pixels, for example 36 × 2.75 density = 99 px.
        binding.rgbBorderPlay.startAnimation()

        // Observers for Show Info dynamic data
        liveViewModel.currentShow.observe(viewLifecycleOwner) { show ->
            if (binding.tvHeroShowName.text.toString() != show) {
                // The text is replaced only when it differs, so repeated emissions of the same
                // show leave the label untouched.
                binding.tvHeroShowName.text = show
                binding.tvHeroShowName.isSelected = true
            }
        }

        // An empty string and the "--:-- - --:--" value both map to the same static placeholder
        // text.
        liveViewModel.showTime.observe(viewLifecycleOwner) { time ->
            // Jika waktu kosong, tampilkan placeholder statis
            val displayTime = if (time.isNotEmpty() && time != "--:-- - --:--") {
                time
            } else {
                "--:-- - --:-- WIB"
            }
            
            if (binding.tvHeroShowTime.text.toString() != displayTime) {
                binding.tvHeroShowTime.text = displayTime
                binding.tvHeroShowTime.isSelected = true
            }
        }

        // Each host is a pair whose first item is the display name and second the avatar URL; a
        // null or empty list falls back to a fixed label and the logo and stops any avatar
        // cycling.
        liveViewModel.currentHosts.observe(viewLifecycleOwner) { hosts ->
            if (hosts.isNullOrEmpty()) {
                // Safety fallback: Use Syvoria Logo & Text if no host data
                binding.tvHeroHostName.text = "Penyiar Syvoria"
                binding.ivHeroAvatar.setImageResource(R.drawable.logo_syvoria)
                stopAvatarSwitchAnimation()
                return@observe 
            }
            
            // For example [("A", u1), ("B", u2)] becomes "A & B".
            val joinedNames = hosts.joinToString(" & ") { it.first }
            if (binding.tvHeroHostName.text.toString() != joinedNames) {
                binding.tvHeroHostName.text = joinedNames
                binding.tvHeroHostName.isSelected = true
            }
            
            // Handle Avatar Animation or Static
            if (hosts.size > 1) {
                startAvatarSwitchAnimation(hosts)
            } else {
                stopAvatarSwitchAnimation()
                updateAvatar(hosts[0].second)
            }
        }

        // The show image becomes the hero background only when not playing, because while playing
        // the hero slideshow owns that view. isDone guards get() from blocking, and the catch
        // turns a failed or cancelled connection into "not playing".
        liveViewModel.showImage.observe(viewLifecycleOwner) { url ->
            val isPlaying = try {
                controllerFuture?.isDone == true &&
                            (controllerFuture?.get()?.isPlaying == true || controllerFuture?.get()?.playbackState == Player.STATE_BUFFERING)
            } catch (e: Exception) {
                false
            }
            if (!isPlaying) {
                updateHeroBackground(url, false)
            }
        }

        // Start polling
        liveViewModel.startPolling(requireContext())

        // Observer for Server Status
        liveViewModel.serverStatus.observe(viewLifecycleOwner) { status ->
            when (status) {
                // ONLINE is the only state with a pulsing dot.
                LiveStreamingViewModel.ServerStatus.ONLINE -> {
                    binding.tvLive.setText(R.string.home_on_air)
                    binding.layoutLiveTag.setBackgroundResource(R.drawable.bg_on_air_tag)
                    binding.dotLive.visibility = View.VISIBLE
                    binding.dotLive.alpha = 1f // Reset alpha sebelum animasi
                    startLiveDotAnimation()
                }
                // OFFLINE and NO_INTERNET hide the dot and stop its pulse.
                LiveStreamingViewModel.ServerStatus.OFFLINE -> {
                    binding.tvLive.setText(R.string.home_server_off)
                    binding.layoutLiveTag.setBackgroundResource(R.drawable.bg_server_off_tag)
                    binding.dotLive.visibility = View.GONE
                    stopLiveDotAnimation()
                }
                LiveStreamingViewModel.ServerStatus.NO_INTERNET -> {
                    binding.tvLive.setText(R.string.home_no_internet)
                    binding.layoutLiveTag.setBackgroundResource(R.drawable.bg_initial_tag)
                    binding.dotLive.visibility = View.GONE
                    stopLiveDotAnimation()
                }
                // INITIAL shows the dot at full opacity without pulsing.
                LiveStreamingViewModel.ServerStatus.INITIAL -> {
                    binding.tvLive.setText(R.string.home_initializing)
                    binding.layoutLiveTag.setBackgroundResource(R.drawable.bg_initial_tag)
                    binding.dotLive.visibility = View.VISIBLE
                    binding.dotLive.alpha = 1f
                    stopLiveDotAnimation()
                }
            }
        }

        // Observe Dashboard Summary
        viewModel.dashboardSummary.observe(viewLifecycleOwner) { summary ->
            if (_binding != null) {
                binding.tvHeroDesc.text = summary
                binding.tvHeroDesc.isSelected = true
            }
        }

        // Dashboard polling is started again each time a view is created.
        viewModel.startPolling()
    }

    /**
     * Returning while the pulse runs keeps repeated ONLINE emissions from restarting it; the
     * cancel below only affects an animator that exists but has stopped.
     */
    private fun startLiveDotAnimation() {
        if (liveDotAnimator?.isRunning == true) return
        liveDotAnimator?.cancel()
        // Animasi kedap-kedip (800ms)
        liveDotAnimator = ValueAnimator.ofFloat(1f, 0.3f).apply {
            // Alpha goes 1 → 0.3 in 800 ms and back in REVERSE mode, so one full blink takes 1.6
            // s.
            duration = 800 
            repeatMode = ValueAnimator.REVERSE
            repeatCount = ValueAnimator.INFINITE
            addUpdateListener {
                if (_binding != null) {
                    binding.dotLive.alpha = it.animatedValue as Float
                }
            }
            start()
        }
    }

    /**
     * Alpha is reset to 1 so a cancelled pulse does not leave the dot half faded.
     */
    private fun stopLiveDotAnimation() {
        liveDotAnimator?.cancel()
        liveDotAnimator = null
        if (_binding != null) {
            binding.dotLive.alpha = 1f
        }
    }

    private fun setupMenuClickListeners() {
        // Every card goes through navigateTo, which may play the scatter exit animation before
        // navigating.
        binding.cardRod.setOnClickListener { navigateTo(R.id.nav_radio_on_demand) }
        binding.cardKabar.setOnClickListener { navigateTo(R.id.nav_kabar_syvoria) }
        binding.cardInfografis.setOnClickListener { navigateTo(R.id.nav_infografis) }
        binding.cardCctv.setOnClickListener { navigateTo(R.id.nav_cctv) }
        binding.cardBmkg.setOnClickListener { navigateTo(R.id.nav_bmkg) }
        binding.cardOtomotif.setOnClickListener { navigateTo(R.id.nav_otomotif) }
        binding.cardMusik.setOnClickListener { navigateTo(R.id.nav_musik) }
        binding.cardRagam.setOnClickListener { navigateTo(R.id.nav_ragam) }
        binding.cardWebsite.setOnClickListener { navigateTo(R.id.nav_rasikafm_com) }
        binding.cardHiburan.setOnClickListener { navigateTo(R.id.nav_hiburan) }

        // Set initial badge values from cache
        updateBadge(binding.tvBadgeInfografis, viewModel.infografisBadgeCount.value ?: 0)
        // Badges are seeded synchronously from cached values, falling back to 0, because the
        // observers registered earlier deliver only after the view is started.
        updateBadge(binding.tvBadgeKabar, viewModel.kabarBadgeCount.value ?: 0)
        // The radio badge is capped at 5, so a count of 7 shows "5+".
        updateBadge(binding.tvBadgeRod, viewModel.rodBadgeCount.value ?: 0, maxCount = 5)
        updateBadge(binding.tvBadgeBmkg, viewModel.bmkgBadgeCount.value ?: 0)
        updateBadge(binding.tvBadgeOtomotif, viewModel.otomotifBadgeCount.value ?: 0)
        updateBadge(binding.tvBadgeRagam, viewModel.ragamBadgeCount.value ?: 0)
    }

    /**
     * Each section starts hidden and offset, then eases back to rest; start delays of 50, 100, 200
     * and 300 ms make the sections arrive from top to bottom.
     */
    private fun startEntranceAnimations() {
        val interpolator = DecelerateInterpolator()
        val random = Random()

        // Header Section
        binding.headerSection.apply {
            alpha = 0f
            // nextInt(401) yields 0..400, so the header starts between -200 and +200 px to the
            // side.
            translationX = (random.nextInt(401) - 200).toFloat()
            translationY = -150f
            animate().alpha(1f).translationX(0f).translationY(0f)
                .setDuration(400).setStartDelay(50).setInterpolator(interpolator).start()
        }

        // Live Status & Wave Playback Card
        binding.cardLiveHero.apply {
            alpha = 0f
            // nextInt(601) - 300 gives a horizontal start between -300 and +300 px.
            translationX = (random.nextInt(601) - 300).toFloat()
            scaleX = 0.8f
            scaleY = 0.8f
            animate().alpha(1f).translationX(0f).scaleX(1f).scaleY(1f)
                .setDuration(450).setStartDelay(100).setInterpolator(interpolator).start()
        }

        // Judul Kategori Ringkasan
        binding.tvMainMenuTitle.apply {
            alpha = 0f
            translationY = 50f
            animate().alpha(1f).translationY(0f).setDuration(350).setStartDelay(200).start()
        }

        // Grid Menu (Animasi Cascading Alpha & Translation)
        binding.menuScrollView.apply {
            alpha = 0f
            translationY = 200f
            animate().alpha(1f).translationY(0f)
                .setDuration(500).setStartDelay(300).setInterpolator(interpolator).start()
        }
    }

    /**
     * A count of 0 or less hides the badge; maxCount 0 means no cap. With maxCount 5, a count of 3
     * shows "3" and 6 shows "5+". A null view does nothing.
     */
    private fun updateBadge(badgeView: TextView?, count: Int, maxCount: Int = 0) {
        badgeView?.let {
            it.visibility = if (count > 0) View.VISIBLE else View.GONE
            it.text = if (maxCount > 0 && count > maxCount) {
                "$maxCount+"
            } else {
                count.toString()
            }
        }
    }

    private fun dpToPx(dp: Int): Int {
        // The result is truncated, for example 10 dp at density 2.75 gives 27 px.
        return (dp * resources.displayMetrics.density).toInt()
    }

    private fun setupBadgeObservers() {
        // Later count changes from the view model update the badges with the same rules as the
        // initial seeding, including the rod cap.
        viewModel.infografisBadgeCount.observe(viewLifecycleOwner) { count ->
            updateBadge(binding.tvBadgeInfografis, count)
        }
        viewModel.kabarBadgeCount.observe(viewLifecycleOwner) { count ->
            updateBadge(binding.tvBadgeKabar, count)
        }
        viewModel.rodBadgeCount.observe(viewLifecycleOwner) { count ->
            updateBadge(binding.tvBadgeRod, count, maxCount = 5)
        }
        viewModel.bmkgBadgeCount.observe(viewLifecycleOwner) { count ->
            updateBadge(binding.tvBadgeBmkg, count)
        }
        viewModel.otomotifBadgeCount.observe(viewLifecycleOwner) { count ->
            updateBadge(binding.tvBadgeOtomotif, count)
        }
        viewModel.ragamBadgeCount.observe(viewLifecycleOwner) { count ->
            updateBadge(binding.tvBadgeRagam, count)
        }
    }

    private fun initMediaController() {
        // The token targets PlaybackService in this app, and buildAsync returns a future that
        // completes once the session connects.
        val sessionToken = SessionToken(requireContext(), ComponentName(requireContext(), PlaybackService::class.java))
        controllerFuture = MediaController.Builder(requireContext(), sessionToken).buildAsync()
        // directExecutor runs the listener on whichever thread completes the future, without a hop
        // to another executor.
        controllerFuture?.addListener({
            // The view may already be destroyed when the connection completes.
            if (_binding == null) return@addListener
            try {
                // The future is done at this point, so get() returns at once; a failed connection
                // throws and is only printed.
                val controller = controllerFuture?.get()
                if (controller != null) {
                    // Perbarui hero setiap kali status pemutaran berubah
                    controller.addListener(object : Player.Listener {
                        override fun onIsPlayingChanged(isPlaying: Boolean) {
                            // Both callbacks funnel into updateHeroSection, which ignores calls
                            // that do not change the combined playing flag.
                            updateHeroSection()
                        }

                        override fun onPlaybackStateChanged(playbackState: Int) {
                            updateHeroSection()
                        }
                    })
                    updateHeroSection() // Initial update
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }, MoreExecutors.directExecutor())
    }

    /**
     * Does nothing until the view exists and the controller future has completed successfully.
     */
    internal fun updateHeroSection() {
        if (_binding == null) return
        val controller = try {
            if (controllerFuture?.isDone == true) controllerFuture?.get() else null
        } catch (e: Exception) {
            null
        } ?: return

        // Buffering counts as playing, so a stream that is still loading already shows the playing
        // layout.
        val isPlaying = controller.isPlaying || controller.playbackState == Player.STATE_BUFFERING
        
        val isFirstUpdate = lastIsPlayingState == null
        
        // Hanya lanjut jika state berubah atau pembukaan pertama kali
        if (!isFirstUpdate && lastIsPlayingState == isPlaying) return
        // Recorded before animating, so a second callback with the same state returns early above.
        lastIsPlayingState = isPlaying

        // The incoming layout starts after a 300 ms delay and runs 600 ms, finishing 900 ms after
        // the switch; layouts move 50 px.
        val fadeOutDuration = 300L
        val fadeInDuration = 600L 
        val translationDistance = 50f

        // Stop existing animations to prevent conflicts
        binding.layoutMetadataHero.animate().cancel()
        // Cancelling drops any pending withEndAction from an earlier transition, so a quick
        // play/pause flip cannot hide a layout that was just shown.
        binding.layoutTextHero.animate().cancel()
        binding.btnPlayHeroWrapper.animate().cancel()

        if (isPlaying) {
            // Switch to Live Metadata Slideshow Logic
            startHeroSwitchAnimation()
            
            // On the first update after view creation, the layout is applied immediately without
            // animation.
            if (isFirstUpdate) {
                // INSTANT State (First open)
                binding.btnPlayHeroWrapper.visibility = View.GONE
                binding.btnPlayHeroWrapper.alpha = 0f
                binding.layoutMetadataHero.visibility = View.GONE
                binding.layoutMetadataHero.alpha = 0f
                
                binding.layoutTextHero.visibility = View.VISIBLE
                binding.layoutTextHero.alpha = 1f
                binding.layoutTextHero.translationY = 0f
                // Falls back to the bundled description when no dashboard summary is cached yet.
                binding.tvHeroDesc.text = viewModel.dashboardSummary.value ?: getString(R.string.home_full_desc)
                binding.tvListenTitle.isSelected = true
                binding.tvHeroDesc.isSelected = true
            } else {
                // ANIMATED State (Action performed)
                // 1. Hide Play Button
                binding.btnPlayHeroWrapper.animate()
                    .alpha(0f)
                    .setDuration(fadeOutDuration)
                    .withEndAction {
                        // Visibility is set to GONE only after the fade ends, and only if the view
                        // still exists.
                        if (_binding != null) binding.btnPlayHeroWrapper.visibility = View.GONE
                    }
                    .start()

                // 2. Hide Metadata Live
                binding.layoutMetadataHero.animate()
                    .alpha(0f)
                    .translationY(-translationDistance)
                    .setDuration(fadeOutDuration)
                    .withEndAction {
                        if (_binding != null) {
                            binding.layoutMetadataHero.visibility = View.GONE
                            // translationY is reset after hiding so the next show animation starts
                            // from a known offset.
                            binding.layoutMetadataHero.translationY = 0f
                        }
                    }
                    .start()

                // 3. Show Text Hero (Slideshow) dengan stagger
                binding.layoutTextHero.visibility = View.VISIBLE
                // Starts transparent and 50 px low, then rises after the fade-out delay with an
                // overshoot of tension 1.4.
                binding.layoutTextHero.alpha = 0f
                binding.layoutTextHero.translationY = translationDistance
                binding.tvHeroDesc.text = viewModel.dashboardSummary.value ?: getString(R.string.home_full_desc)
                
                binding.layoutTextHero.animate()
                    .alpha(1f)
                    .translationY(0f)
                    .setDuration(fadeInDuration)
                    .setStartDelay(fadeOutDuration) // Stagger agar tidak tabrakan
                    .setInterpolator(OvershootInterpolator(1.4f)) // Efek membal
                    .start()
                    
                binding.tvListenTitle.isSelected = true
                binding.tvHeroDesc.isSelected = true
            }
        } else {
            // Return to Summary/Dashboard Info State
            stopHeroSwitchAnimation() // Stop syvoria promo images
            
            // Immediately update back to live slideshow background if available
            val currentShowImage = liveViewModel.showImage.value
            // The show image replaces the slideshow image at once on the first update and with a
            // cross-fade otherwise; a null value loads the logo.
            updateHeroBackground(currentShowImage, isFirstUpdate) 
            
            if (isFirstUpdate) {
                // INSTANT State
                binding.btnPlayHeroWrapper.visibility = View.VISIBLE
                binding.btnPlayHeroWrapper.alpha = 1f
                
                binding.layoutTextHero.visibility = View.GONE
                binding.layoutTextHero.alpha = 0f
                
                binding.layoutMetadataHero.visibility = View.VISIBLE
                binding.layoutMetadataHero.alpha = 1f
                binding.layoutMetadataHero.translationY = 0f
                
                binding.tvHeroShowName.isSelected = true
                binding.tvHeroHostName.isSelected = true
            } else {
                // ANIMATED State
                // 1. Show Play Button
                binding.btnPlayHeroWrapper.visibility = View.VISIBLE
                // The play button fades in over 600 ms with no start delay, while the text layout
                // fades out over 300 ms.
                binding.btnPlayHeroWrapper.alpha = 0f
                binding.btnPlayHeroWrapper.animate()
                    .alpha(1f)
                    .setDuration(fadeInDuration)
                    .start()

                // 2. Hide Text Hero
                binding.layoutTextHero.animate()
                    .alpha(0f)
                    .translationY(-translationDistance)
                    .setDuration(fadeOutDuration)
                    .withEndAction {
                        if (_binding != null) {
                            binding.layoutTextHero.visibility = View.GONE
                            // Reset after hiding so the text layout reappears from its rest
                            // position.
                            binding.layoutTextHero.translationY = 0f
                        }
                    }
                    .start()

                // 3. Show Metadata Live dengan stagger
                binding.layoutMetadataHero.visibility = View.VISIBLE
                binding.layoutMetadataHero.alpha = 0f
                // The metadata layout enters from 50 px below after the 300 ms delay, mirroring
                // the playing branch.
                binding.layoutMetadataHero.translationY = translationDistance
                
                binding.layoutMetadataHero.animate()
                    .alpha(1f)
                    .translationY(0f)
                    .setDuration(fadeInDuration)
                    .setStartDelay(fadeOutDuration)
                    .setInterpolator(OvershootInterpolator(1.4f))
                    .start()
                    
                binding.tvHeroShowName.isSelected = true
                binding.tvHeroHostName.isSelected = true
            }
        }
    }

    /**
     * A null or empty URL shows the logo directly; otherwise Glide shows the logo while loading
     * and on error and crops the image to a circle.
     */
    private fun updateAvatar(url: String?) {
        if (_binding == null) return
        if (!url.isNullOrEmpty()) {
            Glide.with(this)
                .load(url)
                .placeholder(R.drawable.logo_syvoria)
                .error(R.drawable.logo_syvoria)
                .circleCrop()
                .into(binding.ivHeroAvatar)
        } else {
            binding.ivHeroAvatar.setImageResource(R.drawable.logo_syvoria)
        }
    }

    private fun startHeroSwitchAnimation() {
        // Already running means the slideshow is left as is, so repeated playing events do not
        // restart it.
        if (heroSwitchAnimator != null) return
        
        currentHeroIndex = 0
        // The first image is shown instantly because the update listener loads only when the index
        // changes.
        updateHeroBackground(heroImages[currentHeroIndex], true)

        // The animated int values are not used; the index comes from animatedFraction × size. With
        // 4 images, fraction 0.3 gives 1.2 → index 1, 0.99 gives 3, and a fraction of exactly 1.0
        // gives 4 % 4 = 0.
        heroSwitchAnimator = ValueAnimator.ofInt(0, heroImages.size - 1).apply {
            duration = heroImages.size * 6000L 
            repeatCount = ValueAnimator.INFINITE
            interpolator = LinearInterpolator()
            addUpdateListener { anim ->
                val newIndex = ((anim.animatedFraction * heroImages.size).toInt()) % heroImages.size
                if (newIndex != currentHeroIndex) {
                    currentHeroIndex = newIndex
                    updateHeroBackground(heroImages[currentHeroIndex], false)
                }
            }
            start()
        }
    }

    private fun stopHeroSwitchAnimation() {
        heroSwitchAnimator?.cancel()
        heroSwitchAnimator = null
    }

    /**
     * A null source loads the logo. The current drawable is the placeholder, so the old image
     * stays until the new one is ready.
     */
    private fun updateHeroBackground(imageSource: Any?, isInstant: Boolean) {
        if (_binding == null) return
        var requestBuilder = Glide.with(this)
            .load(imageSource ?: R.drawable.logo_syvoria)
            .centerCrop()
            .placeholder(binding.ivHeroBackground.drawable)
            .error(R.drawable.logo_syvoria)

        if (!isInstant) {
            // A 1500 ms cross-fade with cross-fading enabled fades the old image out while the new
            // one fades in; instant requests skip the transition.
            val factory = DrawableCrossFadeFactory.Builder(1500)
                .setCrossFadeEnabled(true)
                .build()
            requestBuilder = requestBuilder.transition(DrawableTransitionOptions.withCrossFade(factory))
        }
        
        requestBuilder.into(binding.ivHeroBackground)
    }

    /**
     * Unlike the hero slideshow, each call restarts from the first host, so every hosts emission
     * with two or more hosts resets the cycle.
     */
    private fun startAvatarSwitchAnimation(hosts: List<Pair<String, String>>) {
        stopAvatarSwitchAnimation()
        currentHostIndex = 0
        
        avatarSwitchAnimator = ValueAnimator.ofInt(0, hosts.size - 1).apply {
            // Three hosts give a 15 s loop; fraction 0.5 → 1.5 → index 1.
            duration = (hosts.size * 5000L) // 5 seconds per host
            repeatCount = ValueAnimator.INFINITE
            addUpdateListener { anim ->
                val index = ((anim.animatedFraction * hosts.size).toInt()) % hosts.size
                if (index != currentHostIndex) {
                    currentHostIndex = index
                    updateAvatar(hosts[currentHostIndex].second)
                }
            }
            start()
        }
        // Loaded directly because the listener only loads when the index moves away from 0.
        updateAvatar(hosts[0].second)
    }

    private fun stopAvatarSwitchAnimation() {
        avatarSwitchAnimator?.cancel()
        avatarSwitchAnimator = null
    }

    /**
     * Feeds a linear 0 → 1 offset into setShineOffset on the logo view, repeating every 3 s.
     */
    private fun startShineAnimation() {
        // Kilau berulang terus-menerus, durasi 3 detik per siklus
        shineAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 3000
            repeatCount = ValueAnimator.INFINITE
            interpolator = LinearInterpolator()
            addUpdateListener { anim ->
                if (_binding != null) {
                    binding.imgLogo.setShineOffset(anim.animatedValue as Float)
                }
            }
            start()
        }
    }

    private fun setupNavigation() {
        binding.iconAudioStreaming.setOnClickListener {
            // The header section's id is excluded, so the header stays in place while the other
            // sections scatter.
            navigateTo(R.id.nav_live_streaming, binding.headerSection.id)
        }
    }

    /**
     * The setting is read on each tap. When enabled, the sections not excluded fly to random
     * offsets within ±500 px on both axes while fading over 400 ms.
     */
    private fun navigateTo(destinationId: Int, vararg excludeIds: Int) {
        val prefs = requireActivity().getSharedPreferences("app_settings", android.content.Context.MODE_PRIVATE)
        val isDynamicEnabled = prefs.getBoolean("dynamic_transition_enabled", true)

        if (isDynamicEnabled) {
            val viewsToAnimate = listOf(
                binding.headerSection,
                binding.cardLiveHero,
                binding.tvMainMenuTitle,
                binding.menuScrollView
            ).filter { !excludeIds.contains(it.id) }

            val random = Random()
            viewsToAnimate.forEach { view ->
                val tx = (random.nextInt(1001) - 500).toFloat()
                val ty = (random.nextInt(1001) - 500).toFloat()
                view.animate()
                    .alpha(0f).translationX(tx).translationY(ty)
                    .setDuration(400)
                    .setInterpolator(AccelerateInterpolator())
                    .start()
            }

            // Navigation is posted 350 ms later, so it starts shortly before the 400 ms scatter
            // ends; performNavigation checks the binding again because the view may be gone by
            // then.
            binding.root.postDelayed({ performNavigation(destinationId) }, 350)
        } else {
            // Transisi instan tanpa animasi jika dimatikan di pengaturan
            performNavigation(destinationId)
        }
    }

    /**
     * Returns quietly if the view was destroyed during the delay; the destination is entered with
     * fade-in and fade-out animations.
     */
    private fun performNavigation(destinationId: Int) {
        if (_binding == null) return
        
        val navOptions = navOptions {
            anim {
                enter = R.anim.fade_in
                exit = R.anim.fade_out
            }
        }
        
        // Reset UI state if needed
        if (destinationId == R.id.nav_live_streaming && binding.layoutMetadataHero.visibility != View.VISIBLE) {
             // Going to live streaming while the metadata layout is hidden stops the slideshow and
             // restores the metadata layout instantly.
             stopHeroSwitchAnimation()
             binding.layoutMetadataHero.visibility = View.VISIBLE
             binding.layoutMetadataHero.alpha = 1f
             binding.layoutMetadataHero.translationY = 0f
             binding.layoutTextHero.visibility = View.GONE
        }

        // Any exception from navigate is printed and swallowed, leaving the user on this screen.
        try {
            findNavController().navigate(destinationId, null, navOptions)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDestroyView() {
        // Animators are cancelled before the binding is cleared so their listeners stop touching
        // views.
        shineAnimator?.cancel()
        shineAnimator = null
        stopAvatarSwitchAnimation()
        stopHeroSwitchAnimation()
        liveDotAnimator?.cancel()
        liveDotAnimator = null
        // Cleared so the next view's first hero update takes the instant path.
        lastIsPlayingState = null // Reset state
        
        _binding?.let { b ->
            b.layoutMetadataHero.animate().cancel()
            b.layoutTextHero.animate().cancel()
            b.headerSection.animate().cancel()
            b.cardLiveHero.animate().cancel()
            b.menuScrollView.animate().cancel()
            b.imgLogo.animate().cancel()
        }

        controllerFuture?.let { 
            // Releases the controller once connected, or cancels a connection still pending.
            MediaController.releaseFuture(it)
        }
        // Cleared last, after every animation that could reference views has been cancelled.
        _binding = null
        super.onDestroyView()
    }
}
