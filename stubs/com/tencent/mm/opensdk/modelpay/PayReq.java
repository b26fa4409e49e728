// Stand-in for the WeChat OpenSDK (needs the WeChat app): a payment request.
package com.tencent.mm.opensdk.modelpay;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;

public class PayReq extends BaseReq {
    public String appId, partnerId, prepayId, packageValue, nonceStr, timeStamp, sign, signType;

    @Override public int getType() { return ConstantsAPI.COMMAND_PAY_BY_WX; }
}
