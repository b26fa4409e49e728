/*
 * Room entity that stores one boolean flag per deviceId and stateKey pair, a limit the unique
 * index enforces; updatedAt is stored with each write.
 */
package com.rendato.library.data

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

@Entity(
    tableName = "local_state",
    indices = [Index(value = ["deviceId", "stateKey"], unique = true)]
)
data class EmotionLocalStateRecord(
    @PrimaryKey val recordKey: String,
    val deviceId: String,
    val stateKey: String,
    val boolValue: Boolean,
    val updatedAt: Long
)
