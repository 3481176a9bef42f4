/*
 * Bridges Weex script calls, run off the UI thread, to Android logging and APFAnswers timing
 * events. The timing path reads module, point and success from a JSON map, copies the optional tag
 * and extra maps, tracks the event at Info level, and then answers the script through its
 * callback.
 */
package me.ele.wmdynamic.bridge;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.bridge.MUSCallback;
import com.taobao.android.weex_framework.module.MUSModule;
import com.taobao.android.weex_framework.ui.MUSMethod;

import java.util.HashMap;

import me.ele.base.utils.CollectionUtils2;
import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

public class WmLogModule extends MUSModule {

    public WmLogModule(String instanceId, MUSDKInstance instance) {
        super(instanceId, instance);
    }

    @MUSMethod(uiThread = false)
    public void log(String logText, int level, MUSCallback callback) {
        // The level is appended with no separator, so "load" with level 2 logs as "load2"; the
        // callback is never called.
        Log.i("WMLogModule", logText + level);
    }

    @MUSMethod(uiThread = false)
    public void slsTimingLog(JSONObject paramMap, MUSCallback callback) {
        try {
            String module = paramMap.getString("module");
            if (TextUtils.isEmpty(module)) {
                module = "waimai";
            }

            String type = paramMap.getString("point");
            // getIntValue yields 0 when the key is missing, so an absent success flag is tracked
            // as 0.
            int success = paramMap.getIntValue("success");

            HashMap<String, String> tags = new HashMap<>();
            HashMap<String, Object> extras = new HashMap<>();
            if (paramMap.get("tags") != null) {
                JSONObject tag = paramMap.getJSONObject("tags");
                if (CollectionUtils2.isNotEmpty(tag)) {
                    for (String key : tag.keySet()) {
                        // Tag values become strings, while extras below keep their JSON value
                        // types.
                        tags.put(key, tag.getString(key));
                    }
                }
            }
            if (paramMap.get("extras") != null) {
                JSONObject extra = paramMap.getJSONObject("extras");
                if (CollectionUtils2.isNotEmpty(extra)) {
                    for (String key : extra.keySet()) {
                        extras.put(key, extra.get(key));
                    }
                }
            }
            APFAnswers.getInstance().trackTimingWithType(type, success, extras, tags, module, LogLevel2.Info);
            // Reached only when tracking does not throw; on an exception the trace is printed and
            // the callback never fires.
            ResultHelper.onSuccess(null, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static final String TAG = "wmlog";
}
