/*
 * Builds and posts the app's Android notifications and keeps a JSON history of them in
 * device-protected shared preferences. The per-category wrappers and showFcmNotification all
 * funnel into showNotification; showFcmNotification first turns a push data map into a
 * destination, a category number and an FCM flag. showNotification calls saveToHistory first, and
 * a false result (blank or duplicate) stops the alert. It then applies a process-wide burst limit,
 * builds a channel keyed to the chosen sound and posts on Dispatchers.IO. If an image URL is
 * given, it posts again under the same id once the image loads. The history writers take the
 * object's lock and replace the whole stored list.
 */
package syvoria.fm1056.util

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import syvoria.fm1056.MainActivity
import syvoria.fm1056.R
import syvoria.fm1056.data.model.NotificationHistory

/**
 * Kotlin object, so the burst counters and the lock used by synchronized(this) are shared by every
 * caller in the process.
 */
object NotificationHelper {

    private const val CHANNEL_ID = "new_content_channel"
    private const val CHANNEL_NAME = "New Content Notifications"
    private const val GROUP_KEY_CONTENT = "com.syvoria.fm1056.CONTENT_GROUP"
    
    /**
     * Category numbers that the wrappers and the destination mapping in showFcmNotification pass
     * as categoryId; 1009 to 1014 appear as literals at their call sites instead.
     */
    private const val NOTIFICATION_ID_ROD = 1001
    private const val NOTIFICATION_ID_INFOGRAFIS = 1002
    private const val NOTIFICATION_ID_KABAR = 1003
    private const val NOTIFICATION_ID_MARITIM = 1004
    private const val NOTIFICATION_ID_ALERT = 1005
    private const val NOTIFICATION_ID_GEMPA = 1006
    private const val NOTIFICATION_ID_WEATHER = 1007
    private const val NOTIFICATION_ID_OTOMOTIF = 1008

    private const val NOTIFICATION_ID_TIPS_OTOMOTIF = 1015

    /**
     * The whole history lives as one Gson JSON array string under KEY_HISTORY in this preferences
     * file, opened through getSafeContext.
     */
    private const val PREF_NAME = "notification_history_prefs"
    private const val KEY_HISTORY = "history"

    // State to track burst notifications
    private var lastNotificationTime = 0L
    /**
     * Sliding window: lastNotificationTime moves on every non-warning alert, so the 10-second gap
     * is measured from the previous alert, not from the first alert of the burst.
     */
    private var notificationCountInBurst = 0

    /**
     * Each content wrapper pins a destination string and a category number, marks the item as
     * non-FCM and forwards to showNotification. contentId "0" means no id, so deduplication and
     * the notification id fall back to the text.
     */
    suspend fun showRodNotification(context: Context, title: String, message: String, contentId: String = "0", totalCount: Int = 0, imageUrl: String? = null) {
        showNotification(context, title, message, "radio_on_demand", NOTIFICATION_ID_ROD, contentId, totalCount, imageUrl, isFcm = false, null, null, null)
    }

    suspend fun showOtomotifNotification(context: Context, title: String, message: String, contentId: String = "0", totalCount: Int = 0, imageUrl: String? = null) {
        showNotification(context, title, message, "otomotif", NOTIFICATION_ID_OTOMOTIF, contentId, totalCount, imageUrl, isFcm = false, null, null, null)
    }

    suspend fun showTipsOtomotifNotification(context: Context, title: String, message: String, contentId: String = "0", totalCount: Int = 0, imageUrl: String? = null) {
        showNotification(context, title, message, "tips_otomotif", NOTIFICATION_ID_TIPS_OTOMOTIF, contentId, totalCount, imageUrl, isFcm = false, null, null, null)
    }

    suspend fun showKabarNotification(context: Context, title: String, message: String, contentId: String = "0", totalCount: Int = 0, imageUrl: String? = null) {
        showNotification(context, title, message, "kabar_syvoria", NOTIFICATION_ID_KABAR, contentId, totalCount, imageUrl, isFcm = false, null, null, null)
    }

    suspend fun showInsightNotification(context: Context, title: String, message: String, contentId: String = "0", totalCount: Int = 0, imageUrl: String? = null) {
        showNotification(context, title, message, "insight", 1009, contentId, totalCount, imageUrl, isFcm = false, null, null, null)
    }

