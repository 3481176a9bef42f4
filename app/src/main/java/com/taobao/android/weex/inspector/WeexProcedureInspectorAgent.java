/*
 * Serves the Weex.getProcedure devtools command by returning the page's performance procedure as
 * JSON. The session id of the request is mapped to a Weex instance, whose APM extension supplies a
 * monitor adapter that serializes the procedure. When the instance also has a Unicorn extension
 * with a raster end time, that time is added to the procedure's stages before replying. Each
 * failure step replies with its own code: 101 no instance, 102 no APM, 103 method missing, 104
 * null data, 105 invalid JSON.
 */
package com.taobao.android.weex.inspector;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.taobao.android.riverlogger.inspector.InspectorAgent;
import com.taobao.android.riverlogger.inspector.InspectorCommandContext;
import com.taobao.android.riverlogger.inspector.InspectorCommandHandler;
import com.taobao.android.weex.WeexInstanceImpl;
import com.taobao.android.weex.ext.WeexApmExtendImpl;
import com.taobao.android.weex.ext.WeexUnicornExtendImpl;
import com.taobao.android.weex_framework.performance.WMInstanceApm;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WeexProcedureInspectorAgent implements InspectorAgent {

    WeexProcedureInspectorAgent() {

    }

    @Override
    public Map<String, InspectorCommandHandler> getCommands() {
        Map<String, InspectorCommandHandler> commands = new HashMap<>();
        commands.put("Weex.getProcedure", new InspectorCommandHandler() {
            @Override
            public void handle(@NonNull JSONObject param, @NonNull InspectorCommandContext context) {
                // The inspector session id is translated to an instance id, so each devtools
                // session addresses one Weex page.
                WeexInstanceImpl instance = WeexInstanceImpl.queryInstance(WeexInspector.getInstanceId(context.getSessionId()));
                if (instance == null) {
                    context.callbackFailed(101, "Instance not found");
                    return;
                }
                // The APM object is reachable only through the APM extension; an instance without
                // that extension is treated like one without APM.
                WMInstanceApm instanceApm = null;
                WeexApmExtendImpl extendApm = instance.getExtend(WeexApmExtendImpl.class);
                if (extendApm != null) {
                    instanceApm = extendApm.getApm();
                }
                if (instanceApm == null) {
                    context.callbackFailed(102, "Instance apm not found");
                    return;
                }
                try {
                    // A monitor adapter lacking toProcedureString at runtime raises
                    // NoSuchMethodError, which is mapped to code 103 below.
                    String procedure = instanceApm.getIWMApmMonitorAdapter().toProcedureString();
                    if (procedure == null) {
                        context.callbackFailed(104, "Procedure data is null.");
                        return;
                    }
                    JSONObject jsonObject = new JSONObject(procedure);
                    WeexUnicornExtendImpl unicornExtend = instance.getExtend(WeexUnicornExtendImpl.class);
                    if (unicornExtend != null) {
                        Map<String, ?> performanceInfo = unicornExtend.getPerformanceInfo();
                        // The raster time arrives as a string of a long; an empty or missing value
                        // leaves the procedure unchanged.
                        String rasterTime = (String) performanceInfo.get("raster_end_time_stamp_opt");
                        if (!TextUtils.isEmpty(rasterTime)) {
                            try {
                                // If the procedure has no value.stages object, getJSONObject
                                // throws JSONException and the whole reply becomes code 105; a
                                // non-numeric time is skipped and the procedure is still returned.
                                jsonObject.getJSONObject("value").getJSONObject("stages")
                                        .put("wxInteractionRasterOpt", Long.parseLong(rasterTime));
                            } catch (NumberFormatException e) {
                            }
                        }
                    }

                    context.callbackSuccess(jsonObject);
                } catch (NoSuchMethodError error) {
                    context.callbackFailed(103, "Can not get procedure data.");
                } catch (JSONException e) {
                    context.callbackFailed(105, "Procedure data is invalid.");
                }
            }
        });
        return commands;
    }

    @Override
    public void connectionChanged(boolean connected) {

    }

    @Override
    public void sessionClosed(String sessionId) {

    }
}
