/*
 * Runs the settings screen, where each row opens a dialog whose controls write straight into
 * SharedPreferences, mostly a file named app_settings. Result launchers for profile photos, header
 * backgrounds, gallery media and system ringtones are registered as fields. Their callbacks hand
 * slow work to coroutines on the view lifecycle scope, behind non-cancelable progress dialogs. The
 * three tone rows share one launcher, and currentToneKey and currentToneTextViewRef record which
 * row started the picker. The display settings dialog stays alive behind the color and particle
 * pickers: those pickers hide it and the fragment's root view, and their dismiss listeners show
 * both again.
 */
package syvoria.fm1056.ui.settings

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.media.RingtoneManager
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import android.widget.TextView
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.switchmaterial.SwitchMaterial
import com.google.firebase.messaging.FirebaseMessaging
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext
import syvoria.fm1056.MainActivity
import syvoria.fm1056.R
import syvoria.fm1056.data.model.NotificationHistory
import syvoria.fm1056.databinding.DialogColorPickerBinding
import syvoria.fm1056.databinding.DialogParticlePickerBinding
import syvoria.fm1056.databinding.DialogProfileSettingsBinding
import syvoria.fm1056.databinding.DialogSelectBackgroundBinding
import syvoria.fm1056.databinding.FragmentSettingsBinding
import syvoria.fm1056.databinding.ItemNotificationHistoryBinding
import syvoria.fm1056.ui.home.HomeViewModel
import syvoria.fm1056.util.ProfileUtils
import syvoria.fm1056.util.showCustomToast

/**
 * Hosts the settings rows and every dialog opened from them; view state follows the view
 * lifecycle, while the pending tone key survives recreation through the saved-instance bundle.
 */
