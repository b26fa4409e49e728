// Stand-in for EmotionKeyboard's SoftHideKeyBoardUtil (not served): while the soft keyboard covers
// the bottom of the window, the activity's content is shrunk to the visible part so the input bar
// stays above the keyboard (also in full-screen windows, where adjustResize does nothing).
package com.zejian.emotionkeyboard.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

public final class SoftHideKeyBoardUtil {
    private SoftHideKeyBoardUtil() {
    }

    public static void assistActivity(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        View child = content.getChildAt(0);
        if (child == null) return;
        Rect visible = new Rect();
        int[] top = new int[2];
        child.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            child.getWindowVisibleDisplayFrame(visible);
            int full = child.getRootView().getHeight();
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            // A keyboard takes more than a quarter of the screen; anything less is system bars.
            content.getLocationOnScreen(top);
            int height = full - visible.bottom > full / 4 ? visible.bottom - top[1] : ViewGroup.LayoutParams.MATCH_PARENT;
            if (lp.height != height) {
                lp.height = height;
                child.requestLayout();
            }
        });
    }
}
