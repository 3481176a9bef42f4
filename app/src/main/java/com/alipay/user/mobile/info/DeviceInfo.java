/*
 * Lazily created singleton that forwards device queries (IMEI, IMSI, screen size in pixels, UtDid)
 * to the same-named DeviceInfo class in the inside common info package. init hands the Context to
 * that class's static init, and each getter reads from that class's own getInstance() without
 * keeping state here.
 */
package com.alipay.user.mobile.info;

import android.content.Context;

import com.alipay.user.mobile.log.AliUserLog;

public final class DeviceInfo {
    /**
     * Set once by getInstance and never cleared in this class.
     */
    private static DeviceInfo instance;

    private DeviceInfo() {

    }

    public void init(Context context) {
        AliUserLog.d("DeviceInfo", "fake init");
        // The fully qualified name is needed because the delegate shares this class's simple name.
        com.alipay.android.phone.inside.common.info.DeviceInfo.init(context);
    }

    /**
     * The null check and creation run under the class lock, so concurrent first calls build only
     * one instance.
     */
    public static DeviceInfo getInstance() {
        synchronized (DeviceInfo.class) {
            if (instance == null) {
                instance = new DeviceInfo();
            }
        }
        return instance;
    }

    public String getIMEI() {
        return com.alipay.android.phone.inside.common.info.DeviceInfo.getInstance().getImei();
    }

    public String getIMSI() {
        return com.alipay.android.phone.inside.common.info.DeviceInfo.getInstance().getImsi();
    }

    public int getWidthPix() {
        return com.alipay.android.phone.inside.common.info.DeviceInfo.getInstance().getWidthPix();
    }

    public int getHeightPix() {
        return com.alipay.android.phone.inside.common.info.DeviceInfo.getInstance().getHeightPix();
    }

    public String getUtDid() {
        return com.alipay.android.phone.inside.common.info.DeviceInfo.getInstance().getUtDid();
    }

    /**
     * Returns the delegate's getUtDidAsync result unchanged, with no caching added here.
     */
    public String getUtDidAsync() {
        return com.alipay.android.phone.inside.common.info.DeviceInfo.getInstance().getUtDidAsync();
    }
}
