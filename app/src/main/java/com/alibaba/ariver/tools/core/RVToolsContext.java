/*
 * Holds the two pieces of state a tool session needs, its start parameters and its network
 * configuration, and offers shortcut getters that reach through them. The setters must run before
 * the shortcuts are used. getDeviceId and getWebSocketUrl read from the network config, while
 * getStartClientBundle, getStartParam and isNetWorkMode read from the start parameters, and each
 * throws NullPointerException if its source is still unset.
 */
package com.alibaba.ariver.tools.core;

import android.os.Bundle;

import com.alibaba.ariver.app.api.activity.StartClientBundle;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class RVToolsContext {

    private static transient /* synthetic */ IpChange $ipChange;
    private RVToolsStartParam mRVToolsStartParam;
    private RVToolsNetWorkConfig mNetWorkConfig;

    public RVToolsStartParam getRVToolsStartParam() {
        // Each method first offers the call to the runtime hook by its key and returns the hook's
        // result when it is supported.
        if (AndroidInstantRuntime.support($ipChange, "240611")) {
            return (RVToolsStartParam) $ipChange.ipc$dispatch("240611", new Object[]{this});
        }
        return mRVToolsStartParam;
    }

    public RVToolsNetWorkConfig getNetWorkConfig() {
        if (AndroidInstantRuntime.support($ipChange, "240605")) {
            return (RVToolsNetWorkConfig) $ipChange.ipc$dispatch("240605", new Object[]{this});
        }
        return mNetWorkConfig;
    }

    public void setRVToolsStartParam(RVToolsStartParam rvToolsStartParam) {
        if (AndroidInstantRuntime.support($ipChange, "240655")) {
            $ipChange.ipc$dispatch("240655", new Object[]{this, rvToolsStartParam});
        } else {
            mRVToolsStartParam = rvToolsStartParam;
        }
    }

    public void setNetWorkConfig(RVToolsNetWorkConfig netWorkConfig) {
        if (AndroidInstantRuntime.support($ipChange, "240652")) {
            $ipChange.ipc$dispatch("240652", new Object[]{this, netWorkConfig});
        } else {
            mNetWorkConfig = netWorkConfig;
        }
    }

    public String getDeviceId() {
        if (AndroidInstantRuntime.support($ipChange, "240596")) {
            return (String) $ipChange.ipc$dispatch("240596", new Object[]{this});
        }
        return mNetWorkConfig.getDeviceId();
    }

    public String getWebSocketUrl() {
        if (AndroidInstantRuntime.support($ipChange, "240630")) {
            return (String) $ipChange.ipc$dispatch("240630", new Object[]{this});
        }
        return mNetWorkConfig.getWebSocketUrl();
    }

    public StartClientBundle getStartClientBundle() {
        if (AndroidInstantRuntime.support($ipChange, "240618")) {
            return (StartClientBundle) $ipChange.ipc$dispatch("240618", new Object[]{this});
        }
        return mRVToolsStartParam.getTinyAppStartClientBundle();
    }

    public Bundle getStartParam() {
        if (AndroidInstantRuntime.support($ipChange, "240623")) {
            return (Bundle) $ipChange.ipc$dispatch("240623", new Object[]{this});
        }
        // Chains two lookups, from the start parameters to their StartClientBundle and then to
        // that bundle's startParams; a start param built without a bundle makes this throw.
        return getStartClientBundle().startParams;
    }

    public boolean isNetWorkMode() {
        if (AndroidInstantRuntime.support($ipChange, "240643")) {
            return ((Boolean) $ipChange.ipc$dispatch("240643", new Object[]{this})).booleanValue();
        }
        // A start param built without a start mode returns null here, which compares unequal, so
        // the session counts as not in network mode.
        return getRVToolsStartParam().getStartMode() == RVToolsStartMode.NETWORK;
    }
}
