/*
 * Handles JPush broadcasts by action: registration, custom messages and notification arrival are
 * only logged, while opening a notification brings MainActivity forward carrying the
 * notification's extra data as the "information" string.
 */
package com.elviza.xwkt.JPushReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.elviza.xwkt.MainActivity;

public class JPushReceiver extends BroadcastReceiver {

    private static final String TAG = "极光推送自定义显示内容";

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        //当极光推送注册成功后会收到的广播
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            Log.e("", "JPush用户注册成功");
        } else if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            //拿到极光推送发给手机的唯一ID
            String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
            Log.e(TAG, "[MyReceiver] 接收Registration Id : " + regId);

        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            //接收到的推送下来的自定义消息
            Log.e(TAG, "收到了自定义消息。消息内容是：" + bundle.getString(JPushInterface.EXTRA_MESSAGE));

        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            //调系统推送栏显示消息时(应用内不用)
            Log.e(TAG, "收到了通知");
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            //用户点击推送内容后
            Log.e(TAG, "用户点击打开了通知");


            // EXTRA_EXTRA holds the notification's custom fields as a string, passed on unparsed.
            String information = bundle.getString(JPushInterface.EXTRA_EXTRA);
            Log.e(TAG,information+"****************");

            Intent in = new Intent();
            in.setClass(context.getApplicationContext(), MainActivity.class);
            // NEW_TASK is needed to start an activity from the application context, and CLEAR_TOP
            // finishes any activities above an existing MainActivity so it returns to the front.
            in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Bundle bundleInformation = new Bundle();
            bundleInformation.putString("information", information);
            in.putExtras(bundleInformation);
            // MainActivity receives a MAIN action, with the payload under the "information" key.
            in.setAction("android.intent.action.MAIN");
            context.getApplicationContext().startActivity(in);

        } else {
            // Any other action is only logged with its name.
            Log.e(TAG, "Unhandled intent - " + intent.getAction());
        }
    }


}
