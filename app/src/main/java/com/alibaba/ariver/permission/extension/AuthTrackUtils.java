/*
 * Sends behavior-tracking events for mini-app permission actions through RVMonitor: one when
 * authorization is requested, with its auth type, and one when settings are opened. Each event
 * carries fixed event fields plus a JSON utparam-cnt string with the app id. Any exception is
 * caught and logged at debug level, so a tracking failure does not reach the caller.
 */
package com.alibaba.ariver.permission.extension;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.monitor.RVMonitor;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;

public class AuthTrackUtils {
    private static transient /* synthetic */ IpChange $ipChange;
    private static final String TAG = "AriverPermission:AuthTrackUtils";

    /**
     * str is sent as auth_type. The first map passed to behavior stays empty, and all event fields
     * go in the second.
     */
    public static void trackGetAuthorize(App app, String str) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "241149")) {
            ipChange2.ipc$dispatch("241149", new Object[]{app, str});
            return;
        }
        try {
            HashMap hashMap = new HashMap();
            HashMap hashMap2 = new HashMap();
            hashMap2.put("eventId", "2101");
            hashMap2.put("pageName", "TRVTbApiPage");
            hashMap2.put("arg1", "TRVAuthorize");
            JSONObject jSONObject = new JSONObject();
            HashMap hashMap3 = new HashMap();
            hashMap3.put("auth_type", str);
            hashMap3.put("miniapp_id", app.getAppId());
            // The inner map is serialized to a string before nesting in args, giving a value such
            // as {"auth_type":"x","miniapp_id":"a1"}; key order follows the HashMap.
            jSONObject.put("utparam-cnt", JSON.toJSONString(hashMap3));
            hashMap2.put("args", jSONObject);
            ((RVMonitor) RVProxy.get(RVMonitor.class)).behavior(app.getActivePage(), "customAdvance", hashMap, hashMap2, null);
        } catch (Exception e) {
            RVLogger.d(TAG, "埋点:trackGetAuthorize异常");
        }
    }

    /**
     * Builds the same event shape as trackGetAuthorize, but arg1 is TRVOpenSetting and utparam-cnt
     * holds only miniapp_id.
     */
    public static void trackOpenSetting(App app) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "241181")) {
            ipChange2.ipc$dispatch("241181", new Object[]{app});
            return;
        }
        try {
            HashMap hashMap = new HashMap();
            HashMap hashMap2 = new HashMap();
            hashMap2.put("eventId", "2101");
            hashMap2.put("pageName", "TRVTbApiPage");
            hashMap2.put("arg1", "TRVOpenSetting");
            JSONObject jSONObject = new JSONObject();
            HashMap hashMap3 = new HashMap();
            hashMap3.put("miniapp_id", app.getAppId());
            jSONObject.put("utparam-cnt", JSON.toJSONString(hashMap3));
            hashMap2.put("args", jSONObject);
            ((RVMonitor) RVProxy.get(RVMonitor.class)).behavior(app.getActivePage(), "customAdvance", hashMap, hashMap2, null);
        } catch (Exception e) {
            RVLogger.d(TAG, "埋点:trackOpenSetting");
        }
    }
}
