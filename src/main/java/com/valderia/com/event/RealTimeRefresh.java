/*
 * A bus event that holds one string, set at construction and read through getRefresh. Its getTag
 * returns 1, not 0.
 */
package com.valderia.com.event;

import com.xiaochao.lcrapiddeveloplibrary.event.IBus;

public class RealTimeRefresh implements IBus.IEvent {
    private String refresh;

    public RealTimeRefresh(String refresh) {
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
