/*
 * Plain holder for data about the device, the mini app being run, the host client, its current and
 * newest packages, timing bases and sub-package layout. getDeviceInfo creates an instance with
 * only model, manufacturer and OS release filled in from android.os.Build. Every other field stays
 * null or zero until a caller sets it through the matching setter. Each accessor first offers the
 * call to the $ipChange dispatcher and only reads or writes its field when no handler is reported.
 * platform is fixed to "Android" and has no setter.
 */
package com.alibaba.ariver.tracedebug.bean;

import android.os.Build;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * 设备基础信息/微应用基础信息
 */
public class DeviceInfo {
    /**
     * Dispatcher checked at the top of every method; when AndroidInstantRuntime.support accepts it
     * for a method's id, ipc$dispatch runs instead of the method body and its result is returned.
     */
    private static transient IpChange $ipChange;

    //设备基础信息
    private String devNetworkType;
    private String devName;
    private String devBrand;
    /**
     * Final, with only a getter, so every instance reports the same value.
     */
    private final String platform = "Android";
    /**
     * Filled from Build.VERSION.RELEASE by getDeviceInfo.
     */
    private String systemVersion;

    //微应用信息
    private String appName;
    private String appId;
    private String appVersion;
    private String appHome;

    //客户端信息
    private String clientName;
    private String clientVersion;
    private String appxVersion;

    //包信息
    private String packageSize;
    private String packageUrl;


    //时间采集参数
    private long baseTime;
    private long startTime;

    //分包信息
    private int configPageNum;
    /**
     * Stored by reference: the getter returns the same JSONObject that was passed in, so changes
     * made through either one are seen by the other.
     */
    private JSONObject subPackages;

    //最新包信息
    private String newPackageSize;
    private String newPackageUrl;
    private JSONObject newSubPackages;

    /**
     * Creates a new instance on every call; nothing is cached between calls.
     */
    public static DeviceInfo getDeviceInfo() {
        // Static method, so the argument array is empty instead of starting with this.
        if (AndroidInstantRuntime.support($ipChange, "239970")) {
            return (DeviceInfo) $ipChange.ipc$dispatch("239970", new Object[]{});
        }
        DeviceInfo deviceInfo = new DeviceInfo();
        // Build.MODEL, Build.MANUFACTURER and Build.VERSION.RELEASE are platform constants, so
        // repeated calls give equal values.
        deviceInfo.setDevName(Build.MODEL);
        deviceInfo.setDevBrand(Build.MANUFACTURER);
        deviceInfo.setSystemVersion(Build.VERSION.RELEASE);
        return deviceInfo;
    }

    public String getDevNetworkType() {
        // Instance accessors pass this as the first array element, followed by the setter's
        // argument if there is one.
        if (AndroidInstantRuntime.support($ipChange, "239966")) {
            return (String) $ipChange.ipc$dispatch("239966", new Object[]{this});
        }
        return devNetworkType;
    }

    public void setDevNetworkType(String devNetworkType) {
        if (AndroidInstantRuntime.support($ipChange, "240088")) {
            $ipChange.ipc$dispatch("240088", new Object[]{this, devNetworkType});
            return;
        }
        // No validation: null or empty values are stored as given.
        this.devNetworkType = devNetworkType;
    }

    public String getDevName() {
        if (AndroidInstantRuntime.support($ipChange, "239964")) {
            return (String) $ipChange.ipc$dispatch("239964", new Object[]{this});
        }
        return devName;
    }

    public void setDevName(String devName) {
        if (AndroidInstantRuntime.support($ipChange, "240085")) {
            $ipChange.ipc$dispatch("240085", new Object[]{this, devName});
            return;
        }
        // Overwrites the value set by getDeviceInfo.
        this.devName = devName;
    }

    public String getDevBrand() {
        if (AndroidInstantRuntime.support($ipChange, "239960")) {
            return (String) $ipChange.ipc$dispatch("239960", new Object[]{this});
        }
        return devBrand;
    }

    public void setDevBrand(String devBrand) {
        if (AndroidInstantRuntime.support($ipChange, "240080")) {
            $ipChange.ipc$dispatch("240080", new Object[]{this, devBrand});
            return;
        }
        this.devBrand = devBrand;
    }

    public String getAppName() {
        if (AndroidInstantRuntime.support($ipChange, "239926")) {
            return (String) $ipChange.ipc$dispatch("239926", new Object[]{this});
        }
        return appName;
    }

