/*
 * Holds an ad network's platform id, app id, app key and app name as public fields and reads them
 * back through getters. getPlatformName turns the numeric platform id into a short lowercase name.
 * The class is abstract but declares no abstract methods, so its values come from whatever code
 * assigns the fields. Each getter first offers the call to the $ipChange handler through
 * AndroidInstantRuntime.support and otherwise returns the field.
 */
package com.lorradex.config7;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;

/**
 * 此类表示广告网络。
 **/
@VersionInfo(value = {0, 1, 28, 233})
public abstract class AdNetwork {
    private static transient IpChange $ipChange;

    public String appName;
    public String appId;
    public String appKey;
    // Numeric code that getPlatformName maps to a name; the default 0 maps to the empty string.
    public int platformId;

    /**
     * 获取平台 ID。
     *
     * @return 广告网络 ID：
     */
    public int getPlatformId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "215828")) {

            return ((Integer) ipChange.ipc$dispatch("215828", new Object[]{this}));
        } else {

            return this.platformId;
        }
    }

    /**
     * 获取应用 ID。
     *
     * @return 广告网络的应用 ID。
     */
    @Nullable
    public String getAppId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "215809")) {

            return ((String) ipChange.ipc$dispatch("215809", new Object[]{this}));
        } else {

            return this.appId;
        }
    }

    /**
     * 获取应用密钥。
     *
     * @return 广告网络应用密钥。
     */
    @Nullable
    public String getAppKey() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "215823")) {

            return ((String) ipChange.ipc$dispatch("215823", new Object[]{this}));
        } else {

            return this.appKey;
        }
    }

    /**
     * 获取应用名称。
     *
     * @return 广告网络的应用名称。
     */
    @Nullable
    public String getAppName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "215804")) {

            return ((String) ipChange.ipc$dispatch("215804", new Object[]{this}));
        } else {

            return this.appName;
        }
    }

    /**
     * 获取平台名称。
     *
     * @return 广告网络平台名称。
     */
    public String getPlatformName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "215814")) {

            return ((String) ipChange.ipc$dispatch("215814", new Object[]{this}));
        } else {

            // Reads through getPlatformId rather than the field, so a dispatched getPlatformId
            // result also decides the name.
            int platformId = this.getPlatformId();
            switch (platformId) {
                case 1:
                    return "pangle";
                case 2:
                // Id 2 and any id outside 1 to 10 share the empty-string result; for example, 4
                // returns its listed name while 2 or 11 return an empty string.
                default:
                    return "";
                case 3:
                    return "gdt";
                case 4:
                    return "mintegral";
                case 5:
                    return "unity";
                case 6:
                    return "baidu";
                case 7:
                    return "ks";
                case 8:
                    return "sigmob";
                case 9:
                    return "klevin";
                case 10:
                    return "xiaomi";
            }
        }
    }
}
