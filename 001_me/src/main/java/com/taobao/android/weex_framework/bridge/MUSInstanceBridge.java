/*
 * Static callbacks that native code invokes to report lifecycle results, errors and performance
 * data for an MUSDKInstance, to call its modules, to read environment values and to schedule
 * native tasks on its threads. Every entry point first checks the instance for null, logging and
 * returning nothing, null or "{}" as its return type allows, then forwards to the instance. Each
 * body is wrapped in a try that records the failure with MUSExceptionMonitor under a per-method
 * label and logs it, so errors are reported rather than thrown back into the native caller.
 * Environment reads combine per-instance values, "ext" config and the global configuration held by
 * MUSEnvironment.
 */
package com.taobao.android.weex_framework.bridge;

import androidx.annotation.Keep;
import androidx.annotation.RestrictTo;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.MUSEnvironment;
import com.taobao.android.weex_framework.MUSValue;
import com.taobao.android.weex_framework.devtool.WeexInspector;
import com.taobao.android.weex_framework.jni.MUSInstanceNativeBridge;
import com.taobao.android.weex_framework.monitor.MUSExceptionMonitor;
import com.taobao.android.weex_framework.util.CalledByNative;
import com.taobao.android.weex_framework.util.MUSLog;
import com.taobao.android.weex_framework.util.WeexLog;

import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

// do not confuse the class
@Keep
@RestrictTo(RestrictTo.Scope.LIBRARY)
@CalledByNative
public class MUSInstanceBridge implements Serializable {
    /**
     * Log tag used by the null-instance messages; callModuleMethod logs through WeexLog instead.
     */
    private static final String TAG = "MUSInstanceBridge";
    @Keep
    public static void renderSuccess(MUSDKInstance instance) {
        try {
            if (instance == null) {
                MUSLog.e(TAG, "renderSuccess instance is null");
                return;
            }
            instance.renderSuccess();
        } catch (Exception e) {
            MUSExceptionMonitor.getInstance().record("MUSInstanceBridge.renderSuccess", e);
            MUSLog.e(e);
        }
    }

    @Keep
    public static void prepareSuccess(MUSDKInstance instance){
        try {
            if (instance == null) {
                MUSLog.e(TAG, "prepareSuccess instance is null");
                return;
            }
            instance.prepareSuccess();
        } catch (Exception e) {
            MUSExceptionMonitor.getInstance().record("MUSInstanceBridge.prepareSuccess", e);
            MUSLog.e(e);
        }
    }

    @Keep
    public static void renderFailed(MUSDKInstance instance, int errorCode, String errorMsg) {
        try {
            if (instance == null) {
                MUSLog.e(TAG, "renderFailed instance is null");
                return;
            }
            instance.renderFail(errorCode, errorMsg);
        } catch (Exception e) {
            MUSExceptionMonitor.getInstance().record("MUSInstanceBridge.renderFailed", e);
            MUSLog.e(e);
        }
    }

    @Keep
    public static void refreshSuccess(MUSDKInstance instance) {
        try {
            if (instance == null) {
                MUSLog.e(TAG, "refreshSuccess instance is null");
                return;
            }
            instance.refreshSuccess();
        } catch (Exception e) {
            MUSExceptionMonitor.getInstance().record("MUSInstanceBridge.refreshSuccess", e);
            MUSLog.e(e);
        }
    }

    @Keep
    public static void refreshFailed(MUSDKInstance instance, int errorCode, String errorMsg) {
        try {
            if (instance == null) {
                MUSLog.e(TAG, "refreshFailed instance is null");
                return;
            }
            instance.refreshFail(errorCode, errorMsg);
        } catch (Exception e) {
            MUSExceptionMonitor.getInstance().record("MUSInstanceBridge.refreshFailed", e);
            MUSLog.e(e);
        }
    }

