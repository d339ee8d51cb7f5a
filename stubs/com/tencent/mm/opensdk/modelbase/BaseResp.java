// Stand-in for WeChat OpenSDK's BaseResp: WeChat's answer (errCode 0 paid, -1 failed, -2 user cancelled).
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseResp {
    public int errCode;

    public abstract int getType();
}
