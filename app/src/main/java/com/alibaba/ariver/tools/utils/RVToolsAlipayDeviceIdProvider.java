/*
 * Supplies a device id by reflection: getDeviceIdOnce loads the DeviceInfo class, gets its
 * instance through getInstance and reads getImei, with both calls run through PrivacyApi.invoke.
 * getDeviceId keeps the result in a static field that all instances share, so later calls skip the
 * reflection.
 */
package com.alibaba.ariver.tools.utils;

import android.text.TextUtils;

import java.lang.reflect.Method;

import p.r.o.x.y.PrivacyApi;

public class RVToolsAlipayDeviceIdProvider implements RVToolsDeviceIdProvider {

    private static String imei = "";

    @Override
    public String getDeviceId() {
        // 已缓存则直接返回
        if (TextUtils.isEmpty(imei)) {
            imei = getDeviceIdOnce();
        }

        return imei;
    }

    private String getDeviceIdOnce() {
        String ret = "";
        try {
            Class deviceInfoClz = Class.forName("com.alipay.mobile.common.info.DeviceInfo");
            Method method = deviceInfoClz.getDeclaredMethod("getInstance");
            Object deviceInfo = PrivacyApi.invoke(method, null);
            method = deviceInfoClz.getDeclaredMethod("getImei");
            ret = (String) PrivacyApi.invoke(method, deviceInfo);
        } catch (Throwable e) {
            e.printStackTrace();
            // Any failure, such as a missing class, gives an empty string, which getDeviceId
            // treats as not yet cached, so the next call tries again.
            ret = "";
        }
        return ret;
    }
}
