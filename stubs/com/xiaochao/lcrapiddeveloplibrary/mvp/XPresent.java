// Stand-in for the LCRapidDevelop MVP module (private library, not served): presenter bound to its view.
package com.xiaochao.lcrapiddeveloplibrary.mvp;

public class XPresent<V> {
    private V v;

    public void attachV(V view) {
        v = view;
    }

    public void detachV() {
        v = null;
    }

    /** The attached activity or fragment; null after it was destroyed. */
    public V getV() {
        return v;
    }
}
