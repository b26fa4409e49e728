/*
 * Room entity for the available_dates table, keyed by recordKey; its composite index matches the
 * DAO's lookups by deviceId, category and an inclusive dateKey range.
 */
package com.rendato.library.data

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

@Entity(
    tableName = "available_dates",
    indices = [Index(value = ["deviceId", "category", "dateKey"])]
)
data class EmotionAvailableDateRecord(
    @PrimaryKey val recordKey: String,
    val deviceId: String,
    val category: String,
    val dateKey: String,
    val count: Int,
    val updatedAt: Long
)
