/*
 * Forwards the exported geolocation-permission interface straight to the platform
 * GeolocationPermissions singleton, taken once when the adapter is built. Queries return their
 * answers asynchronously through the given ValueCallback, while allow, clear and clearAll change
 * the stored per-origin grants. There is no state apart from the delegate, and each call goes
 * through the same dispatch check as the other adapters before reaching the platform.
 */
package com.uc.webview.internal.android;

import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.uc.webview.internal.interfaces.IGeolocationPermissions;

import java.util.Set;

public final class GeolocationPermissionsAdapter implements IGeolocationPermissions {
    private static transient IpChange $ipChange;
    /**
     * Resolved in the field initializer, so every call on this instance uses the same platform
     * singleton.
     */
    private GeolocationPermissions delegate = GeolocationPermissions.getInstance();

    @Override
    public final void getOrigins(ValueCallback<Set<String>> callback) {

        IpChange $ipChange = GeolocationPermissionsAdapter.$ipChange;

        if (!AndroidInstantRuntime.support($ipChange, "236087")) {
            // The answer arrives later through callback, not as a return value, so callers must
            // not expect the origin set to be ready when this returns.
            this.delegate.getOrigins(callback);
        } else {

            $ipChange.ipc$dispatch("236087", new Object[]{this, callback});

        }
    }

    @Override
    public final void getAllowed(String str, ValueCallback<Boolean> callback) {

        IpChange $ipChange = GeolocationPermissionsAdapter.$ipChange;

        if (!AndroidInstantRuntime.support($ipChange, "236072")) {
            // Asks whether the origin in str is allowed; the Boolean arrives through callback.
            this.delegate.getAllowed(str, callback);
        } else {

            $ipChange.ipc$dispatch("236072", new Object[]{this, str, callback});

        }
    }

    @Override
    public final void clear(String s) {

        IpChange $ipChange = GeolocationPermissionsAdapter.$ipChange;

        if (!AndroidInstantRuntime.support($ipChange, "236056")) {
            this.delegate.clear(s);
        } else {

            $ipChange.ipc$dispatch("236056", new Object[]{this, s});

        }
    }

    @Override
    public final void allow(String s) {

        IpChange $ipChange = GeolocationPermissionsAdapter.$ipChange;

        if (!AndroidInstantRuntime.support($ipChange, "236048")) {
            this.delegate.allow(s);
        } else {

            $ipChange.ipc$dispatch("236048", new Object[]{this, s});

        }
    }

    @Override
    public final void clearAll() {

        IpChange $ipChange = GeolocationPermissionsAdapter.$ipChange;

        if (!AndroidInstantRuntime.support($ipChange, "236066")) {
            this.delegate.clearAll();
        } else {

            $ipChange.ipc$dispatch("236066", new Object[]{this});

        }
    }
}
