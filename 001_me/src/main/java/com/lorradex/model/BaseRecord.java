/*
 * Gives subclasses a public RequestConfig slot that can be written directly or through
 * setSettings. If an installed patch handles setSettings, the call goes to the patch before
 * anything is stored.
 */
package com.lorradex.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import com.lorradex.annotation.VersionInfo;
import com.lorradex.request.RequestConfig;

@VersionInfo(value = {0, 1, 261, 39})
public abstract class BaseRecord implements Trackable {
    // Hot-patch hook: when a patch is installed, calls are dispatched to it instead
    private static transient IpChange $ipChange;
    // Stays null until assigned. Because the field is public, writes made straight to it bypass
    // setSettings and any patch on it.
    public RequestConfig settings;

    public void setSettings(RequestConfig requestConfig) {
        IpChange $ipChange = BaseRecord.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "218005")) {
            $ipChange.ipc$dispatch("218005", new Object[]{this, requestConfig});
            return;
        }
        this.settings = requestConfig;
    }
}
