// Stand-in for the WeChat OpenSDK (needs the WeChat app): the payment result.
package com.tencent.mm.opensdk.modelpay;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public class PayResp extends BaseResp {
    @Override public int getType() { return ConstantsAPI.COMMAND_PAY_BY_WX; }
}
