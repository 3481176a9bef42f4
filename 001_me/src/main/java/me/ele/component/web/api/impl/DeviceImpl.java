/*
 * Answers a web page's questions about the device. Most values come from one DeviceInfo2 created
 * with the instance and are read field by field. The channel from getChannel and the screen size
 * are instead fetched from ChannelUtils and ScreenUtils2 on each call. The performance JSON is
 * rebuilt from AliHardware every time. Each method defers to $ipChange when the runtime reports
 * that it supports that method's id.
 */
package me.ele.component.web.api.impl;

import com.ali.alihadeviceevaluator.AliHardware;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.base.BaseApplication;
import me.ele.base.ChannelUtils;
import me.ele.base.utils.ScreenUtils2;
import me.ele.component.web.api.DeviceInfoApi;
import me.ele.component.web.api.model.DeviceInfo2;

import org.json.JSONObject;

public class DeviceImpl implements DeviceInfoApi {
    private static transient IpChange $ipChange;
    /**
     * Created once per DeviceImpl; getDevice returns this same instance, and the single-value
     * getters read their fields from it.
     */
    private final DeviceInfo2 deviceInfo = new DeviceInfo2();

    static {
        ReportUtil.addClassCallTime(-487547434);
        ReportUtil.addClassCallTime(-1929055503);
    }

    @Override
    public DeviceInfo2 getDevice() {
        if (AndroidInstantRuntime.support($ipChange, "54153")) {
            return (DeviceInfo2) $ipChange.ipc$dispatch("54153", new Object[]{this});
        }
        return this.deviceInfo;
    }

    @Override
    public String getCuid() {
        if (AndroidInstantRuntime.support($ipChange, "54147")) {
            return (String) $ipChange.ipc$dispatch("54147", new Object[]{this});
        }
        return this.deviceInfo.cuid;
    }

    @Override
    public String getAppVersion() {
        if (AndroidInstantRuntime.support($ipChange, "54136")) {
            return (String) $ipChange.ipc$dispatch("54136", new Object[]{this});
        }
        return this.deviceInfo.appVersion;
    }

    @Override
    public String getChannel() {
        if (AndroidInstantRuntime.support($ipChange, "54144")) {
            return (String) $ipChange.ipc$dispatch("54144", new Object[]{this});
        }
        // Looked up from the application on every call, while getFrom returns the channel field
        // stored in deviceInfo, so the two getters read different sources.
        return ChannelUtils.getChannel(BaseApplication.get());
    }

    @Override
    public int getScreenWidth() {
        if (AndroidInstantRuntime.support($ipChange, "54186")) {
            return ((Integer) $ipChange.ipc$dispatch("54186", new Object[]{this})).intValue();
        }
        // Not cached, so each call reflects what ScreenUtils2 reports at that moment.
        return ScreenUtils2.getScreenWidth();
    }

    @Override
    public int getScreenHeight() {
        if (AndroidInstantRuntime.support($ipChange, "54181")) {
            return ((Integer) $ipChange.ipc$dispatch("54181", new Object[]{this})).intValue();
        }
        return ScreenUtils2.getScreenHeight();
    }

    @Override
    public String getFrom() {
        if (AndroidInstantRuntime.support($ipChange, "54157")) {
            return (String) $ipChange.ipc$dispatch("54157", new Object[]{this});
        }
        return this.deviceInfo.channel;
    }

    @Override
    public String getOsVersion() {
        if (AndroidInstantRuntime.support($ipChange, "54166")) {
            return (String) $ipChange.ipc$dispatch("54166", new Object[]{this});
        }
        return this.deviceInfo.osVersion;
    }

    @Override
    public String getModel() {
        if (AndroidInstantRuntime.support($ipChange, "54162")) {
            return (String) $ipChange.ipc$dispatch("54162", new Object[]{this});
        }
        return this.deviceInfo.model;
    }

    @Override
    public String getPerformanceInfo() {
        if (AndroidInstantRuntime.support($ipChange, "54174")) {
            return (String) $ipChange.ipc$dispatch("54174", new Object[]{this});
        }
        // Produces a string such as {"deviceLevel":1,"deviceScore":85.5}. Both AliHardware values
        // are fetched before anything is put, so if either call throws, the exception is printed
        // and "{}" is returned. A non-finite score makes JSONObject.put throw, which leaves only
        // deviceLevel in the result.
        JSONObject performanceJson = new JSONObject();
        try {
            int deviceLevel = AliHardware.getDeviceLevel();
            double deviceScore = AliHardware.getDeviceScore();
            performanceJson.put("deviceLevel", deviceLevel);
            performanceJson.put("deviceScore", deviceScore);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return performanceJson.toString();
    }
}
