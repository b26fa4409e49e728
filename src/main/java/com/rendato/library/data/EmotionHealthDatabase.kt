/*
 * Declares the Room database that holds the metric, available-date and local-state tables, and
 * hands out one shared instance per process through get.
 */
package com.rendato.library.data

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

@Database(
    entities = [
        EmotionMetricRecord::class,
        EmotionAvailableDateRecord::class,
        EmotionLocalStateRecord::class
    ],
    version = 1,
    exportSchema = false
)
abstract class EmotionHealthDatabase : RoomDatabase() {
    abstract fun emotionHealthDao(): EmotionHealthDao

    companion object {
        @Volatile
        private var instance: EmotionHealthDatabase? = null

        fun get(context: Context): EmotionHealthDatabase {
            // The volatile read skips the lock once the database is built, and the second check
            // inside synchronized stops two threads from each building a database.
            return instance ?: synchronized(this) {
                instance ?: Room.databaseBuilder(
                    context.applicationContext,
                    EmotionHealthDatabase::class.java,
                    "mood_wellness_health.db"
                ).build().also { instance = it }
            }
        }
    }
}
