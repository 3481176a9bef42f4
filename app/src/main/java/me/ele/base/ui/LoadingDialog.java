/*
 * A loading dialog with an optional message line that stays hidden unless a non-empty message is
 * given. Every show path goes through showMessage. Exceptions thrown by the base Dialog while
 * showing or dismissing are caught and logged rather than passed to the caller.
 */
package me.ele.base.ui;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.StringRes;

import me.ele.R;
import me.ele.design.DesignLog;

public class LoadingDialog extends Dialog {

    private static final String TAG = "LoadingDialog";

    private TextView messageView;

    public LoadingDialog(Context context) {
        super(context, R.style.Theme_Design_Dialog_Loading);
        View view = LayoutInflater.from(context).inflate(R.layout.design_dialog_loading, null);
        messageView = view.findViewById(R.id.loading_msg);
        // Hidden by default so a dialog shown without text has no empty line.
        messageView.setVisibility(View.GONE);
        setContentView(view);
    }

    public void showMessage(String message) {
        // Null or empty text hides the line, so show() and showMessage("") look the same.
        if (TextUtils.isEmpty(message)) {
            messageView.setVisibility(View.GONE);
        } else {
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(message);
        }

        try {
            super.show();
        } catch (Exception ex) {
            DesignLog.warn(TAG, ex);
        }
    }

    @Override
    public void show() {
        showMessage(null);
    }

    public void showMessageRes(@StringRes int messageResId) {
        showMessage(getContext().getString(messageResId));
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception ex) {
            DesignLog.warn(TAG, ex);
        }
    }
}
