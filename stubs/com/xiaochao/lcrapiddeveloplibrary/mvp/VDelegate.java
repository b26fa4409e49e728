// Stand-in for the LCRapidDevelop MVP module (private library, not served): view helpers of XActivity.
package com.xiaochao.lcrapiddeveloplibrary.mvp;

import android.content.Context;
import android.widget.Toast;

public class VDelegate {
    private final Context context;

    VDelegate(Context context) {
        this.context = context;
    }

    public void toastShort(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