    suspend fun showSorotanNotification(context: Context, title: String, message: String, contentId: String = "0", totalCount: Int = 0, imageUrl: String? = null) {
        showNotification(context, title, message, "sorotan", 1010, contentId, totalCount, imageUrl, isFcm = false, null, null, null)
    }

    suspend fun showBerbagiPandanganNotification(context: Context, title: String, message: String, contentId: String = "0", totalCount: Int = 0, imageUrl: String? = null) {
        showNotification(context, title, message, "berbagi-pandangan", 1011, contentId, totalCount, imageUrl, isFcm = false, null, null, null)
    }

    suspend fun showBincangSehatNotification(context: Context, title: String, message: String, contentId: String = "0", totalCount: Int = 0, imageUrl: String? = null) {
        showNotification(context, title, message, "bincang-sehat", 1012, contentId, totalCount, imageUrl, isFcm = false, null, null, null)
    }

    suspend fun showBincangSyvoriaNotification(context: Context, title: String, message: String, contentId: String = "0", totalCount: Int = 0, imageUrl: String? = null) {
        showNotification(context, title, message, "bincang-syvoria", 1013, contentId, totalCount, imageUrl, isFcm = false, null, null, null)
    }

    suspend fun showInterviewNotification(context: Context, title: String, message: String, contentId: String = "0", totalCount: Int = 0, imageUrl: String? = null) {
        showNotification(context, title, message, "interview", 1014, contentId, totalCount, imageUrl, isFcm = false, null, null, null)
    }

    suspend fun showWeatherInfoNotification(context: Context, title: String, message: String, contentId: String = "0", totalCount: Int = 0, imageUrl: String? = null) {
        showNotification(context, title, message, "weather_info", NOTIFICATION_ID_WEATHER, contentId, totalCount, imageUrl, isFcm = false, null, null, null)
    }

    suspend fun showMaritimNotification(context: Context, title: String, message: String, contentId: String = "0", totalCount: Int = 0, imageUrl: String? = null) {
        showNotification(context, title, message, "maritim", NOTIFICATION_ID_MARITIM, contentId, totalCount, imageUrl, isFcm = false, null, null, null)
    }

    suspend fun showInfografisNotification(context: Context, title: String, message: String, contentId: String = "0", totalCount: Int = 0, imageUrl: String? = null) {
        showNotification(context, title, message, "infografis", NOTIFICATION_ID_INFOGRAFIS, contentId, totalCount, imageUrl, isFcm = false, null, null, null)
    }

    /**
     * The warning wrappers default contentId to "" and force isFcm true. That routes them to the
     * fcm_ notification id, built from title and message because no notificationId is passed, and
     * deduplication falls back to text rules.
     */
    suspend fun showAlertNotification(context: Context, title: String, message: String, contentId: String = "", totalCount: Int = 0) {
        showNotification(context, title, message, "peringatan_dini", NOTIFICATION_ID_ALERT, contentId, totalCount, isFcm = true)
    }

    suspend fun showGempaNotification(context: Context, title: String, message: String, contentId: String = "", totalCount: Int = 0) {
        showNotification(context, title, message, "info_gempa", NOTIFICATION_ID_GEMPA, contentId, totalCount, isFcm = true)
    }

