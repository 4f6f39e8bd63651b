package syvoria.fm1056.data

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A tap reaction that could not be sent, kept until the server takes it. An id of 0 lets SQLite
 * assign the key.
 */
@Entity(tableName = "offline_taps")
data class TapEntity(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    val fragmentId: String,
    val count: Int,
    val timestamp: Long
)
