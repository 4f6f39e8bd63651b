/*
 * Keeps one Room database, the file syvoria_db holding the offline_taps table, built on first use
 * and shared through getInstance.
 */
package syvoria.fm1056.data

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

/**
 * The app's Room database; Room finds its implementation, AppDatabase_Impl, by name.
 */
@Database(entities = [TapEntity::class], version = 1, exportSchema = false)
abstract class AppDatabase : RoomDatabase() {
    abstract fun tapDao(): TapDao

    companion object {
        @Volatile
        private var instance: AppDatabase? = null

        /**
         * The volatile read skips the lock once the database is built. The second check inside
         * synchronized stops two threads that both saw null from each building a database.
         * applicationContext keeps an activity from being held.
         */
        fun getInstance(context: Context): AppDatabase =
            instance ?: synchronized(this) {
                instance ?: Room.databaseBuilder(context.applicationContext, AppDatabase::class.java, "syvoria_db")
                    .build().also { instance = it }
            }
    }
}
