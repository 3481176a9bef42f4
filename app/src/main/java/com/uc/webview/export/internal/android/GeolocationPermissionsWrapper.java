/*
 * Implements the library's IGeolocationPermissions interface by handing each call to the platform
 * GeolocationPermissions object, which each wrapper fetches once when it is built. Every method
 * first asks whether the static $ipChange dispatcher handles its own string id. If so, it passes
 * over the receiver and the arguments and returns. Otherwise the same arguments go straight to the
 * platform object. Queries return nothing directly and answer later through the given
 * ValueCallback.
 */
package com.uc.webview.export.internal.android;

import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.webview.export.internal.interfaces.IGeolocationPermissions;

import java.util.Set;

public final class GeolocationPermissionsWrapper implements IGeolocationPermissions {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1093013470);
        ReportUtil.addClassCallTime(390155826);
    }

    /**
     * getInstance returns the shared platform store, so all wrappers read and change the same
     * permission decisions.
     */
    private GeolocationPermissions permissions = GeolocationPermissions.getInstance();

    @Override
    public final void getOrigins(ValueCallback<Set<String>> callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "152677")) {
            // The argument array always starts with this, followed by the method's parameters in
            // order.
            change.ipc$dispatch("152677", new Object[]{this, callback});
            return;
        }
        permissions.getOrigins(callback);
    }

    @Override
    public final void getAllowed(String origin, ValueCallback<Boolean> callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "152668")) {
            change.ipc$dispatch("152668", new Object[]{this, origin, callback});
            return;
        }
        permissions.getAllowed(origin, callback);
    }

    @Override
    public final void clear(String origin) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "152655")) {
            change.ipc$dispatch("152655", new Object[]{this, origin});
            return;
        }
        // Drops the stored decision for a single origin, while clearAll below drops the decisions
        // for every origin.
        permissions.clear(origin);
    }

    @Override
    public final void allow(String origin) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "152651")) {
            change.ipc$dispatch("152651", new Object[]{this, origin});
            return;
        }
        permissions.allow(origin);
    }

    @Override
    public final void clearAll() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "152658")) {
            change.ipc$dispatch("152658", new Object[]{this});
            return;
        }
        permissions.clearAll();
    }
}
