/*
 * The content is inflated in the constructor. Callers set the labels and the click listeners of
 * the three choices and then show the dialog. Nothing here dismisses it on a click, so each
 * listener must do that itself.
 */
package com.elviza.xwkt.Unit;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.elviza.xwkt.R;

/**
 * Buy choice (buy_dialog): a title, buy the course, buy the membership, or cancel.
 */
public class BuyDialog extends Dialog {

    private TextView tvTitle;
    private TextView tvCourse;
    private TextView tvMember;
    private TextView btCancel;

    public BuyDialog(Context context) {
        super(context, R.style.CustomDialog);
        setContentView(R.layout.buy_dialog);
        tvTitle = (TextView) findViewById(R.id.tv_buy_title_dialog);
        tvCourse = (TextView) findViewById(R.id.tv_buy_course_dialog);
        tvMember = (TextView) findViewById(R.id.tv_buy_member_dialog);
        btCancel = (TextView) findViewById(R.id.bt_buy_cancel_dialog);
    }

    /**
     * Overrides Dialog.setTitle so the text goes into the layout's tv_buy_title_dialog view rather
     * than the window's title.
     */
    @Override
    public void setTitle(CharSequence title) {
        tvTitle.setText(title);
    }

    public void setTvCourse(String text) {
        tvCourse.setText(text);
    }

    public void setTvmemcer(String text) {
        tvMember.setText(text);
    }

    public void setbtCancel(String text) {
        btCancel.setText(text);
    }

    /**
     * Each of these setters replaces any earlier listener on that view, because a View holds only
     * one click listener.
     */
    public void setOnCourse(View.OnClickListener listener) {
        tvCourse.setOnClickListener(listener);
    }

    public void setOnMember(View.OnClickListener listener) {
        tvMember.setOnClickListener(listener);
    }

    public void setOnCancel(View.OnClickListener listener) {
        btCancel.setOnClickListener(listener);
    }
}
