/*
 * Bridges WindVane's permission-rationale interface to the app's own PermissionRationale UI. The
 * helper is built once in the constructor from the given activity, and both interface methods
 * delegate to it. When the activity was null, both methods do nothing.
 */
package me.ele.component.webcontainer.permission;

import android.app.Activity;
import android.taobao.windvane.ele.permission.IWVPermissionRationale;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.ui.PermissionRationale;

public class PermissionRationaleAdapter implements IWVPermissionRationale {
    private static transient IpChange $ipChange;
    /**
     * Left null when no activity is given, which is why both methods check it before use.
     */
    PermissionRationale rationale;

    public PermissionRationaleAdapter(Activity activity) {
        if (activity != null) {
            rationale = new PermissionRationale(activity);
        }
    }

    @Override
    public void showPermissionRationale(String[] permissionsList) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "66723")) {
            ipChange.ipc$dispatch("66723", new Object[]{this, permissionsList});
            return;
        }
        if (rationale != null) {
            // The rationale appears after a 350 ms delay rather than immediately.
            rationale.showDelayed(permissionsList, 350L);
        }
    }

    @Override
    public void hidePermissionRationale() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "66714")) {
            ipChange.ipc$dispatch("66714", new Object[]{this});
            return;
        }
        if (rationale != null) {
            rationale.hide();
        }
    }
}