    @Keep
    public static void executeSuccess(MUSDKInstance instance) {
        try {
            if (instance == null) {
                MUSLog.e(TAG, "executeSuccess instance is null");
                return;
            }
            instance.executeSuccess();
        } catch (Exception e) {
            MUSExceptionMonitor.getInstance().record("MUSInstanceBridge.executeSuccess", e);
            MUSLog.e(e);
        }
    }

    @Keep
    public static void reloadSuccess(MUSDKInstance instance){
        try {
            if (instance == null) {
                MUSLog.e(TAG, "reloadSuccess instance is null");
                return;
            }

            instance.reloadSuccess();
        } catch (Exception e) {
            MUSExceptionMonitor.getInstance().record("MUSInstanceBridge.reloadSuccess", e);
            MUSLog.e(e);
        }
    }

    @Keep
    public static void executeFailed(MUSDKInstance instance, int errorCode, String errorMsg) {
        try {
            if (instance == null) {
                MUSLog.e(TAG, "executeFailed instance is null");
                return;
            }
            instance.executeFail(errorCode, errorMsg);
        } catch (Exception e) {
            MUSExceptionMonitor.getInstance().record("MUSInstanceBridge.executeFailed", e);
            MUSLog.e(e);
        }
    }

    @Keep
    public static void reportJSException(MUSDKInstance instance, int errorCode, String errorMsg) {
        try {
            if (instance == null) {
                MUSLog.e(TAG, "reportJSException instance is null");
                return;
            }
            instance.reportJsException(errorCode, errorMsg);
        } catch (Exception e) {
            MUSExceptionMonitor.getInstance().record("MUSInstanceBridge.reportJSException", e);
            MUSLog.e(e);
        }
    }

    @Keep
    public static void reportCommonException(MUSDKInstance instance, int errorCode, String message, String extInfo) {
        try {
            if (instance == null) {
                MUSLog.e(TAG, "reportJSException instance is null");
                return;
            }
            // The second argument to reportErrorToExceptionManager is always an empty string; only
            // the code, message and extra info come from native.
            instance.reportErrorToExceptionManager(errorCode, "", message, extInfo);
        } catch (Exception e) {
            MUSExceptionMonitor.getInstance().record("MUSInstanceBridge.reportJSException", e);
            MUSLog.e(e);
        }
    }

    @Keep
    public static void reportFatalError(MUSDKInstance instance, int errorCode, String errorMsg) {
        try {
            if (instance == null) {
                MUSLog.e(TAG, "reportFatalError instance is null");
                return;
            }
            instance.reportFatalError(errorCode, errorMsg);
        } catch (Exception e) {
            MUSExceptionMonitor.getInstance().record("MUSInstanceBridge.reportFatalError", e);
            MUSLog.e(e);
        }
    }

    @Keep
    public static MUSValue callModuleMethod(MUSDKInstance instance, MUSValue moduleName, MUSValue methodName, MUSValue[] args) {
        try {
            if (instance == null) {
                // A null instance is logged through WeexLog's chained builder with error code 1,
                // and null is returned to native as the call's result.
                WeexLog.e(-1, "Native", "callModuleMethod")
                        .error(1, "instance is null")
                        .done();
                return null;
            }
            return instance.callModuleMethod(moduleName, methodName, args);
        } catch (Exception e) {
            // An exception during module dispatch also yields null, so from the return value alone
            // native cannot tell a failed call from a module that returned null.
            MUSExceptionMonitor.getInstance().record("MUSInstanceBridge.callModuleMethod", e);
            MUSLog.e(e);
            return null;
        }
    }

    @Keep
    public static void reportPerfData(MUSDKInstance instance, int type, String argName1, int argValue1) {
        try {
            if (instance == null) {
                MUSLog.e(TAG, "callModuleMethod instance is null");
                return;
            }
            // Every value is committed as a timing metric keyed by type and argName1 before the
            // debug-hint check below.
            instance.getMonitor().commitTime(type, argName1, argValue1);

            // Only the "mem_size" report triggers the instance id tag, and only while the
            // inspector's debug hint is on; the tag is shown from a task posted to the main
            // thread, not on the calling thread.
            if (WeexInspector.showDebugHint() && "mem_size".equals(argName1)) {
                // show the instance id tag for debugging
                instance.postTaskToMain(new Runnable() {
                    @Override
                    public void run() {
                        instance.debugShowInstIdTag();
                    }
                });
            }
        } catch (Exception e) {
            MUSExceptionMonitor.getInstance().record("MUSInstanceBridge.reportPerfData", e);
            MUSLog.e(e);
        }
    }

