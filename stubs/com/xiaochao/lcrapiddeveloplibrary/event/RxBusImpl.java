// Stand-in for the LCRapidDevelop event module (private library, not served): IBus over an Rx subject.
package com.xiaochao.lcrapiddeveloplibrary.event;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

public class RxBusImpl implements IBus {
    private final Subject<Object, Object> bus = new SerializedSubject<>(PublishSubject.create());

    @Override
    public void post(IEvent event) {
        bus.onNext(event);
    }

    @Override
    public <T> Observable<T> toObservable(Class<T> eventType) {
        return bus.ofType(eventType);
    }
}
