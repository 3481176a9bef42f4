/*
 * Answers a web-bridge stage query with page-load stage times for a page shown in a
 * WXWindVaneWebView. getStage picks the source of the data. It uses the parent class when there is
 * no callback, when the web view is another type, when there is no MUSInstance, or when the
 * instance carries no WeexCommonFragment tag. DOM-mode instances go to getUnicornPerfData, and
 * fragment-backed ones go to getUikitPerfData. Both collectors write name-to-time pairs into one
 * JSONObject, pass each time through convertTimeToUnixTs, and answer with callback.success, or
 * with callback.error carrying the exception text.
 */
package me.ele.muise.plugin;

import android.os.SystemClock;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.weex_ability.windvane.WXWindVaneWebView;
import com.taobao.android.weex_framework.MUSInstance;
import com.taobao.monitor.procedure.IProcedure;
import com.taobao.monitor.procedure.ProcedureImpl;
import com.taobao.monitor.procedure.ProcedureProxy;
import com.taobao.monitor.procedure.Value;
import com.taobao.monitor.procedure.model.Stage;

import java.util.HashMap;
import java.util.Map;

import me.ele.component.webcontainer.plugin.ELMClientPerformance;
import me.ele.component.webcontainer.plugin.EleWVH5PPPerformance;
import me.ele.component.webcontainer.util.WeexPerformanceUtils;
import me.ele.muise.apm.WeexApmUtils;
import me.ele.muise.page.WeexCommonFragment;

import org.json.JSONObject;

public class ELMClientPerformance2 extends ELMClientPerformance {
    private static transient IpChange $ipChange;

    @Override
    protected void getStage(String tag, WVCallBackContext callback) {
        IpChange ipChange = $ipChange;
        // When the runtime reports a replacement for this method, the call and its arguments go to
        // ipChange and the body here is skipped; every method in this file starts this way.
        if (AndroidInstantRuntime.support(ipChange, "62425")) {
            ipChange.ipc$dispatch("62425", new Object[]{this, tag, callback});
        } else if (callback == null || !(callback.getWebview() instanceof WXWindVaneWebView)) {
            super.getStage(tag, callback);
        } else {
            MUSInstance instance = ((WXWindVaneWebView) callback.getWebview()).getMusInstance();
            if (instance == null) {
                super.getStage(tag, callback);
            } else if (EleWVH5PPPerformance.isDOMMode(instance)) {
                getUnicornPerfData(instance, callback);
            } else if (instance.getTag("WeexCommonFragment") instanceof WeexCommonFragment) {
                WeexCommonFragment weexCommon = (WeexCommonFragment) instance.getTag("WeexCommonFragment");
                // Without an APM helper neither collector runs, and this method sends the callback
                // no answer.
                if (weexCommon.getApmHelper() != null) {
                    getUikitPerfData(instance, weexCommon.getApmHelper().getProcedure(), callback);
                }
            } else {
                super.getStage(tag, callback);
            }
        }
    }

