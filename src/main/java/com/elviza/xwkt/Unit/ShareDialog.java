package com.elviza.xwkt.Unit;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.elviza.xwkt.R;

/**
 * Bottom, screen-wide share choice (dialog_share): WeChat friends or moments. It shows itself when
 * built; callers attach the listeners and close it through cancel().
 */
public class ShareDialog {

    private AlertDialog dialog;
    private TextView tvWechat;
    private TextView tvFriend;

    public ShareDialog(Activity context) {
        dialog = new AlertDialog.Builder(context, R.style.mDialogTheme).create();
        // Shown first: AlertDialog installs its own layout on the first show.
        dialog.show();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        attributes.width = dm.widthPixels;
        attributes.gravity = Gravity.BOTTOM;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);
        window.setContentView(R.layout.dialog_share);
        tvWechat = (TextView) window.findViewById(R.id.tv_wechat);
        tvFriend = (TextView) window.findViewById(R.id.tv_friend);
    }

    public void setTvWechat(View.OnClickListener listener) {
        tvWechat.setOnClickListener(listener);
    }

    public void setTvFriend(View.OnClickListener listener) {
        tvFriend.setOnClickListener(listener);
    }

    public void cancel() {
        dialog.cancel();
    }
}
