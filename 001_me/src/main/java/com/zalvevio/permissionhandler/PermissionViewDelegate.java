/*
 * Wraps a PermissionRationale built for an Activity so callers can show or dismiss it for an array
 * of permission names without any exception escaping, since every failure in construction or in a
 * call is only logged. If construction fails, the field stays null and both show and hide do
 * nothing.
 */
package com.zalvevio.permissionhandler;

import android.app.Activity;
import android.util.Log;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.base.ui.PermissionRationale;

public class PermissionViewDelegate {

    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-770088881);
    }

    /**
     * Null when creating the PermissionRationale in the constructor threw, so both methods check
     * it before use.
     */
    PermissionRationale permissionViewDelegate;

    public PermissionViewDelegate(@NonNull Activity activity) {
        try {
            permissionViewDelegate = new PermissionRationale(activity);
        } catch (Throwable e) {
            Log.e("PermissionViewDelegate", "new me.ele.base.ui.PermissionViewDelegate error, e=" + e);
        }
    }

    public void showPermissionRationale(String[] permissions) {

        IpChange ipChange = $ipChange;
        // When the runtime reports support for this key, the call and its arguments are passed to
        // $ipChange and the body below is skipped.
        if (AndroidInstantRuntime.support(ipChange, "141139")) {
            ipChange.ipc$dispatch("141139", new Object[]{this, permissions});
            return;
        }
        try {
            if (permissionViewDelegate != null) {
                permissionViewDelegate.showRationale(permissions);
            }
        } catch (Throwable e) {
            Log.e("PermissionViewDelegate", "permissionViewDelegate.showPermissionRationale, e=" + e);
        }
    }

    public void hidePermissionRationale() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "141130")) {
            ipChange.ipc$dispatch("141130", new Object[]{this});
            return;
        }
        try {
            if (permissionViewDelegate != null) {
                permissionViewDelegate.dismiss();
            }
        } catch (Throwable e) {
            Log.e("PermissionViewDelegate", "permissionViewDelegate.hidePermissionRationale, e=" + e);
        }

    }
}