    private void getUnicornPerfData(MUSInstance instance, WVCallBackContext callback) {
        JSONObject ret;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62460")) {
            ipChange.ipc$dispatch("62460", new Object[]{this, instance, callback});
            return;
        }
        try {
            ret = new JSONObject();
            ProcedureProxy procedureProxy = WeexApmUtils.getProcedure(instance);
            // Only a ProcedureProxy whose base is a ProcedureImpl exposes stage values; otherwise
            // the result holds only first-screen entries, or is an empty object.
            if (procedureProxy != null && (procedureProxy.base() instanceof ProcedureImpl)) {
                Value value = ((ProcedureImpl) procedureProxy.base()).value();
                if (!(value == null || value.stages() == null)) {
                    int size = value.stages().size();
                    for (int i = 0; i < size; i++) {
                        Stage stage = (Stage) value.stages().get(i);
                        if (stage != null) {
                            // JSONObject.put replaces an existing key, so when two stages share a
                            // name the later one in the list wins.
                            ret.put(stage.name(), convertTimeToUnixTs(stage.timestamp()));
                        }
                    }
                }
            }
            // Entries with a null or empty key are skipped. A null or non-numeric value is logged
            // and sent as 0, which convertTimeToUnixTs returns unchanged; for example "1200"
            // becomes 1200 before conversion, while "abc" becomes 0.
            HashMap<String, String> firstScreenInfo = WeexApmUtils.getFirstScreenInfoIfEnabled(instance);
            if (firstScreenInfo != null) {
                for (Map.Entry<String, String> e : firstScreenInfo.entrySet()) {
                    if (!(e == null || TextUtils.isEmpty(e.getKey()))) {
                        long time = 0;
                        try {
                            time = Long.valueOf(e.getValue()).longValue();
                        } catch (NumberFormatException exception) {
                            exception.printStackTrace();
                        }
                        // First-screen entries are written after the stages, so a key present in
                        // both keeps the first-screen time.
                        ret.put(e.getKey(), convertTimeToUnixTs(time));
                    }
                }
            }
            WVResult result = new WVResult();
            result.setData(ret);
            callback.success(result);
        } catch (Exception e1) {
            // Any exception while building the object becomes an error reply with its toString
            // text, and no success is sent.
            callback.error(String.valueOf(e1));
        }
    }

    private void getUikitPerfData(MUSInstance instance, IProcedure procedure, WVCallBackContext callback) {
        JSONObject ret;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62436")) {
            ipChange.ipc$dispatch("62436", new Object[]{this, instance, procedure, callback});
            return;
        }
        try {
            ret = new JSONObject();
            // If the procedure is not a ProcedureProxy over a ProcedureImpl, the stage map below
            // is skipped too and an empty object is returned.
            if (procedure instanceof ProcedureProxy) {
                if (((ProcedureProxy) procedure).base() instanceof ProcedureImpl) {
                    Value value = ((ProcedureImpl) ((ProcedureProxy) procedure).base()).value();
                    if (!(value == null || value.stages() == null)) {
                        int size = value.stages().size();
                        for (int i = 0; i < size; i++) {
                            Stage stage = (Stage) value.stages().get(i);
                            if (stage != null) {
                                ret.put(stage.name(), convertTimeToUnixTs(stage.timestamp()));
                            }
                        }
                    }
                    // Map entries are written after the procedure stages, so a shared name takes
                    // the map's time. A null Long value throws on longValue and turns the whole
                    // reply into an error.
                    Map<String, Long> stages = WeexPerformanceUtils.getStageMap(instance);
                    if (!(procedure == null || stages == null)) {
                        for (Map.Entry<String, Long> e : stages.entrySet()) {
                            if (e != null) {
                                ret.put(e.getKey(), convertTimeToUnixTs(e.getValue().longValue()));
                            }
                        }
                    }
                }
            }
            WVResult result = new WVResult();
            result.setData(ret);
            callback.success(result);
        } catch (Exception e1) {
            callback.error(String.valueOf(e1));
        }
    }

    // Shifts a positive uptime-based timestamp to wall-clock time; other values pass through.
    private long convertTimeToUnixTs(long uptimeMillis) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62417")) {
            return ((Long) ipChange.ipc$dispatch("62417", new Object[]{this, Long.valueOf(uptimeMillis)})).longValue();
        } else if (uptimeMillis <= 0 || uptimeMillis >= SystemClock.uptimeMillis()) {
            return uptimeMillis;
        } else {
            // Adds the wall-clock-minus-uptime offset: with a wall clock of 5,000,000, an uptime
            // of 10,000 and a stage at 4,000, the result is 5,000,000 - 10,000 + 4,000 =
            // 4,994,000.
            return (System.currentTimeMillis() - SystemClock.uptimeMillis()) + uptimeMillis;
        }
    }
}
