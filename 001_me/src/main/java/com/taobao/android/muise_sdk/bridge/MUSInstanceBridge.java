/*
 * Static callbacks the native side uses to reach one MUSDKInstance: results for prepare, render,
 * refresh and execute, JS and native logging, UI node and module method calls, performance data,
 * and environment lookups. Each method takes the instance first. When it is null, the method logs
 * an error and does nothing; otherwise it forwards the other arguments to the instance or its
 * monitor. Any Exception thrown inside is recorded with MUSExceptionMonitor and logged, so native
 * callers get a fallback result (nothing, null or an empty JSON object) instead of an exception.
 */
package com.taobao.android.muise_sdk.bridge;

import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.RestrictTo;

import com.alibaba.fastjson.JSON;
import com.taobao.android.muise_sdk.MUSDKInstance;
import com.taobao.android.muise_sdk.MUSEnvironment;
import com.taobao.android.muise_sdk.MUSValue;
import com.taobao.android.muise_sdk.monitor.MUSExceptionMonitor;
import com.taobao.android.muise_sdk.ui.UINode;
import com.taobao.android.muise_sdk.util.CalledByNative;
import com.taobao.android.muise_sdk.util.MUSLog;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 与Instance相关的
 */
@Keep
@RestrictTo(RestrictTo.Scope.LIBRARY)
@CalledByNative
public class MUSInstanceBridge implements Serializable {

    private static final String TAG = "MUSInstanceBridge";

    /**
     * Forwards a successful render to the instance. It is paired with renderFailed, which carries
     * the native error code and message.
     */
    @Keep
    public static void renderSuccess(MUSDKInstance instance){
        try {
           if (instance == null){
               MUSLog.e(TAG, "renderSuccess instance is null");
           }else {
                instance.renderSuccess();
           }
        }catch (Exception e){
            MUSExceptionMonitor.getInstance().record("MUSInstanceBridge.renderSuccess", e);
            MUSLog.e(e);
        }
    }

    @Keep
    public static void prepareSuccess(MUSDKInstance instance){
        try {
            if (instance == null){
                MUSLog.e(TAG, "prepareSuccess instance is null");
            }else {
                instance.prepareSuccess();
            }
        }catch (Exception e){
            MUSExceptionMonitor.getInstance().record("MUSInstanceBridge.prepareSuccess", e);
            MUSLog.e(e);
        }
    }

    /**
     * The code and msg are passed through unchanged to renderFail, with no mapping or validation
     * here.
     */
    @Keep
    public static void renderFailed(MUSDKInstance instance, int code, String msg){
        try{
            if(instance == null){
                MUSLog.e(TAG, "renderFailed instance is null");
            }else{
                instance.renderFail(code, msg);
            }
        }catch (Exception e){
            MUSExceptionMonitor.getInstance().record("MUSInstanceBridge.renderFailed", e);
            MUSLog.e(e);
        }
    }

    /**
     * Refresh results follow the same pattern as render: refreshSuccess and refreshFailed each
     * forward to the matching instance method.
     */
    @Keep
    public static void refreshSuccess(MUSDKInstance instance){
        try{
            if(instance == null){
                MUSLog.e(TAG, "refreshSuccess instance is null");
            }else{
                instance.refreshSuccess();
            }
        }catch (Exception e){
            MUSExceptionMonitor.getInstance().record("MUSInstanceBridge.refreshSuccess", e);
            MUSLog.e(e);
        }
    }

    @Keep
    public static void refreshFailed(MUSDKInstance instance, int code, String msg){
        try{
            if(instance == null){
                MUSLog.e(TAG, "refreshFailed instance is null");
            }else{
                instance.refreshFail(code, msg);
            }
        }catch (Exception e){
            MUSExceptionMonitor.getInstance().record("MUSInstanceBridge.refreshFailed", e);
            MUSLog.e(e);
        }
    }

    /**
     * Execute results use the same success/failed pairing, forwarding to executeSuccess or
     * executeFail.
     */
    @Keep
    public static void executeSuccess(MUSDKInstance instance){
        try {
            if (instance == null){
                MUSLog.e(TAG, "executeSuccess instance is null");
            }else {
                instance.executeSuccess();
            }
        }catch (Exception e){
            MUSExceptionMonitor.getInstance().record("MUSInstanceBridge.executeSuccess", e);
            MUSLog.e(e);
        }
    }

    @Keep
    public static void executeFailed(MUSDKInstance instance, int code, String msg){
        try {
            if (instance == null){
                MUSLog.e(TAG, "executeFailed instance is null");
            }else {
                instance.executeFail(code, msg);
            }
        }catch (Exception e){
            MUSExceptionMonitor.getInstance().record("MUSInstanceBridge.executeFailed", e);
            MUSLog.e(e);
        }
    }

    /**
     * JS exceptions and fatal errors both arrive with a code and message, but they go to separate
     * instance methods, reportJsException and reportFatalError.
     */
    @Keep
    public static void reportJSException(MUSDKInstance instance, int code, String msg){
        try {
           if (instance == null){
               MUSLog.e(TAG, "reportJSException instance is null");
           }else {
               instance.reportJsException(code, msg);
           }
        }catch (Exception e){
            MUSExceptionMonitor.getInstance().record("MUSInstanceBridge.reportJSException", e);
            MUSLog.e(e);
        }
    }

    @Keep
    public static void reportFatalError(MUSDKInstance instance, int code, String msg){
        try{
            if(instance == null){
                MUSLog.e(TAG, "reportFatalError instance is null");
            }else {
                instance.reportFatalError(code, msg);
            }
        }catch (Exception e){
            MUSExceptionMonitor.getInstance().record("MUSInstanceBridge.reportFatalError", e);
            MUSLog.e(e);
        }
    }

