/*
 * Gives callers a way to show the anonymous-limit dialog. An instance is fetched through
 * BaseApplication.getInstance, and its one action forwards to
 * AnonymousLimitDialog.getInstance().showDialog(). The helper keeps no state of its own; when
 * AndroidInstantRuntime supports the IpChange, each method hands its call to ipc$dispatch instead.
 */
package me.ele.component.dialog;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.BaseApplication;
import me.ele.base.dialog.AnonymousLimitDialog;

public class AnonymousLimitDialogHelper {
    private static transient IpChange $ipChange;

    public static AnonymousLimitDialogHelper getInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"45890")) {
            return (AnonymousLimitDialogHelper)ipChange.ipc$dispatch("45890", new Object[0]);
        }
        return BaseApplication.getInstance(AnonymousLimitDialogHelper.class);
    }

    public void showAnonymousLimitDialog() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"45894")) {
            ipChange.ipc$dispatch("45894", new Object[]{this});
            return;
        }
        AnonymousLimitDialog.getInstance().showDialog();
    }
}