    suspend fun showFcmNotification(context: Context, title: String, message: String, data: Map<String, String> = emptyMap(), imageUrl: String? = null) {
        // click_action takes precedence over url, and content_id over id; with neither id key
        // present, contentId becomes "0".
        val clickAction = data["click_action"] ?: data["url"]
        val contentId = data["content_id"] ?: data["id"] ?: "0"
        
        // Robust image detection
        val finalImageUrl = imageUrl ?: data["image"] ?: data["image_url"]
        
        val htmlContent = data["html_content"]
        val notificationId = data["notification_id"]
        // Missing navigate_to and destination keys yield "home", which later both triggers
        // URL-based guessing and, via rawDestination, counts as an FCM message.
        val rawDestination = data["navigate_to"] ?: data["destination"] ?: "home"
        
        // Normalize destination: Merge hyphens and underscores
        var destination = rawDestination.replace("-", "_")
        // Every hyphen becomes an underscore, then the three categories stored with hyphens are
        // turned back. For example, "radio-on-demand" becomes "radio_on_demand", while
        // "bincang-sehat" becomes "bincang_sehat" and then is restored to "bincang-sehat".
        if (destination == "berbagi_pandangan") destination = "berbagi-pandangan"
        if (destination == "bincang_sehat") destination = "bincang-sehat"
        if (destination == "bincang_syvoria") destination = "bincang-syvoria"
        
        // Known website content categories
        val websiteCategories = listOf(
            "kabar_syvoria", "radio_on_demand", "otomotif", 
            "tips_otomotif", "insight", "sorotan", "berbagi-pandangan", "bincang-sehat", "bincang-syvoria", 
            "interview", "weather_info", "maritim", "infografis",
            "peringatan_dini", "info_gempa"
        )

        // Plain substring checks on the whole URL, so the host text or "wp-admin" anywhere in the
        // string, including the query, decides the result.
        val isWordPressUrl = clickAction != null && clickAction.contains("station.example") && !clickAction.contains("wp-admin")
        // Scans every value in the data map, not only URLs, for the REST path markers.
        val isAutomatedWp = data.values.any { it.contains("wp-json") || it.contains("wp/v2") }

        // Destinasi masih "home": tebak kategori dari path URL website
        if (destination == "home" && isWordPressUrl && clickAction != null) {
            // Branches are tested top to bottom and the first path match wins; for example,
            // ".../otomotif/insight/..." becomes "otomotif". Any other URL that passes
            // isWordPressUrl lands in "kabar_syvoria".
            destination = when {
                clickAction.contains("/radio-on-demand/") -> "radio_on_demand"
                clickAction.contains("/otomotif/") -> "otomotif"
                clickAction.contains("/infografis/") -> "infografis"
                clickAction.contains("/peringatan-dini/") -> "peringatan_dini"
                clickAction.contains("/info-gempa/") -> "info_gempa"
                clickAction.contains("/insight/") -> "insight"
                clickAction.contains("/sorotan/") -> "sorotan"
                else -> "kabar_syvoria"
            }
        }

        // A known category turns the message into content only when no earlier rule in the isFcm
        // decision below has matched.
        val isExplicitWebCategory = websiteCategories.contains(destination)
        val isWarning = destination == "peringatan_dini" || destination == "info_gempa"

        // An explicit is_fcm string overrides everything, then warnings, then REST markers. For
        // example, navigate_to "otomotif" with no is_fcm and no REST markers gives false. With no
        // navigate_to, rawDestination is "home", so the result is true even when a category was
        // guessed from the URL.
        val isFcm = when {
            data["is_fcm"] == "true" -> true
            data["is_fcm"] == "false" -> false
            isWarning -> true
            isAutomatedWp -> false
            rawDestination == "home" -> true
            isExplicitWebCategory -> false
            else -> true
        }

        // info_gempa shares NOTIFICATION_ID_ALERT with peringatan_dini, and any destination not
        // listed, including "home", gets 2000.
        val categoryId = when (destination) {
            "peringatan_dini" -> NOTIFICATION_ID_ALERT
            "info_gempa" -> NOTIFICATION_ID_ALERT
            "maritim" -> NOTIFICATION_ID_MARITIM
            "infografis" -> NOTIFICATION_ID_INFOGRAFIS
            "kabar_syvoria" -> NOTIFICATION_ID_KABAR
            "radio_on_demand" -> NOTIFICATION_ID_ROD
            "otomotif" -> NOTIFICATION_ID_OTOMOTIF
            "insight" -> 1009
            "sorotan" -> 1010
            "berbagi-pandangan" -> 1011
            "bincang-sehat" -> 1012
            "bincang-syvoria" -> 1013
            "interview" -> 1014
            "tips_otomotif" -> NOTIFICATION_ID_TIPS_OTOMOTIF
            "weather_info" -> NOTIFICATION_ID_WEATHER
            else -> 2000
        }

        // totalCount is always 0 on this path, and clickAction is passed on as trackingUrl, so it
        // ends up in the history entry and the intent extras.
        showNotification(context, title, message, destination, categoryId, contentId, 0, finalImageUrl, isFcm, htmlContent, notificationId, clickAction)
    }

