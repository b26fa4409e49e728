package com.valderia.com.utils;

import java.util.Locale;
import java.util.TimeZone;

public class ToolsClass {

    /**
     * Language and country of the device, e.g. "zh-CN".
     */
    public static String GetLanguage() {
        Locale locale = Locale.getDefault();
        return locale.getLanguage() + "-" + locale.getCountry();
    }

    /**
     * Offset of the device's time zone from UTC now, in hours (e.g. 8.0, 5.5).
     */
    public static double GetTimeZone() {
        return TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 3600000.0;
    }
}
