// Stand-in for the WeChat pay SDK's IWXAPI.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    /** Sends a pay request; its response later reaches <package>.wxapi.WXPayEntryActivity. */
    boolean sendReq(BaseReq req);

    /** Turns an intent that carries a response into a BaseResp for handler.onResp; false if it carries none. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
