/*
 * Answers a native-bridge query for one experiment. call takes the "ExperimentCode" parameter,
 * fetches that experiment's values from AbTestConfig and flattens them with mapToStrings into the
 * string array the bridge returns.
 */
package me.ele.warlock.walle.jni;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;

import me.ele.android.lwalle.jni.JniApi;
import me.ele.android.lwalle.jni.BaseApi;
import me.ele.base.utils.CollectionUtils2;
import me.ele.jvsabtest.config.AbTestConfig;

public class GetJarvisResult extends BaseApi {

    private static transient /* synthetic */ IpChange $ipChange;
    public static final String NAME = "get_jarvis_result";
    private static final String TAG = "GetJarvisResult";

    @Override
    public String[] call(String method, JSONObject params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "144924")) {
            return (String[]) ipChange.ipc$dispatch("144924", new Object[]{this, method, params});
        }
        String code = params.getString("ExperimentCode");
        if (TextUtils.isEmpty(code)) {
            // A missing or empty code is the only failure result here, and it carries no payload,
            // just the message.
            return JniApi.buildResult(false, null, "ExperimentCode is empty.");
        }
        Map<String, Object> map = AbTestConfig.getExperiment(code);
        if (CollectionUtils2.isMapNotEmpty(map)) {
            return JniApi.mapToStrings(map);
        }
        // When the experiment has no values (null or empty map), a single entry isDefault = "1" is
        // returned instead of an error. It goes through the same mapToStrings path as real values,
        // so the caller tells the two apart only by that key.
        Map<String, Object> defMap = new HashMap<>();
        defMap.put("isDefault", "1");
        return JniApi.mapToStrings(defMap);
    }

    @Override
    public String name() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "144934")) {
            return (String) ipChange.ipc$dispatch("144934", new Object[]{this});
        }
        return NAME;
    }

    @Override
    public String logTag() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "144930")) {
            return (String) ipChange.ipc$dispatch("144930", new Object[]{this});
        }
        return TAG;
    }
}
