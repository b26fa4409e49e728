package com.valderia.com.utils;

import java.util.Locale;

public class AppKit {

    /**
     * Language of the device, e.g. "zh".
     */
    public static String GetLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /**
     * Language and country of the device as requests send it, e.g. "zh-CN".
     */
    public static String GetLanguageCountry() {
        return Locale.getDefault().toLanguageTag();
    }
}
