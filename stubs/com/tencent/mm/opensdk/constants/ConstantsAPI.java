// Stand-in for the WeChat OpenSDK (needs the WeChat app): request / response types.
package com.tencent.mm.opensdk.constants;

public final class ConstantsAPI {
    private ConstantsAPI() {}

    public static final int COMMAND_SENDAUTH = 1, COMMAND_PAY_BY_WX = 5, COMMAND_LAUNCH_WX_MINIPROGRAM = 19;
}
