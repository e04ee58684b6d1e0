/*
 * Builds a bottom-anchored, full-width dialog whose layout holds three tappable text buttons, and
 * lets the caller attach a click listener to each one. The constructor shows the dialog at once.
 * It then sizes the window and swaps in the custom layout, so a new instance is already on screen.
 * Callers wire up the buttons afterwards and close the dialog with cancel().
 */
package com.elviza.xwkt.Avatar;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.elviza.xwkt.R;

public class EditAvatarDialog {
    Context context;
    AlertDialog dialog;

    private TextView positiveButton;
    private TextView neutralButton;
    private TextView negativeButton;

    public EditAvatarDialog(Activity context) {
        this.context = context;
        // The dialog is created and shown before its window is changed, because the custom content
        // view set below is meant to replace what the AlertDialog installs when it is first shown.
        dialog = new AlertDialog.Builder(context, R.style.mDialogTheme).create();
        dialog.show();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);

        // The window width equals the screen width in pixels, so on a display 1080 px wide the
        // dialog is 1080 px wide; the height wraps its content.
        attributes.width = dm.widthPixels * 1;
        attributes.gravity = Gravity.BOTTOM;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;

        dialog.getWindow().setAttributes(attributes);
        window.setContentView(R.layout.dialog_choose_avatar);
        // The three buttons are looked up in the layout just set, so the setters below can be used
        // at any time after construction.
        this.positiveButton = (TextView) window.findViewById(R.id.positiveButton);
        this.neutralButton = (TextView) window.findViewById(R.id.neutralButton);
        this.negativeButton = (TextView) window.findViewById(R.id.negativeButton);
    }

    /**
     * Each setter replaces any listener set earlier on that button; the dialog does not close by
     * itself when a button is tapped.
     */
    public void setPositiveButton(View.OnClickListener onClickListener) {
        positiveButton.setOnClickListener(onClickListener);
    }

    public void setNeutralButton(View.OnClickListener onClickListener) {
        neutralButton.setOnClickListener(onClickListener);
    }

    public void setNegativeButton(View.OnClickListener onClickListener) {
        negativeButton.setOnClickListener(onClickListener);
    }

    public void cancel() {
        dialog.cancel();
    }
}
