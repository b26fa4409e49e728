/*
 * Groups the device, metric, range type and date key of one query.
 */
package com.rendato.library.domain

data class MoodQuery(
    val deviceId: String,
    val metricType: MoodMetricType,
    val rangeType: MoodRangeType,
    val dateKey: String
)
