/*
 * Declares the queue operations on offline_taps, each one suspending, so callers need a coroutine.
 */
package syvoria.fm1056.data

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

/**
 * The offline tap queue; TapDao_Impl is its implementation.
 */
@Dao
interface TapDao {
    /**
     * Inserting a row whose nonzero id already exists throws; an id of 0 gets a fresh key.
     */
    @Insert(onConflict = OnConflictStrategy.ABORT)
    suspend fun insertTap(tap: TapEntity)

    @Delete
    suspend fun deleteTaps(taps: List<TapEntity>)

    @Query("DELETE FROM offline_taps")
    suspend fun deleteAll()

    /**
     * Returns taps oldest first by timestamp, and an empty list when the table is empty.
     */
    @Query("SELECT * FROM offline_taps ORDER BY timestamp ASC")
    suspend fun getAllTaps(): List<TapEntity>
}
