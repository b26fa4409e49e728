package cj.mobile.utils;

/**
 * Result of one ad source's load: exactly one of onLoad/onError per load; onShow(planId) when
 * the shown ad names its network (9 sig, 13 csj, 16 gdt, 19 ks, 21 bd, 27 as).
 */
public interface NewLoadItemListener {
    void onError(String plat, String key);

    void onLoad(String plat, String key, int price);

    void onShow(int planId);
}