    @Keep
    public static void reportPerfKey(MUSDKInstance instance,
                                     String argName1, String argValue1) {
        try {
            if (instance == null) {
                MUSLog.e(TAG, "reportPerfKey instance is null");
                return;
            }
            // Records a string dimension, whereas reportPerfData records a numeric time.
            instance.getMonitor().commitDim(argName1, argValue1);
        } catch (Exception e) {
            MUSExceptionMonitor.getInstance().record("MUSInstanceBridge.reportPerfKey", e);
            MUSLog.e(e);
        }
    }

    @Keep
    public static MUSValue requireEnvironmentKeys(MUSDKInstance instance) {
        try {
            if (instance == null) {
                MUSLog.e(TAG, "requireEnvironmentKeys instance is null");
                return null;
            }
            // Keys from the global WX config and the instance's own envs are merged into one
            // HashSet, so a key present in both appears once and the resulting order is
            // unspecified.
            Set<String> envKeys = new HashSet<>();
            envKeys.addAll(MUSEnvironment.getWXConfig().keySet());
            envKeys.addAll(instance.getInstanceEnvs());
            return setToMUSValue(envKeys);
        } catch (Exception e) {
            MUSExceptionMonitor.getInstance().record("MUSInstanceBridge.requireEnvironmentKeys", e);
            MUSLog.e(e);
            return null;
        }
    }

    /**
     * Copies the set into a JSON array; a null or empty set yields a nil value rather than an
     * empty array.
     */
    private static MUSValue setToMUSValue(Set<String> set) {
        if (set != null) {
            JSONArray jsonArray = new JSONArray();
            for (String item : set) {
                jsonArray.add(item);
            }
            if (jsonArray.size() > 0) {
                return MUSValue.ofJSON(jsonArray);
            }
        }
        return MUSValue.ofNill();
    }

    @Keep
    public static String getEnv(MUSDKInstance instance, String scope, String key) {
        try {
            if (instance == null) {
                MUSLog.e(TAG, "getEnv instance is null");
                return null;
            }
            // "ext" and "instance" are read from the instance; any other scope, for example "app"
            // with key "k", becomes MUSEnvironment.getConfig("app", "k"). A null scope makes the
            // string switch throw, which is caught and returns null.
            switch (scope) {
                case "ext":
                    return instance.getExtConfig(key);
                case "instance":
                    return instance.getInstanceEnv(key);
                default:
                    return MUSEnvironment.getConfig(scope, key);
            }
        } catch (Exception e) {
            MUSExceptionMonitor.getInstance().record("MUSInstanceBridge.getEnv", e);
            MUSLog.e(e);
            return null;
        }
    }

    @Keep
    public static String getAllEnv(MUSDKInstance instance) {
        try {
            if (instance == null) {
                MUSLog.e(TAG, "getAllEnv instance is null");
                return "{}";
            }
            // The "ext" and "instance" entries go in first and the global config is added after,
            // so a global config key named "ext" or "instance" replaces them in the resulting
            // JSON.
            Map result = new HashMap<>();
            result.put("ext", instance.getExtEnv());
            result.put("instance", instance.getInstanceEnv());
            result.putAll(MUSEnvironment.getConfig());
            return JSON.toJSONString(result);
        } catch (Exception e) {
            MUSExceptionMonitor.getInstance().record("MUSInstanceBridge.getAllEnv", e);
            MUSLog.e(e);
            return "{}";
        }
    }

