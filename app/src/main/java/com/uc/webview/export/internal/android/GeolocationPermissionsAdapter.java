/*
 * Implements the library's IGeolocationPermissions by passing each call straight to the platform's
 * shared GeolocationPermissions store. Before delegating, every method gives the static $ipChange
 * hook a chance to take over.
 */
package com.uc.webview.export.internal.android;

import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.uc.webview.export.internal.interfaces.IGeolocationPermissions;

import java.util.Set;

public final class GeolocationPermissionsAdapter implements IGeolocationPermissions {
    private static transient IpChange $ipChange;

    /**
     * Fetched once when the adapter is built; getInstance returns the platform singleton, so every
     * adapter reads and changes the same per-origin permissions.
     */
    private GeolocationPermissions geolocationPermissions = GeolocationPermissions.getInstance();

    @Override
    public final void getOrigins(ValueCallback<Set<String>> valuecallback) {
        IpChange change = $ipChange;
        // When support accepts the hook for this key, the hook gets an array of this adapter
        // followed by the method's arguments. The platform store is then never touched.
        if (AndroidInstantRuntime.support(change, "158312")) {
            change.ipc$dispatch("158312", new Object[]{this, valuecallback});
            return;
        }
        // The origin set arrives later through the callback, not as a return value.
        geolocationPermissions.getOrigins(valuecallback);
    }

    @Override
    public final void getAllowed(String s, ValueCallback<Boolean> valuecallback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "158306")) {
            change.ipc$dispatch("158306", new Object[]{this, s, valuecallback});
            return;
        }
        // The answer for the origin arrives as a Boolean through the callback.
        geolocationPermissions.getAllowed(s, valuecallback);
    }

    @Override
    public final void clear(String s) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "158288")) {
            change.ipc$dispatch("158288", new Object[]{this, s});
            return;
        }
        // Removes only the stored decision for the given origin; clearAll below drops every
        // origin's decision.
        geolocationPermissions.clear(s);
    }

    @Override
    public final void allow(String s) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "158279")) {
            change.ipc$dispatch("158279", new Object[]{this, s});
            return;
        }
        geolocationPermissions.allow(s);
    }

    @Override
    public final void clearAll() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "158300")) {
            change.ipc$dispatch("158300", new Object[]{this});
            return;
        }
        geolocationPermissions.clearAll();
    }
}