    public void setAppName(String appName) {
        if (AndroidInstantRuntime.support($ipChange, "240022")) {
            $ipChange.ipc$dispatch("240022", new Object[]{this, appName});
            return;
        }
        this.appName = appName;
    }

    public String getAppId() {
        if (AndroidInstantRuntime.support($ipChange, "239919")) {
            return (String) $ipChange.ipc$dispatch("239919", new Object[]{this});
        }
        return appId;
    }

    public void setAppId(String appId) {
        if (AndroidInstantRuntime.support($ipChange, "240019")) {
            $ipChange.ipc$dispatch("240019", new Object[]{this, appId});
            return;
        }
        this.appId = appId;
    }

    public String getAppVersion() {
        if (AndroidInstantRuntime.support($ipChange, "239933")) {
            return (String) $ipChange.ipc$dispatch("239933", new Object[]{this});
        }
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        if (AndroidInstantRuntime.support($ipChange, "240031")) {
            $ipChange.ipc$dispatch("240031", new Object[]{this, appVersion});
            return;
        }
        this.appVersion = appVersion;
    }

    public String getAppHome() {
        if (AndroidInstantRuntime.support($ipChange, "239913")) {
            return (String) $ipChange.ipc$dispatch("239913", new Object[]{this});
        }
        return appHome;
    }

    public void setAppHome(String appHome) {
        if (AndroidInstantRuntime.support($ipChange, "240014")) {
            $ipChange.ipc$dispatch("240014", new Object[]{this, appHome});
            return;
        }
        this.appHome = appHome;
    }

    public String getSystemVersion() {
        if (AndroidInstantRuntime.support($ipChange, "240009")) {
            return (String) $ipChange.ipc$dispatch("240009", new Object[]{this});
        }
        return systemVersion;
    }

    public void setSystemVersion(String systemVersion) {
        if (AndroidInstantRuntime.support($ipChange, "240120")) {
            $ipChange.ipc$dispatch("240120", new Object[]{this, systemVersion});
            return;
        }
        this.systemVersion = systemVersion;
    }

    public String getClientName() {
        if (AndroidInstantRuntime.support($ipChange, "239948")) {
            return (String) $ipChange.ipc$dispatch("239948", new Object[]{this});
        }
        return clientName;
    }

    public void setClientName(String clientName) {
        if (AndroidInstantRuntime.support($ipChange, "240057")) {
            $ipChange.ipc$dispatch("240057", new Object[]{this, clientName});
            return;
        }
        this.clientName = clientName;
    }

    public String getClientVersion() {
        if (AndroidInstantRuntime.support($ipChange, "239950")) {
            return (String) $ipChange.ipc$dispatch("239950", new Object[]{this});
        }
        return clientVersion;
    }

    public void setClientVersion(String clientVersion) {
        if (AndroidInstantRuntime.support($ipChange, "240062")) {
            $ipChange.ipc$dispatch("240062", new Object[]{this, clientVersion});
            return;
        }
        this.clientVersion = clientVersion;
    }

    public String getAppxVersion() {
        if (AndroidInstantRuntime.support($ipChange, "239935")) {
            return (String) $ipChange.ipc$dispatch("239935", new Object[]{this});
        }
        return appxVersion;
    }

    public void setAppxVersion(String appxVersion) {
        if (AndroidInstantRuntime.support($ipChange, "240040")) {
            $ipChange.ipc$dispatch("240040", new Object[]{this, appxVersion});
            return;
        }
        this.appxVersion = appxVersion;
    }

    public String getPackageSize() {
        if (AndroidInstantRuntime.support($ipChange, "239985")) {
            return (String) $ipChange.ipc$dispatch("239985", new Object[]{this});
        }
        return packageSize;
    }

    public void setPackageSize(String packageSize) {
        if (AndroidInstantRuntime.support($ipChange, "240103")) {
            $ipChange.ipc$dispatch("240103", new Object[]{this, packageSize});
            return;
        }
        this.packageSize = packageSize;
    }

    public String getPackageUrl() {
        if (AndroidInstantRuntime.support($ipChange, "239993")) {
            return (String) $ipChange.ipc$dispatch("239993", new Object[]{this});
        }
        return packageUrl;
    }

