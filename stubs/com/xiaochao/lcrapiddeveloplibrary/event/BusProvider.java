// Stand-in for the LCRapidDevelop event module (private library, not served): the app's one bus.
package com.xiaochao.lcrapiddeveloplibrary.event;

public class BusProvider {
    private static final IBus BUS = new RxBusImpl();

    public static IBus getBus() {
        return BUS;
    }
}
