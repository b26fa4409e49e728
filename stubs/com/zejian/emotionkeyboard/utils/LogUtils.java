// Stand-in for EmotionKeyboard's LogUtils (not served): error log under one tag.
package com.zejian.emotionkeyboard.utils;

import android.util.Log;

public final class LogUtils {
    private LogUtils() {
    }

    public static void e(String msg) {
        Log.e("EmotionKeyboard", msg);
    }
}
