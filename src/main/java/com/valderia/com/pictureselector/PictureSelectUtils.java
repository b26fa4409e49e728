package com.valderia.com.pictureselector;

import android.app.Activity;
import android.app.AlertDialog;

import com.valderia.com.R;

public class PictureSelectUtils {

    /**
     * Tells that the picture could not be read; the positive button runs retry, the negative one cancel.
     */
    public static void showSelectionError(Activity activity, Runnable retry, Runnable cancel) {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.PictureSelector_Failed)
                .setPositiveButton(R.string.PictureSelector_Retry, (d, w) -> retry.run())
                .setNegativeButton(R.string.App_Cancel, (d, w) -> cancel.run())
                .show();
    }
}