    private suspend fun showNotification(
        context: Context, 
        title: String, 
        message: String, 
        destination: String, 
        categoryId: Int, 
        contentId: String, 
        totalCount: Int,
        imageUrl: String? = null,
        isFcm: Boolean = false,
        htmlContent: String? = null,
        notificationId: String? = null,
        trackingUrl: String? = null
    ) {

        // 1. Save to History FIRST (so we know if it's truly new)
        val cleanTitle = title.trim()
        val cleanMessage = message.trim()
        // Saving is also the duplicate check, so a message that is already in history is neither
        // stored again nor shown.
        val isSaved = saveToHistory(context, cleanTitle, cleanMessage, destination, contentId, isFcm, imageUrl, htmlContent, false, notificationId, trackingUrl)
        
        // Also returns when the title is blank, or the message is blank and no htmlContent was
        // given.
        if (!isSaved) return // Batalkan alert kalau pesan duplikat/invalid

        // 2. Burst Detection (Anti Spam) - Bypass for Warning/Disaster
        val isWarningChannel = (destination == "peringatan_dini" || destination == "info_gempa")
        // Warnings never touch the burst counters, so they neither count toward nor get dropped by
        // the limit.
        if (!isWarningChannel) {
            val currentTime = System.currentTimeMillis()
            synchronized(this) {
                // Example: non-warning alerts at 0 s, 3 s, 6 s and 9 s give counts 1, 2, 3 and 4,
                // so the fourth is dropped. An alert at 20 s is 11 s after the last one and resets
                // the count to 1. Dropped alerts have already been written to history.
                if (currentTime - lastNotificationTime < 10000) {
                    notificationCountInBurst++
                } else {
                    notificationCountInBurst = 1
                }
                lastNotificationTime = currentTime
            }
            
            // The counter is read after the lock is released, so another thread may have changed
            // it between the update and this check.
            if (notificationCountInBurst > 3) return
        }

        // 3. Mulai Persiapan Notifikasi di Background
        withContext(Dispatchers.IO) {
            // Runs on the IO dispatcher because the Glide get() below blocks and preferences are
            // read here. Any exception is only logged, so the caller never sees a failure and the
            // history entry stays saved.
            try {
                val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                
                // AMBIL SETTING SUARA & NADA DARI HP USER
                val safeContext = getSafeContext(context)
                // Sound settings come from the "app_settings" file in device-protected storage,
                // which is a separate store from any credential-protected preferences of the same
                // name.
                val sharedPref = safeContext.getSharedPreferences("app_settings", Context.MODE_PRIVATE)
                val isSoundEnabled = sharedPref.getBoolean("notification_sound_enabled", true)
                // Warnings, FCM messages and content each read their own tone key, so the user can
                // choose a different sound for each kind.
                val toneKey = if (destination == "peringatan_dini" || destination == "info_gempa") "warning_tone_uri" else if (isFcm) "fcm_tone_uri" else "notification_tone_uri"
                val toneUriString = sharedPref.getString(toneKey, null)
                
                // A missing, empty or "silent" setting falls back to the system default URI. In
                // the silent case that URI is never used, because the sound branches below check
                // for "silent" first.
                val toneUri = if (!toneUriString.isNullOrEmpty() && toneUriString != "silent") {
                    Uri.parse(toneUriString)
                } else {
                    Settings.System.DEFAULT_NOTIFICATION_URI
                }
                
                // KUNCI VERSI SUARA: Pake hash dari URI suara yg valid biar unik
                // Kalau suara diganti, ID Channel bakal otomatis beda (bikin channel baru)
                val safeHash = if (!isSoundEnabled || toneUriString == "silent") {
                    "mute"
                } else if (!toneUriString.isNullOrEmpty()) {
                    // Sound enabled with a stored tone gives that string's hashCode. Sound
                    // disabled or "silent" gives "mute", and enabled with nothing stored gives
                    // "default".
                    toneUriString.hashCode().toString()
                } else {
                    "default"
                }
                val safeVibeVersion = if (destination == "peringatan_dini" || destination == "info_gempa") "_v3_sos" else "_v1"
                // Example: a content alert with sound on and no stored tone gets safeId
                // "default_v1_pub" and channel "info_ch_default_v1_pub". A muted warning gets
                // "warning_ch_mute_v3_sos_pub".
                val safeId = safeHash + safeVibeVersion + "_pub"
                
                // Logika Pembagian Channel
                val isContentNotification = !isFcm && destination != "peringatan_dini" && destination != "info_gempa"
                val isWarningNotification = destination == "peringatan_dini" || destination == "info_gempa"
                
                // Android fixes a channel's sound and vibration once the channel exists, so a
                // changed tone needs a new channel id to take effect. Channels made for earlier
                // tones are left in place.
                val channelId = when {
                    isWarningNotification -> "warning_ch_$safeId"
                    isContentNotification -> "info_ch_$safeId"
                    else -> "syvoria_fcm_$safeId"
                }
                
                val channelName = when {
                    isWarningNotification -> "Peringatan Siaran"
                    isFcm -> "Pesan Siaran"
                    isContentNotification -> "Informasi Siaran"
                    else -> "Pesan Siaran"
                }

                // Creating a channel whose id already exists does not reset its sound or
                // vibration, so this block only shapes a channel the first time it is created for
                // that safeId.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    val importance = NotificationManager.IMPORTANCE_HIGH
                    val channel = NotificationChannel(channelId, channelName, importance).apply {
                        description = if (isWarningNotification) "Peringatan darurat lan informasi bencana" else "Notifikasi Berita lan Informasi Siaran Radio"
                        enableLights(true)
                        lightColor = if (isWarningNotification) Color.RED else Color.YELLOW
                        enableVibration(true)
                        if (isWarningNotification) {
                            // Only warning channels get a custom pattern; other channels use the
                            // system vibration once it is enabled.
                            vibrationPattern = longArrayOf(0, 150, 100, 150, 100, 150, 300, 400, 200, 400, 200, 400, 300, 150, 100, 150, 100, 150)
                        }
                        setShowBadge(true)
                        lockscreenVisibility = Notification.VISIBILITY_PUBLIC
                        
                        // On Android O and above, the channel's sound decides what plays; the
                        // builder's setSound further down matters only on older versions.
                        if (isSoundEnabled && toneUriString != "silent") {
                            val audioAttributes = android.media.AudioAttributes.Builder()
                                .setContentType(android.media.AudioAttributes.CONTENT_TYPE_SONIFICATION)
                                .setUsage(android.media.AudioAttributes.USAGE_NOTIFICATION)
                                .build()
                            setSound(toneUri, audioAttributes)
                        } else {
                            setSound(null, null)
                        }
                    }
                    notificationManager.createNotificationChannel(channel)
                }
                // CLEAR_TOP removes activities above an existing MainActivity, so the extras are
                // read by a freshly created MainActivity rather than delivered to an instance
                // already on screen.
                val intent = Intent(context, MainActivity::class.java).apply {
                    // Gunakan NEW_TASK + CLEAR_TOP tanpa SINGLE_TOP
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                    putExtra("navigate_to", destination)
                    putExtra("content_id", contentId)
                    putExtra("title", title)
                    putExtra("message", message)
                    putExtra("from_notification", true)
                    // Tambahin timestamp pengiriman intent
                    putExtra("intent_sent_timestamp", System.currentTimeMillis())
                    if (!notificationId.isNullOrEmpty()) {
                        putExtra("notification_id", notificationId)
                    }
                    if (!trackingUrl.isNullOrEmpty()) {
                        putExtra("tracking_url", trackingUrl)
                    }
                }

                // The same number serves as the notification id and as the PendingIntent request
                // code. A repeat with the same key replaces the earlier notification instead of
                // adding one, and FLAG_UPDATE_CURRENT refreshes that intent's extras.
                val uniqueId = when {
                    isFcm -> ("fcm_" + (notificationId ?: (cleanTitle + cleanMessage))).hashCode()
                    destination == "kabar_syvoria" -> {
                        // Khusus Kabar Syvoria, gunakan title/message sebagai identitas utama
                        val sourceText = if (cleanTitle == "Kabar Syvoria") cleanMessage else cleanTitle
                        // Example: title "Kabar Syvoria" with message "Harga Naik!" uses the
                        // message, which becomes "harganaik" after lowercasing and stripping, so
                        // the key is "content_kabar_syvoriaharganaik".
                        val stableText = sourceText.lowercase().replace(Regex("[^a-z0-9]"), "")
                        ("content_" + destination + stableText).hashCode()
                    }
                    contentId != "0" && contentId.isNotEmpty() -> {
                        try {
                            ("content_" + destination + contentId).hashCode()
                        } catch (e: Exception) {
                            ("content_" + destination + cleanMessage.replace(Regex("\\s"), "")).hashCode()
                        }
                    }
                    else -> ("content_" + destination + cleanMessage.replace(Regex("\\s"), "")).hashCode()
                }

                // FLAG_IMMUTABLE is required for PendingIntents on newer Android targets; the
                // extras are fixed when the intent is created here.
                val pendingIntent = PendingIntent.getActivity(
                    context, uniqueId, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )

                val smallIcon = R.drawable.logo_mono2
                
                // setOnlyAlertOnce makes the later re-post that adds the image update the
                // notification silently instead of sounding or vibrating a second time.
                val builder = NotificationCompat.Builder(context, channelId)
                    .setSmallIcon(smallIcon)
                    .setContentTitle(title)
                    .setContentText(message)
                    .setStyle(NotificationCompat.BigTextStyle().bigText(message))
                    .setPriority(NotificationCompat.PRIORITY_MAX) // Paksa MAX for Heads-up
                    .setGroup(if (isWarningNotification) "com.syvoria.fm1056.WARNING_GROUP" else GROUP_KEY_CONTENT)
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent)
                    .setOnlyAlertOnce(true)
                    .setVisibility(NotificationCompat.VISIBILITY_PUBLIC) // PUBLIC biar muncul di lockscreen
                    .setCategory(if (isWarningNotification) NotificationCompat.CATEGORY_ALARM else NotificationCompat.CATEGORY_MESSAGE) // Category yg sesuai
                    .setColor(ContextCompat.getColor(context, R.color.accent_color))
                    .setLights(if (isWarningNotification) Color.RED else 0xFFFFD700.toInt(), 1000, 2000)
                    .setNumber(1)

                // Set default large icon ONLY if no image URL is provided yet
                if (imageUrl.isNullOrEmpty()) {
                    // Warnings get their own bundled artwork as the large icon, and all other
                    // categories get the app logo.
                    val resIdToDecode = when {
                        destination == "peringatan_dini" -> R.drawable.badai
                        destination == "info_gempa" -> R.drawable.gempa
                        else -> R.drawable.logo_syvoria
                    }
                    val immediateIcon = getBitmapFromVectorDrawable(context, resIdToDecode)
                    if (immediateIcon != null) {
                        builder.setLargeIcon(immediateIcon)
                    }
                }

                // This builder sound is for pre-O devices. Silent marks the notification silent,
                // and sound switched off without "silent" keeps the default vibration.
                if (isSoundEnabled && toneUriString != "silent") {
                    builder.setSound(toneUri)
                }
                else if (toneUriString == "silent") {
                    builder.setNotificationSilent()
                }
                else {
                    builder.setDefaults(NotificationCompat.DEFAULT_VIBRATE)
                }

                // Tampilkan Notifikasi Uliyen (Langsung Getar/Bunyi sesuai pesenmu)
                notificationManager.notify(uniqueId, builder.build())

                // Jika ada gambar, load gambar di background lalu UPDATE notifikasi
                if (!imageUrl.isNullOrEmpty()) {
                    try {
                        // get() blocks this IO thread until Glide loads the image or fails, and
                        // the 500 by 500 size caps the decoded bitmap.
                        val bitmap = com.bumptech.glide.Glide.with(context.applicationContext)
                            .asBitmap()
                            .load(imageUrl)
                            .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                            .submit(500, 500) // Batasi ukuran biar gak berat di memory
                            .get()
                        
                        if (bitmap != null) {
                            // bigLargeIcon(null) hides the large icon while the notification is
                            // expanded, so only the big picture shows there.
                            builder.setLargeIcon(bitmap)
                            builder.setStyle(NotificationCompat.BigPictureStyle()
                                .bigPicture(bitmap)
                                .bigLargeIcon(null as android.graphics.Bitmap?)
                                .setSummaryText(message))
                            // The re-post uses the same uniqueId, so it replaces the text-only
                            // notification already shown. If loading throws, that first
                            // notification stays as it is.
                            notificationManager.notify(uniqueId, builder.build())
                        }
                    } catch (e: Exception) {
                        android.util.Log.e("NotificationHelper", "Gagal load gambar: ${e.message}")
                    }
                }
                
            } catch (e: Exception) {
                android.util.Log.e("NotificationHelper", "Error neng showNotification: ${e.message}")
            }
        }
    }

    /**
     * Draws any drawable, vector or bitmap, into a new ARGB bitmap of at least 100 by 100 pixels;
     * a drawable with no intrinsic size (-1) gets exactly 100 by 100 and is stretched to fill it.
     */
    private fun getBitmapFromVectorDrawable(context: Context, drawableId: Int): Bitmap? {
        val drawable = ContextCompat.getDrawable(context, drawableId) ?: return null
        val bitmap = Bitmap.createBitmap(
            drawable.intrinsicWidth.coerceAtLeast(100),
            drawable.intrinsicHeight.coerceAtLeast(100),
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        return bitmap
    }

    private fun getSafeContext(context: Context): Context {
        // Device-protected storage can be read before the user first unlocks after a reboot, so
        // history and settings stay reachable when a push arrives during that time.
        return context.createDeviceProtectedStorageContext()!!
    }

    /**
     * Missing, null-parsing or malformed JSON all return an empty list. The corrupt string stays
     * stored until the next write replaces it.
     */
    fun getHistory(context: Context): List<NotificationHistory> {
        synchronized(this) {
            val safeContext = getSafeContext(context)
            val sharedPref = safeContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
            val historyJson = sharedPref.getString(KEY_HISTORY, null)
            return if (historyJson != null) {
                val type = object : TypeToken<List<NotificationHistory>>() {}.type
                try {
                    Gson().fromJson<List<NotificationHistory>>(historyJson, type) ?: emptyList()
                } catch (e: Exception) {
                    android.util.Log.e("NotificationHelper", "Gagal parse history JSON", e)
                    emptyList()
                }
            } else {
                emptyList()
            }
        }
    }

    /**
     * Replaces the stored list as given, without the 100-entry cap or the duplicate checks that
     * saveToHistory applies.
     */
    fun saveHistory(context: Context, history: List<NotificationHistory>) {
        synchronized(this) {
            val safeContext = getSafeContext(context)
            val sharedPref = safeContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
            sharedPref.edit().putString(KEY_HISTORY, Gson().toJson(history)).apply()
        }
    }

    /**
     * Matches on destination and contentId only, so for contentId "0" any history entry in that
     * destination with id "0" counts as already notified.
     */
    fun isNotified(context: Context, destination: String, contentId: String): Boolean {
        val history = getHistory(context)
        return history.any { it.destination == destination && it.contentId == contentId }
    }

    /**
     * Same match as isNotified, but entries already marked read are ignored.
     */
    fun isUnreadNotified(context: Context, destination: String, contentId: String): Boolean {
        val history = getHistory(context)
        return history.any { it.destination == destination && it.contentId == contentId && !it.isRead }
    }

    /**
     * Returns true only when a new entry was written. showNotification relies on this to decide
     * whether to show anything.
     */
    fun saveToHistory(context: Context, title: String, message: String, destination: String, contentId: String, isFcm: Boolean = false, imageUrl: String? = null, htmlContent: String? = null, isRead: Boolean = false, notificationId: String? = null, trackingUrl: String? = null): Boolean {
        val cleanTitle = title.trim()
        val cleanMessage = message.trim()
        // The title must have text; an empty message is allowed only when htmlContent carries the
        // content.
        if (cleanTitle.isBlank() || (cleanMessage.isBlank() && htmlContent.isNullOrBlank())) return false
        
        synchronized(this) {
            val history = getHistory(context).toMutableList()
            
            // Entries are compared only against items with the same isFcm flag, so identical text
            // sent once as content and once as FCM is stored twice.
            val isAlreadyInHistory = history.any { 
                if (it.isFcm != isFcm) return@any false

                // Normalizing lowercases, then drops everything outside a to z and 0 to 9,
                // including spaces, punctuation and accented letters. For example, "Gempa M5,0!"
                // becomes "gempam50".
                val hTitle = it.title.lowercase().replace(Regex("[^a-z0-9]"), "")
                val hMsg = it.message.lowercase().replace(Regex("[^a-z0-9]"), "")
                val nTitle = cleanTitle.lowercase().replace(Regex("[^a-z0-9]"), "")
                val nMsg = cleanMessage.lowercase().replace(Regex("[^a-z0-9]"), "")

                // 1. Cek berdasarkan Content ID (Standar WordPress)
                val sameId = contentId != "0" && contentId.isNotEmpty() && it.contentId == contentId && it.destination == destination
                
                // 2. Cek berdasarkan Konten Mirip
                // Judul sama + Pesan sama + Waktu < 60 detik
                val sameTitleAndMsg = hTitle == nTitle && hMsg == nMsg && Math.abs(it.timestamp - System.currentTimeMillis()) < 60000
                
                // 3. Cek berdasarkan Destinasi yang sama & Konten yang sangat mirip
                // Jika destinasinya sama (misal: info_gempa) dan pesannya mirip dalam 2 menit terakhir
                val sameDestinationAndSimilarMsg = it.destination == destination && 
                    (hMsg == nMsg || hMsg == nTitle || hTitle == nMsg) && 
                    Math.abs(it.timestamp - System.currentTimeMillis()) < 120000
                
                // Any one rule marks a duplicate. Example: the same destination with an equal
                // normalized message saved 90 seconds ago fails the 60-second title-and-message
                // rule but matches the 120-second destination rule.
                sameId || sameTitleAndMsg || sameDestinationAndSimilarMsg
            }
            
            if (!isAlreadyInHistory) {
                // New entries go to the front, and the save time in milliseconds becomes both id
                // and timestamp.
                history.add(0, NotificationHistory(
                    id = System.currentTimeMillis(),
                    title = cleanTitle,
                    message = cleanMessage,
                    destination = destination,
                    timestamp = System.currentTimeMillis(),
                    contentId = contentId,
                    isFcm = isFcm,
                    imageUrl = imageUrl,
                    htmlContent = htmlContent,
                    isRead = isRead,
                    notificationId = notificationId,
                    trackingUrl = trackingUrl
                ))
                
                // Because the newest entry is at index 0, take(100) keeps the 100 most recent and
                // drops the oldest.
                val limitedHistory = if (history.size > 100) history.take(100) else history
                val safeContext = getSafeContext(context)
                val sharedPref = safeContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
                sharedPref.edit().putString(KEY_HISTORY, Gson().toJson(limitedHistory)).apply()
                
                android.util.Log.d("NotificationHelper", "Pesan anyar kesimpen neng history: $title")
                return true
            } else {
                // On the duplicate path, markAsRead is called while this lock is held; it takes
                // the same monitor again, which JVM monitors allow for the same thread.
                android.util.Log.d("NotificationHelper", "Pesan duplikat dideteksi (History): $cleanTitle")
                // Update status ke read kalau duplikat disimpan sebagai sudah dibaca
                if (isRead) markAsRead(context, destination, contentId)
                return false
            }
        }
    }

    /**
     * Marks every entry that matches both destination and contentId, so several entries with id
     * "0" in one destination are all marked together. The list is written back even when nothing
     * matched.
     */
    fun markAsRead(context: Context, destination: String, contentId: String) {
        synchronized(this) {
            val history = getHistory(context)
            val updatedHistory = history.map {
                if (it.destination == destination && it.contentId == contentId) {
                    it.copy(isRead = true)
                } else it
            }.toMutableList()
            val safeContext = getSafeContext(context)
            val sharedPref = safeContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
            sharedPref.edit().putString(KEY_HISTORY, Gson().toJson(updatedHistory)).apply()
        }
    }

    /**
     * With isFcmOnly false, every entry is marked read; with true, only FCM entries are, and
     * content entries keep their state. An empty history returns without writing.
     */
    fun markAllAsRead(context: Context, isFcmOnly: Boolean = false) {
        synchronized(this) {
            val history = getHistory(context)
            if (history.isEmpty()) return
            
            val updatedHistory = history.map {
                if (isFcmOnly && !it.isFcm) it else it.copy(isRead = true)
            }.toMutableList()
            
            val safeContext = getSafeContext(context)
            val sharedPref = safeContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
            sharedPref.edit().putString(KEY_HISTORY, Gson().toJson(updatedHistory)).apply()
        }
    }
    
    /**
     * Each call clears only one kind: true removes FCM entries and keeps content, false removes
     * content entries and keeps FCM.
     */
    fun clearHistory(context: Context, isFcmOnly: Boolean) {
        synchronized(this) {
            val history = getHistory(context).toMutableList()
            if (isFcmOnly) {
                history.removeAll { it.isFcm }
            } else {
                history.removeAll { !it.isFcm }
            }
            val safeContext = getSafeContext(context)
            val sharedPref = safeContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
            sharedPref.edit().putString(KEY_HISTORY, Gson().toJson(history)).apply()
        }
    }

    fun updateSystemBadge(context: Context, count: Int) {
    } 
}
