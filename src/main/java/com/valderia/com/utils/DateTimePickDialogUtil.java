package com.valderia.com.utils;

import android.content.Context;

/**
 * Date picker holder for the wearer profile screen.
 */
public class DateTimePickDialogUtil {
    private final Context context;

    public DateTimePickDialogUtil(Context context) {
        this.context = context;
    }
}
