/*
 * Serves device and app facts to the web layer. One DeviceInfo2 is built in the constructor and
 * most getters read its fields, so those values stay fixed for the life of this object. The
 * channel and screen size are looked up again on every call. getPerformanceInfo returns
 * AliHardware's device level and score as a JSON string.
 */
package me.ele.component.web.api.impl;

import com.ali.alihadeviceevaluator.AliHardware;

import me.ele.base.BaseApplication;
import me.ele.base.ChannelInfo;
import me.ele.base.utils.ScreenUtil2;
import me.ele.component.web.api.DeviceInfoApi;
import me.ele.component.web.api.model.DeviceInfo2;

import org.json.JSONObject;

/**
 * @modulename : 设备信息
 */
public class DeviceInfoImpl implements DeviceInfoApi {

    /**
     * Snapshot read by the cuid, version, from, OS and model getters.
     */
    private final DeviceInfo2 deviceDetails;

    public DeviceInfoImpl() {
        deviceDetails = new DeviceInfo2();
    }


    @Override
    public DeviceInfo2 getDevice() {
        return deviceDetails;
    }

    @Override
    public String getCuid() {
        // The cuid comes from the appUuid field.
        return deviceDetails.appUuid;
    }

    @Override
    public String getAppVersion() {
        // The app version is served from the sdkVersion field.
        return deviceDetails.sdkVersion;
    }

    @Override
    public String getChannel() {
        return ChannelInfo.getChannel(BaseApplication.get());
    }

    @Override
    public int getScreenWidth() {
        return ScreenUtil2.getScreenWidth();
    }

    @Override
    public int getScreenHeight() {
        return ScreenUtil2.getScreenHeight();
    }

    @Override
    public String getFrom() {
        // The from value is the snapshot's platform field.
        return deviceDetails.platform;
    }

    @Override
    public String getOsVersion() {
        return deviceDetails.osVersion;
    }

    @Override
    public String getModel() {
        return deviceDetails.deviceModel;
    }

    @Override
    public String getPerformanceInfo() {
        JSONObject deviceInfo = new JSONObject();
        try {
            // Both values are read before either is put. If either read or put throws, the error
            // is printed and the method returns "{}" or only the keys added so far; a failing
            // getDeviceLevel gives "{}".
            int deviceLevel = AliHardware.getDeviceLevel();
            double deviceScore = AliHardware.getDeviceScore();
            deviceInfo.put("deviceLevel", deviceLevel);
            deviceInfo.put("deviceScore", deviceScore);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deviceInfo.toString();
    }
}
