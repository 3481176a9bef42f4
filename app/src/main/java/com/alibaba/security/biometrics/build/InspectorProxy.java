/*
 * Wraps a DeviceInspector built from the given context behind the EnvironmentCheck interface and
 * forwards both calls to it. The error code therefore comes from the wrapped inspector's last
 * isSupported call. The inspector field is public and can be replaced, after which both calls go
 * to the new object.
 */
package com.alibaba.security.biometrics.build;

import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 环境检测Inspector代理
 */
public class InspectorProxy implements EnvironmentCheck {
    private static transient IpChange $ipChange;
    public EnvironmentCheck inspector;

    static {
        ReportUtil.addClassCallTime(-974094107);
        ReportUtil.addClassCallTime(-974094138);
    }

    public InspectorProxy(Context context) {
        inspector = new DeviceInspector(context);
    }

    @Override
    public boolean isSupported(boolean needTts) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "185472")) {
            return (Boolean) change.ipc$dispatch("185472", new Object[]{this, needTts});
        }
        // The flag is passed through unchanged. In DeviceInspector it only decides whether x86
        // devices are rejected.
        return inspector.isSupported(needTts);
    }

    @Override
    public int getErrorCode() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "185492")) {
            return (Integer) change.ipc$dispatch("185492", new Object[]{this});
        }
        return inspector.getErrorCode();
    }
}
