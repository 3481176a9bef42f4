/*
 * Collects parameters for a CPA tracking event in two places, a JSON object and a query string,
 * and sends them together. put, and putAll with json true, fill the JSON object; append2,
 * appendValue, appendRaw, and putAll with json false, extend the query. send may first add common
 * user and time values, then commits an event whose path is the query followed by the URL-encoded
 * JSON.
 */
package me.ele.o2oads.tracking;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.o2o.ad.O2OAdvertising;

import java.net.URLEncoder;
import java.util.Map;

import me.ele.base.BaseApplication;
import me.ele.service.account.AccountBridge;
import me.ele.service.address.AddressService;

public class AdRequestParams {
    private static transient IpChange $ipChange;

    protected JSONObject params = new JSONObject();
    protected StringBuilder query = new StringBuilder();
    /**
     * True by default, so send adds the common values unless setCommonParams(false) was called
     * first.
     */
    private boolean commonParams = true;

    public static AdRequestParams create() {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32138")) {
            return (AdRequestParams) ipChange.ipc$dispatch("32138", new Object[0]);
        }

        return new AdRequestParams();
    }

    public AdRequestParams put(String key, Object val) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32155")) {
            return (AdRequestParams) ipChange.ipc$dispatch("32155", new Object[]{this, key, val});
        }

        params.put(key, val);
        return this;
    }

    public AdRequestParams append2(String key, String val) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32151")) {
            return (AdRequestParams) ipChange.ipc$dispatch("32151", new Object[]{this, key, val});
        }

        // The separator goes only between pairs: append2(a, 1) followed by append2(b, 2) gives
        // a=1&b=2.
        if (query.length() > 0) {
            query.append("&").append(key).append("=").append(val);
        } else {
            query.append(key).append("=").append(val);
        }
        return this;
    }

    public AdRequestParams appendValue(String val) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32144")) {
            return (AdRequestParams) ipChange.ipc$dispatch("32144", new Object[]{this, val});
        }

        // Goes through append2 with a fixed key, so it gets the same separator handling as any
        // other pair.
        append2("", val);
        return this;
    }

    public AdRequestParams appendRaw(String raw) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32148")) {
            return (AdRequestParams) ipChange.ipc$dispatch("32148", new Object[]{this, raw});
        }

        append2("", raw);
        return this;
    }

    public AdRequestParams setCommonParams(boolean commonParams) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32134")) {
            return (AdRequestParams) ipChange.ipc$dispatch("32134", new Object[]{this, commonParams});
        }

        this.commonParams = commonParams;
        return this;
    }

    public void send(String eventValue) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32129")) {
            ipChange.ipc$dispatch("32129", new Object[]{this, eventValue});
            return;
        }

        // The common values are appended to the query itself, so calling send twice on one
        // instance adds them a second time and resends everything appended before.
        if (commonParams) {
            append2("", BaseApplication.getInstance(AccountBridge.class).getUserId())
                    .append2("", System.currentTimeMillis() + "")
                    .put("cityId", BaseApplication.getInstance(AddressService.class).getPhone());
        }

        try {
            // Exceptions while encoding or committing are printed, not rethrown.
            O2OAdvertising.instance().buildCpaEvent("mtop.o2o.ad.action.get/1.0/?" + query.toString() + "" + URLEncoder.encode(params.toJSONString(), "utf-8"), eventValue).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public AdRequestParams putAll(boolean json, Map<String, Object> params) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32121")) {
            return (AdRequestParams) ipChange.ipc$dispatch("32121", new Object[]{this, json, params});
        }

        // A null map is ignored and entries with null values are skipped. Other values are turned
        // into strings, so with json true an Integer 5 is stored as the string "5".
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                String key = entry.getKey();
                Object val = entry.getValue();
                if (val != null) {
                    if (json) {
                        this.put(key, val + "");
                    } else {
                        this.append2(key, val + "");
                    }
                }
            }
        }
        return this;
    }

}
