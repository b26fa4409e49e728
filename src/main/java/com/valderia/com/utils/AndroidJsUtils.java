/*
 * Exposes h5GoBackButton to page JavaScript through @JavascriptInterface; calling it finishes the
 * Activity passed to the constructor.
 */
package com.valderia.com.utils;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import java.io.Serializable;

public class AndroidJsUtils implements Serializable {

    private Activity mActivity;

    public AndroidJsUtils(Activity activity) {
        super();
        this.mActivity = activity;
    }

    @JavascriptInterface
    public void h5GoBackButton(){
        mActivity.finish();
    }

}
