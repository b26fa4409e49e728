// Stand-in for the LCRapidDevelop utils module (private library, not served): holds the app context.
package com.xiaochao.lcrapiddeveloplibrary.utils;

import android.content.Context;

public class Utils {
    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }
}
