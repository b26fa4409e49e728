package com.valderia.com.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;

public class DialogUtils {

    /**
     * Shows the dialog only while its activity is alive and the dialog is not already showing.
     */
    public static void safeShowDialog(Dialog dialog, Context context) {
        if (dialog == null || dialog.isShowing()) {
            return;
        }
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
        }
        dialog.show();
    }
}
