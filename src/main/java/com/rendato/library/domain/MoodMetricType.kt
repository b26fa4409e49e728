/*
 * Enumerates the two metrics a mood query can ask for: mood and stress.
 */
package com.rendato.library.domain

enum class MoodMetricType {
    MOOD,
    STRESS
}
