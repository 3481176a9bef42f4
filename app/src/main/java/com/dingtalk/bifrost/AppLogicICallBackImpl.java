/*
 * Supplies device and client details to a callback interface through one lazily created shared
 * instance. The private constructor reads brand and model from Build once, and getDeviceType
 * returns them paired in a DeviceInfo, while getUtdid delegates to DeviceInfoUtil. register and
 * setUserId only store values on the shared instance, which callers obtain through getInstance.
 */
package com.dingtalk.bifrost;

import android.content.Context;
import android.os.Build;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.dingtalk.mars.app.AppLogic;
import com.dingtalk.mobile.common.netsdkextdependapi.deviceinfo.DeviceInfoUtil;

public class AppLogicICallBackImpl implements AppLogic.ICallBack {
    /**
     * When this holds a handler that supports a method's key, that method passes its arguments to
     * the handler and returns its result instead of running the body below.
     */
    private static transient /* synthetic */ IpChange $ipChange;
    private Context context;
    private String deviceName;
    private String deviceType;
    private static AppLogicICallBackImpl instance = null;
    private String userId = "";

    private AppLogicICallBackImpl() {
        // Both strings start empty so that if reading Build throws partway, an unread field stays
        // empty rather than null.
        this.deviceType = "";
        this.deviceName = "";
        try {
            this.deviceType = Build.BRAND;
            this.deviceName = Build.MODEL;
        } catch (Throwable unused) {
        }
    }

    public static AppLogicICallBackImpl getInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "247778")) {
            return (AppLogicICallBackImpl) ipChange.ipc$dispatch("247778", new Object[0]);
        }
        // Unlocked fast path; the check repeats inside the lock so two threads racing past here
        // still create only one instance.
        if (instance != null) {
            return instance;
        }
        synchronized (AppLogicICallBackImpl.class) {
            if (instance != null) {
                return instance;
            }
            instance = new AppLogicICallBackImpl();
            return instance;
        }
    }

    public void register(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "247801")) {
            ipChange.ipc$dispatch("247801", new Object[]{this, context});
            return;
        }
        this.context = context;
    }

    public void setUserId(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "247810")) {
            ipChange.ipc$dispatch("247810", new Object[]{this, str});
            return;
        }
        this.userId = str;
    }

    @Override // com.dingtalk.mars.app.AppLogic.ICallBack
    public AppLogic.DeviceInfo getDeviceType() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "247767")) {
            return (AppLogic.DeviceInfo) ipChange.ipc$dispatch("247767", new Object[]{this});
        }
        // The model goes in as the first argument and the brand as the second.
        return new AppLogic.DeviceInfo(this.deviceName, this.deviceType);
    }

    @Override // com.dingtalk.mars.app.AppLogic.ICallBack
    public String getUtdid() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "247795")) {
            return (String) ipChange.ipc$dispatch("247795", new Object[]{this});
        }
        return DeviceInfoUtil.getDeviceId();
    }

    @Override // com.dingtalk.mars.app.AppLogic.ICallBack
    public int getClientVersion() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "247760")) {
            return ((Integer) ipChange.ipc$dispatch("247760", new Object[]{this})).intValue();
        }
        // Reports 0 unless a handler in $ipChange supplies a value.
        return 0;
    }
}
