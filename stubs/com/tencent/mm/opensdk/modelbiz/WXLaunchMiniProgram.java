// Stand-in for the WeChat OpenSDK (needs the WeChat app): opening a mini program.
package com.tencent.mm.opensdk.modelbiz;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;

public final class WXLaunchMiniProgram {
    private WXLaunchMiniProgram() {}

    public static class Req extends BaseReq {
        public String userName, path;
        public int miniprogramType;

        @Override public int getType() { return ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM; }
    }
}
