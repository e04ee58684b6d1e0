/*
 * Inflates dialog_custom in the constructor and offers setters for its texts and button listeners.
 * Callers configure the dialog and then show it. No listener is set by default, so each button's
 * listener decides whether the dialog closes.
 */
package com.elviza.xwkt.Unit;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.elviza.xwkt.R;

/**
 * Confirm dialog (dialog_custom): a title and a cancel/ok pair, or only ok in single-button mode.
 */
public class CustomDialog extends Dialog {

    private TextView tvTitle;
    private TextView btCancel;
    private TextView btOk;
    private View viewVertical;

    public CustomDialog(Context context) {
        super(context, R.style.CustomDialog);
        setContentView(R.layout.dialog_custom);
        tvTitle = (TextView) findViewById(R.id.tv_Title);
        btCancel = (TextView) findViewById(R.id.bt_cancel);
        btOk = (TextView) findViewById(R.id.bt_ok);
        viewVertical = findViewById(R.id.view_vertical);
    }

    /**
     * Routes Dialog.setTitle into the layout's tv_Title view instead of the window's title.
     */
    @Override
    public void setTitle(CharSequence title) {
        tvTitle.setText(title);
    }

    public void setNegativeTitle(String title) {
        btCancel.setText(title);
    }

    public void setPositiveTitle(String title) {
        btOk.setText(title);
    }

    public void setOnNegativeListener(View.OnClickListener listener) {
        btCancel.setOnClickListener(listener);
    }

    public void setOnPositiveListener(View.OnClickListener listener) {
        btOk.setOnClickListener(listener);
    }

    // Single-button mode hides cancel and the line between the buttons.
    public void setSingleButton(boolean single) {
        // GONE rather than INVISIBLE means the hidden views take no space. Passing false shows
        // both again.
        int visibility = single ? View.GONE : View.VISIBLE;
        btCancel.setVisibility(visibility);
        viewVertical.setVisibility(visibility);
    }
}
