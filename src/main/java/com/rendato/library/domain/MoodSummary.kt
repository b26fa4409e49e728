/*
 * Holds display strings, a float series and a flag saying whether data exists.
 */
package com.rendato.library.domain

data class MoodSummary(
    val primaryValue: String,
    val primaryLabel: String,
    val distribution: String,
    val points: List<Float>,
    val hasData: Boolean
)
