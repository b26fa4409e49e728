/*
 * Room DAO over the three tables of EmotionHealthDatabase. Writers call replaceMetricRecords to
 * swap one device's category data for a dateKey range in a single transaction, and readers fetch
 * or observe that same range with matching WHERE clauses. localState and saveLocalState keep one
 * boolean flag per deviceId and stateKey.
 */
package com.rendato.library.data

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction

@Dao
abstract class EmotionHealthDao {
    // Drops the stored records of the date range, then writes the new records and available dates.
    @Transaction
    open suspend fun replaceMetricRecords(
        deviceId: String,
        category: String,
        startDateKey: String,
        endDateKey: String,
        metricRecords: List<EmotionMetricRecord>,
        availableDates: List<EmotionAvailableDateRecord>
    ) {
        // The delete runs first so that rows in the range that are absent from metricRecords do
        // not survive. It clears only metric_records; available_dates rows are overwritten by
        // recordKey on insert.
        deleteMetricRecords(deviceId, category, startDateKey, endDateKey)
        // An empty metricRecords list just clears the range, and @Transaction rolls back the
        // delete if an insert fails.
        if (metricRecords.isNotEmpty()) {
            insertMetricRecords(metricRecords)
        }
        if (availableDates.isNotEmpty()) {
            insertAvailableDates(availableDates)
        }
    }

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    protected abstract suspend fun insertMetricRecords(records: List<EmotionMetricRecord>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    protected abstract suspend fun insertAvailableDates(records: List<EmotionAvailableDateRecord>)

    /**
     * The dateKey bounds are inclusive text comparisons, so keys must share a fixed width for text
     * order to match date order; for example, "9" sorts after "10".
     */
    @Query(
        "DELETE FROM metric_records " +
            "WHERE deviceId = :deviceId AND category = :category " +
            "AND dateKey >= :startDateKey AND dateKey <= :endDateKey"
    )
    protected abstract suspend fun deleteMetricRecords(
        deviceId: String,
        category: String,
        startDateKey: String,
        endDateKey: String
    )

    /**
     * Rows that share a dateKey come out by startTime, with the time string breaking ties.
     */
    @Query(
        "SELECT * FROM metric_records " +
            "WHERE deviceId = :deviceId AND category = :category " +
            "AND dateKey >= :startDateKey AND dateKey <= :endDateKey " +
            "ORDER BY dateKey ASC, startTime ASC, time ASC"
    )
    abstract suspend fun metricRecords(
        deviceId: String,
        category: String,
        startDateKey: String,
        endDateKey: String
    ): List<EmotionMetricRecord>

    @Query(
        "SELECT * FROM metric_records " +
            "WHERE deviceId = :deviceId AND category = :category " +
            "AND dateKey >= :startDateKey AND dateKey <= :endDateKey " +
            "ORDER BY dateKey ASC, startTime ASC, time ASC"
    )
    /**
     * This method is not suspend because Room runs the query off the main thread and emits a new
     * list whenever metric_records changes while the LiveData is observed.
     */
    abstract fun observeMetricRecords(
        deviceId: String,
        category: String,
        startDateKey: String,
        endDateKey: String
    ): LiveData<List<EmotionMetricRecord>>

    @Query(
        "SELECT * FROM available_dates " +
            "WHERE deviceId = :deviceId AND category = :category " +
            "AND dateKey >= :startDateKey AND dateKey <= :endDateKey " +
            "ORDER BY dateKey ASC"
    )
    abstract suspend fun availableDates(
        deviceId: String,
        category: String,
        startDateKey: String,
        endDateKey: String
    ): List<EmotionAvailableDateRecord>

    /**
     * Returns null when the flag was never saved. Because REPLACE also resolves unique-index
     * conflicts, saving a new recordKey for the same pair replaces the old row.
     */
    @Query("SELECT * FROM local_state WHERE deviceId = :deviceId AND stateKey = :stateKey LIMIT 1")
    abstract suspend fun localState(deviceId: String, stateKey: String): EmotionLocalStateRecord?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun saveLocalState(record: EmotionLocalStateRecord)
}
