/*
 * A bus event with no data. Only its type and a getTag value of 0 reach listeners.
 */
package com.valderia.com.event;

import com.xiaochao.lcrapiddeveloplibrary.event.IBus;

public class ModifyHeadEvent implements IBus.IEvent {


    public ModifyHeadEvent() {
    }

    @Override
    public int getTag() {
        return 0;
    }
}