class SettingsFragment : Fragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView; the non-null binding getter throws if read
     * outside that window.
     */
    private var _binding: FragmentSettingsBinding? = null
    private val binding get() = _binding!!

    internal var currentProfilePhotoUri: Uri? = null
    /**
     * Binding of the open profile dialog, handed back by ProfileUtils through the second callback
     * in showProfileDialog.
     */
    internal var dialogProfileBinding: DialogProfileSettingsBinding? = null
    /**
     * Kept so the color and particle pickers can hide this dialog while they are up and show the
     * same instance again when they close; hide keeps it alive rather than dismissing it.
     */
    private var displaySettingsDialog: AlertDialog? = null
    /**
     * Label in the audio dialog that the next tone-picker result should update; set by the row
     * that launched the picker and cleared when that dialog is dismissed, so a result arriving
     * later changes no text.
     */
    private var currentToneTextViewRef: TextView? = null
    
    private val homeViewModel: HomeViewModel by activityViewModels()

    /**
     * Saves which preference key the pending ringtone picker writes to, because the fragment can
     * be recreated while the system picker activity is in front; onCreate reads it back.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("current_tone_key", currentToneKey)
    }

    /**
     * Registered as a field initializer because activity-result launchers must be registered
     * before the fragment is started; showProfileDialog passes this launcher to the profile
     * dialog, and a null uri from backing out is ignored.
     */
    private val profilePhotoPicker = registerForActivityResult(
        ActivityResultContracts.GetContent()
    ) { uri: Uri? ->
        uri?.let {
            // Non-cancelable so a back press cannot close it while the copy is still running.
            val progressDialog = MaterialAlertDialogBuilder(requireContext())
                .setMessage("Memproses foto...")
                .setCancelable(false)
                .show()
            
            // The copy runs on IO; the task switches back to Main to save and show the photo and
            // dismiss the blocking progress dialog.
            viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
                ProfilePhotoCopyTask(this@SettingsFragment, it, progressDialog).run()
            }
        }
    }

    /**
     * Same flow as the photo picker, but the work is done by applyHeaderBackground, which is
     * handed the progress dialog.
     */
    private val headerBackgroundPicker = registerForActivityResult(
        ActivityResultContracts.GetContent()
    ) { uri: Uri? ->
        uri?.let {
            val progressDialog = MaterialAlertDialogBuilder(requireContext())
                .setMessage("Memproses background...")
                .setCancelable(false)
                .show()
            
            viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
                applyHeaderBackground(it, progressDialog)
            }
        }
    }

    /**
     * Uses the photo picker contract; showBackgroundDialog asks it for ImageAndVideo, and a null
     * uri means nothing was picked.
     */
    private val pickMediaLauncher = registerForActivityResult(
        ActivityResultContracts.PickVisualMedia()
    ) { uri ->
        uri?.let {
            // The MIME type from the content resolver picks the branch: any type containing
            // "video", such as video/mp4, counts as video, while an image type or a null type
            // counts as image. The flag sets the progress text and is passed on to
            // applyPickedMedia.
            val isVideo = requireContext().contentResolver.getType(it)?.contains("video", ignoreCase = true) == true
            val progressDialog = MaterialAlertDialogBuilder(requireContext())
                .setMessage(if (isVideo) "Memproses video..." else "Memproses gambar...")
                .setCancelable(false)
                .show()

            viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
                applyPickedMedia(isVideo, it, progressDialog)
            }
        }
    }

    /**
     * Key the shared tone launcher writes to: notification_tone_uri, warning_tone_uri or
     * fcm_tone_uri, set by whichever row was tapped and restored in onCreate after recreation.
     */
    private var currentToneKey = "notification_tone_uri"
    
    /**
     * One launcher serves all three tone rows; only RESULT_OK is handled, so backing out of the
     * picker leaves the stored tone unchanged.
     */
    private val pickNotificationToneLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // On RESULT_OK a null picked URI is how the picker reports its Silent entry, which the
            // rows enable with EXTRA_RINGTONE_SHOW_SILENT, so the else branch stores the "silent"
            // sentinel.
            val uri: Uri? = result.data?.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI)
            // Same device-protected preferences file that showAudioSettingsDialog reads, so the
            // new tone appears there on the next opening.
            val sharedPref = getSafeContext(requireContext()).getSharedPreferences("app_settings", Context.MODE_PRIVATE)
            if (uri != null) {
                try {
                    // Only content URIs can carry a persistable grant; if taking it fails, the
                    // error is logged and the URI is still saved.
                    if (uri.scheme == "content") {
                        requireContext().contentResolver.takePersistableUriPermission(
                            uri,
                            Intent.FLAG_GRANT_READ_URI_PERMISSION
                        )
                    }
                } catch (e: Exception) {
                    Log.e("SettingsFragment", "Failed to take persistable permission: ${e.message}")
                }
                
                sharedPref.edit().putString(currentToneKey, uri.toString()).apply()
                showCustomToast("Nada berhasil diperbarui")
                // Null-aware call, because the reference is null after recreation or once the
                // audio dialog has been dismissed.
                currentToneTextViewRef?.text = getRingtoneName(uri.toString())
            } else {
                sharedPref.edit().putString(currentToneKey, "silent").apply()
                showCustomToast("Nada disetel bisu")
                currentToneTextViewRef?.text = "Bisu"
            }
        }
    }

    /**
     * Returns a context backed by device-protected storage, so preferences opened through it are a
     * separate file that can be read before the user first unlocks the device after boot; the
     * audio settings and tone picker use it.
     */
    private fun getSafeContext(context: Context): Context {
        return context.createDeviceProtectedStorageContext()
    }

    /**
     * Maps a stored tone value to a label: null gives Default, the sentinel silent gives Bisu, and
     * anything else is parsed and resolved to its ringtone title. getRingtone can return null for
     * a URI it cannot resolve, and the following call then throws, which the catch turns into
     * Default like any other failure.
     */
    private fun getRingtoneName(uriString: String?): String {
        if (uriString == null) return "Default"
        if (uriString == "silent") return "Bisu"
        return try {
            val uri = Uri.parse(uriString)
            val ringtone = RingtoneManager.getRingtone(requireContext(), uri)
            ringtone.getTitle(requireContext())
        } catch (e: Exception) {
            "Default"
        }
    }

    /**
     * Restores the tone key before the view exists, so a picker result delivered after recreation
     * still writes under the row the user chose.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        savedInstanceState?.let {
            currentToneKey = it.getString("current_tone_key", "notification_tone_uri")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentSettingsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        setupBadgeObserver()

        // Check if we should open the profile dialog immediately
        if (arguments?.getBoolean("show_profile_dialog") == true) {
            showProfileDialog()
            // Reset the argument so it doesn't open again
            arguments?.remove("show_profile_dialog")
        }

        binding.itemAccount.setOnClickListener {
            showProfileDialog()
        }

        binding.itemAudio.setOnClickListener {
            showAudioSettingsDialog()
        }

        binding.itemDisplay.setOnClickListener {
            showDisplaySettingsDialog()
        }

        binding.itemSettings.setOnClickListener {
            showCustomToast("Settings clicked")
        }

        binding.itemPolicies.setOnClickListener {
            showCustomToast("Terms and Policies clicked")
        }

        binding.itemClearCache.setOnClickListener {
            clearAppCache()
        }

        // On confirmation, clears the whole user_profile preferences file, then asks MainActivity,
        // when it is the host, to refresh its navigation header.
        binding.itemLogout.setOnClickListener {
            MaterialAlertDialogBuilder(requireContext())
                .setTitle("Log Out")
                .setMessage("Apakah Anda yakin ingin keluar dan menghapus data profil dari perangkat ini?")
                .setPositiveButton("Ya, Keluar") { _, _ ->
                    val sharedPref = requireContext().getSharedPreferences("user_profile", Context.MODE_PRIVATE)
                    sharedPref.edit().clear().apply()
                    
                    (requireActivity() as? MainActivity)?.updateNavHeader()
                    
                    updateLogoutVisibility()
                    showCustomToast("Berhasil keluar dan data profil dikosongkan")
                }
                .setNegativeButton("Batal", null)
                .show()
        }

        binding.itemToken.setOnClickListener {
            showTokenDialog()
        }

        binding.itemSendToken.setOnClickListener {
            // Kirim token individu melalui menu Akun
            showProfileDialog()
        }

        // The view is not attached yet in onViewCreated, so the insets listener receives its first
        // insets once attachment happens.
        setupWindowInsets()
        updateLogoutVisibility()
    }

    /**
     * Called from onViewCreated, the logout confirmation and the profile dialog callback; the
     * profile state is not consulted.
     */
    private fun updateLogoutVisibility() {
        // Logout button is always hidden
        binding.itemLogout.visibility = View.GONE
    }

    /**
     * Hands the whole dialog to ProfileUtils, passing the two launchers it may fire and two
     * callbacks: the first, when invoked, refreshes the nav header and logout row, and the second
     * receives the dialog's binding.
     */
    private fun showProfileDialog() {
        ProfileUtils.showProfileSettingsDialog(
            requireContext(),
            viewLifecycleOwner,
            profilePhotoPicker,
            headerBackgroundPicker,
            {
                // as? yields null when the host is not MainActivity, and the header refresh is
                // then skipped.
                val activity = requireActivity() as? MainActivity
                activity?.updateNavHeader()

                updateLogoutVisibility()
            },
            { profileBinding ->
                dialogProfileBinding = profileBinding
            }
        )
    }

    /**
     * Fetches the FCM registration token on the view lifecycle scope by suspending on the Firebase
     * task with await, then shows the token in a dialog with a copy button.
     */
    private fun showTokenDialog() {
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                val token = FirebaseMessaging.getInstance().token.await()
                // Still on the main thread after await, because launch without a dispatcher uses
                // the lifecycle scope's main dispatcher, so building the dialog here is allowed.
                MaterialAlertDialogBuilder(requireContext())
                    .setTitle("FCM Registration Token")
                    .setMessage(token)
                    .setPositiveButton("Salin") { _, _ ->
                        val clipboard = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                        val clip = ClipData.newPlainText("FCM Token", token)
                        clipboard.setPrimaryClip(clip)
                        this@SettingsFragment.showCustomToast("Token disalin ke clipboard")
                    }
                    .setNegativeButton("Tutup", null)
                    .show()
            } catch (e: CancellationException) {
                // Rethrown so that destroying the view cancels the coroutine quietly instead of
                // falling into the generic catch below and showing an error toast.
                throw e
            } catch (e: Exception) {
                this@SettingsFragment.showCustomToast("Gagal mengambil token: ${e.message}")
            }
        }
    }

    /**
     * Keeps the scroll content clear of the system bars plus 90 dp, with top padding forced to 0;
     * for example, at density 2.75 with a 132 px navigation bar the bottom padding is 132 + 247 =
     * 379 px.
     */
    private fun setupWindowInsets() {
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { _, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // Extra bottom padding on top of the system bars
            val bottomPadding = systemBars.bottom + dpToPx(90) 
            
            binding.scrollView.updatePadding(top = 0, bottom = bottomPadding)
            // Returned unchanged, so the insets are not consumed here.
            insets
        }
    }

    /**
     * Truncates instead of rounding: 1 dp at density 2.625 gives 2 px, and 90 dp gives 236 px.
     */
    private fun dpToPx(dp: Int): Int {
        return (dp * resources.displayMetrics.density).toInt()
    }

    private fun setupBadgeObserver() {
    }

    /**
     * Builds the audio dialog from a plain layout with findViewById; every control reads and
     * writes the device-protected app_settings file, and the three tone rows share
     * pickNotificationToneLauncher.
     */
    private fun showAudioSettingsDialog() {
        val builder = MaterialAlertDialogBuilder(requireContext(), R.style.Material3_MaterialAlertDialog_Empty)
        val dialogView = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_audio_settings, null)
        val dialog = builder.setView(dialogView).create()

        val switchTransition = dialogView.findViewById<SwitchMaterial>(R.id.switchTransitionSound)
        val switchPlayer = dialogView.findViewById<SwitchMaterial>(R.id.switchPlayerSound)
        val switchNotification = dialogView.findViewById<SwitchMaterial>(R.id.switchNotificationSound)
        
        val layoutNotificationTones = dialogView.findViewById<View>(R.id.layoutNotificationTones)
        val itemNotificationTone = dialogView.findViewById<View>(R.id.itemSelectNotificationTone)
        val tvNotificationToneName = dialogView.findViewById<TextView>(R.id.tvNotificationToneName)
        
        val itemWarningTone = dialogView.findViewById<View>(R.id.itemSelectWarningTone)
        val tvWarningToneName = dialogView.findViewById<TextView>(R.id.tvWarningToneName)
        
        val itemFcmTone = dialogView.findViewById<View>(R.id.itemSelectFcmTone)
        val tvFcmToneName = dialogView.findViewById<TextView>(R.id.tvFcmToneName)
        
        val btnClose = dialogView.findViewById<View>(R.id.btnClose)
        
        // Runs for the close button and for any other dismissal, such as back or a tap outside.
        dialog.setOnDismissListener {
            currentToneTextViewRef = null
        }

        val safeContext = getSafeContext(requireContext())
        val sharedPref = safeContext.getSharedPreferences("app_settings", Context.MODE_PRIVATE)
        
        // Values are set before any listener is attached, so this initial state writes nothing and
        // shows no toast. Defaults are transition and player sounds off and notification sound on.
        switchTransition.isChecked = sharedPref.getBoolean("transition_sound_enabled", false)
        switchPlayer.isChecked = sharedPref.getBoolean("player_sound_enabled", false)
        switchNotification.isChecked = sharedPref.getBoolean("notification_sound_enabled", true)
        
        // The tone rows are shown only while notification sound is on, both here and in the
        // listener below.
        layoutNotificationTones.visibility = if (switchNotification.isChecked) View.VISIBLE else View.GONE
        
        // Each label resolves its stored value through getRingtoneName, so an unset key reads
        // Default and the sentinel reads Bisu.
        val currentToneUri = sharedPref.getString("notification_tone_uri", null)
        tvNotificationToneName.text = getRingtoneName(currentToneUri)
        
        val currentWarningUri = sharedPref.getString("warning_tone_uri", null)
        tvWarningToneName.text = getRingtoneName(currentWarningUri)
        
        val currentFcmUri = sharedPref.getString("fcm_tone_uri", null)
        tvFcmToneName.text = getRingtoneName(currentFcmUri)

        // Each switch persists its value with apply, which writes to disk asynchronously, then
        // shows a toast with the new state.
        switchTransition.setOnCheckedChangeListener { _, isChecked ->
            sharedPref.edit().putBoolean("transition_sound_enabled", isChecked).apply()
            val status = if (isChecked) "diaktifkan" else "dimatikan"
            showCustomToast("Nada transisi $status")
        }

        switchPlayer.setOnCheckedChangeListener { _, isChecked ->
            sharedPref.edit().putBoolean("player_sound_enabled", isChecked).apply()
            val status = if (isChecked) "diaktifkan" else "dimatikan"
            showCustomToast("Nada player $status")
        }

        switchNotification.setOnCheckedChangeListener { _, isChecked ->
            sharedPref.edit().putBoolean("notification_sound_enabled", isChecked).apply()
            layoutNotificationTones.visibility = if (isChecked) View.VISIBLE else View.GONE
            val status = if (isChecked) "diaktifkan" else "dimatikan"
            showCustomToast("Nada pemberitahuan $status")
        }

        itemNotificationTone.setOnClickListener {
            // Key and label are set before launching so the shared result callback knows which
            // preference and which TextView to update.
            currentToneKey = "notification_tone_uri"
            currentToneTextViewRef = tvNotificationToneName
            
            val currentUri = sharedPref.getString(currentToneKey, null)
            // The sentinel is not a URI, so it is passed as a null existing URI; the picker lists
            // notification sounds and offers both the default and the silent entries.
            val intent = Intent(RingtoneManager.ACTION_RINGTONE_PICKER).apply {
                putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION)
                putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, "Pilih Nada Notifikasi")
                putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, if (currentUri != "silent") currentUri?.let { Uri.parse(it) } else null)
                putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true)
                putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, true)
            }
            pickNotificationToneLauncher.launch(intent)
        }
        
        // Same flow as the notification row, but for warning_tone_uri and its own label.
        itemWarningTone.setOnClickListener {
            currentToneKey = "warning_tone_uri"
            currentToneTextViewRef = tvWarningToneName
            
            val currentUri = sharedPref.getString(currentToneKey, null)
            val intent = Intent(RingtoneManager.ACTION_RINGTONE_PICKER).apply {
                putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION)
                putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, "Pilih Nada Peringatan Dini")
                putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, if (currentUri != "silent") currentUri?.let { Uri.parse(it) } else null)
                putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true)
                putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, true)
            }
            pickNotificationToneLauncher.launch(intent)
        }
        
        // Same flow for fcm_tone_uri; all three rows ask for TYPE_NOTIFICATION sounds.
        itemFcmTone.setOnClickListener {
            currentToneKey = "fcm_tone_uri" 
            currentToneTextViewRef = tvFcmToneName
            
            val currentUri = sharedPref.getString(currentToneKey, null)
            val intent = Intent(RingtoneManager.ACTION_RINGTONE_PICKER).apply {
                putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION)
                putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, "Pilih Nada Push Notifikasi")
                putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, if (currentUri != "silent") currentUri?.let { Uri.parse(it) } else null)
                putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true)
                putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, true)
            }
            pickNotificationToneLauncher.launch(intent)
        }

        btnClose.setOnClickListener { dialog.dismiss() }
        dialog.show()
    }

    /**
     * Opens app_settings through the activity context, not the device-protected one, and stores
     * the dialog in displaySettingsDialog so the pickers opened from showBackgroundDialog can hide
     * and reopen it.
     */
    private fun showDisplaySettingsDialog() {
        val builder = AlertDialog.Builder(requireContext(), R.style.Material3_MaterialAlertDialog_Empty)
        val dialogView = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_display_settings, null)
        val dialog = builder.setView(dialogView).create()
        displaySettingsDialog = dialog

        val switchKeepScreenOn = dialogView.findViewById<SwitchMaterial>(R.id.switchKeepScreenOn)
        val switchDynamicTransition = dialogView.findViewById<SwitchMaterial>(R.id.switchDynamicTransition)
        val itemBackground = dialogView.findViewById<View>(R.id.itemSelectBackground)
        val btnClose = dialogView.findViewById<View>(R.id.btnClose)

        val sharedPref = requireActivity().getSharedPreferences("app_settings", Context.MODE_PRIVATE)
        
        // Defaults are keep-screen-on off and dynamic transition on; set before the listeners are
        // attached, so nothing is written or toasted.
        switchKeepScreenOn.isChecked = sharedPref.getBoolean("keep_screen_on_enabled", false)
        switchDynamicTransition.isChecked = sharedPref.getBoolean("dynamic_transition_enabled", true)
        
        switchKeepScreenOn.setOnCheckedChangeListener { _, isChecked ->
            sharedPref.edit().putBoolean("keep_screen_on_enabled", isChecked).apply()
            val status = if (isChecked) "diaktifkan" else "dimatikan"
            showCustomToast("Layar tetap aktif $status")
        }

        switchDynamicTransition.setOnCheckedChangeListener { _, isChecked ->
            sharedPref.edit().putBoolean("dynamic_transition_enabled", isChecked).apply()
            val status = if (isChecked) "diaktifkan" else "dimatikan"
            showCustomToast("Transisi berterbangan $status")
        }

        // Opens the background source dialog on top; this dialog stays visible until a color or
        // particle picker hides it.
        itemBackground.setOnClickListener { showBackgroundDialog() }

        btnClose.setOnClickListener { dialog.dismiss() }
        dialog.show()
    }

    private fun showNotificationHistoryDialog() {
        // Navigate to the notification history screen
        val navController = findNavController()
        val bundle = Bundle()
        bundle.putBoolean("showOnlyFcm", false)
        navController.navigate(R.id.nav_notification_history, bundle)
    }

    /**
     * Offers four actions for the screen background: pick gallery media, pick a color, pick a
     * particle effect, or reset to defaults.
     */
    private fun showBackgroundDialog() {
        val builder = MaterialAlertDialogBuilder(requireContext(), R.style.Material3_MaterialAlertDialog_Empty)
        val dialogBinding = DialogSelectBackgroundBinding.inflate(LayoutInflater.from(builder.context))
        
        val dialog = builder.setView(dialogBinding.root).create()

        dialogBinding.btnGallery.setOnClickListener {
            // Requests images and videos; the result goes to pickMediaLauncher, which tells the
            // two apart by MIME type.
            pickMediaLauncher.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageAndVideo))
            dialog.dismiss()
        }

        dialogBinding.btnColor.setOnClickListener {
            // Hidden rather than dismissed, so the picker's dismiss listener can show the same
            // dialog instance again.
            displaySettingsDialog?.hide()
            showColorPickerDialog()
            dialog.dismiss()
        }

        dialogBinding.btnParticleEffect.setOnClickListener {
            displaySettingsDialog?.hide()
            showParticleEffectDialog()
            dialog.dismiss()
        }

        dialogBinding.btnRemove.setOnClickListener {
            // Reset removes both media keys and all band keys, stores coffee_brown as the color
            // and NONE as the particle type; commit writes synchronously, so the values are on
            // disk before the toast appears.
            val sharedPref = requireActivity().getSharedPreferences("app_settings", Context.MODE_PRIVATE)
            val defaultColor = ContextCompat.getColor(requireContext(), R.color.coffee_brown)
            sharedPref.edit()
                .remove("background_uri")
                .remove("video_background_uri")
                .putInt("background_color", defaultColor)
                .remove("bg_top_percent")
                .remove("bg_mid_percent")
                .remove("bg_bottom_percent")
                .remove("bg_top_color")
                .remove("bg_mid_color")
                .remove("bg_bottom_color")
                .putString("particle_type", "NONE")
                .commit()
            
            showCustomToast("Pengaturan dikembalikan ke default")
            dialog.dismiss()
        }

        dialogBinding.btnClose.setOnClickListener { dialog.dismiss() }
        dialog.show()
    }

    /**
     * Live color editor: every change is written to app_settings at once with apply, Cancel writes
     * back the values read on opening, and Select commits the final ones.
     */
    private fun showColorPickerDialog() {
        val builder = MaterialAlertDialogBuilder(requireContext(), R.style.Material3_MaterialAlertDialog_Empty)
        val dialogBinding = DialogColorPickerBinding.inflate(LayoutInflater.from(builder.context))
        
        val dialog = builder.setView(dialogBinding.root).create()
        // A transparent window and zero dim, together with hiding the fragment's root view, leave
        // the screen behind the settings visible and undimmed while picking.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        
        // Sembunyikan tampilan pengaturan selama memilih warna
        binding.root.visibility = View.GONE
        dialog.window?.setDimAmount(0f)

        val sharedPref = requireActivity().getSharedPreferences("app_settings", Context.MODE_PRIVATE)
        val defaultColor = ContextCompat.getColor(requireContext(), R.color.coffee_brown)
        // Originals are captured once for Cancel; when unset, the bands default to 40, 80 and 100
        // percent.
        val originalColor = sharedPref.getInt("background_color", defaultColor)
        val originalTop = sharedPref.getInt("bg_top_percent", 40)
        val originalMid = sharedPref.getInt("bg_mid_percent", 80)
        val originalBottom = sharedPref.getInt("bg_bottom_percent", 100)
        
        // State variables
        val hsv = FloatArray(3)
        // colorToHSV splits the stored color into hue from 0 to 360 and saturation and value from
        // 0 to 1; alpha is read separately because HSV has no alpha.
        Color.colorToHSV(originalColor, hsv)
        var currentHue = hsv[0]
        var currentSat = hsv[1]
        var currentVal = hsv[2]
        var currentAlpha = Color.alpha(originalColor)
        var topPercent = originalTop
        var midPercent = originalMid
        var bottomPercent = originalBottom

        // Setup initial values
        dialogBinding.sbHue.progress = currentHue.toInt()
        // Alpha runs 0 to 255 as read from the color, and the hue above is truncated, so 210.7
        // becomes 210; these values are set before any listener exists, so nothing is written.
        dialogBinding.sbAlpha.progress = currentAlpha
        dialogBinding.sbTop.progress = topPercent
        dialogBinding.sbMid.progress = midPercent
        dialogBinding.sbBottom.progress = bottomPercent

        // Update Hue gradients dynamically
        fun updateHueVisual() {
            // Tints only the layer with id hue_layer in viewSatVal's LayerDrawable, using the pure
            // hue at full saturation and value; if the background is not built that way, the casts
            // yield null and nothing changes.
            val hueColor = Color.HSVToColor(floatArrayOf(currentHue, 1f, 1f))
            val background = dialogBinding.viewSatVal.background as? LayerDrawable
            val hueLayer = background?.findDrawableByLayerId(R.id.hue_layer) as? GradientDrawable
            hueLayer?.setColor(hueColor)
        }

        fun updateCursorPosition() {
            // Posted so it runs after layout: before the view is measured its size is 0, which the
            // guard skips.
            dialogBinding.viewSatVal.post {
                val w = dialogBinding.viewSatVal.width
                val h = dialogBinding.viewSatVal.height
                if (w > 0 && h > 0) {
                    // Centers the cursor on the point, with saturation running left to right and
                    // value running bottom to top. With w 300, h 200, sat 0.25, val 0.75 and a 24
                    // px cursor, x = 75 − 12 = 63 and y = 50 − 12 = 38.
                    dialogBinding.imgCursor.x = (currentSat * w) - (dialogBinding.imgCursor.width / 2f)
                    dialogBinding.imgCursor.y = ((1f - currentVal) * h) - (dialogBinding.imgCursor.height / 2f)
                }
            }
        }

        // Rebuilds the color from the current HSV and alpha and refreshes the three band labels;
        // unless isRealTime is false, it also writes the color and bands to app_settings with
        // apply.
        fun updatePreview(isRealTime: Boolean = true) {
            val baseColor = Color.HSVToColor(floatArrayOf(currentHue, currentSat, currentVal))
            // HSVToColor gives a fully opaque color, so the alpha channel is put back from
            // currentAlpha.
            val finalColor = Color.argb(currentAlpha, Color.red(baseColor), Color.green(baseColor), Color.blue(baseColor))
            
            dialogBinding.tvTopLabel.text = "Area Atas: $topPercent%"
            dialogBinding.tvMidLabel.text = "Area Tengah: $midPercent%"
            dialogBinding.tvBottomLabel.text = "Area Bawah: $bottomPercent%"
            
            if (isRealTime) {
                sharedPref.edit()
                    .putInt("background_color", finalColor)
                    .putInt("bg_top_percent", topPercent)
                    .putInt("bg_mid_percent", midPercent)
                    .putInt("bg_bottom_percent", bottomPercent)
                    .apply()
            }
        }

        // Clamps the touch to the view so dragging outside pins saturation and value within 0 to
        // 1. For example, with width 300 a touch at x 360 clamps to 300 and gives saturation 1;
        // with height 200 a touch at y 50 gives value 1 − 0.25 = 0.75.
        fun moveFromTouch(v: View, x: Float, y: Float) {
            var touchX = x
            var touchY = y
            if (touchX < 0) touchX = 0f else if (touchX > v.width) touchX = v.width.toFloat()
            if (touchY < 0) touchY = 0f else if (touchY > v.height) touchY = v.height.toFloat()
            
            currentSat = touchX / v.width
            currentVal = 1f - (touchY / v.height)
            updateCursorPosition()
            updatePreview()
        }

        // Initialize UI
        updateHueVisual()
        updateCursorPosition()
        // The false flag only fills the labels, so opening the dialog writes nothing to
        // preferences.
        updatePreview(false)

        // Reacts only to user drags (b is fromUser), so programmatic progress changes do not move
        // the hue.
        dialogBinding.sbHue.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(s: SeekBar?, p: Int, b: Boolean) { 
                if (b) {
                    currentHue = p.toFloat()
                    updateHueVisual()
                    updateCursorPosition()
                    updatePreview()
                }
            }
            override fun onStartTrackingTouch(s: SeekBar?) {}
            override fun onStopTrackingTouch(s: SeekBar?) {}
        })

        // Down and move events are consumed so the drag keeps arriving, and performClick on down
        // keeps accessibility click handling for a view with a touch listener; up and cancel
        // return false.
        dialogBinding.viewSatVal.setOnTouchListener { v, event ->
            if (event.action == android.view.MotionEvent.ACTION_DOWN || event.action == android.view.MotionEvent.ACTION_MOVE) {
                moveFromTouch(v, event.x, event.y)
                if (event.action == android.view.MotionEvent.ACTION_DOWN) {
                    v.performClick()
                }
                true
            } else false
        }

        // Unlike the hue listener, this and the band listeners do not check fromUser, so any
        // progress change is written through updatePreview.
        dialogBinding.sbAlpha.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(s: SeekBar?, p: Int, b: Boolean) { 
                currentAlpha = p
                updatePreview()
            }
            override fun onStartTrackingTouch(s: SeekBar?) {}
            override fun onStopTrackingTouch(s: SeekBar?) {}
        })

        // Each band seek bar stores its progress directly as that band's percentage.
        dialogBinding.sbTop.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(s: SeekBar?, p: Int, b: Boolean) { 
                topPercent = p
                updatePreview()
            }
            override fun onStartTrackingTouch(s: SeekBar?) {}
            override fun onStopTrackingTouch(s: SeekBar?) {}
        })

        dialogBinding.sbMid.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(s: SeekBar?, p: Int, b: Boolean) { 
                midPercent = p
                updatePreview()
            }
            override fun onStartTrackingTouch(s: SeekBar?) {}
            override fun onStopTrackingTouch(s: SeekBar?) {}
        })

        dialogBinding.sbBottom.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(s: SeekBar?, p: Int, b: Boolean) { 
                bottomPercent = p
                updatePreview()
            }
            override fun onStartTrackingTouch(s: SeekBar?) {}
            override fun onStopTrackingTouch(s: SeekBar?) {}
        })

        // Only this button restores the captured originals; any other dismissal keeps the values
        // last previewed.
        dialogBinding.btnCancel.setOnClickListener {
            // Restore original values on cancel
            sharedPref.edit()
                .putInt("background_color", originalColor)
                .putInt("bg_top_percent", originalTop)
                .putInt("bg_mid_percent", originalMid)
                .putInt("bg_bottom_percent", originalBottom)
                .apply()
            dialog.dismiss()
        }

        // Recomputes the color the same way as updatePreview and commits synchronously before the
        // toast.
        dialogBinding.btnSelect.setOnClickListener {
            val baseColor = Color.HSVToColor(floatArrayOf(currentHue, currentSat, currentVal))
            val finalColor = Color.argb(currentAlpha, Color.red(baseColor), Color.green(baseColor), Color.blue(baseColor))
            sharedPref.edit()
                .putInt("background_color", finalColor)
                .putInt("bg_top_percent", topPercent)
                .putInt("bg_mid_percent", midPercent)
                .putInt("bg_bottom_percent", bottomPercent)
                .commit()
            showCustomToast("Background updated")
            dialog.dismiss()
        }
        
        // Runs on every dismissal, whether Cancel, Select or back, showing the root view again and
        // returning to the display settings dialog.
        dialog.setOnDismissListener {
            binding.root.visibility = View.VISIBLE
            // Tampilkan kembali dialog display settings
            displaySettingsDialog?.show()
        }
        
        dialog.show()
    }

    /**
     * Grid picker for particle effects with the same preview model as the color picker: each tap
     * writes particle_type and particles_enabled at once, Save commits the selection, Cancel
     * restores both values read on opening, and any dismissal brings back the settings screen and
     * the display dialog.
     */
    private fun showParticleEffectDialog() {
        val dialogBinding = DialogParticlePickerBinding.inflate(LayoutInflater.from(requireContext()))
        val dialog = AlertDialog.Builder(requireContext()).setView(dialogBinding.root).create()
        
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window?.setDimAmount(0f)
        
        // Sembunyikan tampilan pengaturan selama memilih efek
        binding.root.visibility = View.GONE
        
        val sharedPref = requireActivity().getSharedPreferences("app_settings", Context.MODE_PRIVATE)
        
        // Store original values for cancel
        val originalEffect = sharedPref.getString("particle_type", "NONE") ?: "NONE"
        // particles_enabled is kept alongside the original effect so Cancel restores the pair
        // exactly as it was, even if the two disagreed.
        val originalParticlesEnabled = sharedPref.getBoolean("particles_enabled", false)
        
        var selectedEffect = originalEffect

        // Function to update visual selection state
        fun updateSelection(effect: String) {
            // Records the selection and restyles all twenty cards: the one matching effect gets
            // the selected look and a visible check, and every other card gets the normal look. A
            // key missing from the map leaves every card unselected.
            selectedEffect = effect
            // Maps each effect key to its card, dot and check views as nested pairs, which the
            // loop below destructures.
            val items = mapOf(
                "NONE" to (dialogBinding.cardNone to (dialogBinding.dotNone to dialogBinding.checkNone)),
                "SNOW" to (dialogBinding.cardSnow to (dialogBinding.dotSnow to dialogBinding.checkSnow)),
                "RAIN" to (dialogBinding.cardRain to (dialogBinding.dotRain to dialogBinding.checkRain)),
                "STARFIELD" to (dialogBinding.cardStarfield to (dialogBinding.dotStarfield to dialogBinding.checkStarfield)),
                "BUBBLES" to (dialogBinding.cardBubbles to (dialogBinding.dotBubbles to dialogBinding.checkBubbles)),
                "FIREFLIES" to (dialogBinding.cardFireflies to (dialogBinding.dotFireflies to dialogBinding.checkFireflies)),
                "MUSIC" to (dialogBinding.cardMusic to (dialogBinding.dotMusic to dialogBinding.checkMusic)),
                "CONFETTI" to (dialogBinding.cardConfetti to (dialogBinding.dotConfetti to dialogBinding.checkConfetti)),
                "LEAVES" to (dialogBinding.cardLeaves to (dialogBinding.dotLeaves to dialogBinding.checkLeaves)),
                "CLOUDS" to (dialogBinding.cardClouds to (dialogBinding.dotClouds to dialogBinding.checkClouds)),
                "HEARTS" to (dialogBinding.cardHearts to (dialogBinding.dotHearts to dialogBinding.checkHearts)),
                "FIREWORKS" to (dialogBinding.cardFireworks to (dialogBinding.dotFireworks to dialogBinding.checkFireworks)),
                "SAKURA" to (dialogBinding.cardSakura to (dialogBinding.dotSakura to dialogBinding.checkSakura)),
                "MATRIX" to (dialogBinding.cardMatrix to (dialogBinding.dotMatrix to dialogBinding.checkMatrix)),
                "METEOR" to (dialogBinding.cardMeteor to (dialogBinding.dotMeteor to dialogBinding.checkMeteor)),
                "WAVE" to (dialogBinding.cardWave to (dialogBinding.dotWave to dialogBinding.checkWave)),
                "GLITCH" to (dialogBinding.cardGlitch to (dialogBinding.dotGlitch to dialogBinding.checkGlitch)),
                "PLASMA" to (dialogBinding.cardPlasma to (dialogBinding.dotPlasma to dialogBinding.checkPlasma)),
                "FIRE" to (dialogBinding.cardFire to (dialogBinding.dotFire to dialogBinding.checkFire)),
                "HYPERSPACE" to (dialogBinding.cardHyperspace to (dialogBinding.dotHyperspace to dialogBinding.checkHyperspace))
            )

            for ((key, views) in items) {
                val (card, controls) = views
                val (dot, check) = controls
                if (key == effect) {
                    // Apply selected style
                    card.setStrokeColor(ColorStateList.valueOf(Color.WHITE))
                    // Both branches set a 1 dp stroke, so only the stroke color, card fill, dot
                    // tint and check visibility tell the selection apart.
                    card.strokeWidth = dpToPx(1)
                    card.setCardBackgroundColor(Color.parseColor("#4DFFFFFF"))
                    dot.backgroundTintList = ColorStateList.valueOf(resources.getColor(R.color.accent_color, null))
                    check.visibility = View.VISIBLE
                } else {
                    // Apply normal style
                    card.strokeWidth = dpToPx(1)
                    card.setStrokeColor(ColorStateList.valueOf(Color.parseColor("#1AFFFFFF")))
                    card.setCardBackgroundColor(Color.TRANSPARENT)
                    dot.backgroundTintList = ColorStateList.valueOf(Color.parseColor("#4DFFFFFF"))
                    check.visibility = View.GONE
                }
            }
        }

        // Preview write: particles_enabled is derived as effect != NONE, so choosing NONE also
        // turns particles off.
        fun applyPreview(effect: String) {
            updateSelection(effect)
            sharedPref.edit()
                .putString("particle_type", effect)
                .putBoolean("particles_enabled", effect != "NONE")
                .apply()
        }

        // Initialize UI state
        updateSelection(originalEffect)

        // Each card previews its own key; the keys match those in updateSelection's map and in the
        // name lookup under Save.
        dialogBinding.cardNone.setOnClickListener { applyPreview("NONE") }
        dialogBinding.cardSnow.setOnClickListener { applyPreview("SNOW") }
        dialogBinding.cardRain.setOnClickListener { applyPreview("RAIN") }
        dialogBinding.cardStarfield.setOnClickListener { applyPreview("STARFIELD") }
        dialogBinding.cardBubbles.setOnClickListener { applyPreview("BUBBLES") }
        dialogBinding.cardFireflies.setOnClickListener { applyPreview("FIREFLIES") }
        dialogBinding.cardMusic.setOnClickListener { applyPreview("MUSIC") }
        dialogBinding.cardConfetti.setOnClickListener { applyPreview("CONFETTI") }
        dialogBinding.cardLeaves.setOnClickListener { applyPreview("LEAVES") }
        dialogBinding.cardClouds.setOnClickListener { applyPreview("CLOUDS") }
        dialogBinding.cardHearts.setOnClickListener { applyPreview("HEARTS") }
        dialogBinding.cardFireworks.setOnClickListener { applyPreview("FIREWORKS") }
        dialogBinding.cardSakura.setOnClickListener { applyPreview("SAKURA") }
        dialogBinding.cardMatrix.setOnClickListener { applyPreview("MATRIX") }
        dialogBinding.cardMeteor.setOnClickListener { applyPreview("METEOR") }
        dialogBinding.cardWave.setOnClickListener { applyPreview("WAVE") }
        dialogBinding.cardGlitch.setOnClickListener { applyPreview("GLITCH") }
        dialogBinding.cardPlasma.setOnClickListener { applyPreview("PLASMA") }
        dialogBinding.cardFire.setOnClickListener { applyPreview("FIRE") }
        dialogBinding.cardHyperspace.setOnClickListener { applyPreview("HYPERSPACE") }

        dialogBinding.btnSave.setOnClickListener {
            // Save selection explicitly to ensure persistence
            sharedPref.edit()
                .putString("particle_type", selectedEffect)
                .putBoolean("particles_enabled", selectedEffect != "NONE")
                .commit()
            
            // Resolves the display name from string resources; an unknown key falls back to the
            // raw key text.
            val effectName = when (selectedEffect) {
                "NONE" -> getString(R.string.particle_none)
                "SNOW" -> getString(R.string.particle_snow)
                "RAIN" -> getString(R.string.particle_rain)
                "STARFIELD" -> getString(R.string.particle_starfield)
                "BUBBLES" -> getString(R.string.particle_bubbles)
                "FIREFLIES" -> getString(R.string.particle_fireflies)
                "MUSIC" -> getString(R.string.particle_music)
                "CONFETTI" -> getString(R.string.particle_confetti)
                "LEAVES" -> getString(R.string.particle_leaves)
                "CLOUDS" -> getString(R.string.particle_clouds)
                "HEARTS" -> getString(R.string.particle_hearts)
                "FIREWORKS" -> getString(R.string.particle_fireworks)
                "SAKURA" -> getString(R.string.particle_sakura)
                "MATRIX" -> getString(R.string.particle_matrix)
                "METEOR" -> getString(R.string.particle_meteor)
                "WAVE" -> getString(R.string.particle_wave)
                "GLITCH" -> getString(R.string.particle_glitch)
                "PLASMA" -> getString(R.string.particle_plasma)
                "FIRE" -> getString(R.string.particle_fire)
                "HYPERSPACE" -> getString(R.string.particle_hyperspace)
                else -> selectedEffect
            }
            
            // getString with an argument formats particle_applied with the effect name.
            val message = getString(R.string.particle_applied, effectName)
            showCustomToast(message)
            dialog.dismiss()
        }

        dialogBinding.btnCancel.setOnClickListener { 
            // Revert to original values on cancel
            sharedPref.edit()
                .putString("particle_type", originalEffect)
                .putBoolean("particles_enabled", originalParticlesEnabled)
                .apply()
            dialog.dismiss() 
        }
        
        // Same restoring listener as the color picker.
        dialog.setOnDismissListener {
            binding.root.visibility = View.VISIBLE
            // Tampilkan kembali dialog display settings
            displaySettingsDialog?.show()
        }
        
        dialog.show()
    }

    private fun showClearCacheDialog() {
        MaterialAlertDialogBuilder(requireContext())
            .setTitle("Bersihkan Cache")
            .setMessage("Apakah Anda yakin ingin membersihkan cache aplikasi? Ini akan menghapus data sementara dan mungkin memperlambat pemuatan gambar untuk sementara.")
            .setPositiveButton("Bersihkan") { _, _ ->
                clearAppCache()
            }
            .setNegativeButton("Batal", null)
            .show()
    }

    /**
     * Clears Glide's disk cache and the contents of the internal and external cache directories on
     * the IO dispatcher, behind a non-cancelable progress dialog, then reports the outcome on
     * Main.
     */
    private fun clearAppCache() {
        val progressDialog = MaterialAlertDialogBuilder(requireContext())
            .setMessage("Membersihkan cache...")
            .setCancelable(false)
            .show()
            
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            // Glide requires clearDiskCache to run off the main thread, which Dispatchers.IO
            // provides; an exception in any step skips the remaining steps and is reported with
            // its message.
            try {
                // Clear Glide disk cache
                Glide.get(requireContext()).clearDiskCache()
                
                // Also clear standard cache directory
                deleteDirContents(requireContext().cacheDir)
                
                // Clear external cache if exists
                requireContext().externalCacheDir?.let { deleteDirContents(it) }
                
                // Switches to Main before dismissing the dialog and showing the toast, because UI
                // calls must run on the main thread.
                withContext(Dispatchers.Main) {
                    progressDialog.dismiss()
                    this@SettingsFragment.showCustomToast("Cache berhasil dibersihkan")
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    progressDialog.dismiss()
                    this@SettingsFragment.showCustomToast("Gagal membersihkan cache: ${e.message}")
                }
            }
        }
    }

    /**
     * Depth first: a subdirectory is emptied before delete is called on it, because File.delete
     * fails on a non-empty directory. The directory passed in is kept, failed deletes are ignored,
     * and a null from listFiles means nothing is done.
     */
    private fun deleteDirContents(dir: File) {
        dir.listFiles()?.forEach { file ->
            if (file.isDirectory) deleteDirContents(file)
            file.delete()
        }
    }

    /**
     * Drops the binding together with the view so it is not held after onDestroyView.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * Adapter over a fixed list of NotificationHistory items; it is an inner class, so it holds a
     * reference to the fragment, and row clicks hand the item to onItemClick.
     */
    inner class NotificationHistoryAdapter(
        private val list: List<NotificationHistory>,
        private val onItemClick: (NotificationHistory) -> Unit
    ) : RecyclerView.Adapter<NotificationHistoryAdapter.ViewHolder>() {

        inner class ViewHolder(val itemBinding: ItemNotificationHistoryBinding) : RecyclerView.ViewHolder(itemBinding.root)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val b = ItemNotificationHistoryBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return ViewHolder(b)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val item = list[position]
            val binding = holder.itemBinding
            binding.tvTitle.text = item.title
            // Flags 0 is the legacy HTML mode, so markup in the stored message is shown as styled
            // text.
            binding.tvMessage.text = HtmlCompat.fromHtml(item.message, 0)
            
            // Formatter created on each bind in the device locale; the pattern gives day, short
            // month name, then 24-hour time.
            val sdf = SimpleDateFormat("dd MMM, HH:mm", Locale.getDefault())
            binding.tvTime.text = sdf.format(Date(item.timestamp))
            
            // Set icon based on destination
            val iconRes = when (item.destination) {
                "info_gempa" -> R.drawable.ic_gempa_pulse
                "weather_info" -> R.drawable.ic_weather
                "peringatan_dini" -> R.drawable.ic_warning_exclamation
                "maritim" -> R.drawable.ic_maritim_waves
                "info_bmkg" -> R.drawable.ic_weather
                "radio_on_demand" -> R.drawable.ic_on_demand
                else -> R.drawable.ic_news
            }
            // Destination strings select the icon; info_bmkg reuses the weather icon, and any
            // other destination gets ic_news.
            binding.ivIcon.setImageResource(iconRes)

            // The click listener is set again on each bind, so a recycled row reports the item now
            // bound to it.
            binding.root.setOnClickListener {
                onItemClick(item)
            }
        }

        override fun getItemCount(): Int = list.size
    }
}
