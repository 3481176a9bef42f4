/*
 * Builds and sends one CPA tracking event for an ad slot. A caller gets an instance from create
 * and chains put, setIndex and setPid to fill the JSON extras and the pid. It then calls send,
 * which adds the device id and commits an event whose path carries the pid, user id, current time
 * and the URL-encoded extras.
 */
package me.ele.o2oads.tracking;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.o2o.ad.O2OAdvertising;

import java.net.URLEncoder;

import me.ele.base.BaseApplication;
import me.ele.foundation.Device;
import me.ele.service.account.AccountBridge;

public class AdCpaTracker {
    private static transient IpChange $ipChange;

    private static final String NAME_PREFIX = "";
    private static final String NAME_SUFFIX = "";

    /**
     * A value of -1 means no position; buildPid appends the index only when it is zero or more.
     */
    private int index = -1;
    private String pid;
    /**
     * Extra fields, sent URL-encoded as JSON; send also writes deviceId into this object,
     * replacing any value put under that key.
     */
    private JSONObject extras = new JSONObject();

    private AdCpaTracker(boolean isHomePage) {
        pid = isHomePage ? "" : "";
    }

    public static AdCpaTracker create(boolean isHomePage) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32127")) {
            return (AdCpaTracker) ipChange.ipc$dispatch("32127", new Object[]{Boolean.valueOf(isHomePage)});
        }
        return new AdCpaTracker(isHomePage);
    }

    public AdCpaTracker put(String key, Object val) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32152")) {
            return (AdCpaTracker) ipChange.ipc$dispatch("32152", new Object[]{this, key, val});
        }
        extras.put(key, val);
        return this;
    }

    public AdCpaTracker setIndex(int index) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32146")) {
            return (AdCpaTracker) ipChange.ipc$dispatch("32146", new Object[]{this, Integer.valueOf(index)});
        }
        this.index = index;
        return this;
    }

    public AdCpaTracker setPid(String pid) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32137")) {
            return (AdCpaTracker) ipChange.ipc$dispatch("32137", new Object[]{this, pid});
        }
        this.pid = pid;

        return this;
    }

    private String buildPid() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32142")) {
            return (String) ipChange.ipc$dispatch("32142", new Object[]{this});
        }

        // With pid p and index 3 the result is p3; index 0 gives p0, and the default -1 leaves p
        // unchanged.
        if (index >= 0) {
            return pid + index;
        }
        return pid;
    }

    public void send() {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32119")) {
            ipChange.ipc$dispatch("32119", new Object[]{this});
            return;
        }

        extras.put("deviceId", Device.getAppUUID());

        // Failures while building or committing the event, such as encoding errors, are printed
        // and not rethrown, so send does not report them to the caller.
        try {
            O2OAdvertising.instance()
                    .buildCpaEvent("mtop.o2o.ad.action.get/1.0/?pt=102301030" + "&pid=" + buildPid()
                            + "&uid=" + BaseApplication.getInstance(AccountBridge.class).getUserId() + ""
                            + System.currentTimeMillis() + "" +
                            URLEncoder.encode(extras.toJSONString(), "utf-8"), "200")
                    .commit();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