    public void setPackageUrl(String packageUrl) {
        if (AndroidInstantRuntime.support($ipChange, "240107")) {
            $ipChange.ipc$dispatch("240107", new Object[]{this, packageUrl});
            return;
        }
        this.packageUrl = packageUrl;
    }

    public long getBaseTime() {
        if (AndroidInstantRuntime.support($ipChange, "239939")) {
            // The dispatched result is cast to Long and unboxed, so a handler must return a
            // non-null Long or this call throws.
            return ((Long) $ipChange.ipc$dispatch("239939", new Object[]{this})).longValue();
        }
        return baseTime;
    }

    public void setBaseTime(long baseTime) {
        if (AndroidInstantRuntime.support($ipChange, "240047")) {
            // The long argument is autoboxed into the Object array.
            $ipChange.ipc$dispatch("240047", new Object[]{this, baseTime});
            return;
        }
        this.baseTime = baseTime;
    }

    public long getStartTime() {
        if (AndroidInstantRuntime.support($ipChange, "240002")) {
            return ((Long) $ipChange.ipc$dispatch("240002", new Object[]{this})).longValue();
        }
        return startTime;
    }

    public void setStartTime(long startTime) {
        if (AndroidInstantRuntime.support($ipChange, "240112")) {
            $ipChange.ipc$dispatch("240112", new Object[]{this, startTime});
            return;
        }
        this.startTime = startTime;
    }

    public int getConfigPageNum() {
        if (AndroidInstantRuntime.support($ipChange, "239954")) {
            // Same rule as the long getters: a handler must return a non-null Integer.
            return ((Integer) $ipChange.ipc$dispatch("239954", new Object[]{this})).intValue();
        }
        return configPageNum;
    }

    public void setConfigPageNum(int configPageNum) {
        if (AndroidInstantRuntime.support($ipChange, "240072")) {
            $ipChange.ipc$dispatch("240072", new Object[]{this, configPageNum});
            return;
        }
        // Any int is accepted, including negative values.
        this.configPageNum = configPageNum;
    }

    public JSONObject getSubPackages() {
        if (AndroidInstantRuntime.support($ipChange, "240006")) {
            return (JSONObject) $ipChange.ipc$dispatch("240006", new Object[]{this});
        }
        // May be null if setSubPackages was never called.
        return subPackages;
    }

    public void setSubPackages(JSONObject subPackages) {
        if (AndroidInstantRuntime.support($ipChange, "240116")) {
            $ipChange.ipc$dispatch("240116", new Object[]{this, subPackages});
            return;
        }
        this.subPackages = subPackages;
    }

    public String getNewPackageSize() {
        if (AndroidInstantRuntime.support($ipChange, "239974")) {
            return (String) $ipChange.ipc$dispatch("239974", new Object[]{this});
        }
        return newPackageSize;
    }

    public void setNewPackageSize(String newPackageSize) {
        if (AndroidInstantRuntime.support($ipChange, "240092")) {
            $ipChange.ipc$dispatch("240092", new Object[]{this, newPackageSize});
            return;
        }
        this.newPackageSize = newPackageSize;
    }

    public String getNewPackageUrl() {
        if (AndroidInstantRuntime.support($ipChange, "239977")) {
            return (String) $ipChange.ipc$dispatch("239977", new Object[]{this});
        }
        return newPackageUrl;
    }

    public void setNewPackageUrl(String newPackageUrl) {
        if (AndroidInstantRuntime.support($ipChange, "240095")) {
            $ipChange.ipc$dispatch("240095", new Object[]{this, newPackageUrl});
            return;
        }
        this.newPackageUrl = newPackageUrl;
    }

    public JSONObject getNewSubPackages() {
        if (AndroidInstantRuntime.support($ipChange, "239982")) {
            return (JSONObject) $ipChange.ipc$dispatch("239982", new Object[]{this});
        }
        // May be null if setNewSubPackages was never called.
        return newSubPackages;
    }

    public void setNewSubPackages(JSONObject newSubPackages) {
        if (AndroidInstantRuntime.support($ipChange, "240099")) {
            $ipChange.ipc$dispatch("240099", new Object[]{this, newSubPackages});
            return;
        }
        this.newSubPackages = newSubPackages;
    }

    public String getPlatform() {
        if (AndroidInstantRuntime.support($ipChange, "239998")) {
            return (String) $ipChange.ipc$dispatch("239998", new Object[]{this});
        }
        // Always "Android", whatever the device.
        return platform;
    }
}
