/*
 * Runs a WeChat payment for one of five purchase kinds chosen by status. newInstance packs the
 * arguments. onCreate unpacks them, sets up the WeChat API and subscribes two notification
 * listeners, and onCreateView binds and fills the views. Tapping pay calls buyCourse, which asks
 * the server to create an order, turns the returned wechatPayInfo into a PayReq for the WeChat app
 * and keeps order_id. A later WECHAT_PAY notification runs postPay, which asks the server whether
 * that order was paid and, on success, posts a notification for that kind. A WECHAT_PAY_SUCCESS
 * notification carrying 1 closes the fragment.
 */
package com.elviza.xwkt.wxapi;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prirefen.BaseClass.BaseFragment;
import com.prirefen.LoginAccountInfo.LoginAccountInfo;
import com.prirefen.Request.HttpRequest;
import com.prirefen.Request.HttpResult;
import com.prirefen.Util.Util;
import com.midera.HAHttpRequest.HAHttpTask;
import com.midera.HAHttpRequest.HAHttpTaskExecutor;
import com.midera.HAUtil.HANotificationCenter;
import com.elviza.xwkt.CustomViews.RefreshIndicator;
import com.elviza.xwkt.Model.CourseDetailPayCourseModel;
import com.elviza.xwkt.Model.CourseDetailPayMemberModel;
import com.elviza.xwkt.R;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONObject;

public class WXPayFragment extends BaseFragment {

