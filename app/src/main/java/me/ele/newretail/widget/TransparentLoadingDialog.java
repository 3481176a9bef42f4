/*
 * Shows a dialog in the nr_Dialog_Transparent style that holds only an animated clock loading
 * view. onCreate inflates the layout and stores the view. show starts the animation after the
 * dialog appears, and dismiss stops it after the dialog is removed. Touches outside the dialog do
 * not cancel it.
 */
package me.ele.newretail.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.R;
import me.ele.components.refresh.ClockLoadingView;

public class TransparentLoadingDialog extends Dialog {
    private static transient IpChange $ipChange;
    protected ClockLoadingView loadingView;

    static {
        ReportUtil.addClassCallTime(-1634095319);
    }

    public TransparentLoadingDialog(@NonNull Context context) {
        super(context, R.style.nr_Dialog_Transparent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "19004")) {
            change.ipc$dispatch("19004", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nr_dialog_transparent_loading);
        // Dialog.show runs onCreate on the first display, so loadingView is assigned before show
        // calls startAnimate.
        loadingView = findViewById(R.id.progress);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void show() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "19009")) {
            change.ipc$dispatch("19009", new Object[]{this});
            return;
        }
        super.show();
        loadingView.startAnimate();
    }

    @Override
    public void dismiss() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18998")) {
            change.ipc$dispatch("18998", new Object[]{this});
            return;
        }
        super.dismiss();
        loadingView.stopAnimate();
    }
}
