/*
 * Drives the settings screen: clearing cached data, asking the server whether a newer build
 * exists, and logging out. onCreate registers the WeChat API, onCreateView binds the views and
 * fills in the current cache size, and onClick routes each tap by comparing the view with the
 * bound fields. Clearing the cache and logging out each go through a two-button confirmation
 * dialog. The version row sends a GET request whose callback either reports that the app is
 * current or hands the update details to UpdateManger.
 */
package com.elviza.xwkt.Mine;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.elviza.xwkt.R;
import com.elviza.xwkt.Unit.AccountUtils;
import com.elviza.xwkt.Unit.CustomDialog;
import com.elviza.xwkt.Unit.DataCleanManager;
import com.elviza.xwkt.Unit.UpdateManger;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONObject;

public class MineSettingFragment extends BaseFragment {
    private IWXAPI api; // 微信api

    public static MineSettingFragment newInstance() {
        Bundle args = new Bundle();
        MineSettingFragment fragment = new MineSettingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The third argument turns on signature checking. The API object is created and the app id
        // registered each time the fragment is created, before any view exists.
        api = WXAPIFactory.createWXAPI(getContext(), "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting, container, false);
        ButterKnife.bind(this, view);
        try {
            // Reading the cache size can throw; the exception is only printed, so the label keeps
            // its layout text and initTitle still runs.
            String totalCacheSize = DataCleanManager.getTotalCacheSize(getActivity());
            tvSettingCache.setText(totalCacheSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
        initTitle();
        return view;
    }

    public void initTitle() {
        tvTitle.setText("设置");
        ivBack.setImageResource(R.mipmap.back);
        ivPlayAnimation.setVisibility(View.GONE);
    }

    @OnClick({R.id.iv_back, R.id.tv_setting_cache, R.id.ll_setting_logout, R.id.ll_setting_version})
    public void onClick(View view) {
        if (view.equals(ivBack)) {
            popFragment();
        } else if (view.equals(tvSettingCache)) {
            // On confirm, the cache is cleared first, then the size is recomputed and shown, and
            // the dialog is dismissed last; cancel only dismisses.
            final CustomDialog customDialog = new CustomDialog(getContext());
            customDialog.setTitle("确定清除缓存?");
            customDialog.setNegativeTitle("取消");
            customDialog.setPositiveTitle("清除缓存");
            customDialog.setOnNegativeListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    customDialog.dismiss();
                }
            });
            customDialog.setOnPositiveListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DataCleanManager.clearAllCache(getActivity());
                    try {
                        String totalCacheSize = DataCleanManager.getTotalCacheSize(getActivity());
                        tvSettingCache.setText(totalCacheSize);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    customDialog.dismiss();
                }
            });
            customDialog.show();
        } else if (view.equals(llSettingVersion)) {
            getVersion();
        } else if (view.equals(llSettingLogout)) {
            final CustomDialog customDialog = new CustomDialog(getContext());
            customDialog.setTitle("确定退出登录?");
            customDialog.setNegativeTitle("取消");
            customDialog.setPositiveTitle("退出登录");
            customDialog.setOnNegativeListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    customDialog.dismiss();
                }
            });
            customDialog.setOnPositiveListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The session is cleared through the singleton, and then the hosting activity
                    // is finished rather than this fragment being popped; the dialog is dismissed
                    // last.
                    LoginAccountInfo.getInstance().logout();
                    getActivity().finish();
                    customDialog.dismiss();
                }
            });
            customDialog.show();

        }
    }

    /**
     * Reads this package's versionCode from the PackageManager; getVersion sends this number as
     * its version parameter.
     */
    public int getVersionNumber() {
        PackageManager pm = getContext().getPackageManager();
        PackageInfo pinfo = null;
        try {
            pinfo = pm.getPackageInfo(getContext().getPackageName(), PackageManager.GET_CONFIGURATIONS);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // 版本号
        return pinfo.versionCode;
    }

    public void getVersion() {
        // The task is built for this fragment and carries the platform and the local version code
        // as parameters of a GET request.
        HAHttpTask task = HttpRequest.makeTask(this);
        task.request.url = "https://app.course-app.example:8180/washing/api/system/update";
        task.request.params.put("platform", "android");
        task.request.params.put("version", String.valueOf(getVersionNumber()));
        task.request.method = HAHttpTask.HttpMethodGet;
        HttpRequest.getInstance().execute(task, new HAHttpTaskExecutor.HAHttpTaskCompletedListener() {
            @Override
            public void onHAHttpTaskCompleted(HAHttpTask task) {
                // Failed tasks and null results are ignored silently. Only a result whose code is
                // 0 is read; any other code shows the server's message in a toast.
                if (task.status == HAHttpTask.HttpTaskStatusSucceeded) {
                    HttpResult taskResult = (HttpResult) task.result;
                    if (taskResult != null) {
                        if (taskResult.code == 0) {
                            JSONObject dic = taskResult.data;
                            // optInt gives 0 when state is missing, so a missing state is treated
                            // as up to date and shows the single-button dialog. Any other state
                            // reads the update fields, but only a positive state goes further, so
                            // a negative state shows nothing.
                            int update_status = dic.optInt("state");
                            if (update_status == 0) {
                                final CustomDialog customDialog = new CustomDialog(getContext());
                                customDialog.setTitle("已经是最新版本啦");
                                customDialog.setSingleButton(true);
                                customDialog.setPositiveTitle("确定");
                                customDialog.setOnPositiveListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        customDialog.dismiss();
                                    }
                                });
                                customDialog.show();
                            } else {
                                String update_url = dic.optString("update_url");
                                String update_version_name = dic.optString("version_name");
                                // The long division runs before the conversion to float. For
                                // example, 5,767,168 bytes divided by 1024 gives 5632, dividing
                                // again gives 5, and the result is stored as 5.0.
                                float update_version_size = dic.optLong("version_size") / 1024 / 1024;
                                int update_version_code = dic.optInt("version_code");
                                String update_info = dic.optString("content");

                                if (update_status > 0) {
                                    // The update dialog is skipped when the version code stored by
                                    // AccountUtils already equals the server's version_code,
                                    // compared as strings; for example, a stored "12" matches a
                                    // server value of 12.
                                    if (!AccountUtils.getVersionCode().equals(Integer.toString(update_version_code))) {
                                        // A new UpdateManger is made for each check and kept in
                                        // mUpdateManger. The server's state is passed on to
                                        // checkUpdateInfo together with size text such as "5.0MB".
                                        mUpdateManger = new com.elviza.xwkt.Unit.UpdateManger(getContext());
                                        mUpdateManger.checkUpdateInfo(getActivity(), "版本更新",
                                                update_version_name, update_version_size + "MB",
                                                update_info, update_status, update_url, update_version_code, 2);
                                    }
                                }
                            }
                        } else {
                            Util.showToast(getContext(), taskResult.message, true);
                        }
                    }
                }
            }
        });
    }

    @Bind(R.id.tv_setting_cache)
    TextView tvSettingCache;
    @Bind(R.id.ll_setting_version)
    LinearLayout llSettingVersion;
    @Bind(R.id.ll_setting_logout)
    LinearLayout llSettingLogout;
    @Bind(R.id.tx_title)
    TextView tvTitle;
    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.iv_play_animation)
    ImageView ivPlayAnimation;

    /**
     * Holds the update manager from the latest check that found a differing version code, and
     * stays null until such a check happens.
     */
    private UpdateManger mUpdateManger;
}
