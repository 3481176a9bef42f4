/*
 * Bridge plugin for three page actions. searchGetMidPageContext returns JSON kept in shared
 * preferences, and setItem and getItem write and read a string map. That map is a static field, so
 * it is shared by every instance and lives only in memory for as long as the class stays loaded.
 * execute reports true for any action, including unmatched ones.
 */
package me.ele.component.webcontainer.plugin;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

import me.ele.util.SharedPreferencesUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class WVSearchJSBridgeAPI extends WVApiPlugin {
    private static transient IpChange $ipChange;
    public static final String WINDVANE_API_NAME = "SearchJSBridge";
    /**
     * A ConcurrentHashMap lets several plugin instances read and write the shared map without
     * extra locking.
     */
    private static ConcurrentHashMap<String, String> sAppSessionStorage = new ConcurrentHashMap<>();

    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "66438")) {
            return (Boolean) change.ipc$dispatch("66438", new Object[]{this, action, params, callback});
        }
        if (TextUtils.equals(action, "searchGetMidPageContext")) {
            String content = SharedPreferencesUtils.getString("sp_ele_search_mid_page_wenjuan_data", "");
            WVResult result = new WVResult();
            result.setSuccess();
            JSONObject data = new JSONObject();
            // If the stored text is empty or not valid JSON, the exception is logged and the empty
            // object created above is sent, still marked as success.
            try {
                data = new JSONObject(content);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            result.setData(data);
            callback.success(result);
        } else if (TextUtils.equals(action, "setItem")) {
            try {
                JSONObject jsonObject = new JSONObject(params);
                Iterator<String> keys = jsonObject.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    String value = jsonObject.getString(key);
                    // Empty values are neither stored nor used to delete. For example, {"a":""}
                    // leaves any earlier value for a in place.
                    if (!TextUtils.isEmpty(value)) {
                        sAppSessionStorage.put(key, value);
                    }
                }
                WVResult result = new WVResult();
                result.setSuccess();
                callback.success(result);
            } catch (JSONException e) {
                e.printStackTrace();
                callback.error(new WVResult("HY_FAILED"));
            }
        } else if (TextUtils.equals(action, "getItem")) {
            // The value defaults to the empty string, so a missing key field, an unknown key or
            // unparsable params all reply {"value":""} with success.
            String value = "";
            try {
                JSONObject jsonObject = new JSONObject(params);
                // Checking containsKey first keeps value from becoming the null that get returns
                // for an absent key.
                if (jsonObject.has("key") && sAppSessionStorage.containsKey(jsonObject.getString("key"))) {
                    value = sAppSessionStorage.get(jsonObject.getString("key"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            WVResult result = new WVResult();
            result.setSuccess();
            JSONObject resultData = new JSONObject();
            try {
                resultData.put("value", value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            result.setData(resultData);
            callback.success(result);
        }
        // An action matching none of the branches still returns true, but no callback is invoked
        // for it.
        return true;
    }
}
