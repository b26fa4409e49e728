/*
 * A bus event that holds one string, read through getRefresh, with a getTag value of 1.
 */
package com.valderia.com.event;

import com.xiaochao.lcrapiddeveloplibrary.event.IBus;

public class TimedRefresh implements IBus.IEvent {
    /**
     * This field is static, so one value is shared by every instance in the process. It starts as
     * true.
     */
    public static boolean isRefresh = true;
    private String refresh;

    public TimedRefresh(String refresh) {
        this.refresh = refresh;
    }

    public String getRefresh() {
        return refresh;
    }

    @Override
    public int getTag() {
        return 1;
    }
}
