/*
 * Converts between yyyyMMdd date keys, yyyy-MM-dd display text, calendar ranges and HH:mm times.
 * rangeFor and addDays parse a key, widen or shift it with Calendar arithmetic, and format the
 * result back into keys. Unparseable keys fall back to the current date. timeText normalizes
 * several kinds of time input, and hourOf reads the hour from its result. Both formatters are
 * shared static instances.
 */
package com.rendato.library.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class EmotionDates {

    /**
     * Keys are eight digits, year then month then day, so they sort in date order as plain
     * strings.
     */
    private static final SimpleDateFormat DATE_KEY = new SimpleDateFormat("yyyyMMdd", Locale.US);
    private static final SimpleDateFormat DATE_TEXT = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    private EmotionDates() {
    }

    public static String todayKey() {
        return DATE_KEY.format(new Date());
    }

    public static String formatKey(Calendar calendar) {
        return DATE_KEY.format(calendar.getTime());
    }

    /**
     * Returns the input unchanged when it cannot be parsed, so callers always have something to
     * show.
     */
    public static String displayDate(String dateKey) {
        try {
            return DATE_TEXT.format(DATE_KEY.parse(dateKey));
        } catch (Exception ignored) {
            return dateKey;
        }
    }

    /**
     * A null or unparseable key leaves the current date in place. Ranges are inclusive: a week
     * runs Monday to Sunday, a month from day 1 to its last day, and a year from its first to its
     * last day. Any other range value gives the selected day as both ends.
     */
    public static Range rangeFor(String range, String selectedDateKey) {
        Calendar selected = Calendar.getInstance();
        try {
            Date parsed = DATE_KEY.parse(selectedDateKey);
            if (parsed != null) {
                selected.setTime(parsed);
            }
        } catch (Exception ignored) {
        }

        clearTime(selected);
        Calendar start = (Calendar) selected.clone();
        Calendar end = (Calendar) selected.clone();

        if ("week".equals(range)) {
            int day = selected.get(Calendar.DAY_OF_WEEK);
            // Sunday is treated as the last day of the week, so it steps back six days. Otherwise
            // the offset reaches Monday; for example, Wednesday gives 2 − 4 = −2.
            int offset = day == Calendar.SUNDAY ? -6 : Calendar.MONDAY - day;
            start.add(Calendar.DAY_OF_MONTH, offset);
            end = (Calendar) start.clone();
            end.add(Calendar.DAY_OF_MONTH, 6);
        } else if ("month".equals(range)) {
            start.set(Calendar.DAY_OF_MONTH, 1);
            end = (Calendar) start.clone();
            // getActualMaximum follows the month's real length, so February ends on day 28 or 29.
            end.set(Calendar.DAY_OF_MONTH, end.getActualMaximum(Calendar.DAY_OF_MONTH));
        } else if ("year".equals(range)) {
            start.set(Calendar.DAY_OF_YEAR, 1);
            end = (Calendar) start.clone();
            end.set(Calendar.DAY_OF_YEAR, end.getActualMaximum(Calendar.DAY_OF_YEAR));
        }
        return new Range(formatKey(start), formatKey(end));
    }

    public static String addDays(String dateKey, int days) {
        Calendar calendar = Calendar.getInstance();
        try {
            Date parsed = DATE_KEY.parse(dateKey);
            if (parsed != null) {
                calendar.setTime(parsed);
            }
        } catch (Exception ignored) {
        }
        // Calendar.add rolls over month and year boundaries, and negative values move backwards.
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return formatKey(calendar);
    }

    public static int hourOf(String time) {
        // timeText returns either HH:mm or an empty string, so whenever it succeeds the first two
        // characters are the hour.
        String value = timeText(time);
        if (value.length() >= 2) {
            try {
                return Integer.parseInt(value.substring(0, 2));
            } catch (Exception ignored) {
            }
        }
        try {
            // Ten digits are read as epoch seconds and longer runs as epoch milliseconds. The hour
            // is then taken in the device's default time zone.
            if (time != null && time.matches("\\d{10,}")) {
                long millis = Long.parseLong(time);
                if (time.length() == 10) {
                    millis *= 1000;
                }
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(millis);
                return calendar.get(Calendar.HOUR_OF_DAY);
            }
        } catch (Exception ignored) {
        }
        // Returns 0 when nothing parses, which is the same value as a real midnight hour.
        return 0;
    }

    public static String timeText(String value) {
        if (value == null) {
            return "";
        }
        value = value.trim();
        if (value.length() < 4) {
            return "";
        }
        // All-digit input of ten or more digits is treated as an epoch value before the other
        // patterns are tried: ten digits as seconds, more as milliseconds.
        if (value.matches("\\d{10,}")) {
            try {
                long millis = Long.parseLong(value);
                if (value.length() == 10) {
                    millis *= 1000;
                }
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(millis);
                return String.format(Locale.US, "%02d:%02d", calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
            } catch (Exception ignored) {
            }
        }
        // Finds the first H:mm or HH:mm anywhere in the text, so 9:07 inside a longer string
        // becomes 09:07. Out-of-range values such as 25:00 fall through to the next step.
        Matcher matcher = Pattern.compile("(\\d{1,2}):(\\d{2})").matcher(value);
        if (matcher.find()) {
            try {
                int hour = Integer.parseInt(matcher.group(1));
                int minute = Integer.parseInt(matcher.group(2));
                if (hour >= 0 && hour <= 23 && minute >= 0 && minute <= 59) {
                    return String.format(Locale.US, "%02d:%02d", hour, minute);
                }
            } catch (Exception ignored) {
            }
        }
        // As a last resort, the 9th to 12th characters of the digit-only text are read as hour and
        // minute, matching a yyyyMMddHHmm layout with its separators removed.
        String digits = value.replaceAll("\\D", "");
        if (digits.length() >= 12) {
            return digits.substring(8, 10) + ":" + digits.substring(10, 12);
        }
        return "";
    }

    private static void clearTime(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    /**
     * Holds the inclusive first and last days of a range as date keys.
     */
    public static class Range {
        public final String startDateKey;
        public final String endDateKey;

        public Range(String startDateKey, String endDateKey) {
            this.startDateKey = startDateKey;
            this.endDateKey = endDateKey;
        }
    }
}
