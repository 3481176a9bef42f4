/*
 * Shows a loading dialog in a transparent style whose clock animation runs only while the dialog
 * is visible. onCreate inflates the layout and caches the progress view, show starts the animation
 * and dismiss stops it.
 */
package me.ele.shopping.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import me.ele.R;
import me.ele.components.refresh.ClockLoadingView;

public class TransparentLoadingDialog extends Dialog {
    protected ClockLoadingView loadingView;

    void findLoadingView(final Dialog dialog) {
        loadingView = (ClockLoadingView) dialog.findViewById(R.id.progress);
    }

    public TransparentLoadingDialog(@NonNull Context context) {
        super(context, R.style.sp_Dialog_Transparent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sp_dialog_transparent_loading);
        // This must come after setContentView, because the lookup needs the inflated layout.
        findLoadingView(this);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void show() {
        super.show();
        // super.show runs onCreate on the first show, so loadingView is already set here.
        loadingView.startAnimate();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        loadingView.stopAnimate();
    }
}
