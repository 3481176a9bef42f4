/*
 * A transparent-styled dialog that shows a looping loading animation and keeps it running only
 * while the dialog is on screen. Dialog runs onCreate on the first show, and that is where the
 * layout is inflated and the animation view is looked up. show and dismiss then start and stop
 * that view around the base behavior.
 */
package me.ele.shopdetailv2.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.R;
import me.ele.components.refresh.EleLoadingView;

public class EleBaoLoadingDialog extends Dialog {
    private static transient IpChange $ipChange;
    /**
     * Assigned only in findLoadingView, called from onCreate, so it stays null until the dialog
     * has been shown once.
     */
    protected EleLoadingView loadingView;

    static {
        ReportUtil.addClassCallTime(1460120976);
    }

    public EleBaoLoadingDialog(@NonNull Context context) {
        super(context, R.style.spv2_Dialog_Transparent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        IpChange $ipChange = EleBaoLoadingDialog.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "1408")) {
            $ipChange.ipc$dispatch("1408", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        // The layout must contain a view with id progress of type EleLoadingView, or the cast in
        // findLoadingView fails.
        setContentView(R.layout.sp_dialog_elebao_loading);
        findLoadingView(this);
        // Touching outside does not close the dialog; back-press handling is left to the base
        // Dialog.
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void show() {
        IpChange $ipChange = EleBaoLoadingDialog.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "1416")) {
            $ipChange.ipc$dispatch("1416", new Object[]{this});
            return;
        }
        super.show();
        // super.show() must run first, because on the first call it triggers onCreate, which sets
        // loadingView before start() uses it.
        loadingView.start();
    }

    @Override
    public void dismiss() {
        IpChange $ipChange = EleBaoLoadingDialog.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "1391")) {
            $ipChange.ipc$dispatch("1391", new Object[]{this});
            return;
        }
        super.dismiss();
        loadingView.stop();
    }

    void findLoadingView(Dialog dialog) {
        IpChange $ipChange = EleBaoLoadingDialog.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "1398")) {
            $ipChange.ipc$dispatch("1398", new Object[]{this, dialog});
            return;
        }
        loadingView = (EleLoadingView) dialog.findViewById(R.id.progress);
    }
}
