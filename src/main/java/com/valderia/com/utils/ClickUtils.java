package com.valderia.com.utils;

public class ClickUtils {
    private static final int CLICK_INTERVAL = 1000;
    private static long lastClickTime;

    /**
     * True for a click within 1000 ms of the last one that was let through.
     */
    public static boolean isFastClick() {
        long clickTime = System.currentTimeMillis();
        if ((clickTime - lastClickTime) < CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = clickTime;
        return false;
    }
}
