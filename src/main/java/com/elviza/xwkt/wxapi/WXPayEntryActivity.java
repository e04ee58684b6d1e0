/*
 * Receives WeChat's pay result: handleIntent calls back onResp, where errCode 0 posts the two
 * WeChat pay notifications and any other code shows a toast; the activity finishes either way.
 */
package com.elviza.xwkt.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.prirefen.Const.NotificationConst;
import com.midera.HAUtil.HANotificationCenter;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * WeChat hands the pay result to this activity. A paid order tells WXPayFragment to check the
 * payment with the server and to close.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        // The SDK reads the result from the launching intent and calls onResp on this handler.
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent current when the running activity is handed a new result.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onResp(BaseResp resp) {
        // 0 is the WeChat SDK's success code; cancel and failure codes both take the toast branch.
        if (resp.errCode == 0) {
            HANotificationCenter.getInstance().postNotification(NotificationConst.WECHAT_PAY, 1);
            HANotificationCenter.getInstance().postNotification(NotificationConst.WECHAT_PAY_SUCCESS, 1);
        } else {
            Toast.makeText(this, "支付未完成", Toast.LENGTH_SHORT).show();
        }
        finish();
    }
}
