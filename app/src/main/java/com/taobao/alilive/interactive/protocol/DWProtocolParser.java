/*
 * Turns the JSON content of an interactive message into a DWInteractiveObject. It copies the
 * jsData and utParams objects, stamps jsData with the message id and biz code, parses every urlMap
 * entry into a DWInteractiveUrl, reads the name and materialName fields and attaches the topic.
 * Any parse failure makes parse return null, after the error is logged and reported as a failure
 * to the app monitor under the message id.
 */
package com.taobao.alilive.interactive.protocol;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.alilive.interactive.TBDWInteractiveCenter;
import com.taobao.gardelix.interactive.protocol.DWInteractiveObject;
import com.taobao.gardelix.interactive.protocol.DWInteractiveUrl;
import com.taobao.gardelix.interactive.utils.TrackUtils;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import me.ele.base.log.BaseLogger;

import org.json.JSONObject;

public class DWProtocolParser {
    private static transient IpChange $ipChange;
    private static final String KEY_JSDATA = "jsData";
    private static final String KEY_METERIAL_NAME = "materialName";
    private static final String KEY_NAME = "name";
    private static final String KEY_TYPE = "type";
    private static final String KEY_URL = "url";
    private static final String KEY_URL_CONTENT = "urlContent";
    private static final String KEY_URL_MAP = "urlMap";
    private static final String KEY_URL_V2 = "urlV2";
    private static final String KEY_UT_PARAMS = "utParams";

    static {
        ReportUtil.addClassCallTime(1235314652);
    }

    /**
     * Empty content returns null at once, without logging or reporting a failure to the monitor.
     */
    public static DWInteractiveObject parse(String msgId, String topic, String content) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "147327")) {
            return (DWInteractiveObject) ipChange.ipc$dispatch("147327", new Object[]{msgId, topic, content});
        } else if (TextUtils.isEmpty(content)) {
            return null;
        } else {
            try {
                JSONObject contentObject = new JSONObject(content);
                DWInteractiveObject interactiveObject = new DWInteractiveObject();
                interactiveObject.jsData = contentObject.optJSONObject("jsData");
                interactiveObject.utParams = contentObject.optJSONObject("utParams");
                // The stamp is applied only when the message carries a jsData object.
                // JSONObject.put replaces any msgId or bizCode that the message already had.
                if (interactiveObject.jsData != null) {
                    interactiveObject.jsData.put("msgId", msgId);
                    interactiveObject.jsData.put("bizCode", TBDWInteractiveCenter.getBizCode());
                }
                // Unlike the opt reads around it, getJSONObject throws when urlMap is missing or
                // is not an object. That throw sends control to the catch block, so the whole
                // message yields null.
                interactiveObject.urlMap = parseURL(contentObject.getJSONObject("urlMap"));
                // optString yields "" for missing fields, so name and materialName are never null.
                interactiveObject.name = contentObject.optString("name");
                interactiveObject.materialName = contentObject.optString(KEY_METERIAL_NAME);
                interactiveObject.topic = topic;
                return interactiveObject;
            } catch (Exception e) {
                BaseLogger.e("DWProtocolParser", "parse error --- " + e.toString());
                // The failure is reported under "taolive" / "interactive_parse", with arguments
                // built from msgId and the exception text as the message.
                TLiveAdapter.getInstance().getAppMonitor().commitFail("taolive", "interactive_parse", TrackUtils.buildArgs(msgId), e.toString());
                return null;
            }
        }
    }

    /**
     * A null urlMapObject gives an empty map. Each key maps to one DWInteractiveUrl. An entry
     * whose value is not a JSON object makes getJSONObject throw, and the exception propagates to
     * the caller.
     */
    public static Map<String, DWInteractiveUrl> parseURL(JSONObject urlMapObject) throws Exception {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "147344")) {
            return (Map) ipChange.ipc$dispatch("147344", new Object[]{urlMapObject});
        }
        HashMap hashMap = new HashMap();
        if (urlMapObject != null) {
            Iterator<String> keys = urlMapObject.keys();
            while (keys.hasNext()) {
                String key = String.valueOf(keys.next());
                JSONObject urlObject = urlMapObject.getJSONObject(key);
                if (urlObject != null) {
                    DWInteractiveUrl interactiveUrl = new DWInteractiveUrl();
                    // a configured default url overrides the one in the message
                    if (!TextUtils.isEmpty(TBDWInteractiveCenter.getDefaultUrl())) {
                        // The same default url replaces the url of every entry in the map, while
                        // the entry's other fields are still read from the message.
                        interactiveUrl.url = TBDWInteractiveCenter.getDefaultUrl();
                    } else {
                        interactiveUrl.url = urlObject.optString("url");
                    }
                    // Missing urlContent, type or urlV2 fields become "" rather than null.
                    interactiveUrl.urlContent = urlObject.optString("urlContent");
                    interactiveUrl.type = urlObject.optString("type");
                    interactiveUrl.urlV2 = urlObject.optString("urlV2");
                    hashMap.put(key, interactiveUrl);
                }
            }
        }
        return hashMap;
    }
}
