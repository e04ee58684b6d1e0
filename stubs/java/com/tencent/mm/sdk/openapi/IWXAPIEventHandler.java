// Stand-in for the WeChat pay SDK's IWXAPIEventHandler: receives WeChat's responses.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {
    void onResp(BaseResp resp);
}
