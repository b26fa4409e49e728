// Stand-in for GzuClassSchedule's DialogHelper (app module, not served): an OK/Cancel AlertDialog;
// OK calls listener.onPositive, Cancel just closes.
package com.mnnyang.gzuclassschedule.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;

public class DialogHelper {
    public AlertDialog showNormalDialog(Activity activity, String title, String msg, DialogListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(title)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> listener.onPositive(dialog, which))
                .setNegativeButton(android.R.string.cancel, null);
        if (!TextUtils.isEmpty(msg)) builder.setMessage(msg);
        return builder.show();
    }
}
