/*
 * Keeps the signed-in account as a single shared object whose fields mirror a private
 * SharedPreferences file: getInstance loads it once, save writes the fields back and logout wipes
 * both. getLogin fills the fields from the server's login reply and saves them before calling the
 * caller's listener.
 */
package com.prirefen.LoginAccountInfo;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.prirefen.BaseClass.BaseApplication;
import com.prirefen.Request.HttpRequest;
import com.prirefen.Request.HttpResult;
import com.midera.HAHttpRequest.HAHttpTask;
import com.midera.HAHttpRequest.HAHttpTaskExecutor;

import org.json.JSONObject;

/**
 * The signed-in account, kept in SharedPreferences across starts.
 */
public class LoginAccountInfo {

    private static final String PREFS_NAME = "LoginAccountInfo";

    private static LoginAccountInfo instance;

    public String user_id;
    public String open_id;
    public String unionid;
    public String nick_name;
    public String access_token;
    public int isregister;

    public static synchronized LoginAccountInfo getInstance() {
        if (instance == null) {
            instance = new LoginAccountInfo();
            instance.load();
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return BaseApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private void load() {
        SharedPreferences sp = prefs();
        // These keys match those save writes; on a first start every string reads null and
        // isregister 0, so isLogin is false.
        user_id = sp.getString("user_id", null);
        open_id = sp.getString("open_id", null);
        unionid = sp.getString("unionid", null);
        nick_name = sp.getString("nick_name", null);
        access_token = sp.getString("access_token", null);
        isregister = sp.getInt("isregister", 0);
    }

    public boolean isLogin() {
        // Only user_id decides, and an empty string counts as signed out, the same as null.
        return !TextUtils.isEmpty(user_id);
    }

    public void save() {
        // apply writes in the background, but the fields already hold the values, so reads through
        // this instance see them at once.
        prefs().edit()
                .putString("user_id", user_id)
                .putString("open_id", open_id)
                .putString("unionid", unionid)
                .putString("nick_name", nick_name)
                .putString("access_token", access_token)
                .putInt("isregister", isregister)
                .apply();
    }

    public void logout() {
        user_id = null;
        open_id = null;
        unionid = null;
        nick_name = null;
        access_token = null;
        isregister = 0;
        // The fields are reset as well as the file, because the instance lives on and load does
        // not run again.
        prefs().edit().clear().apply();
    }

    /**
     * Signs in on the server with the WeChat account; on code 0 the account in data.info is kept.
     * The listener then gets the task.
     */
    public void getLogin(Activity activity, final String open_id, final String nickname, String headimgurl,
            final String unionid, String registration_id,
            final HAHttpTaskExecutor.HAHttpTaskCompletedListener listener) {
        HAHttpTask task = HttpRequest.makeTask(activity);
        task.request.url = "https://app.example:8180/washing/api/user/login";
        task.request.params.put("open_id", open_id);
        task.request.params.put("nickname", nickname);
        task.request.params.put("headimgurl", headimgurl);
        task.request.params.put("unionid", unionid);
        task.request.params.put("registration_id", registration_id);
        task.request.method = HAHttpTask.HttpMethodGet;
        HttpRequest.getInstance().execute(task, new HAHttpTaskExecutor.HAHttpTaskCompletedListener() {
            @Override
            public void onHAHttpTaskCompleted(HAHttpTask task) {
                HttpResult result = (HttpResult) task.result;
                // The account changes only when the task succeeded, a result was parsed and its
                // code is 0; any other outcome leaves it as it was.
                if (task.status == HAHttpTask.HttpTaskStatusSucceeded && result != null && result.code == 0) {
                    JSONObject info = result.data.optJSONObject("info");
                    // A reply without user_id yields an empty string here, which isLogin treats as
                    // signed out.
                    user_id = info.optString("user_id");
                    // The parameters open_id and unionid hide the fields, hence the outer this;
                    // the values that were sent serve as fallbacks.
                    LoginAccountInfo.this.open_id = info.optString("open_id", open_id);
                    LoginAccountInfo.this.unionid = info.optString("unionid", unionid);
                    nick_name = info.optString("nick_name", nickname);
                    save();
                }
                // The listener is called in every case, after any save, so it must check the
                // task's status itself.
                listener.onHAHttpTaskCompleted(task);
            }
        });
    }
}
