// Stand-in for the WeChat OpenSDK (needs the WeChat app): a request to WeChat.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
    public String transaction;

    public abstract int getType();
}
