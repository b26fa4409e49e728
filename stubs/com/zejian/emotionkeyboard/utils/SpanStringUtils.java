// Stand-in for EmotionKeyboard's SpanStringUtils (not served). The stand-in panel inserts Unicode
// emoji, which a TextView draws as they are, so the text needs no emoticon spans.
package com.zejian.emotionkeyboard.utils;

import android.content.Context;
import android.widget.TextView;

public final class SpanStringUtils {
    private SpanStringUtils() {
    }

    public static CharSequence getEmotionContent(int emotionType, Context context, TextView tv, String source) {
        return source;
    }
}