    @Keep
    public static String requireEnvironment(MUSDKInstance instance, String scope, String key, boolean isRead) {
        try {
            // Unlike getEnv, a null scope is rejected here before reaching the switch.
            if (instance == null || scope == null) {
                MUSLog.e(TAG, "requireEnvironment instance is null || key is null");
                return null;
            }
            // Read mode distinguishes only the "instance" scope; every other scope, "ext"
            // included, reads the WX config by key alone and ignores the scope.
            if (isRead) {
                switch (scope) {
                    case "instance":
                        return instance.getInstanceEnv(key);
                    default:
                        return MUSEnvironment.getWXConfig(key);
                }
            }
            // Non-read mode resolves scopes exactly as getEnv does.
            switch (scope) {
                case "ext":
                    return instance.getExtConfig(key);
                case "instance":
                    return instance.getInstanceEnv(key);
                default:
                    return MUSEnvironment.getConfig(scope, key);
            }
        } catch (Exception e) {
            MUSExceptionMonitor.getInstance().record("MUSInstanceBridge.requireEnvironment", e);
            MUSLog.e(e);
            return null;
        }
    }

    @Keep
    public static String requireEnvironments(MUSDKInstance instance) {
        try {
            if (instance == null) {
                MUSLog.e(TAG, "requireEnvironments instance is null");
                return "{}";
            }
            // Builds the same JSON as getAllEnv, with the same overwrite order.
            Map result = new HashMap<>();
            result.put("ext", instance.getExtEnv());
            result.put("instance", instance.getInstanceEnv());
            result.putAll(MUSEnvironment.getConfig());
            return JSON.toJSONString(result);
        } catch (Exception e) {
            MUSExceptionMonitor.getInstance().record("MUSInstanceBridge.requireEnvironments", e);
            MUSLog.e(e);
            return "{}";
        }
    }

    @Keep
    public static void postTaskToInstance(final MUSDKInstance instance, int type, final long task) {
        try {
            if (instance == null) {
                MUSLog.e(TAG, "postTaskToInstance instance is null");
                return;
            }
            // The runnable keeps the long task handle and passes it back to
            // MUSInstanceNativeBridge.callNativeTask only when the chosen thread runs it, so the
            // native task executes later, not inside this call.
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    MUSInstanceNativeBridge.callNativeTask(instance, task);
                }
            };
            // Type 0 selects the instance's JS thread; every other value, not just 1, goes to the
            // main thread.
            if (type == 0) {
                instance.postTaskToJs(runnable);
            } else {
                instance.postTaskToMain(runnable);
            }
        } catch (Throwable e) {
            // This and the methods below catch Throwable, so Errors as well as Exceptions are
            // recorded and swallowed; the earlier methods catch only Exception.
            MUSExceptionMonitor.getInstance().record("MUSInstanceBridge.postTaskToInstance", e);
            MUSLog.e(e);
        }
    }

    @Keep
    public static void beginUpdate(MUSDKInstance instance) {
        try{
            if (instance == null) {
                MUSLog.e(TAG, "beginUpdate instance is null");
                return;
            }
            instance.beginUpdate();
        }catch (Throwable e){
            MUSExceptionMonitor.getInstance().record("MUSInstanceBridge.beginUpdate", e);
            MUSLog.e(e);
        }
    }

    @Keep
    public static void endUpdate(MUSDKInstance instance) {
        try{
            if (instance == null) {
                MUSLog.e(TAG, "endUpdate instance is null");
                return;
            }
            instance.endUpdate();
        }catch (Throwable e){
            MUSExceptionMonitor.getInstance().record("MUSInstanceBridge.endUpdate", e);
            MUSLog.e(e);
        }
    }

    @Keep
    public static void reload(MUSDKInstance instance) {
        try{
            if (instance == null) {
                MUSLog.e(TAG, "onReloading instance is null");
                return;
            }
            instance.reload();
        }catch (Throwable e){
            MUSExceptionMonitor.getInstance().record("MUSInstanceBridge.onReloading", e);
            MUSLog.e(e);
        }
    }
}
