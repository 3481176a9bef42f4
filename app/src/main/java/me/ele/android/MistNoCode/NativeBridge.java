/*
 * Java side of the Mist no-code native runtime. Loading the class loads both native libraries.
 * init then stores the MistConfig and debug flag and hands rootPath to native code. The public
 * statics forward requests into native code. The package-private statics serve the reverse
 * direction: each one forwards to a provider in the stored MistConfig and, where a result exists,
 * passes it back to native code through a JSONStringCallback. Those methods read the stored config
 * without a null check, so init must run first.
 */
package me.ele.android.MistNoCode;

import android.content.Context;
import android.webkit.ValueCallback;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Map;

import me.ele.base.log.LogUtil2;

@Keep
public class NativeBridge {

    /**
     * When AndroidInstantRuntime.support reports a patch for a method's id, that method hands its
     * arguments to this dispatcher and returns without running its own body.
     */
    private static transient IpChange $ipChange;
    /**
     * Set only by init. Every provider-forwarding method dereferences it directly, so calling one
     * before init throws NullPointerException.
     */
    private static MistConfig adapter;
    /**
     * Set by init and returned as-is by isMistDebugEnable.
     */
    private static boolean isDebug;

    static {
        // Runs once, when the class initializes, loading mist_core and then MistNoCode before any
        // native method here can be bound. A failed load throws UnsatisfiedLinkError, and class
        // initialization then fails.
        System.loadLibrary("mist_core");
        System.loadLibrary("MistNoCode");
    }

    /**
     * config must be non-null because its rootPath is read. Both fields are stored before nInit,
     * so any provider call made during nInit already finds the adapter.
     */
    public static void init(@NonNull Context context, MistConfig config, boolean debug) {
        if (AndroidInstantRuntime.support($ipChange, "146145")) {
            $ipChange.ipc$dispatch("146145", new Object[]{context, config, Boolean.valueOf(debug)});
            return;
        }
        isDebug = debug;
        adapter = config;
        nInit(config.rootPath);
    }

    public static void loadNoCodeMaterial(String id, ValueCallback<String> success, ValueCallback<String> fail) {
        if (AndroidInstantRuntime.support($ipChange, "146160")) {
            $ipChange.ipc$dispatch("146160", new Object[]{id, success, fail});
            return;
        }
        // Wraps success and fail in new callbacks whose onReceiveValue routes through deliver.
        // deliver checks for a patch first and then hands the value unchanged to the caller's
        // callback.
        nloadNoCodeMaterial(id, new ValueCallback<String>() {

            private transient IpChange $ipChange;

            @Override
            public void onReceiveValue(String value) {
                deliver(value);
            }

            public void deliver(String value) {
                if (AndroidInstantRuntime.support($ipChange, "146251")) {
                    $ipChange.ipc$dispatch("146251", new Object[]{this, value});
                    return;
                }
                success.onReceiveValue(value);
            }
        }, new ValueCallback<String>() {

            private transient IpChange $ipChange;

            @Override
            public void onReceiveValue(String value) {
                deliver(value);
            }

            public void deliver(String value) {
                if (AndroidInstantRuntime.support($ipChange, "146206")) {
                    $ipChange.ipc$dispatch("146206", new Object[]{this, value});
                    return;
                }
                fail.onReceiveValue(value);
            }
        });
    }

    /**
     * Passes the caller's callback straight to native code without wrapping it.
     */
    public static void loadNoCodeResource(String id, ValueCallback<String> callback) {
        if (AndroidInstantRuntime.support($ipChange, "146162")) {
            $ipChange.ipc$dispatch("146162", new Object[]{id, callback});
        } else {
            nLoadNoCodeResource(id, callback);
        }
    }

    /**
     * The key is computed entirely in native code from the id and the page flag.
     */
    public static String getCacheKey(String id, boolean page) {
        if (AndroidInstantRuntime.support($ipChange, "146129")) {
            return (String) $ipChange.ipc$dispatch("146129", new Object[]{id, Boolean.valueOf(page)});
        }
        return nGetCacheKey(id, page);
    }

