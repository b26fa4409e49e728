/*
 * Lists the four period sizes that MoodDateUtils expands a date key into.
 */
package com.rendato.library.domain

enum class MoodRangeType {
    DAY,
    WEEK,
    MONTH,
    YEAR
}
