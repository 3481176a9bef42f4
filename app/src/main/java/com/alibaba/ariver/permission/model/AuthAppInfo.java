/*
 * Holds one app id for a user's list of authorized apps; AppAuthUtils stores such lists as JSON,
 * and fastjson rebuilds each entry through the empty constructor and the setter.
 */
package com.alibaba.ariver.permission.model;

import androidx.annotation.Keep;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

@Keep
public class AuthAppInfo {
    /**
     * When this hook supports a method's key, the accessor forwards the call through ipc$dispatch
     * and skips its own body.
     */
    private static transient IpChange $ipChange;

    private String appId;

    public AuthAppInfo() {
    }

    public AuthAppInfo(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "240914")) {
            return (String) ipChange$.ipc$dispatch("240914", new Object[]{this});
        }
        return appId;
    }

    public void setAppId(String appId) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "240920")) {
            ipChange$.ipc$dispatch("240920", new Object[]{this, appId});
            return;
        }
        this.appId = appId;
    }
}
