// Stand-in for the WeChat pay SDK's WXAPIFactory and the IWXAPI it makes. A billing stand-in:
// every payment answers unpaid (errCode -2). Only test code may set paidForTests; then it first
// tells the server replacement the order is paid (GET .../pay/notify?prepayid=<prepayId>, off the
// main thread) and answers errCode 0 (-1 if the server did not take the notice). The answer
// reaches the app as WeChat delivers it: <package>.wxapi.WXPayEntryActivity is started with the
// response in its extras, and handleIntent turns them back into a PayResp.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class WXAPIFactory {
    /** Tests only: when true, payments are paid. Nothing else sets it. */
    public static boolean paidForTests;

    private static final String NOTIFY_URL = "https://app.example:8180/washing/api/pay/notify?prepayid=";
    private static final String EXTRA_TYPE = "wxapi_resp_type";
    private static final String EXTRA_ERR_CODE = "wxapi_resp_err_code";

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new Api(context.getApplicationContext());
    }

    private static class Api implements IWXAPI {
        private final Context context;

        Api(Context context) {
            this.context = context;
        }

        @Override
        public boolean registerApp(String appId) {
            return true;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (req.getType() != ConstantsAPI.COMMAND_PAY_BY_WX) {
                return false;
            }
            final String prepayId = ((PayReq) req).prepayId;
            final Handler main = new Handler(Looper.getMainLooper());
            if (!paidForTests) {
                main.post(deliver(-2));
                return true;
            }
            new Thread(new Runnable() {
                @Override
                public void run() {
                    main.post(deliver(notifyPaid(prepayId) ? 0 : -1));
                }
            }).start();
            return true;
        }

        private Runnable deliver(final int errCode) {
            return new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent();
                    intent.setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXPayEntryActivity");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra(EXTRA_TYPE, ConstantsAPI.COMMAND_PAY_BY_WX);
                    intent.putExtra(EXTRA_ERR_CODE, errCode);
                    context.startActivity(intent);
                }
            };
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || !intent.hasExtra(EXTRA_TYPE)) {
                return false;
            }
            PayResp resp = new PayResp();
            resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, -1);
            handler.onResp(resp);
            return true;
        }
    }

    private static boolean notifyPaid(String prepayId) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(NOTIFY_URL + URLEncoder.encode(prepayId, "UTF-8")).openConnection();
            try {
                return c.getResponseCode() == 200;
            } finally {
                c.disconnect();
            }
        } catch (IOException e) {
            return false;
        }
    }
}
