/*
 * Adapts the web container's permission-rationale interface to a dialog from the base UI package.
 * The constructor builds that dialog from an activity, show asks it to appear after a delay, and
 * hide dismisses it. With a null activity no dialog exists, so both calls do nothing.
 */
package me.ele.component.webcontainer.permission;

import android.app.Activity;
import android.taobao.windvane.ele.permission.IWVPermissionRationale;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class PermissionRationale implements IWVPermissionRationale {
    private static transient IpChange $ipChange;
    /**
     * Stays null when the constructor receives a null activity, which both methods check before
     * use.
     */
    me.ele.base.ui.PermissionRationale rationaleDialog;

    public PermissionRationale(Activity activity) {
        if (activity != null) {
            this.rationaleDialog = new me.ele.base.ui.PermissionRationale(activity);
        }
    }

    @Override
    public void showPermissionRationale(String[] permissionArray) {
        IpChange ipChange = $ipChange;
        // When the runtime reports support for this key, the call is handed to ipChange and the
        // local body is skipped.
        if (AndroidInstantRuntime.support(ipChange, "52976")) {
            ipChange.ipc$dispatch("52976", new Object[]{this, permissionArray});
            return;
        }
        me.ele.base.ui.PermissionRationale permissionRationale = this.rationaleDialog;
        if (permissionRationale != null) {
            // The dialog is asked to appear after 350 milliseconds rather than immediately.
            permissionRationale.showDelayed(permissionArray, 350L);
        }
    }

    @Override
    public void hidePermissionRationale() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "52965")) {
            ipChange.ipc$dispatch("52965", new Object[]{this});
            return;
        }
        me.ele.base.ui.PermissionRationale permissionRationale = this.rationaleDialog;
        if (permissionRationale != null) {
            permissionRationale.hide();
        }
    }
}
