/*
 * Assembles an ad action request from two parts, a '&'-joined query string and a JSON object, and
 * sends it through O2OAdvertising's buildCpaEvent in commit2. Builder methods return this so calls
 * chain, and values accumulate in the instance. By default commit2 adds the user id, current time
 * and city id first; setAppendUserInfo(false) turns that off. Nothing is cleared after sending, so
 * a second commit2 adds the user info again on top of the first.
 */
package me.ele.o2oads.track;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.o2o.ad.O2OAdvertising;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.net.URLEncoder;
import java.util.Map;

import me.ele.base.BaseApplication;
import me.ele.service.account.AccountFacade;
import me.ele.service.address.AddressService;

public class AdEventBuilder {
    private static transient IpChange $ipChange;

    // JSON payload, appended URL-encoded to the request
    protected JSONObject params;
    // key=value pairs joined by '&'
    protected StringBuilder query;
    /**
     * Set to true in the constructor, so user info is added unless setAppendUserInfo(false) is
     * called before commit2.
     */
    private boolean appendUserInfo;

    public static AdEventBuilder create() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "52649")) {
            return (AdEventBuilder) ipChange.ipc$dispatch("52649", new Object[0]);
        }
        return new AdEventBuilder();
    }

    public AdEventBuilder() {
        this.appendUserInfo = true;
        this.params = new JSONObject();
        this.query = new StringBuilder();
    }

    public AdEventBuilder putParam(String key, Object value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "52686")) {
            return (AdEventBuilder) ipChange.ipc$dispatch("52686", new Object[]{this, key, value});
        }
        // Replaces any earlier value under the same key, unlike appendParam, which keeps
        // duplicates.
        this.params.put(key, value);
        return this;
    }

    public AdEventBuilder appendParam(String key, String value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "52669")) {
            return (AdEventBuilder) ipChange.ipc$dispatch("52669", new Object[]{this, key, value});
        }
        // The separator goes before every pair except the first: appending a=1 then b=2 gives
        // "a=1&b=2". Key and value are inserted without URL encoding.
        if (this.query.length() > 0) {
            this.query.append("&").append(key).append("=").append(value);
        } else {
            this.query.append(key).append("=").append(value);
        }
        return this;
    }

    public AdEventBuilder appendRaw(String value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "52659")) {
            return (AdEventBuilder) ipChange.ipc$dispatch("52659", new Object[]{this, value});
        }
        // Goes through appendParam, so the same separator rule applies; appendSegment below does
        // exactly the same.
        appendParam("", value);
        return this;
    }

    public AdEventBuilder appendSegment(String value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "52663")) {
            return (AdEventBuilder) ipChange.ipc$dispatch("52663", new Object[]{this, value});
        }
        appendParam("", value);
        return this;
    }

    public AdEventBuilder setAppendUserInfo(boolean appendUserInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "52638")) {
            return (AdEventBuilder) ipChange.ipc$dispatch("52638", new Object[]{this, appendUserInfo});
        }
        this.appendUserInfo = appendUserInfo;
        return this;
    }

    public void commit2(String eventType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "52629")) {
            ipChange.ipc$dispatch("52629", new Object[]{this, eventType});
            return;
        }
        // User id and timestamp go into the query, city id into the JSON; they are added at commit
        // time, after everything the caller put in.
        if (this.appendUserInfo) {
            appendParam("", BaseApplication.getInstance(AccountFacade.class).getUserId())
                    .appendParam("", "" + System.currentTimeMillis())
                    .putParam("cityId", (Object) BaseApplication.getInstance(AddressService.class).getCityId());
        }
        try {
            // The JSON is URL-encoded as UTF-8 and joined directly after the query text with no
            // separator. The encoder's checked exception and any failure from the SDK are caught
            // and printed, so the caller gets no signal that the event was not sent.
            O2OAdvertising.instance().buildCpaEvent("mtop.o2o.ad.action.get/1.0/?" + this.query.toString() + "" + URLEncoder.encode(this.params.toJSONString(), "utf-8"), eventType).commit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // Adds the non-null entries to the JSON params (asJson) or to the query string.
    public AdEventBuilder putParams(boolean asJson, Map<String, Object> map) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "52617")) {
            return (AdEventBuilder) ipChange.ipc$dispatch("52617", new Object[]{this, asJson, map});
        }
        // A null map adds nothing and null values are skipped; other values become strings through
        // String.valueOf, so 5 is stored as "5" in either target.
        if (map != null) {
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                String key = entry.getKey();
                Object value = entry.getValue();
                if (value != null) {
                    if (asJson) {
                        putParam(key, String.valueOf(value));
                    } else {
                        appendParam(key, String.valueOf(value));
                    }
                }
            }
        }
        return this;
    }

    static {
        ReportUtil.addClassCallTime(-664400449);
    }
}
