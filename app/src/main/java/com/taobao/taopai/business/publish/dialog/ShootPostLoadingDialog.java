/*
 * Shows a progress dialog that the user cannot close: neither the back key nor an outside tap
 * cancels it, so its owner must dismiss it. The second constructor also sets a description line on
 * the loading view. setProgress forwards the value unchanged to that view.
 */
package com.taobao.taopai.business.publish.dialog;

import android.app.Dialog;
import android.content.Context;

import androidx.annotation.NonNull;

import com.taobao.taopai.business.publish.view.ShootPostLoadingView;

import me.ele.R;

public class ShootPostLoadingDialog extends Dialog {

    private ShootPostLoadingView progressView;

    public ShootPostLoadingDialog(@NonNull Context context) {
        super(context, R.style.move_dialog_style);
        setContentView(R.layout.dialog_post_progress);
        progressView = (ShootPostLoadingView) findViewById(R.id.progress);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public ShootPostLoadingDialog(@NonNull Context context,String tip) {
        super(context, R.style.move_dialog_style);
        setContentView(R.layout.dialog_post_progress);
        progressView = (ShootPostLoadingView) findViewById(R.id.progress);
        progressView.setDesc(tip);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public void setProgress(int progress){
        progressView.setProgress(progress);
    }
}
