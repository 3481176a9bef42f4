/*
 * Builds an ad action event and sends it to the mtop action API. Callers chain put for values that
 * go into a JSON object, and append3 or its variants for key=value pairs joined into a query
 * string. commitAction can add the user id, the current time and the city id. It then joins the
 * query with the URL-encoded JSON and commits the result as a CPA event for the given pid.
 */
package me.ele.o2oads.track;

import com.alibaba.fastjson.JSONObject;
import com.o2o.ad.O2OAdvertising;

import java.net.URLEncoder;
import java.util.Map;

import me.ele.base.BaseApplication;
import me.ele.service.account.AccountFacade;
import me.ele.service.address.AddressService;

public class AdTrackBuilder {
    protected JSONObject params = new JSONObject();
    protected StringBuilder query = new StringBuilder();

    /**
     * Defaults to true; after setAppendCommon(false), only the values the caller added are sent.
     */
    private boolean appendCommon = true;

    public static AdTrackBuilder create() {
        return new AdTrackBuilder();
    }

    public AdTrackBuilder put(String key, Object value) {
        params.put(key, value);
        return this;
    }

    public AdTrackBuilder append3(String key, String value) {
        // The first pair gets no leading '&', so a=1 followed by b=2 gives a=1&b=2. Values are not
        // URL-encoded here.
        if (query.length() > 0) {
            query.append("&").append(key).append("=").append(value);
        } else {
            query.append(key).append("=").append(value);
        }
        return this;
    }

    public AdTrackBuilder appendValue(String value) {
        return append3("", value);
    }

    public AdTrackBuilder appendRaw(String value) {
        return append3("", value);
    }

    public AdTrackBuilder setAppendCommon(boolean appendCommon) {
        this.appendCommon = appendCommon;
        return this;
    }

    public void commitAction(String pid) {
        // Adds the user, timestamp and city to the event.
        if (appendCommon) {
            String uid = BaseApplication.getInstance(AccountFacade.class).getUserId();
            String uts = System.currentTimeMillis() + "";
            String geoId = BaseApplication.getInstance(AddressService.class).getCityId();

            append3("", uid).append3("", uts).put("cityId", geoId);
        }

        try {
            // Encoding or commit failures are printed and dropped, so the caller never sees an
            // error.
            String url = "mtop.o2o.ad.action.get/1.0/?" + query.toString() + "" + URLEncoder.encode(params.toJSONString(), "utf-8");
            O2OAdvertising.instance().buildCpaEvent(url, pid).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Null values are skipped. With encode true, each value goes as a string into the JSON object,
     * which commitAction URL-encodes; otherwise it is appended to the query unencoded.
     */
    public AdTrackBuilder putAll(boolean encode, Map<String, Object> map) {
        if (map != null) {
            Object value;
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                String key = entry.getKey();
                value = entry.getValue();
                if (value == null) {
                    continue;
                }

                if (encode) {
                    put(key, String.valueOf(value));
                } else {
                    append3(key, String.valueOf(value));
                }
            }
        }
        return this;
    }
}
