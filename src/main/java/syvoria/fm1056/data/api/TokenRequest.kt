package syvoria.fm1056.data.api

// Model untuk mengirim/update token
data class TokenRequest(
    val token: String,                  // Token device
    val platform: String = "android",   // Platform, default "android"
    val nama: String? = null,           // Nama pengguna
    val alamat: String? = null,         // Alamat pengguna
    val tempat_lahir: String? = null,   // Tempat lahir
    val tanggal_lahir: String? = null,  // Tanggal lahir
    val foto_profile: String? = null,   // Foto profil (opsional)
    val email: String? = null,          // Email pengguna
    val phone: String? = null,          // Nomor telepon
    val user_id: Int? = null,           // User ID
    val mac_address: String? = null     // MAC Address perangkat
)
