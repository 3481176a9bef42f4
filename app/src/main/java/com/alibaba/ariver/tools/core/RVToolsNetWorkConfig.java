/*
 * Mutable holder for the device id and WebSocket URL that RVToolsContext reads; both start as null
 * and the setters store values without checks.
 */
package com.alibaba.ariver.tools.core;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class RVToolsNetWorkConfig {

    private static transient /* synthetic */ IpChange $ipChange;
    private String mDeviceId;
    private String webSocketUrl;

    public String getDeviceId() {
        // Like every accessor here, this one defers to the runtime hook when it supports the
        // method key and otherwise returns the stored field.
        if (AndroidInstantRuntime.support($ipChange, "240634")) {
            return (String) $ipChange.ipc$dispatch("240634", new Object[]{this});
        }
        return this.mDeviceId;
    }

    public void setDeviceId(String deviceId) {
        if (AndroidInstantRuntime.support($ipChange, "240650")) {
            $ipChange.ipc$dispatch("240650", new Object[]{this, deviceId});
        } else {
            this.mDeviceId = deviceId;
        }
    }

    public String getWebSocketUrl() {
        if (AndroidInstantRuntime.support($ipChange, "240642")) {
            return (String) $ipChange.ipc$dispatch("240642", new Object[]{this});
        }
        return this.webSocketUrl;
    }

    public void setWebSocketUrl(String webSocketUrl) {
        if (AndroidInstantRuntime.support($ipChange, "240661")) {
            $ipChange.ipc$dispatch("240661", new Object[]{this, webSocketUrl});
        } else {
            this.webSocketUrl = webSocketUrl;
        }
    }
}
