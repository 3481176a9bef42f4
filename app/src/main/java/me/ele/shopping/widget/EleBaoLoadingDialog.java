/*
 * A dialog with a transparent style that shows a loading animation: onCreate inflates the layout
 * and finds the loading view, show starts the animation and dismiss stops it. Touching outside the
 * dialog does not close it.
 */
package me.ele.shopping.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.R;
import me.ele.components.refresh.EleLoadingView;

public class EleBaoLoadingDialog extends Dialog {

    private static transient IpChange $ipChange;
    protected EleLoadingView loadingView;

    /**
     * Finds the view by id in the given dialog's content. onCreate calls it with this dialog, so
     * setContentView must already have run.
     */
    void bindLoadingView(Dialog dialog) {
        if (AndroidInstantRuntime.support($ipChange, "50043")) {
            $ipChange.ipc$dispatch("50043", new Object[]{this, dialog});
        } else {
            this.loadingView = (EleLoadingView) dialog.findViewById(R.id.progress);
        }
    }

    public EleBaoLoadingDialog(@NonNull Context context) {
        super(context, R.style.sp_Dialog_Transparent);
    }

    @Override // android.app.Dialog
    protected void onCreate(Bundle savedInstanceState) {
        if (AndroidInstantRuntime.support($ipChange, "50045")) {
            $ipChange.ipc$dispatch("50045", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sp_dialog_elebao_loading);
        bindLoadingView(this);
        setCanceledOnTouchOutside(false);
    }

    @Override // android.app.Dialog
    public void show() {
        if (AndroidInstantRuntime.support($ipChange, "50047")) {
            $ipChange.ipc$dispatch("50047", new Object[]{this});
            return;
        }
        // On the first show, super.show runs onCreate, which binds loadingView, so start has to
        // come after this call.
        super.show();
        this.loadingView.start();
    }

    @Override // android.app.Dialog, android.content.DialogInterface
    public void dismiss() {
        if (AndroidInstantRuntime.support($ipChange, "50042")) {
            $ipChange.ipc$dispatch("50042", new Object[]{this});
            return;
        }
        super.dismiss();
        // The animation stops after the window has been dismissed.
        this.loadingView.stop();
    }
}
