// Stand-in for the LCRapidDevelop event module (private library, not served): in-process event bus.
package com.xiaochao.lcrapiddeveloplibrary.event;

import rx.Observable;

public interface IBus {
    void post(IEvent event);

    /** Events of this type posted from now on, delivered on the posting thread. */
    <T> Observable<T> toObservable(Class<T> eventType);

    interface IEvent {
        int getTag();
    }
}
