/*
 * Stand-in for the payment SDK's device facts (com.alipay.android.phone.inside.common.info.DeviceInfo):
 * model, OS version and screen size from the system; no IMEI or IMSI is read; the device id is a
 * random id made once per process.
 */
package com.alipay.android.phone.inside.common.info;

import android.content.Context;
import android.os.Build;

import com.alipay.android.phone.inside.framework.LauncherApplication;

import java.util.UUID;

public final class DeviceInfo {
    private static final DeviceInfo INSTANCE = new DeviceInfo();
    private final String utdid = UUID.randomUUID().toString();

    private DeviceInfo() {
    }

    public static void init(Context context) {
    }

    public static DeviceInfo getInstance() {
        return INSTANCE;
    }

    public static DeviceInfo a() {
        return INSTANCE;
    }

    public String getImei() {
        return null;
    }

    /** IMEI. */
    public String n() {
        return getImei();
    }

    public String getImsi() {
        return null;
    }

    public String getUtDid() {
        return utdid;
    }

    public String getUtDidAsync() {
        return utdid;
    }

    /** Device id. */
    public String d() {
        return utdid;
    }

    /** Device id. */
    public String q() {
        return utdid;
    }

    public String getDeviceModel() {
        return Build.MODEL;
    }

    public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public int getWidthPix() {
        return LauncherApplication.getContext().getResources().getDisplayMetrics().widthPixels;
    }

    public int getHeightPix() {
        return LauncherApplication.getContext().getResources().getDisplayMetrics().heightPixels;
    }
}
