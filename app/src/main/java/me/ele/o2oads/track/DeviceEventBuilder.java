/*
 * Builds a device-level ad action request from a pid (page id plus optional index), the user id,
 * the current time and URL-encoded JSON params that always carry the device UUID. Instances come
 * only from create, since the constructor is private, and the setters return this for chaining.
 * commit sends the request through buildCpaEvent with a fixed event type, printing and swallowing
 * any failure.
 */
package me.ele.o2oads.track;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.o2o.ad.O2OAdvertising;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.net.URLEncoder;

import me.ele.base.BaseApplication;
import me.ele.foundation.Device;
import me.ele.service.account.AccountFacade;

public class DeviceEventBuilder {
    private static transient IpChange $ipChange;

    private static final String UNSET_PREFIX = "";
    private static final String UNSET_SUFFIX = "";

    /**
     * -1 means unset; buildPid appends the index only when it is zero or more.
     */
    private int index;
    private String pageId;
    private JSONObject params;

    public static DeviceEventBuilder create(boolean primary) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "52631")) {
            return (DeviceEventBuilder) ipChange.ipc$dispatch("52631", new Object[]{primary});
        }
        return new DeviceEventBuilder(primary);
    }

    private DeviceEventBuilder(boolean primary) {
        this.index = -1;
        this.params = new JSONObject();
        this.pageId = primary ? "" : "";
    }

    public DeviceEventBuilder putParam(String key, Object value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "52674")) {
            return (DeviceEventBuilder) ipChange.ipc$dispatch("52674", new Object[]{this, key, value});
        }
        this.params.put(key, value);
        return this;
    }

    public DeviceEventBuilder setIndex(int index) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "52666")) {
            return (DeviceEventBuilder) ipChange.ipc$dispatch("52666", new Object[]{this, index});
        }
        // A negative value behaves like unset, so buildPid then uses the page id alone.
        this.index = index;
        return this;
    }

    public DeviceEventBuilder setPageId(String pageId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "52642")) {
            return (DeviceEventBuilder) ipChange.ipc$dispatch("52642", new Object[]{this, pageId});
        }
        // Overrides the page id chosen in the constructor; a null here is concatenated as the text
        // "null" by buildPid.
        this.pageId = pageId;
        return this;
    }

    // The index is appended to the page id only when it has been set.
    private String buildPid() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "52657")) {
            return (String) ipChange.ipc$dispatch("52657", new Object[]{this});
        }
        // Page id "p" with index 3 gives "p3"; with index -1 it stays "p".
        if (this.index >= 0) {
            return this.pageId + this.index;
        }
        return this.pageId;
    }

    public void commit() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "52621")) {
            ipChange.ipc$dispatch("52621", new Object[]{this});
            return;
        }
        // Put last, so it overwrites any deviceId the caller set through putParam; repeated
        // commits write it again from the same source.
        this.params.put("deviceId", Device.getAppUUID());
        try {
            // The URL is rebuilt on each commit with the current time; the encoder's checked
            // exception and SDK failures are printed and dropped, so the caller is not told the
            // event failed.
            O2OAdvertising.instance().buildCpaEvent("mtop.o2o.ad.action.get/1.0/?pt=102301030&pid=" + this.buildPid() + "&uid=" + BaseApplication.getInstance(AccountFacade.class).getUserId() + "" + System.currentTimeMillis() + "" + URLEncoder.encode(this.params.toJSONString(), "utf-8"), "200").commit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    static {
        ReportUtil.addClassCallTime(-356182273);
    }
}