    /**
     * These fields are filled by WXPayFragment$$ViewBinder, which writes them directly, so they
     * must stay non-private and keep these names.
     */
    @Bind(R.id.tx_title)
    TextView tvTitle;
    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.tv_pay_name)
    TextView tvPayName;
    @Bind(R.id.tv_pay_price)
    TextView tvPayPrice;
    @Bind(R.id.bt_pay)
    Button btPay;
    @Bind(R.id.refresh_indicator)
    RefreshIndicator refreshIndicator;
    @Bind(R.id.ll_wechat_pay)
    LinearLayout llWechatPay;
    @Bind(R.id.rb_choose_pay)
    RadioButton rbChoosePya;

    /**
     * Created in onCreate and used only by buyCourse to hand the PayReq to WeChat.
     */
    IWXAPI api;
    /**
     * Picks the endpoint in both buyCourse and postPay and the success notification in postPay.
     * Only values 1 to 5 are handled.
     */
    int status;//支付类型
    /**
     * Zero until buyCourse's response sets it. postPay sends it for every status except 4.
     */
    int order_id;//检查支付是否成功提交的order_id
    String pay_title;//支付标题
    /**
     * Sent as teacher_id for status 1, course_id for 2 and 5, and question_id for 4. For status 3
     * it is sent only by postPay, and only when it is nonzero.
     */
    int use_id;
    String pay_name;
    /**
     * Kept as text and shown as given, e.g. "9.9" becomes "¥ 9.9".
     */
    String price;

    /**
     * Stores every value in the argument bundle under its own name, so the values are still there
     * when the system recreates the fragment. onCreate reads them back under the same keys.
     */
    public static WXPayFragment newInstance(int status, String pay_name,String pay_title ,int use_id, String price) {
        Bundle args = new Bundle();
        args.putInt("status", status);
        args.putString("pay_name", pay_name);
        args.putString("pay_title", pay_title);
        args.putInt("use_id", use_id);
        args.putString("price", price);
        WXPayFragment fragment = new WXPayFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The app must be registered before api.sendReq in buyCourse can hand over a payment.
        api = WXAPIFactory.createWXAPI(getContext(), "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");

        // The fragment must have been made through newInstance. Without arguments, getArguments()
        // returns null and these reads throw.
        status = getArguments().getInt("status");
        pay_name = getArguments().getString("pay_name");
        pay_title = getArguments().getString("pay_title");
        use_id = getArguments().getInt("use_id");
        price = getArguments().getString("price");

        // Both observers are tied to this fragment. WECHAT_PAY triggers the server check in
        // postPay, and WECHAT_PAY_SUCCESS may close the page.
        HANotificationCenter.getInstance().addNotificationObserver(this, "WECHAT_PAY", PayListener, "");
        HANotificationCenter.getInstance().addNotificationObserver(this, "WECHAT_PAY_SUCCESS", PaySuccessListener, "");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wechat_pay, container, false);
        // Binding must come before any bound view is touched, so the radio button and initTitle
        // follow it.
        ButterKnife.bind(this, view);
        rbChoosePya.setChecked(true);
        initTitle();
        return view;
    }

    public void initTitle() {

        tvTitle.setText(pay_title);
        ivBack.setImageResource(R.mipmap.back);

        // The title and name are joined with a colon and three spaces, e.g. "A" and "B" give "A:
        // B". The price appears both on its own line and on the pay button.
        tvPayName.setText(pay_title+":   " + pay_name);
        tvPayPrice.setText("¥ " + price);
        btPay.setText("确定支付  ¥ " + price);
    }

    @OnClick({R.id.iv_back, R.id.bt_pay})
    public void onClick(View view) {
        // Identity against the bound views decides the action, so a click from any other view does
        // nothing.
        if (view.equals(ivBack)) {
            popFragment();
        } else if (view.equals(btPay)) {
            // The request is queued first and the progress indicator is shown right after. Only
            // the paid branch in postPay hides it again.
            buyCourse();
            refreshIndicator.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the order-creation request for the current status and sends it. On success it passes
     * the payment data to WeChat and keeps order_id for postPay. For a status outside 1 to 5, no
     * branch adds a url or params.
     */
    public void buyCourse() {
        HAHttpTask task = HttpRequest.makeTask(this);
        // The question text travels as pay_name, with use_id as the teacher. This is the only
        // request that sets method 1; the others set 0.
        if (status == 1) {//等于1代表是追问支付
            task.request.url = "https://app.example:8180/washing/api/question/ask";
            task.request.params.put("platform", "android");
            task.request.params.put("user_id", LoginAccountInfo.getInstance().user_id);
            task.request.params.put("question", pay_name);
            task.request.params.put("teacher_id", String.valueOf(use_id));
            task.request.method = 1;

        } else if (status == 2) { //等于2代表是课程支付
            // Status 2 and status 5 send identical requests: same endpoint, course_id, user_id and
            // opt "3".
            task.request.url = "https://app.example:8180/washing/api/group/createorder";
            task.request.params.put("platform", "android");
            task.request.params.put("course_id", String.valueOf(use_id));
            task.request.params.put("user_id", LoginAccountInfo.getInstance().user_id);
            task.request.params.put("opt", "3");
            task.request.method = 0;

        } else if (status == 3) {//等于3代表是会员支付
            task.request.url = "https://app.example:8180/washing/api/user/buy-vip";
            task.request.params.put("platform", "android");
            task.request.params.put("user_id", LoginAccountInfo.getInstance().user_id);
            task.request.method = 0;

        } else if (status == 4) {//等于4代表是聆听支付
            task.request.url = "https://app.example:8180/washing/api/question/listen";
            task.request.params.put("platform", "android");
            task.request.params.put("user_id", LoginAccountInfo.getInstance().user_id);
            task.request.params.put("question_id", String.valueOf(use_id));
            task.request.method = 0;

        } else if (status == 5) {//等于5代表是专辑支付
            task.request.url = "https://app.example:8180/washing/api/group/createorder";
            task.request.params.put("platform", "android");
            task.request.params.put("course_id", String.valueOf(use_id));
            task.request.params.put("user_id", LoginAccountInfo.getInstance().user_id);
            task.request.params.put("opt", "3");
            task.request.method = 0;

        }

        HttpRequest.getInstance().execute(task, new HAHttpTaskExecutor.HAHttpTaskCompletedListener() {
            @Override
            public void onHAHttpTaskCompleted(HAHttpTask task) {
                // The result is read only when task.status is 8. A code of 0 with data starts the
                // payment; any other code shows the server's message as a toast.
                if (task.status == 8) {
                    HttpResult result = (HttpResult) task.result;
                    if (result.code == 0) {
                        if (result.data != null) {

                            // The fields of wechatPayInfo are copied into the PayReq one by one,
                            // and packageValue is set to the literal "Sign=WXPay".
                            JSONObject jsonObject = result.data.optJSONObject("wechatPayInfo");
                            String appId = jsonObject.optString("appid");
                            String partnerId = jsonObject.optString("partnerid");
                            String prepayId = jsonObject.optString("prepayid");
                            String nonceStr = jsonObject.optString("noncestr");
                            String packageStr = jsonObject.optString("package");
                            String sign = jsonObject.optString("sign");
                            String timeStamp = jsonObject.optString("timestamp");

                            PayReq payReq = new PayReq();
                            payReq.appId = appId;
                            payReq.partnerId = partnerId;
                            payReq.prepayId = prepayId;
                            payReq.packageValue = "Sign=WXPay";
                            payReq.nonceStr = nonceStr;
                            payReq.timeStamp = timeStamp;
                            payReq.sign = sign;
                            Log.e("PayReq", payReq.toString());
                            // The return value of sendReq is not checked. The class moves on only
                            // when a WECHAT_PAY notification reaches PayListener.
                            api.sendReq(payReq);

                            // Saved after the request is sent, so postPay must not run until this
                            // response has been handled, or it will send order_id 0.
                            order_id = result.data.optInt("order_id");
                        }
                    } else {
                        Util.showToast(getActivity(), result.message, true);
                    }
                } else if (task.status == 16) {

                } else if (task.status == 32) {

                }
            }
        });

    }

    /**
     * Asks the server whether the current purchase was paid. It needs status and, except for
     * status 4, the order_id kept by buyCourse. A paid result hides the indicator and posts a
     * notification for that kind.
     */
    public void postPay() {
        HAHttpTask task = HttpRequest.makeTask(this);
        if (status == 1) {//等于1代表是追问支付
            task.request.url = "https://app.example:8180/washing/api/question/askpay";
            task.request.params.put("order_id", String.valueOf(order_id));

        } else if (status == 2) { //等于2代表是课程支付
            task.request.url = "https://app.example:8180/washing/api/group/check-pay";
            task.request.params.put("order_id", String.valueOf(order_id));

        } else if (status == 3) {//等于3代表是会员支付
            task.request.url = "https://app.example:8180/washing/api/user/check-pay";
            task.request.params.put("order_id", String.valueOf(order_id));
            // A course id is added only when one was given, e.g. use_id 0 sends just order_id.
            if (use_id != 0) {
                task.request.params.put("course_id", String.valueOf(use_id));
            }

        } else if (status == 4) {//等于4代表是聆听支付
            // The listen check identifies the purchase by user and question_id instead of an order
            // id.
            task.request.url = "https://app.example:8180/washing/api/question/checkListening";
            task.request.params.put("platform", "android");
            task.request.params.put("user_id", LoginAccountInfo.getInstance().user_id);
            task.request.params.put("question_id", String.valueOf(use_id));


        } else if (status == 5) {//等于5代表是专辑支付
            task.request.url = "https://app.example:8180/washing/api/group/check-pay";
            task.request.params.put("order_id", String.valueOf(order_id));

        }
        // Set after the branches so that every check request uses method 0.
        task.request.method = 0;

        HttpRequest.getInstance().execute(task, new HAHttpTaskExecutor.HAHttpTaskCompletedListener() {
            @Override
            public void onHAHttpTaskCompleted(HAHttpTask task) {
                if (task.status == 8) {
                    HttpResult result = (HttpResult) task.result;
                    if (result.code == 0) {
                        if (result.data != null) {

                            // The value is compared as the string "1". optString returns "" when
                            // the key is absent, so a missing flag leaves the page unchanged.
                            String success = result.data.optString("is_success");
                            if ("1".equals(success)) {

                                // Hides the indicator that onClick showed when the pay button was
                                // tapped.
                                refreshIndicator.setVisibility(View.GONE);

                                // Each kind posts its own notification name. Status 1 and 5 send
                                // 1, status 2 and 3 send a filled model, and status 4 sends the
                                // returned url.
                                if (status == 1) {
                                    Toast.makeText(getContext(), "支付成功", Toast.LENGTH_SHORT).show();
                                    HANotificationCenter.getInstance().postNotification("WECHAT_PAY_SUCCESS_ASK", 1);//传回1成功。
                                } else

                                if (status == 2) {

                                    // Copies the playback fields from the reply into a model,
                                    // which is posted to the WECHAT_PAY_SUCCESS_COURSE observers.
                                    CourseDetailPayCourseModel payCourseModel = new CourseDetailPayCourseModel();
                                    payCourseModel.is_success = result.data.optString("is_success");
                                    payCourseModel.live_hls = result.data.optString("live_hls");
                                    payCourseModel.live_rtmp = result.data.optString("live_rtmp");
                                    payCourseModel.media_url = result.data.optString("media_url");
                                    payCourseModel.type = result.data.optString("type");

                                    HANotificationCenter.getInstance().postNotification("WECHAT_PAY_SUCCESS_COURSE", payCourseModel);//传回回调Bean对象
                                    Toast.makeText(getContext(), "支付成功", Toast.LENGTH_SHORT).show();

                                } else

                                if (status == 3) {
                                    // The member model also carries expiry_date and vip_level from
                                    // the reply.
                                    CourseDetailPayMemberModel payMemberModel = new CourseDetailPayMemberModel();
                                    payMemberModel.expiry_date = result.data.optString("expiry_date");
                                    payMemberModel.is_success = result.data.optString("is_success");
                                    payMemberModel.live_hls = result.data.optString("live_hls");
                                    payMemberModel.live_rtmp = result.data.optString("live_rtmp");
                                    payMemberModel.vip_level = result.data.optString("vip_level");
                                    payMemberModel.media_url = result.data.optString("media_url");
                                    payMemberModel.type = result.data.optString("type");

                                    Toast.makeText(getContext(), "支付成功", Toast.LENGTH_SHORT).show();
                                    HANotificationCenter.getInstance().postNotification("WECHAT_PAY_SUCCESS_MEMBER", payMemberModel);//传回Bean对象

                                }else

                                if(status == 4){
                                    Toast.makeText(getContext(), "支付成功", Toast.LENGTH_SHORT).show();
                                    HANotificationCenter.getInstance().postNotification("WECHAT_PAY_SUCCESS_LISTEN", result.data.optString("url"));//传回Url

                                }else

                                if(status == 5){
                                    Toast.makeText(getContext(), "支付成功", Toast.LENGTH_SHORT).show();
                                    HANotificationCenter.getInstance().postNotification("WECHAT_PAY_SUCCESS_ALBUM", 1);//传回1成功

                                }

                            }
                        }
                    } else {
                        Util.showToast(getActivity(), result.message, true);
                    }
                } else if (task.status == 16) {

                } else if (task.status == 32) {

                }
            }
        });
    }

    /**
     * Fires on WECHAT_PAY and starts the paid check through postPay.
     */
    private HANotificationCenter.HANotificationListener PayListener = new HANotificationCenter.HANotificationListener() {
        @Override
        public void onNotification(Object params, Object userInfo) {
            postPay();
        }
    };

    /**
     * Fires on WECHAT_PAY_SUCCESS and closes the fragment only when the payload equals the Integer
     * 1.
     */
    private HANotificationCenter.HANotificationListener PaySuccessListener = new HANotificationCenter.HANotificationListener() {
        @Override
        public void onNotification(Object params, Object userInfo) {
            // equals compares against a boxed Integer, so an Integer 1 matches, while a String "1"
            // or a Long 1 does not.
            if (params.equals(1)) {
                // The close is delayed by 400 ms through a Handler tied to the current thread's
                // looper.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        popFragment();
                    }
                }, 400);
            }
        }
    };


}
