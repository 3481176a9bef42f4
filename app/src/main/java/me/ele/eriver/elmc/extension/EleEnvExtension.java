/*
 * Answers two bridge calls from the mini-app side with a JSON object whose "result" field holds an
 * integer environment code: one for the app's own backend environment, one for the MTOP setting.
 * Both codes stay 0 unless DebugConfig.isDebug is set. Every method first consults the shared
 * $ipChange hook and, when it supports the method's id, hands the call and its arguments to it
 * instead. Otherwise permit returns null, and the two lifecycle callbacks do nothing.
 */
package me.ele.eriver.elmc.extension;

import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.BaseApplication;
import me.ele.base.DebugConfig;

// 环境扩展方法
public class EleEnvExtension implements BridgeExtension {
    private static transient IpChange $ipChange;

    @ActionFilter
    public void currentELMEnviroment(@BindingCallback BridgeCallback bridgeCallback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "57936")) {
            $ipChange.ipc$dispatch("57936", new Object[]{this, bridgeCallback});
            return;
        }
        // Starts at 0, which is sent when debugging is off or the environment name matches no
        // case.
        int i = 0;
        if (DebugConfig.isDebug) {
            // Maps the configured environment name to a fixed code with case-sensitive matching,
            // e.g. "alpha" gives 2 and "custom" gives 8, while "ALPHA" falls to the default 0.
            switch (DebugConfig.environment) {
                case "ppe":
                    i = 1;
                    break;
                case "alpha":
                    i = 2;
                    break;
                case "alta":
                    i = 3;
                    break;
                case "altb":
                    i = 4;
                    break;
                case "ar":
                    i = 5;
                    break;
                case "altc":
                    i = 6;
                    break;
                case "daily":
                    i = 7;
                    break;
                case "custom":
                    i = 8;
                    break;
                default:
                    i = 0;
                    break;
            }
        }
        JSONObject jSONObject = new JSONObject();
        jSONObject.put("result", Integer.valueOf(i));
        // Exactly one response is sent per call, whichever branch set the code.
        bridgeCallback.sendJSONResponse(jSONObject);
    }

    @ActionFilter
    public void currentAliEnviroment(@BindingCallback BridgeCallback bridgeCallback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "57925")) {
            $ipChange.ipc$dispatch("57925", new Object[]{this, bridgeCallback});
            return;
        }
        int i = 0;
        if (DebugConfig.isDebug) {
            // Reads the MTOP entry from the "me.ele.assistant" preferences, getting null when the
            // entry is missing.
            String string = BaseApplication.get().getSharedPreferences("me.ele.assistant", 0).getString("MTOP", null);
            // Matching ignores case and accepts null: "production", null or any unknown value
            // leaves 0, "PRE" gives 1 and "daily" gives 2.
            if (!"production".equalsIgnoreCase(string)) {
                if ("pre".equalsIgnoreCase(string)) {
                    i = 1;
                } else if ("daily".equalsIgnoreCase(string)) {
                    i = 2;
                }
            }
        }
        JSONObject jSONObject = new JSONObject();
        jSONObject.put("result", Integer.valueOf(i));
        bridgeCallback.sendJSONResponse(jSONObject);
    }

    @Override
    public void onInitialized() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "57949")) {
            $ipChange.ipc$dispatch("57949", new Object[]{this});
        }
    }

    @Override
    public void onFinalized() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "57948")) {
            $ipChange.ipc$dispatch("57948", new Object[]{this});
        }
    }

    @Override // com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension
    public Permission permit() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "57955")) {
            return (Permission) $ipChange.ipc$dispatch("57955", new Object[]{this});
        }
        // Returned when the hook does not handle the call.
        return null;
    }
}
