/*
 * Room entity for metric_records: one row per recordKey, read by deviceId, category and dateKey
 * range, and ordered within a day by startTime and then time.
 */
package com.rendato.library.data

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

@Entity(
    tableName = "metric_records",
    indices = [Index(value = ["deviceId", "category", "dateKey"])]
)
/**
 * Nullable columns such as hr or stress store NULL when a record has no value for them.
 */
data class EmotionMetricRecord(
    @PrimaryKey val recordKey: String,
    val deviceId: String,
    val category: String,
    val dateKey: String,
    val time: String,
    val startTime: Long,
    val duration: Int,
    val metrics: String,
    val hr: Double?,
    val moodText: String?,
    val moodValue: Double?,
    val stress: Double?,
    val fatigue: Double?,
    val anxiety: Double?,
    val relax: Double?,
    val arousal: Double?,
    val updatedAt: Long
)