    /**
     * The level is passed through as a raw int, and its meaning is left to the instance's jsLog.
     */
    @Keep
    public static void jsLog(MUSDKInstance instance, int level, String log){
        try{
            if(instance == null){
                MUSLog.e(TAG, "jsLog instance is null");
            }else {
                instance.jsLog(level, log);
            }
        }catch (Exception e){
            MUSExceptionMonitor.getInstance().record("MUSInstanceBridge.jsLog", e);
            MUSLog.e(e);
        }
    }

    @Keep
    public static void detailLog(MUSDKInstance instance, String log){
        try{
            if (instance == null){
                MUSLog.e(TAG, "detailLog instance is null");
            }else {
                // Unlike jsLog and nativeLog, this does not call into the instance. It logs
                // through MUSLog.d, with the instance as the first argument.
                MUSLog.d(instance, log);
            }
        }catch (Exception e){
            MUSExceptionMonitor.getInstance().record("MUSInstanceBridge.detailLog", e);
            MUSLog.e(e);
        }
    }

    @Keep
    public static void nativeLog(MUSDKInstance instance, int level, String log){
        try{
            if(instance == null){
                MUSLog.e(TAG, "jsLog instance is null");
            }else{
                instance.nativeLog(level, log);
            }
        }catch (Exception e){
            MUSExceptionMonitor.getInstance().record("MUSInstanceBridge.nativeLog", e);
            MUSLog.e(e);
        }
    }

    /**
     * The node is declared non-null, but only the instance is checked here. The node, name and
     * params reach the instance unchanged.
     */
    @Keep
    public static void callUINodeMethod(MUSDKInstance instance, @NonNull UINode node, MUSValue name, MUSValue[] params){
        try {
            if(instance == null){
                MUSLog.e(TAG, "callUINodeMethod instance is null");
            }else {
                instance.callUINodeMethod(node, name,params);
            }
        } catch (Exception e){
            MUSExceptionMonitor.getInstance().record("MUSInstanceBridge.callUINodeMethod", e);
            MUSLog.e(e);
        }
    }

    @Keep
    public static MUSValue callModuleMethod(MUSDKInstance instance, MUSValue moduleName, MUSValue methodName, MUSValue[] params){
        // Starts as null, so a null instance or a caught exception both give the native caller a
        // null result.
        MUSValue result = null;
        try {
            if(instance == null){
                MUSLog.e(TAG, "callModuleMethod instance is null");
            }else {
                result = instance.callModuleMethod(moduleName,methodName, params);
            }
        } catch (Exception e){
            MUSExceptionMonitor.getInstance().record("MUSInstanceBridge.callModuleMethod", e);
            MUSLog.e(e);
        }
        return result;
    }

    @Keep
    public static void reportPerfData(MUSDKInstance instance, int type, String stage, int time){
        try {
            if(instance == null){
                MUSLog.e(TAG, "callModuleMethod instance is null");
            }else {
                // Timing is committed to the instance's monitor as commitTime(type, stage, time),
                // with no conversion of the value.
                instance.getMonitor().commitTime(type, stage, time);
            }
        } catch (Exception e){
            MUSExceptionMonitor.getInstance().record("MUSInstanceBridge.reportPerfData", e);
            MUSLog.e(e);
        }
    }

    @Keep
    public static void reportPerfDim(MUSDKInstance instance, String key, String value){
        try {
            if(instance == null){
                MUSLog.e(TAG, "callModuleMethod instance is null");
            }else {
                // Dimensions are plain key/value strings committed to the same monitor through
                // commitDim.
                instance.getMonitor().commitDim(key, value);
            }
        } catch (Exception e){
            MUSExceptionMonitor.getInstance().record("MUSInstanceBridge.reportPerfData", e);
            MUSLog.e(e);
        }
    }

    @Keep
    public static String getEnv(MUSDKInstance instance, String namespace, String key){
        // Stays null when the instance is null or when anything inside throws.
        String value = null;
        try {
            if(instance == null){
                MUSLog.e(TAG, "getEnv instance is null");
            }else {
                // Switching on a null namespace throws NullPointerException, which the catch below
                // records, so getEnv then returns null. For example, namespace "ext" with key k
                // reads instance.getExtConfig(k), while namespace "app" falls to the default and
                // reads MUSEnvironment.getConfig("app", k).
                switch (namespace){
                    case "instance":
                        value = instance.getInstanceEnv(key);
                        break;
                    case "ext":
                        value = instance.getExtConfig(key);
                        break;
                    default:
                        value = MUSEnvironment.getConfig(namespace, key);
                }
            }
        } catch (Exception e){
            MUSExceptionMonitor.getInstance().record("MUSInstanceBridge.getEnv", e);
            MUSLog.e(e);
        }
        return value;
    }

    @Keep
    public static String getAllEnv(MUSDKInstance instance){
        // Returned as-is for a null instance or a failure, so native still receives a JSON object
        // string in those cases.
        String all = "{}";
        try{
            if(instance == null){
                MUSLog.e(TAG, "getAllEnv instance is null");
            }else {
                Map<String, Object> map = new HashMap<>();
                map.put("ext", instance.getExtEnv());
                map.put("instance", instance.getInstanceEnv());
                // Global config is merged last, so a global entry keyed "ext" or "instance"
                // replaces the instance's own value in the output.
                map.putAll(MUSEnvironment.getConfig());
                // The ext and instance maps become nested objects under their keys, beside the
                // global config entries at the top level.
                all = JSON.toJSONString(map);
            }
        }catch (Exception e){
            MUSExceptionMonitor.getInstance().record("MUSInstanceBridge.getAllEnv", e);
            MUSLog.e(e);
        }
        return all;
    }


}
