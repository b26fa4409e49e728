// Stand-in for GzuClassSchedule's DialogListener (app module, not served): button callbacks of DialogHelper.
package com.mnnyang.gzuclassschedule.utils;

import android.content.DialogInterface;

public class DialogListener {
    public void onPositive(DialogInterface dialog, int which) {
    }
}
