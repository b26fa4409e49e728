/*
 * Converts between compact yyyyMMdd date keys and Calendar values, and finds the first and last
 * day of a day, week, month or year around a key. Each helper parses its key through the private
 * calendar function, shifts the result with Calendar arithmetic, then formats it back through the
 * shared per-thread formatter. daysInRange builds on rangeStart and rangeEnd to list every key in
 * between, inclusive. The keys are fixed-width, so comparing them as strings follows date order.
 */
package com.rendato.library.domain

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

object MoodDateUtils {
    /**
     * SimpleDateFormat is not thread-safe, so each thread gets its own instance.
     */
    private val compactFormatter = ThreadLocal.withInitial {
        SimpleDateFormat("yyyyMMdd", Locale.US)
    }

    fun todayKey(): String = dateKey(Calendar.getInstance())

    fun dateKey(calendar: Calendar): String {
        return compactFormatter.get().format(calendar.time)
    }

    fun calendarOf(dateKey: String): Calendar = calendar(dateKey)

    fun daysInRange(dateKey: String, range: MoodRangeType): List<String> {
        val start = rangeStart(dateKey, range)
        val end = rangeEnd(dateKey, range)
        val calendar = calendar(start)
        val endCalendar = calendar(end)
        val days = mutableListOf<String>()
        // Both ends parse to midnight, so the end day itself is added before the loop stops.
        while (!calendar.after(endCalendar)) {
            days += dateKey(calendar)
            calendar.add(Calendar.DAY_OF_MONTH, 1)
        }
        return days
    }

    fun rangeStart(dateKey: String, range: MoodRangeType): String {
        val calendar = calendar(dateKey)
        when (range) {
            MoodRangeType.DAY -> Unit
            MoodRangeType.WEEK -> {
                // Weeks start on Monday; Sunday belongs to the preceding week.
                val day = calendar.get(Calendar.DAY_OF_WEEK)
                // Example: Wednesday is 4, so the offset is MONDAY (2) minus 4, which is -2;
                // Sunday is 1 and goes back -6.
                val offset = if (day == Calendar.SUNDAY) -6 else Calendar.MONDAY - day
                calendar.add(Calendar.DAY_OF_MONTH, offset)
            }
            MoodRangeType.MONTH -> calendar.set(Calendar.DAY_OF_MONTH, 1)
            MoodRangeType.YEAR -> calendar.set(Calendar.DAY_OF_YEAR, 1)
        }
        return dateKey(calendar)
    }

    fun rangeEnd(dateKey: String, range: MoodRangeType): String {
        val calendar = calendar(dateKey)
        when (range) {
            MoodRangeType.DAY -> Unit
            MoodRangeType.WEEK -> {
                // The week end is derived from its start, so a Sunday key ends on that same
                // Sunday.
                val start = calendar(rangeStart(dateKey, range))
                start.add(Calendar.DAY_OF_MONTH, 6)
                return dateKey(start)
            }
            MoodRangeType.MONTH -> calendar.set(
                Calendar.DAY_OF_MONTH,
                calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
            )
            MoodRangeType.YEAR -> calendar.set(
                Calendar.DAY_OF_YEAR,
                calendar.getActualMaximum(Calendar.DAY_OF_YEAR)
            )
        }
        return dateKey(calendar)
    }

    /**
     * Adds one day, so a key of 20240131 gives 20240201.
     */
    fun apiEndExclusive(dateKey: String): String {
        val calendar = calendar(dateKey)
        calendar.add(Calendar.DAY_OF_MONTH, 1)
        return dateKey(calendar)
    }

    fun dateKeyFromApiTime(time: String?, fallbackDateKey: String): String {
        val digits = time?.takeIf { it.isNotBlank() }
            ?.filter(Char::isDigit)
            ?.orEmpty()
            .orEmpty()
        // Example: "2024-03-05 10:00" keeps the digits 20240305; null, blank or short input
        // returns the fallback.
        return if (digits.length >= 8) digits.substring(0, 8) else fallbackDateKey
    }

    /**
     * This relies on both keys being eight zero-padded digits.
     */
    fun isFuture(dateKey: String): Boolean = dateKey > todayKey()

    private fun calendar(dateKey: String): Calendar {
        val calendar = Calendar.getInstance()
        val parsed = runCatching { compactFormatter.get()!!.parse(dateKey) }.getOrNull()
        // If the key does not parse, the calendar keeps the current time, so callers quietly get
        // today.
        if (parsed != null) calendar.time = parsed
        return calendar
    }
}
