/*
 * isNewDay compares year and day of year in the default time zone. Times a minute apart across
 * local midnight count as a new day, while times 23 hours apart within one day do not.
 */
package com.calvemex.adlibrary.utils

import java.util.Calendar

object DateUtils {

    /**
     * 两个时间是否不在同一天
     */
    fun isNewDay(lastMillis: Long, nowMillis: Long): Boolean {
        val last = Calendar.getInstance().apply { timeInMillis = lastMillis }
        val now = Calendar.getInstance().apply { timeInMillis = nowMillis }
        return last.get(Calendar.YEAR) != now.get(Calendar.YEAR) ||
                last.get(Calendar.DAY_OF_YEAR) != now.get(Calendar.DAY_OF_YEAR)
    }
}
