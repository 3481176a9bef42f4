/*
 * Implements the get_jarvis_result ability. It reads a JSON string argument, looks up the
 * experiment named by its ExperimentCode in AbTestConfig, and returns that experiment's entries
 * with the values as strings. It uses getParam and buildResult from PyConanPluginAdapter. Every
 * failure path returns buildResult(false, null, message).
 */
package com.example.alscpyconan.plugin;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.AppLogger;
import me.ele.jvsabtest.config.AbTestConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class PyConanGetJarvisResultPlugin extends PyConanPluginAdapter {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-283132854);
    }

    @Override
    public HashMap<String, String> handleAbilityWithArgsArr(Object[] arg0_arr){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "33134")) {
            return (HashMap) change.ipc$dispatch("33134", new Object[]{this, arg0_arr});
        }
        AppLogger.logInfo("ALSCPyConan", "PyConanGetJarvisResultPlugin","handleAbilityWithArgsArr call");
        /** gen param */
        String input_param_dict_str = getParam(arg0_arr);
        // An empty or missing parameter stops here, before any JSON parsing.
        if(TextUtils.isEmpty(input_param_dict_str)){
            return buildResult(false,null,"input params error");
        }

        /** query experiment config */
        try {
            JSONObject json = new JSONObject(input_param_dict_str);
            // optString returns an empty string for a missing key, so a missing ExperimentCode and
            // an empty one give the same error.
            String experimentCode = json.optString("ExperimentCode");
            if(TextUtils.isEmpty(experimentCode)) return buildResult(false,null,"ExperimentCode is empty");
            HashMap<String, String> result = new HashMap<>();
            Map<String,Object> conf = AbTestConfig.getExperiment(experimentCode);
            // When there is no config for the code, the result holds only isDefault=1 and no
            // experiment keys.
            if(conf == null){
                result.put("isDefault","1");
            }else{
                for(Map.Entry<String,Object> entry:conf.entrySet()){
                    // String.valueOf turns a null value into "null" and a number such as 3 into
                    // "3".
                    result.put(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
            return buildResult(true,result,null);

        } catch (JSONException e) {
            e.printStackTrace();
            return buildResult(false,null,"has exception");
        }

    }
}
