/*
 * Wraps a lazily created, process-wide handle to the security guard's UMID component and reads a
 * security token from it. getInstance builds the single instance once under the class lock. The
 * constructor first checks by reflection that SecurityGuardManager can be loaded and only then
 * asks it for the component, leaving the field null on any failure. getSecurityToken returns null
 * whenever no component was obtained.
 */
package com.alibaba.analytics.core.logbuilder;

import android.content.Context;

import com.alibaba.analytics.utils.Logger;
import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.alibaba.wireless.security.open.umid.IUMIDComponent;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * DeviceSecuritySDK 的封装
 */
public final class DeviceSecuritySDK {
    private static transient IpChange $ipChange;

    private static final String TAG = "DeviceSecuritySDK";
    private IUMIDComponent mUmidComponent = null;
    /**
     * Set once by getInstance, so the Context passed on the first call is the one every later
     * caller shares.
     */
    private static DeviceSecuritySDK instance = null;

    static {
        ReportUtil.addClassCallTime(1527598258);
    }

    private DeviceSecuritySDK(Context context) {
        Class clazz = null;
        try {
            clazz = Class.forName("com.alibaba.wireless.security.open.SecurityGuardManager");
        } catch (Throwable e) {
            Logger.e(TAG, e);
        }
        try {
            // A failed class lookup returns early, so mUmidComponent stays null and
            // getSecurityToken yields null.
            if (clazz == null) {
                return;
            }
            mUmidComponent = (IUMIDComponent) SecurityGuardManager.getInstance(context)
                    .getInterface(IUMIDComponent.class);
        } catch (Throwable e) {
            mUmidComponent = null;
            Logger.e(TAG, e);
        }
    }

    public static DeviceSecuritySDK getInstance(Context context) {
        IpChange change = $ipChange;
        // When a runtime patch supports this method id, the call is forwarded to it and the body
        // below is skipped.
        if (AndroidInstantRuntime.support(change, "92048")) {
            return (DeviceSecuritySDK) change.ipc$dispatch("92048", new Object[]{context});
        }
        if (instance == null) {
            synchronized (DeviceSecuritySDK.class) {
                if (instance == null) {
                    instance = new DeviceSecuritySDK(context);
                }
            }
        }
        return instance;
    }

    public String getSecurityToken() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "92063")) {
            return (String) change.ipc$dispatch("92063", new Object[]{this});
        }
        // 24个0
        String ret = "000000000000000000000000";
        // The default string survives only when the component's getSecurityToken throws, because
        // the catch swallows the error and leaves ret unchanged; a null from the component is
        // returned as null.
        try {
            if (mUmidComponent == null) {
                return null;
            }
            ret = mUmidComponent.getSecurityToken();
        } catch (Throwable e) {
        }
        return ret;
    }
}
