// Stand-in for the WeChat pay SDK's BaseResp: WeChat's answer; errCode 0 is success, any other
// value (-2: cancelled/unpaid, -1: failed) is not.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
    public int errCode;
}
