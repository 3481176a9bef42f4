/*
 * Shows a two-button confirmation dialog with a title, an optional body and confirm/cancel labels.
 * The static show method is the only entry point: it builds the dialog, fills in the texts, then
 * hands it to DialogDisplayer for display. Confirm dismisses the dialog and then runs the supplied
 * action. Cancel only dismisses. Blank button labels fall back to fixed Chinese defaults.
 */
package me.ele.im.core.setting.shortcut;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import me.ele.R;
import me.ele.base.utils.DialogDisplayer;
import me.ele.base.utils.SafeClickListener2;

public class ConfirmDialog extends Dialog {

    private TextView titleView;
    private TextView contentView;
    private TextView cancelView;
    private TextView confirmView;

    /**
     * Title is set as given. A null or empty content hides the body line, and null onConfirm makes
     * confirm just close the dialog.
     */
    public static void show(
            @NonNull Context context,
            String title,
            String content,
            String confirmText,
            String cancelText,
            Runnable onConfirm) {
        ConfirmDialog dialog = new ConfirmDialog(context, onConfirm);
        // Texts are applied after construction because the views are looked up inside the
        // constructor.
        dialog.setTexts(title, content, confirmText, cancelText);
        DialogDisplayer.showDialog(dialog);
    }

    private ConfirmDialog(@NonNull Context context, final Runnable onConfirm) {
        super(context);
        // A tap outside the dialog does not close it; the back key keeps the Dialog default.
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.im_shortcut_confirm_dialog);

        titleView = findViewById(R.id.tv_dialog_title);
        contentView = findViewById(R.id.tv_dialog_content);
        cancelView = findViewById(R.id.tv_dialog_cancel);
        confirmView = findViewById(R.id.tv_dialog_confirm);

        // SafeClickListener2 routes taps to onSingleClick, so each button acts only through that
        // method.
        cancelView.setOnClickListener(new SafeClickListener2() {
            @Override
            public void onSingleClick(View v) {
                DialogDisplayer.dismissDialog(ConfirmDialog.this);
            }
        });
        confirmView.setOnClickListener(new SafeClickListener2() {
            @Override
            public void onSingleClick(View v) {
                // The dialog is dismissed before the action runs, so an action that opens a new
                // screen does not leave this dialog on top.
                DialogDisplayer.dismissDialog(ConfirmDialog.this);
                if (onConfirm != null) {
                    onConfirm.run();
                }
            }
        });
    }

    private void setTexts(String title, String content, String confirmText, String cancelText) {
        if (titleView != null) {
            titleView.setText(title);
        }
        if (contentView != null) {
            // Hiding the body with GONE lets the layout collapse its space when there is no
            // content.
            if (TextUtils.isEmpty(content)) {
                contentView.setVisibility(View.GONE);
            } else {
                contentView.setText(content);
                contentView.setVisibility(View.VISIBLE);
            }
        }
        if (confirmView != null) {
            if (TextUtils.isEmpty(confirmText)) {
                // Default confirm label used when confirmText is null or empty.
                confirmView.setText("确定");
            } else {
                confirmView.setText(confirmText);
            }
        }
        if (cancelView != null) {
            if (TextUtils.isEmpty(cancelText)) {
                // Default cancel label used when cancelText is null or empty.
                cancelView.setText("取消");
            } else {
                cancelView.setText(cancelText);
            }
        }
    }
}
