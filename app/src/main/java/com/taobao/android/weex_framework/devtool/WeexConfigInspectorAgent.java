/*
 * Keeps a devtool-supplied Weex config string, persists it in WeexInspector's shared preferences
 * and pushes it to native code. One instance is built in the static initializer, and its
 * constructor loads the saved config and applies it through InspectorJNI. The Weex.setConfig
 * command replaces, saves and applies the config. connectionChanged re-sends it as a
 * Weex.updateConfig event when a client connects. Weex.getProcedure returns an instance's APM
 * procedure data as JSON.
 */
package com.taobao.android.weex_framework.devtool;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.riverlogger.inspector.Inspector;
import com.taobao.android.riverlogger.inspector.InspectorAgent;
import com.taobao.android.riverlogger.inspector.InspectorCommandContext;
import com.taobao.android.riverlogger.inspector.InspectorCommandHandler;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.MUSDKManager;
import com.taobao.android.weex_framework.MUSInstance;
import com.taobao.android.weex_framework.performance.WMInstanceApm;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WeexConfigInspectorAgent implements InspectorAgent {
    private static transient /* synthetic */ IpChange $ipChange;
    /**
     * Preference key under which the config JSON text is stored.
     */
    private static final String configKey = "config";

    /**
     * Config as JSON text, or null when none has been set or saved. It is shared by the setConfig
     * handler, updateConfig and connectionChanged.
     */
    private String _config;

    /**
     * Returns the instance created by the static initializer; WeexInspector registers it as an
     * agent.
     */
    static WeexConfigInspectorAgent Instance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "101404")) {
            return (WeexConfigInspectorAgent)ipChange.ipc$dispatch("101404", new Object[0]);
        }

        return _instance;
    }
    /**
     * Loads the saved config. getSharedString gives null if WeexInspector.setContext has not yet
     * opened the preferences, and then nothing is applied.
     */
    private WeexConfigInspectorAgent() {
        _config = WeexInspector.getSharedString(configKey, null);
        updateConfig();
    }

    private void updateConfig() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "101422")) {
            ipChange.ipc$dispatch("101422", new Object[]{this});
        } else if (_config != null) {
            InspectorJNI.nativeUpdateConfig(_config);
        }
    }

    public Map<String, InspectorCommandHandler> getCommands() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "101414")) {
            return (Map)ipChange.ipc$dispatch("101414", new Object[]{this});
        }
        Map<String, InspectorCommandHandler> handlers = new HashMap<>();
        handlers.put("Weex.setConfig", new InspectorCommandHandler() {
            private static transient /* synthetic */ IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(641662748);
                ReportUtil.addClassCallTime(1386118776);
            }

            public void handle(@NonNull JSONObject content, @NonNull InspectorCommandContext ctx) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "101325")) {
                    ipChange.ipc$dispatch("101325", new Object[]{this, content, ctx});
                } else {
                    // The whole command content becomes the config; it is stored and applied
                    // before success is reported.
                    _config = content.toString();
                    WeexInspector.putSharedString(configKey, _config);
                    updateConfig();
                    ctx.callbackSuccess(null);
                }
            }
        });

        handlers.put("Weex.getProcedure", new InspectorCommandHandler() {
            private static transient /* synthetic */ IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(641662749);
                ReportUtil.addClassCallTime(1386118776);
            }

            @Override
            public void handle(@NonNull JSONObject content, @NonNull final InspectorCommandContext ctx) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "101370")) {
                    ipChange.ipc$dispatch("101370", new Object[]{this, content, ctx});
                    return;
                }

                // The session id maps to an instance id, e.g. "Weex_7" gives 7. An unmatched
                // session id gives 0, which is looked up like any other id.
                int instanceId = WeexInspector.getInstanceId(ctx.getSessionId());
                MUSInstance instance = MUSDKManager.getInstance().queryInstance(instanceId);
                if (instance == null) {
                    // Each failure has its own code: 101 no instance, 102 no APM, 103 adapter
                    // lacks the method, 104 null data, 105 unparsable JSON.
                    ctx.callbackFailed(101, "Instance not found");
                    return;
                }
                WMInstanceApm instanceApm = instance.getWeexInstanceApm();
                if (instanceApm == null) {
                    ctx.callbackFailed(102, "Instance apm not found");
                    return;
                }
                try {
                    String pm = instanceApm.getIWMApmMonitorAdapter().toProcedureString();
                    if (pm == null) {
                        ctx.callbackFailed(104, "Procedure data is null.");
                        return;
                    }
                    JSONObject j = new JSONObject(pm);
                    // Add wxInteractionRasterOpt
                    if (instance instanceof MUSDKInstance) {
                        // Only MUSDKInstance exposes performance info. If "value" or "stages" is
                        // missing, getJSONObject throws JSONException and the command fails with
                        // 105. A non-numeric time is ignored, and the data is sent without it.
                        final String rasterEndTimeStamp = (String)((MUSDKInstance)instance).getPerformanceInfo().get("raster_end_time_stamp_opt");
                        if (!TextUtils.isEmpty(rasterEndTimeStamp)) {
                            try {
                                j.getJSONObject("value").getJSONObject("stages").put("wxInteractionRasterOpt", Long.parseLong(rasterEndTimeStamp));
                            } catch (NumberFormatException e) {

                            }
                        }
                    }

                    ctx.callbackSuccess(j);
                } catch(NoSuchMethodError noSuchMethodError) {
                    ctx.callbackFailed(103, "Can not get procedure data.");
                } catch(JSONException jsonException) {
                    ctx.callbackFailed(105, "Procedure data is invalid.");
                }
            }
        });

        return handlers;
    }
    public void connectionChanged(boolean connected) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "101408")) {
            ipChange.ipc$dispatch("101408", new Object[]{this, connected});
            return;
        }

        // Only a newly connected client receives the stored config; nothing is sent on disconnect
        // or when no config exists.
        if (connected && _config != null) {
            Inspector.emitEvent("Weex.updateConfig", _config, null);
        }
    }
    public void sessionClosed(String sessionId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "101418")) {
            ipChange.ipc$dispatch("101418", new Object[]{this, sessionId});
        }
    }
    static {
        ReportUtil.addClassCallTime(-544583089);
        ReportUtil.addClassCallTime(-764776980);
        // Java allows this assignment before the field's textual declaration. The agent is created
        // when the class is first initialized, e.g. by WeexInspector's static block calling
        // Instance().
        _instance = new WeexConfigInspectorAgent();
    }
    private static final WeexConfigInspectorAgent _instance;
}
