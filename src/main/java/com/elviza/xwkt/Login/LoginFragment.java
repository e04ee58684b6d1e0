/*
 * Drives a WeChat login through ShareSDK and then routes to the next screen. Tapping rl_login
 * shows the indicator, disables the button and starts authorization with this fragment as the
 * platform listener. onComplete reads the nickname, icon, unionid and openid from the platform's
 * store plus the JPush registration id, then calls LoginAccountInfo.getLogin on the UI thread with
 * this fragment as the HTTP listener. onHAHttpTaskCompleted picks MainFragmentRB or
 * AddChildFragment from add_child and the stored tag status. onError and onCancel restore the
 * indicator and button, and handleMessage shows toasts for the codes sent through UIHandler.
 */
package com.elviza.xwkt.Login;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.prirefen.BaseClass.BaseFragment;
import com.prirefen.LoginAccountInfo.LoginAccountInfo;
import com.prirefen.Request.HttpResult;
import com.prirefen.Util.Util;
import com.midera.HAHttpRequest.HAHttpTask;
import com.midera.HAHttpRequest.HAHttpTaskExecutor;
import com.midera.HAUtil.HANotificationCenter;
import com.mob.tools.utils.UIHandler;
import com.elviza.xwkt.CustomViews.RefreshIndicator;
import com.elviza.xwkt.MainFragmentRB;
import com.elviza.xwkt.Model.ChildModel;
import com.elviza.xwkt.Model.TarItemModel;
import com.elviza.xwkt.R;
import com.elviza.xwkt.Unit.AccountUtils;
import com.elviza.xwkt.WashingApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LoginFragment extends BaseFragment implements Handler.Callback, HAHttpTaskExecutor.HAHttpTaskCompletedListener, PlatformActionListener {

    @Bind(R.id.rl_login)
    RelativeLayout btLogin;
    @Bind(R.id.refresh_indicator)
    RefreshIndicator refreshIndicator;

    /**
     * Both lists stay empty in this class and are passed to AddChildFragment as they are.
     */
    List<ChildModel> childModels = new ArrayList<>();
    List<TarItemModel> tarItemModelList = new ArrayList<>();

    public static LoginFragment newInstance() {
        return new LoginFragment();
    }

    /**
     * Receives WECHAT_LOGIN_SUCCEED notifications but takes no action on them.
     */
    private HANotificationCenter.HANotificationListener loginListener = new HANotificationCenter.HANotificationListener() {
        @Override
        public void onNotification(Object params, Object userInfo) {

        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Initializes ShareSDK before onClick asks it for the Wechat platform.
        ShareSDK.initSDK(getActivity());
        HANotificationCenter.getInstance().addNotificationObserver(this, "WECHAT_LOGIN_SUCCEED", loginListener, "");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_login, container, false);
        ButterKnife.bind(this, layout);
        return layout;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Whenever the fragment resumes without a logged-in account, it hides the indicator and
     * re-enables the button, so an abandoned authorization does not leave the screen stuck
     * loading.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!LoginAccountInfo.getInstance().isLogin()) {
            refreshIndicator.setVisibility(View.GONE);
            btLogin.setClickable(true);
        }
    }

    @OnClick(R.id.rl_login)
    public void onClick(View view) {
        hiddenSystemKeyboard();
        // The indicator is shown before the view check. It stays up until a platform callback or
        // the login response hides it, or the screen is replaced.
        refreshIndicator.setVisibility(View.VISIBLE);
        if (view.equals(btLogin)) {
            Platform platform = ShareSDK.getPlatform(Wechat.NAME);
            platform.setPlatformActionListener(this);
            platform.SSOSetting(true);
            platform.authorize();
            // The button stays disabled until onComplete, onError, onCancel, handleMessage or
            // onResume makes it clickable again.
            btLogin.setClickable(false);
        }

    }

    /**
     * A null result is reported as a network failure. With code 0, add_child equal to "1" and a
     * stored tag status lead to MainFragmentRB; every other case opens AddChildFragment with
     * status 1. None of these replacements is added to the back stack. A non-zero code hides the
     * indicator and shows the server message.
     */
    @Override
    public void onHAHttpTaskCompleted(HAHttpTask task) {
        HttpResult result = (HttpResult) task.result;
        if (result != null) {
            if (result.code == 0) {
                String add_child = result.data.optJSONObject("info").optString("add_child");
                // Any value other than "1", including a missing key, falls through to
                // AddChildFragment.
                if ("1".equals(add_child)) {
                    if (AccountUtils.getTagStatus()) {
                        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment, MainFragmentRB.newInstance(), MainFragmentRB.class.getName()).commitAllowingStateLoss();
                    } else {
                        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment, AddChildFragment.newInstance(childModels, tarItemModelList, 1), MainFragmentRB.class.getName()).commitAllowingStateLoss();
                    }
                } else {
                    getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment, AddChildFragment.newInstance(childModels, tarItemModelList, 1), MainFragmentRB.class.getName()).commitAllowingStateLoss();
                }
            } else {
                refreshIndicator.setVisibility(View.GONE);
                Util.showToast(getActivity(), result.message, true);
            }
        } else {
            Util.showToast(getContext(), "网络请求失败", true);
            refreshIndicator.setVisibility(View.GONE);
        }
    }

    /**
     * Codes used with UIHandler and handleMessage. Only 3, 4 and 5 are sent in this class; 1 and 2
     * are handled but never sent here.
     */
    private static final int MSG_USERID_FOUND = 1;
    private static final int MSG_LOGIN = 2;
    private static final int MSG_AUTH_CANCEL = 3;
    private static final int MSG_AUTH_ERROR = 4;
    private static final int MSG_AUTH_COMPLETE = 5;

    /**
     * 执行授权,获取用户信息
     */
    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {


        // Only a user-info action posts the completion message; the login request below is made
        // for every action.
        if (action == Platform.ACTION_USER_INFOR) {
            UIHandler.sendEmptyMessage(MSG_AUTH_COMPLETE, this);
        }
        // The button is re-enabled here even though the indicator stays visible until the login
        // response arrives.
        btLogin.setClickable(true);

        final String nickname = platform.getDb().getUserName();
        final String headimgurl = platform.getDb().getUserIcon();
        final String unionid = platform.getDb().get("unionid");
        final String open_id = platform.getDb().get("openid");
        final String registration_id = JPushInterface.getRegistrationID(getContext());
        // The platform callback may run off the main thread, so the login request is started on
        // the UI thread.
        WashingApplication.runOnUIThread(
                new Runnable() {
                    @Override
                    public void run() {
                        LoginAccountInfo.getInstance().getLogin(getActivity(), open_id, nickname, headimgurl, unionid, registration_id, LoginFragment.this);
                    }
                }
        );

    }

    /**
     * 错误提示
     */
    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        throwable.printStackTrace();
        if (action == Platform.ACTION_USER_INFOR) {
            // For a user-info action the user sees two error toasts: one from handleMessage and
            // one from the runnable below.
            UIHandler.sendEmptyMessage(MSG_AUTH_ERROR, this);
        }
        // 授权回调不在主线程，界面和提示回到主线程处理
        WashingApplication.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                refreshIndicator.setVisibility(View.GONE);
                btLogin.setClickable(true);
                Toast.makeText(getActivity(), "用户登录错误", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 取消登录
     */
    @Override
    public void onCancel(Platform platform, int action) {
        // As with errors, a cancelled user-info action shows both the handler's toast and this
        // runnable's toast.
        if (action == Platform.ACTION_USER_INFOR) {
            UIHandler.sendEmptyMessage(MSG_AUTH_CANCEL, this);
        }
        WashingApplication.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                refreshIndicator.setVisibility(View.GONE);
                btLogin.setClickable(true);
                Toast.makeText(getActivity(), "用户取消登录", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Every handled code shows a toast, and the three auth codes also re-enable the button.
        // The method returns false for every message, including unknown codes.
        switch (msg.what) {
            case MSG_USERID_FOUND: {
                Toast.makeText(getActivity(), R.string.userid_found, Toast.LENGTH_SHORT).show();
            }
            break;
            case MSG_LOGIN: {
                // msg.obj is passed as the format argument of the logining string resource.
                String text = getString(R.string.logining, msg.obj);
                Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();

            }
            break;
            case MSG_AUTH_CANCEL: {
                Toast.makeText(getActivity(), R.string.auth_cancel, Toast.LENGTH_SHORT).show();
                System.out.println("-------MSG_AUTH_CANCEL--------");
                btLogin.setClickable(true);
            }
            break;
            case MSG_AUTH_ERROR: {
                Toast.makeText(getActivity(), R.string.auth_error, Toast.LENGTH_SHORT).show();
                System.out.println("-------MSG_AUTH_ERROR--------");
                btLogin.setClickable(true);
            }
            break;
            case MSG_AUTH_COMPLETE: {
                Toast.makeText(getActivity(), R.string.auth_complete, Toast.LENGTH_SHORT).show();
                System.out.println("--------MSG_AUTH_COMPLETE-------");
                btLogin.setClickable(true);
            }
            break;
        }
        return false;
    }
}
