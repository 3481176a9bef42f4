/*
 * Turns a JSON message string into a DWInteractiveObject. parse reads the optional jsData and
 * utParams objects, tags jsData with the message id and the center's biz code, and hands the
 * required urlMap object to parseURL. parseURL builds one DWInteractiveUrl per key. Any failure is
 * logged and reported to the app monitor with the message id, and parse then returns null.
 */
package com.taobao.gardelix.interactive.protocol;

import android.text.TextUtils;
import android.util.Log;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.alilive.interactive.TBDWInteractiveCenter;
import com.taobao.gardelix.interactive.utils.TrackUtils;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class DWProtocolParser {

    private static transient IpChange $ipChange;

    private final static String KEY_JSDATA = "jsData";
    private final static String KEY_UT_PARAMS = "utParams";
    private final static String KEY_URL_MAP = "urlMap";
    private final static String KEY_TYPE = "type";
    private final static String KEY_URL = "url";
    private final static String KEY_URL_CONTENT = "urlContent";
    private final static String KEY_URL_V2 = "urlV2";
    private final static String KEY_NAME = "name";
    private final static String KEY_METERIAL_NAME = "materialName";

    static {
        ReportUtil.addClassCallTime(1235314652);
    }

    public static DWInteractiveObject parse(String msgId, String topic, String jsonObj) {
        // When support is true, the call is forwarded to $ipChange with this method's key and
        // arguments, and the result is returned in place of the code below.
        if (AndroidInstantRuntime.support($ipChange, "156366")) {
            return (DWInteractiveObject) $ipChange.ipc$dispatch("156366", new Object[]{msgId, topic, jsonObj});
        }
        // A null or empty message skips parsing and returns null.
        if (!TextUtils.isEmpty(jsonObj)) {
            try {
                JSONObject json = new JSONObject(jsonObj);
                DWInteractiveObject interactiveObj = new DWInteractiveObject();
                interactiveObj.jsData = json.optJSONObject(KEY_JSDATA);
                interactiveObj.utParams = json.optJSONObject(KEY_UT_PARAMS);
                // jsData may be absent, since optJSONObject yields null; msgId and bizCode are
                // only added when it exists, and they replace any keys of the same name.
                if (interactiveObj.jsData != null) {
                    //放到唯一ID到js中
                    interactiveObj.jsData.put("msgId", msgId);
                    interactiveObj.jsData.put("bizCode", TBDWInteractiveCenter.getBizCode());
                }
                // Unlike jsData, urlMap is required: getJSONObject throws when it is missing, so
                // the message falls to the catch block and parse returns null.
                JSONObject urlMapJson = json.getJSONObject(KEY_URL_MAP);
                interactiveObj.urlMap = parseURL(urlMapJson);
                // optString gives an empty string when name or materialName is missing.
                interactiveObj.name = json.optString(KEY_NAME);
                interactiveObj.materialName = json.optString(KEY_METERIAL_NAME);
                interactiveObj.topic = topic;
                return interactiveObj;
            } catch (Exception e) {
                Log.e("DWProtocolParser", "parse error --- " + e.toString());
                TLiveAdapter.getInstance().getAppMonitor().commitFail(TrackUtils.MODULE_TAOLIVE, TrackUtils.MONITOR_POINT_INTERACTIVE_PARSE, TrackUtils.buildArgs(msgId), e.toString());
            }
        }
        return null;
    }


    public static Map<String, DWInteractiveUrl> parseURL(JSONObject jsonObj) throws Exception {
        if (AndroidInstantRuntime.support($ipChange, "156386")) {
            return (Map<String, DWInteractiveUrl>) $ipChange.ipc$dispatch("156386", new Object[]{jsonObj});
        }
        Map<String, DWInteractiveUrl> map = new HashMap<String, DWInteractiveUrl>();
        // A null object gives an empty map.
        if (jsonObj != null) {
            Iterator iterator = jsonObj.keys();
            while (iterator.hasNext()) {
                String key = String.valueOf(iterator.next());
                // Each value must be a JSON object; otherwise getJSONObject throws and the whole
                // parse fails.
                JSONObject innerObj = jsonObj.getJSONObject(key);
                if (innerObj != null) {
                    DWInteractiveUrl url = new DWInteractiveUrl();
                    // A non-empty default URL from the center replaces every entry's own url. With
                    // no default, {"a":{"url":"x","type":"t"}} gives url "x", type "t", and empty
                    // urlContent and urlV2.
                    if (!TextUtils.isEmpty(TBDWInteractiveCenter.getDefaultUrl())) {
                        url.url = TBDWInteractiveCenter.getDefaultUrl();
                    } else {
                        url.url = innerObj.optString(KEY_URL);
                    }
                    url.urlContent = innerObj.optString(KEY_URL_CONTENT);
                    url.type = innerObj.optString(KEY_TYPE);
                    url.urlV2 = innerObj.optString(KEY_URL_V2);
                    map.put(key, url);
                }
            }
        }
        return map;
    }
}