    public static boolean isNoCodeResourceExist(String cacheKey) {
        if (AndroidInstantRuntime.support($ipChange, "146156")) {
            return ((Boolean) $ipChange.ipc$dispatch("146156", new Object[]{cacheKey})).booleanValue();
        }
        return nIsNoCodeResourceExist(cacheKey);
    }

    public static boolean isMaterialTemplateExist(String cacheKey) {
        if (AndroidInstantRuntime.support($ipChange, "146150")) {
            return ((Boolean) $ipChange.ipc$dispatch("146150", new Object[]{cacheKey})).booleanValue();
        }
        return nIsMaterialTemplateExist(cacheKey);
    }

    /**
     * Returns {longitude, latitude}. A missing or non-Number entry becomes 0.0; for example, 121.5
     * and the string "31.2" yield {121.5, 0.0}, because a String is not a Number.
     */
    static double[] getLocationInfo() {
        if (AndroidInstantRuntime.support($ipChange, "146139")) {
            return (double[]) $ipChange.ipc$dispatch("146139", new Object[0]);
        }
        LogUtil2.info("MistNoCode", "getLocationInfo");
        Map<String, Object> map = adapter.locationProvider.getLocationInfo();
        Object longitudeValue = map.get("logicalLongitude");
        double longitude = longitudeValue instanceof Number ? ((Number) longitudeValue).doubleValue() : 0.0d;
        Object latitudeValue = map.get("logicalLatitude");
        return new double[]{longitude, latitudeValue instanceof Number ? ((Number) latitudeValue).doubleValue() : 0.0d};
    }

    static boolean isMistDebugEnable() {
        if (AndroidInstantRuntime.support($ipChange, "146153")) {
            return ((Boolean) $ipChange.ipc$dispatch("146153", new Object[0])).booleanValue();
        }
        LogUtil2.info("MistNoCode", "isMistDebugEnable");
        return isDebug;
    }

    /**
     * The provider's result string is forwarded unchanged to the native callback.
     */
    static void downloadFile(String url, String savePath, JSONStringCallback callback) {
        if (AndroidInstantRuntime.support($ipChange, "146121")) {
            $ipChange.ipc$dispatch("146121", new Object[]{url, savePath, callback});
            return;
        }
        LogUtil2.info("MistNoCode", "downloadFile url=" + url + " savePath=" + savePath);
        adapter.materialProvider.downloadFile(url, savePath, new MistConfig.Callback2<String>() {

            private transient IpChange $ipChange;

            @Override
            public void onResult(String value) {
                if (AndroidInstantRuntime.support($ipChange, "146239")) {
                    $ipChange.ipc$dispatch("146239", new Object[]{this, value});
                } else {
                    callback.onReceiveValue(value);
                }
            }
        });
    }

    static void sendRequest(String jsonString, JSONStringCallback callback) {
        if (AndroidInstantRuntime.support($ipChange, "146169")) {
            $ipChange.ipc$dispatch("146169", new Object[]{jsonString, callback});
            return;
        }
        // Success and failure both send the response to the same callback, so the native side
        // receives a single string with no separate outcome flag.
        adapter.networkProvider.sendRequest(jsonString, new MistConfig.RequestCallback() {

            private transient IpChange $ipChange;

            @Override
            public void onSuccess(String rsp) {
                if (AndroidInstantRuntime.support($ipChange, "146224")) {
                    $ipChange.ipc$dispatch("146224", new Object[]{this, rsp});
                    return;
                }
                callback.onReceiveValue(rsp);
            }

            @Override
            public void onFailure(String rsp) {
                if (AndroidInstantRuntime.support($ipChange, "146218")) {
                    $ipChange.ipc$dispatch("146218", new Object[]{this, rsp});
                    return;
                }
                callback.onReceiveValue(rsp);
            }
        });
    }

