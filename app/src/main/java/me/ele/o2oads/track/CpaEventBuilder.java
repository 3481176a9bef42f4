/*
 * Builds a CPA event whose URL carries a pid, the user id, the current time and a URL-encoded JSON
 * object of caller values plus the device id. It commits the event through O2OAdvertising with the
 * fixed pid "200".
 */
package me.ele.o2oads.track;

import com.alibaba.fastjson.JSONObject;
import com.o2o.ad.O2OAdvertising;

import java.net.URLEncoder;

import me.ele.base.BaseApplication;
import me.ele.foundation.Device;
import me.ele.service.account.AccountFacade;

public class CpaEventBuilder {
    private static final String PREFIX = "";
    private static final String SUFFIX = "";

    /**
     * A negative index means buildPid returns the pid unchanged.
     */
    private int pidIndex = -1;
    private String pid;
    private JSONObject params = new JSONObject();

    public static CpaEventBuilder create(boolean keytone) {
        return new CpaEventBuilder(keytone);
    }

    private CpaEventBuilder(boolean ringtone) {
        this.pid = ringtone ? "" : "";
    }

    public CpaEventBuilder put(String key, Object value) {
        params.put(key, value);
        return this;
    }

    public CpaEventBuilder setPidIndex(int index) {
        this.pidIndex = index;
        return this;
    }

    public CpaEventBuilder setPid(String pid) {
        this.pid = pid;
        return this;
    }

    private String buildPid() {
        // Appends the index when it is zero or more; for example, pid "ab" with index 3 gives
        // "ab3".
        if (pidIndex >= 0) {
            return pid + pidIndex;
        }
        return pid;
    }

    public void commit2() {
        // deviceId is set at commit time and replaces any value the caller put under that key.
        params.put("deviceId", Device.getAppUUID());

        try {
            String url = "mtop.o2o.ad.action.get/1.0/?pt=102301030&pid=" + buildPid() + "&uid=" + BaseApplication.getInstance(AccountFacade.class).getUserId() + "" + System.currentTimeMillis() + "" + URLEncoder.encode(params.toJSONString(), "utf-8");
            O2OAdvertising.instance().buildCpaEvent(url, "200").commit();
        } catch (Exception e) {
            // Exceptions are printed and swallowed, so a failed commit does not reach the caller.
            e.printStackTrace();
        }
    }
}
