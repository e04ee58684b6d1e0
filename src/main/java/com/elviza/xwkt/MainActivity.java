/*
 * Hosts the app's one fragment container: it shows a welcome screen, then after one second routes
 * to the main tabs, a child-setup screen or the login screen depending on login and tag status,
 * and then acts on any push link in the launch intent. It keeps the push "information" extra from
 * both the launch intent and later intents, and posts the latter to notification-center observers.
 * At start-up it also asks the server for a newer version and may show an update dialog. The
 * isCancel flag, set in onDestroy, stops the delayed runnables from acting on a destroyed
 * activity.
 */
package com.elviza.xwkt;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.prirefen.LoginAccountInfo.LoginAccountInfo;
import com.prirefen.Request.HttpRequest;
import com.prirefen.Request.HttpResult;
import com.prirefen.Util.Util;
import com.midera.HAHttpRequest.HAHttpTask;
import com.midera.HAHttpRequest.HAHttpTaskExecutor;
import com.midera.HAUtil.HANotificationCenter;
import com.midera.HAUtil.HAURLAction;
import com.elviza.xwkt.Login.AddChildFragment;
import com.elviza.xwkt.Login.LoginFragment;
import com.elviza.xwkt.Model.ChildModel;
import com.elviza.xwkt.Model.TarItemModel;
import com.elviza.xwkt.Unit.AccountUtils;
import com.elviza.xwkt.Unit.UpdateManger;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MainActivity extends FragmentActivity {

    /**
     * Set to the most recently created instance in onCreate.
     */
    public static MainActivity mainActivity;
    /**
     * Read by the delayed runnables in onCreate and processPush, which skip their work once
     * onDestroy has set it.
     */
    private boolean isCancel;
    /**
     * Created on every onCreate but only placed in the container when the user is logged in and
     * the tag status is true.
     */
    private MainFragmentRB mainFragment;
    private UpdateManger mUpdateManger;
    /**
     * Push payload from the "information" extra; it is overwritten only when a later intent's
     * extras are non-null, so an earlier value can be posted again.
     */
    private String information;
    /**
     * Both lists start empty and are handed to AddChildFragment unchanged, since nothing here
     * fills them.
     */
    List<ChildModel> childModels = new ArrayList<>();
    List<TarItemModel> tarItemModelList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);


        // Extras are present when the activity is opened by tapping a notification; the stored
        // value is null if the bundle lacks "information".
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {// 获取通知栏时点击
            Log.e("获取的onCreate推送数据", String.valueOf(bundle.getString("information")));
            information = bundle.getString("information");
        }


        mainActivity = this;

        Util.createShortCut(getClass(), getString(R.string.app_name), R.mipmap.icon);

        this.mainFragment = MainFragmentRB.newInstance();

        // A null bundle means a fresh start; on recreation the fragment manager brings back the
        // previous fragments itself, so only the push handling runs.
        if (savedInstanceState == null) {

            this.getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment, WelcomeFragment.newInstance()).commitAllowingStateLoss();

            // After 1000 ms: logged in with tag status true goes to the main tabs, logged in with
            // tag status false goes to AddChildFragment with the two empty lists and 1, and a user
            // who is not logged in goes to LoginFragment.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {

                    if (!isCancel) {

                        if (LoginAccountInfo.getInstance().isLogin()) {

                            if (AccountUtils.getTagStatus()) {
                                // Only this branch adds to the back stack, leaving exactly one
                                // entry, which is the case onKeyDown checks for.
                                MainActivity.this.getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment,
                                        MainActivity.this.mainFragment, MainFragmentRB.class.getName()).addToBackStack(MainFragmentRB.class.getName()).commitAllowingStateLoss();
                            } else {
                                MainActivity.this.getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment,
                                        AddChildFragment.newInstance(childModels, tarItemModelList, 1), MainFragmentRB.class.getName()).commitAllowingStateLoss();

                            }
                        } else {
                            MainActivity.this.getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment, LoginFragment.newInstance()).commitAllowingStateLoss();
                        }

                        // Runs after the routing transaction so the push target opens over the
                        // screen just chosen.
                        processPush();

                    }

                }

            }, 1000);

        } else {

            processPush();

        }

        getVersion();
        // The update check runs on every onCreate, recreation included.
        getVersionCodeHTTP();

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        String action = intent.getAction();
        // Only ACTION_MAIN intents are treated as notification taps; any other action is ignored
        // and nothing is posted.
        if (Intent.ACTION_MAIN.equals(action)) {

            Bundle bundle = intent.getExtras();
            if (bundle != null) {// 获取通知栏时点击

                Log.e("获取onNewIntent的推送数据", String.valueOf(bundle.getString("information")));
                information = bundle.getString("information");


            }

            //通知Observer
            HANotificationCenter.getInstance().postNotification("PUSH_INFORMATION_STATUS", information);


        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending requests are cancelled so their listeners do not run after the activity is gone;
        // every observer in the notification center is removed, not only this activity's.
        HttpRequest.getInstance().cancelAllTask();
        HANotificationCenter.getInstance().removeAllNotificationObservers();
        this.isCancel = true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        super.onKeyDown(keyCode, event);

        // With only the main-tabs entry on the back stack, back sends the user to the home screen
        // instead of popping, which would reverse the replace and bring the welcome screen back;
        // returning false reports the key as not handled.
        if (this.getSupportFragmentManager().getBackStackEntryCount() == 1 && keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addCategory(Intent.CATEGORY_HOME);
            this.startActivity(intent);
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Reads "pushhref" from getIntent(), which still returns the launching intent because
     * onNewIntent does not call setIntent. An empty or missing link does nothing; otherwise the
     * link is passed to the URL action center after 200 ms unless the activity was destroyed in
     * the meantime.
     */
    private void processPush() {

        final Intent intent = this.getIntent();

        if (intent != null) {

            final String hrefUrl = intent.getStringExtra("pushhref");

            if (!TextUtils.isEmpty(hrefUrl)) {

                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {

                        if (!MainActivity.this.isCancel) {

                            HAURLAction.HAURLActionCenter.getInstance().perform(MainActivity.this, hrefUrl);

                        }

                    }

                }, 200);

            }

        }

    }

    /**
     * Resets the configuration to defaults on every call, so the font scale stays at the default
     * and text size does not follow the system setting.
     */
    @Override
    public Resources getResources() {
        //禁止app字体大小跟随系统字体大小调节
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;


    }

    /**
     * Returns the installed versionCode read from the package manager.
     */
    public int getVersion() {
        PackageManager pm = getPackageManager();
        PackageInfo pinfo = null;
        try {
            pinfo = pm.getPackageInfo(getPackageName(),
                    PackageManager.GET_CONFIGURATIONS);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return pinfo.versionCode;
    }

    public void getVersionCodeHTTP() {

        HAHttpTask task = HttpRequest.makeTask(this);

        task.request.url = "https://app.courses.example:8180/washing/api/system/update";

        task.request.params.put("platform", "android");
        // The installed versionCode is sent as "version" so the server can compare it against the
        // latest release.
        task.request.params.put("version", String.valueOf(getVersion()));
        task.request.method = HAHttpTask.HttpMethodGet;

        HttpRequest.getInstance().execute(task, new HAHttpTaskExecutor.HAHttpTaskCompletedListener() {
            @Override
            public void onHAHttpTaskCompleted(HAHttpTask task) {

                if (task.status == HAHttpTask.HttpTaskStatusSucceeded) {

                    HttpResult result = (HttpResult) task.result;

                    if (result != null) {

                        String update_url;
                        int force;

                        // Code 0 carries the update payload; any other code only shows the
                        // server's message as a toast.
                        if (result.code == 0) {
                            JSONObject dataJson = result.data;
                            force = dataJson.optInt("state");
                            update_url = dataJson.optString("update_url");
                            String versionName = dataJson.optString("version_name");
                            long versionSize = dataJson.optLong("version_size");
                            // The long division happens before the float conversion, so 5,500,000
                            // bytes becomes 5 and is shown as "5.0MB".
                            float versionSizeMB = versionSize / 1024 / 1024;
                            int versionCode = dataJson.optInt("version_code");
                            String updateInfo = dataJson.optString("content");

                            // A server "state" of 0 or less shows nothing; otherwise the dialog
                            // appears only when the stored version code string differs from the
                            // server's, for example stored "18" against server 19.
                            if (force > 0) {
                                //当前版本号
                                String currentVersionCode = AccountUtils.getVersionCode();
                                if (!currentVersionCode.equals(Integer.toString(versionCode))) {
                                    //对比当前版本号与服务器版本号

                                    mUpdateManger = new UpdateManger(MainActivity.this);
                                    mUpdateManger.checkUpdateInfo(MainActivity.this, "版本更新", versionName, versionSizeMB + "MB", updateInfo, force, update_url, versionCode, 1);

                                }
                            }

                        } else {

                            Util.showToast(getApplicationContext(), result.message, true);

                        }

                    }

                }

            }
        });

    }

    /**
     * On a press, the keyboard is hidden if the focused view is a text field and the touch falls
     * outside it, and the event then goes through normal dispatch; every other action goes to the
     * window first and falls back to onTouchEvent.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * Compares the touch with the field's window-relative bounds using strict inequalities, so a
     * touch exactly on an edge counts as outside. For example, a 300x80 field at (100,200)
     * contains x in (100,400) and y in (200,280), so a touch at (50,250) returns true; a null or
     * non-EditText view always returns false.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (!(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom)) {
                // 点击的不是输入框区域，需要隐藏键盘
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

}
