/*
 * Icon ad callbacks; loadSuccess delivers the loaded View, while onError gives a code and a
 * message.
 */
package cj.mobile.listener;

import android.view.View;

public interface CJIconListener {
    void loadSuccess(View view);
    void onShow();
    void onClick();
    void onClose();
    void onError(String code, String msg);
}