    /**
     * The template text the provider returns goes back to native code through the callback.
     */
    static void loadMistTemplate(String templateName, JSONStringCallback callback) {
        if (AndroidInstantRuntime.support($ipChange, "146158")) {
            $ipChange.ipc$dispatch("146158", new Object[]{templateName, callback});
            return;
        }
        adapter.materialProvider.loadMistTemplate(templateName, new MistConfig.Callback2<String>() {

            private transient IpChange $ipChange;

            @Override
            public void onResult(String value) {
                if (AndroidInstantRuntime.support($ipChange, "146181")) {
                    $ipChange.ipc$dispatch("146181", new Object[]{this, value});
                } else {
                    callback.onReceiveValue(value);
                }
            }
        });
    }

    /**
     * Forwarded as-is to the host log provider, with no local formatting.
     */
    static void logMsg(int logLevel, String tag, String stacktrace) {
        if (AndroidInstantRuntime.support($ipChange, "146166")) {
            $ipChange.ipc$dispatch("146166", new Object[]{Integer.valueOf(logLevel), tag, stacktrace});
            return;
        }
        adapter.logProvider.logMsg(logLevel, tag, stacktrace);
    }

    static void logCustom(String event, String cid, String page, String spm, String message, int level) {
        if (AndroidInstantRuntime.support($ipChange, "146164")) {
            $ipChange.ipc$dispatch("146164", new Object[]{event, cid, page, spm, message, Integer.valueOf(level)});
            return;
        }
        adapter.logProvider.logCustom(event, cid, page, spm, message, level);
    }

    /**
     * The callback is handed to the thread provider and is not invoked here.
     */
    static void asyncCallInSubThread(JSONStringCallback callback) {
        if (AndroidInstantRuntime.support($ipChange, "146094")) {
            $ipChange.ipc$dispatch("146094", new Object[]{callback});
            return;
        }
        LogUtil2.info("MistNoCode", "asyncCallInSubThread");
        adapter.threadProvider.runInSubThread(callback);
    }

    /**
     * The delay in seconds is passed through unchanged to the thread provider.
     */
    static void asyncCallInSubThreadWithDelay(JSONStringCallback callback, double delay) {
        if (AndroidInstantRuntime.support($ipChange, "146112")) {
            $ipChange.ipc$dispatch("146112", new Object[]{callback, Double.valueOf(delay)});
            return;
        }
        LogUtil2.info("MistNoCode", "asyncCallInSubThreadWithDelay seconds=" + delay);
        adapter.threadProvider.runInSubThreadWithDelay(callback, delay);
    }

    /**
     * Forwards the load outcome for the named material to the host material provider.
     */
    static void onCloudMaterialLoaded(String materialName, boolean isSucc) {
        if (AndroidInstantRuntime.support($ipChange, "146168")) {
            $ipChange.ipc$dispatch("146168", new Object[]{materialName, Boolean.valueOf(isSucc)});
            return;
        }
        adapter.materialProvider.onCloudMaterialLoaded(materialName, isSucc);
    }

    /**
     * defaultValue is passed to the provider, which alone decides what to return when the key is
     * absent.
     */
    static String getEasyConfig(String bizName, String key, String defaultValue) {
        if (AndroidInstantRuntime.support($ipChange, "146134")) {
            return (String) $ipChange.ipc$dispatch("146134", new Object[]{bizName, key, defaultValue});
        }
        String result = adapter.configProvider.getConfig(bizName, key, defaultValue);
        return result;
    }

    /**
     * Implemented in the libraries loaded by the static block.
     */
    private static native String nGetCacheKey(String id, boolean page);

    private static native void nInit(String rootPath);

    private static native boolean nIsMaterialTemplateExist(String cacheKey);

    private static native boolean nIsNoCodeResourceExist(String cacheKey);

    private static native void nLoadNoCodeResource(String id, ValueCallback<String> callback);

    private static native void nloadNoCodeMaterial(String id, ValueCallback<String> success, ValueCallback<String> fail);
}
