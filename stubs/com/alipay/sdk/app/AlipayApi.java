// Stand-in for the Alipay SDK (needs the Alipay app / its cashier): nothing to register.
package com.alipay.sdk.app;

import android.content.Context;

public final class AlipayApi {
    private AlipayApi() {}

    public static void registerApp(Context context, String appId) {}
}
