/*
 * Shows and hides a TransparentLoadingDialog built lazily on the injected Activity. The dialog is
 * created on the first showLoading and reused after that, so the activity must be injected before
 * that first call.
 */
package me.ele.shopping.widget;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import javax.inject.Inject;

import me.ele.j.reflect.scope.ModuleScope;

@ModuleScope
public class LoadingDialogController {
    private static transient IpChange $ipChange;
    @Inject
    protected Activity activity;
    private TransparentLoadingDialog loadingDialog;

    static {
        ReportUtil.addClassCallTime(-112820980);
    }

    public void showLoading() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8016")) {
            ipChange.ipc$dispatch("8016", new Object[]{this});
            return;
        }
        // Only one dialog object exists per controller until releaseLoading clears the reference;
        // the next show after that builds a new one.
        if (loadingDialog == null) {
            loadingDialog = new TransparentLoadingDialog(activity);
        }
        loadingDialog.show();
    }

    public void hideLoading() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8007")) {
            ipChange.ipc$dispatch("8007", new Object[]{this});
            return;
        }
        // hideLoading keeps the dialog for reuse, while releaseLoading below also drops the
        // reference. Both do nothing if showLoading was never called.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    public void releaseLoading() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7994")) {
            ipChange.ipc$dispatch("7994", new Object[]{this});
            return;
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

}
