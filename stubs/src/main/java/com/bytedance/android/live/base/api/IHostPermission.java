/*
 * Stand-in for the live-room SDK's permission hook (com.bytedance.android.live.base.api): the host
 * app implements it to say which device data the SDK may read.
 */
package com.bytedance.android.live.base.api;

public interface IHostPermission {

    boolean isCanUseLocation();

    LocationProvider getTTLocation();

    boolean alist();

    boolean isCanUsePhoneState();

    String getDevImei();

    boolean isCanUseWifiState();

    String getMacAddress();

    boolean isCanUseWriteExternal();

    String getDevOaid();

    String getAndroidID();

    boolean isCanGetAndUseAndroidID();
}
