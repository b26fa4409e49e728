package com.valderia.com.pictureselector;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens the picture picker for a result: RESULT_OK with a {@link PictureBean} under
 * {@link #PICTURE_RESULT}. The picker offers no cropping, so cropEnabled changes nothing.
 */
public class PictureSelector {
    public static final String PICTURE_RESULT = "picture_result";

    private final Activity activity;
    private final int requestCode;

    private PictureSelector(Activity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    public static PictureSelector create(Activity activity, int requestCode) {
        return new PictureSelector(activity, requestCode);
    }

    public void selectPicture(boolean cropEnabled) {
        activity.startActivityForResult(new Intent(activity, PictureSelectActivity.class), requestCode);
    }
}
