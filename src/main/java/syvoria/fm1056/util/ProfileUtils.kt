/*
 * Shows a full-screen dialog for editing a locally stored user profile. It loads saved fields and
 * images from the "user_profile" preferences, validates the input, saves it locally and then posts
 * it as a multipart request with the FCM token, the device ID and an optional photo. Two helpers
 * validate email and phone, and both accept empty input. The dialog binding is handed to the
 * caller through setDialogBinding and reset to null on dismiss, so the caller can reach the views
 * while the dialog is open. The photo and header URIs are only read here, under "foto_profile_uri"
 * and "header_background_uri".
 */
package syvoria.fm1056.util

import android.app.DatePickerDialog
import android.app.Dialog
import android.content.Context
import android.content.res.ColorStateList
import android.net.Uri
import android.provider.Settings
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.core.text.HtmlCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.google.android.gms.tasks.Tasks
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.firebase.messaging.FirebaseMessaging
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import syvoria.fm1056.R
import syvoria.fm1056.data.api.ApiResponse
import syvoria.fm1056.data.api.RetrofitClient
import syvoria.fm1056.databinding.DialogProfileSettingsBinding

object ProfileUtils {

    fun copyUriToInternalStorage(context: Context, uri: Uri, fileName: String): Uri? {
        return try {
            val inputStream = context.contentResolver.openInputStream(uri) ?: return null
            val destFile = File(context.filesDir, fileName)
            // The nested use blocks close both streams even if copyTo throws partway.
            inputStream.use { input ->
                FileOutputStream(destFile).use { output ->
                    input.copyTo(output)
                }
            }
            Uri.fromFile(destFile)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Empty counts as valid because email is optional; otherwise the whole string must match
     * Android's EMAIL_ADDRESS pattern, so "abc" fails.
     */
    fun isValidEmail(email: String): Boolean {
        return email.isEmpty() || Patterns.EMAIL_ADDRESS.matcher(email).matches()
    }

    /**
     * Spaces, dashes and plus signs count toward the length. For example "+62 812-3456" is 12
     * characters and passes, "0812" fails on length, and any letter fails.
     */
    fun isValidPhone(phone: String): Boolean {
        if (phone.isEmpty()) return true
        // Validasi nomor HP umum: panjang 10 hingga 15 karakter, hanya angka, simbol +, spasi, atau strip
        return phone.length in 10..15 && phone.all { it.isDigit() || it == '+' || it == ' ' || it == '-' }
    }

    /**
     * The save coroutine runs in lifecycleOwner's lifecycleScope. The two launchers are only
     * launched here; their results are not handled in this function.
     */
    fun showProfileSettingsDialog(
        context: Context,
        lifecycleOwner: LifecycleOwner,
        photoPickerLauncher: ActivityResultLauncher<String>,
        headerBgPickerLauncher: ActivityResultLauncher<String>,
        onProfileUpdated: () -> Unit,
        setDialogBinding: (DialogProfileSettingsBinding?) -> Unit
    ) {
        val dialog = Dialog(context, R.style.FullScreenDialog)
        val binding = DialogProfileSettingsBinding.inflate(LayoutInflater.from(context))
        setDialogBinding(binding)
        dialog.setContentView(binding.root)

        // This one preferences file is read on open, written on save and cleared completely on
        // logout.
        val sharedPref = context.getSharedPreferences("user_profile", Context.MODE_PRIVATE)

        // Atur Hint dari teks HTML
        binding.tilNama.hint = HtmlCompat.fromHtml(context.getString(R.string.profile_nama), HtmlCompat.FROM_HTML_MODE_LEGACY)
        // Hints are parsed from HTML so markup inside the string resources renders instead of
        // showing as raw tags.
        binding.tilAlamat.hint = HtmlCompat.fromHtml(context.getString(R.string.profile_alamat), HtmlCompat.FROM_HTML_MODE_LEGACY)

        // Muat Data Terakhir
        val savedNama = sharedPref.getString("nama", "")
        // Missing keys fall back to "", so a fresh install opens an empty form.
        binding.etNama.setText(savedNama)
        binding.etEmail.setText(sharedPref.getString("email", ""))
        binding.etPhone.setText(sharedPref.getString("phone", ""))
        binding.etAlamat.setText(sharedPref.getString("alamat", ""))
        binding.etTempatLahir.setText(sharedPref.getString("tempat_lahir", ""))
        binding.etTanggalLahir.setText(sharedPref.getString("tanggal_lahir", ""))

        // Atur visibilitas tombol logout
        binding.btnLogout.visibility = if (savedNama.isNullOrBlank()) View.GONE else View.VISIBLE

        // Muat foto profil tersimpan
        val savedPhotoUriStr = sharedPref.getString("foto_profile_uri", null)
        if (savedPhotoUriStr != null) {
            try {
                // Failures while parsing or starting the load are swallowed so the dialog still
                // opens; Glide reports load errors asynchronously, outside this try.
                Glide.with(context)
                    .load(Uri.parse(savedPhotoUriStr))
                    .circleCrop()
                    .into(binding.ivProfilePhoto)
                // Removing the tint shows the photo in its own colours; logout restores a white
                // tint on the placeholder icon.
                binding.ivProfilePhoto.imageTintList = null
            } catch (_: Exception) {}
        }

        // Muat background header tersimpan
        val savedHeaderBgUri = sharedPref.getString("header_background_uri", null)
        // The header image is centre-cropped instead of circle-cropped, filling the preview.
        if (savedHeaderBgUri != null) {
            try {
                Glide.with(context)
                    .load(Uri.parse(savedHeaderBgUri))
                    .centerCrop()
                    .into(binding.ivHeaderPreview)
            } catch (_: Exception) {}
        }

        // Aksi klik untuk foto profil
        binding.btnSelectPhoto.setOnClickListener { photoPickerLauncher.launch("image/*") }
        // The button and the card open the same picker, limited to image MIME types.
        binding.cardPhoto.setOnClickListener { photoPickerLauncher.launch("image/*") }

        // Aksi klik pemilihan background header
        binding.etHeaderBg.setOnClickListener { headerBgPickerLauncher.launch("*/*") }
        binding.cardHeaderPreview.setOnClickListener { headerBgPickerLauncher.launch("*/*") }

        // Aksi klik kosongkan profil (logout)
        binding.btnLogout.setOnClickListener {
            // Clearing the preferences removes every key, including user_id and the image URIs, so
            // the next save sends no userId and no photo.
            MaterialAlertDialogBuilder(context)
                .setTitle("Logout Profil")
                .setMessage("Apakah Anda yakin ingin menghapus data profil dari perangkat ini?")
                .setPositiveButton("Ya, Keluar") { _, _ ->
                    // Bersihkan Preferences
                    sharedPref.edit().clear().apply()

                    // Bersihkan form input
                    binding.etNama.setText("")
                    binding.etEmail.setText("")
                    binding.etPhone.setText("")
                    binding.etAlamat.setText("")
                    binding.etTempatLahir.setText("")
                    binding.etTanggalLahir.setText("")

                    // Bersihkan tampilan foto profil
                    binding.ivProfilePhoto.setImageResource(R.drawable.ic_user)
                    binding.ivProfilePhoto.imageTintList = ColorStateList.valueOf(0xFFFFFFFF.toInt())

                    // Sembunyikan tombol logout
                    binding.btnLogout.visibility = View.GONE

                    // Only local data is cleared; no server request is made on logout.
                    onProfileUpdated()
                    showCustomToast(context, "Profil telah dikosongkan")
                }
                .setNegativeButton("Batal", null)
                .show()
        }

        // DatePicker untuk Tanggal Lahir
        binding.etTanggalLahir.setOnClickListener {
            // The picker opens on today unless the field parses as yyyy-MM-dd; unparseable text
            // silently falls back to today.
            val calendar = Calendar.getInstance()
            val currentVal = binding.etTanggalLahir.text.toString()
            if (currentVal.isNotEmpty()) {
                try {
                    val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                    sdf.parse(currentVal)?.let { calendar.time = it }
                } catch (_: Exception) {}
            }

            DatePickerDialog(
                context,
                { _, year, month, day ->
                    val newDate = Calendar.getInstance()
                    // Picker months and Calendar.set are both zero-based, so no offset is needed:
                    // choosing 5 March 2000 gives month 2 and formats as "2000-03-05".
                    newDate.set(year, month, day)
                    val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                    binding.etTanggalLahir.setText(sdf.format(newDate.time))
                },
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)
            ).show()
        }

        // Aksi Batal dialog
        binding.btnCancel.setOnClickListener { dialog.dismiss() }

        // Aksi Simpan dengan Koneksi Internet (Multipart Upload)
        binding.btnSave.setOnClickListener {
            // Values are trimmed before validation, storage and upload. Checks run in the order
            // name, address, email, phone; the first failure sets an error on that field and
            // returns before anything is saved.
            val nama = binding.etNama.text.toString().trim()
            val email = binding.etEmail.text.toString().trim()
            val hp = binding.etPhone.text.toString().trim()
            val alamat = binding.etAlamat.text.toString().trim()
            val tempat = binding.etTempatLahir.text.toString().trim()
            val tanggal = binding.etTanggalLahir.text.toString().trim()

            // Validasi Kosong
            if (nama.isEmpty()) {
                binding.etNama.error = "Nama tidak boleh kosong"
                return@setOnClickListener
            }
            if (alamat.isEmpty()) {
                binding.etAlamat.error = "Alamat tidak boleh kosong"
                return@setOnClickListener
            }

            // Validasi Format Email
            if (!isValidEmail(email)) {
                binding.etEmail.error = "Format email tidak valid"
                return@setOnClickListener
            }

            // Validasi Format Nomor HP
            if (!isValidPhone(hp)) {
                binding.etPhone.error = "Format nomor telepon tidak valid"
                return@setOnClickListener
            }

            // Nonaktifkan tombol simpan saat proses mengirim ke server
            binding.btnSave.isEnabled = false
            // Disabling the button stops repeat uploads; it is never re-enabled because the dialog
            // is always dismissed when the request ends.
            binding.btnSave.text = "Menyimpan..."

            // Simpan data teks lokal
            sharedPref.edit().apply {
                // Local data is written before the network call, so it is kept even if the upload
                // fails; apply writes asynchronously.
                putString("nama", nama)
                putString("email", email)
                putString("phone", hp)
                putString("alamat", alamat)
                putString("tempat_lahir", tempat)
                putString("tanggal_lahir", tanggal)
                apply()
            }

            // The coroutine starts on the main thread so it can touch views; blocking work is
            // moved to IO with withContext.
            lifecycleOwner.lifecycleScope.launch {
                try {
                    val currentToken = withContext(Dispatchers.IO) {
                        try {
                            // Tasks.await blocks, so it must stay off the main thread; any failure
                            // becomes null and then "", and the request still goes out with an
                            // empty token.
                            Tasks.await(FirebaseMessaging.getInstance().token)
                        } catch (_: Exception) {
                            null
                        }
                    } ?: ""

                    val response = withContext(Dispatchers.IO) {
                        val fcmTokenBody = currentToken.toRequestBody("text/plain".toMediaTypeOrNull())
                        val platformBody = "android".toRequestBody("text/plain".toMediaTypeOrNull())
                        val namaBody = nama.toRequestBody("text/plain".toMediaTypeOrNull())
                        val emailBody = email.toRequestBody("text/plain".toMediaTypeOrNull())
                        val phoneBody = hp.toRequestBody("text/plain".toMediaTypeOrNull())
                        val alamatBody = alamat.toRequestBody("text/plain".toMediaTypeOrNull())
                        val tempatLahirBody = tempat.toRequestBody("text/plain".toMediaTypeOrNull())
                        val tanggalLahirBody = tanggal.toRequestBody("text/plain".toMediaTypeOrNull())

                        // A stored id of 0 or below means no id yet, so userId is passed as null.
                        val storedUserId = sharedPref.getInt("user_id", 0)
                        val userIdStr = if (storedUserId > 0) storedUserId.toString() else null
                        val userIdBody = userIdStr?.toRequestBody("text/plain".toMediaTypeOrNull())
                        val androidIdStr = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
                        val androidIdBody = androidIdStr.toRequestBody("text/plain".toMediaTypeOrNull())

                        // Persiapkan foto profil sebagai MultipartBody.Part
                        var photoPart: MultipartBody.Part? = null
                        // The photo URI is read again at save time, so a URI stored while the
                        // dialog was open is included. The whole file is read into memory and sent
                        // as part "foto_profile" named profile.jpg, whatever its real format.
                        val savedPhotoUriStr = sharedPref.getString("foto_profile_uri", null)
                        if (savedPhotoUriStr != null) {
                            try {
                                val uri = Uri.parse(savedPhotoUriStr)
                                val inputStream = context.contentResolver.openInputStream(uri)
                                val bytes = inputStream?.readBytes()
                                inputStream?.close()

                                if (bytes != null) {
                                    val requestBody = bytes.toRequestBody("image/*".toMediaTypeOrNull())
                                    photoPart = MultipartBody.Part.createFormData(
                                        "foto_profile",
                                        "profile.jpg",
                                        requestBody
                                    )
                                }
                            } catch (e: Exception) {
                                // A photo read failure is only logged; the request continues
                                // without the photo part.
                                e.printStackTrace()
                            }
                        }

                        RetrofitClient.instance.saveFcmTokenMultipart(
                            token = fcmTokenBody,
                            platform = platformBody,
                            nama = namaBody,
                            alamat = alamatBody,
                            tempatLahir = tempatLahirBody,
                            tanggalLahir = tanggalLahirBody,
                            email = emailBody,
                            phone = phoneBody,
                            userId = userIdBody,
                            androidId = androidIdBody,
                            fotoProfile = photoPart
                        )
                    }

                    if (response.isSuccessful) {
                        // subscriberId is preferred over id. Whichever is present is stored as
                        // user_id and sent as userId on later saves.
                        val responseBody = response.body() as? ApiResponse<*>
                        val returnUserId = responseBody?.subscriberId ?: responseBody?.id
                        if (returnUserId != null) {
                            sharedPref.edit().putInt("user_id", returnUserId).apply()
                        }

                        binding.btnLogout.visibility = View.VISIBLE
                        showCustomToast(context, "Profil berhasil diperbarui")
                    } else {
                        // An HTTP error still shows logout, because the profile was already saved
                        // locally.
                        binding.btnLogout.visibility = View.VISIBLE
                        showCustomToast(context, "Profil disimpan lokal, gagal sinkron ke server")
                    }
                } catch (e: Exception) {
                    // Covers network and other errors thrown in the try; the logout button
                    // visibility is left as it was.
                    showCustomToast(context, "Gagal terhubung ke server: ${e.message}")
                } finally {
                    // Selalu sinkronkan profil dan tutup dialog
                    onProfileUpdated()
                    // The finally block runs after success, HTTP failure or exception, so the host
                    // is refreshed and the dialog closed in every case, which in turn runs the
                    // dismiss listener.
                    dialog.dismiss()
                }
            }
        }

        // Runs for every dismissal, including Cancel, back and the end of a save, so the caller
        // never keeps a stale binding.
        dialog.setOnDismissListener { setDialogBinding(null) }
        dialog.show()
    }

    private fun showCustomToast(context: Context, message: String) {
        // The fully qualified name is needed because an unqualified call inside this object would
        // resolve to this member and call itself.
        syvoria.fm1056.util.showCustomToast(context, message)
    }
}
