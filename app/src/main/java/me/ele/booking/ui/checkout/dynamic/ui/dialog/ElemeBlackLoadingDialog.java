/*
 * A loading dialog whose optional message line shows only when a non-empty message is passed;
 * every show overload ends in show(String). Exceptions from showing or dismissing the window are
 * caught and discarded, so such a failure is silent to the caller.
 */
package me.ele.booking.ui.checkout.dynamic.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.StringRes;

import me.ele.R;

/**
 *@Description ：加载视图
 */

public class ElemeBlackLoadingDialog extends Dialog {

    private TextView text;

    public ElemeBlackLoadingDialog(Context context) {
        super(context, R.style.Theme_Design_Dialog_Loading);
        View view = LayoutInflater.from(context).inflate(R.layout.eleme_black_loading_dialog, null);
        text = view.findViewById(R.id.loading_msg);
        // Stays hidden until show(String) receives text.
        text.setVisibility(View.GONE);
        setContentView(view);
    }

    public void show(String message) {
        // A null or empty message hides the line, so text from an earlier call is not left on
        // screen.
        if (TextUtils.isEmpty(message)) {
            text.setVisibility(View.GONE);
        } else {
            text.setVisibility(View.VISIBLE);
            text.setText(message);
        }
        try {
            super.show();
        } catch (Exception e) {
        }
    }

    @Override
    public void show() {
        // Passing null hides any message set by an earlier call.
        show(null);
    }


    public void show(@StringRes int messageResId) {
        show(getContext().getString(messageResId));
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {
        }
    }
}
