/*
 * Native express ad callbacks; each one except onError receives the ad View it concerns.
 */
package cj.mobile.listener;

import android.view.View;

public interface CJNativeExpressListener {
    void loadSuccess(View view);
    void onShow(View view);
    void onClick(View view);
    void onClose(View view);
    void onError(String code, String msg);
}
