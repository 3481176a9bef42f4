/*
 * Picks and loads a JavaScript engine through `JSEngine`. The static block loads the "quickjs"
 * library once; a failure disables the QJS engine. `getUsableV8Engine` finds the engine library
 * through `UcSoLocator` and picks a JSI library path, and `getUsableQjsEngine` returns an engine
 * only when config, load state and the app's own JSI library all allow it. `loadJSEngine` loads a
 * described engine and records success per type in `EngineLoadRegistry`, so each type loads at
 * most once successfully.
 */
package me.ele.jsi;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.jsi.standard.JSEngine;
import com.taobao.tao.log.TLog;

import java.io.File;

public class JsiEngineLoader {

    public static final String TAG = "ALSC-JSI";

    /**
     * Starts true and is cleared only if the static load fails.
     */
    private static volatile boolean soLoaded = true;

    static {
        try {
            UcSoLocator.ensureInitialized();
            System.loadLibrary("quickjs");
        } catch (Throwable t) {
            soLoaded = false;
            TLog.logd(TAG, TAG, Log.getStackTraceString(t));
        }
    }

    @SuppressWarnings("JavadocReference")
    public static boolean loadJSEngine(JsEngineInfo jsEngine, Context context) {
        if (jsEngine == null) {
            TLog.logd(TAG, TAG, "loadJSEngine error,  engine is null");
            return false;
        }

        //已经加载了，直接返回true
        if (EngineLoadRegistry.isEngineLoaded(jsEngine.engineType)) {
            return true;
        }
        Bundle jsEngineOptions = new Bundle();
        jsEngineOptions.putString("jsiSoPath", jsEngine.jsiSoPath);
        jsEngineOptions.putString("jsEngineSoPath", jsEngine.jsEngineSoPath);
        jsEngineOptions.putString("engineType", jsEngine.engineType.name().toLowerCase());
        try {
            boolean res = JSEngine.loadSo(context, jsEngineOptions);
            if (res) {
                EngineLoadRegistry.markEngineLoaded(jsEngine.engineType);
            }
            return res;
        } catch (Throwable e) {
            TLog.loge(TAG, TAG, Log.getStackTraceString(e));
            return false;
        }
    }

    /**
     * Uses the app's bundled libjsi.so unless V8 is forced or that file is missing; then it takes
     * the sibling of the engine library, e.g. ".../lib/libwebviewuc.so" becomes
     * ".../lib/libjsi.so".
     */
    private static String resolveJsiSoPath(Context context, String jsEnginePath) {
        if (context == null) {
            TLog.logw(TAG, TAG, "get jsi lib path context is null");
            return null;
        }
        if (TextUtils.isEmpty(jsEnginePath)) {
            TLog.logw(TAG, TAG, "get jsi lib path v8 so path is null");
            return null;
        }

        boolean forceV8 = JsiConfigUtil.isV8Forced();
        String jsiSoPath = getJsiSoPath(context);
        return forceV8 || !new File(jsiSoPath).exists() ? jsEnginePath.replace("libwebviewuc.so", "libjsi.so")
            : jsiSoPath;

    }

    private static String getJsiSoPath(Context context) {
        return new StringBuilder(context.getApplicationInfo().nativeLibraryDir)
            .append(File.separator).append("libjsi.so").toString();
    }

    /**
     * Returns null when no engine library is found; otherwise a version 1 V8 description whose JSI
     * path is non-null, since both null checks in `resolveJsiSoPath` already passed here.
     */
    public static JsEngineInfo getUsableV8Engine(Context context) {
        if (context == null) {
            TLog.logw(TAG, TAG, "getUsableV8Engine context is null");
            return null;
        }
        String ucSoPath = UcSoLocator.getUcSoPath(context);
        if (TextUtils.isEmpty(ucSoPath)) {
            TLog.logw(TAG, TAG, "ucSoPath  is empty");
            return null;
        } else {
            TLog.logd(TAG, TAG, "ucSoPath  is:" + ucSoPath);
        }
        JsEngineInfo engine = new JsEngineInfo();
        engine.version = 1;
        engine.engineType = EngineType2.V8;
        engine.jsEngineSoPath = ucSoPath;
        engine.jsiSoPath = resolveJsiSoPath(context, engine.jsEngineSoPath);
        return engine;
    }

    /**
     * QJS needs no separate engine library, so only the app's JSI path is set, with version 3.
     */
    public static JsEngineInfo getUsableQjsEngine(Context context) {
        if (context == null) {
            TLog.logw(TAG, TAG, "getUsableQJSEngine context is null");
            return null;
        }
        if (!isQjsUsable(context)) {
            return null;
        }
        JsEngineInfo engine = new JsEngineInfo();
        engine.version = 3;
        engine.engineType = EngineType2.QJS;
        engine.jsEngineSoPath = null;
        engine.jsiSoPath = getJsiSoPath(context);

        return engine;
    }

    /**
     * Checks run in order: forced V8, the static library load, the config switch, then whether
     * libjsi.so exists in the app's native library directory.
     */
    private static boolean isQjsUsable(Context context) {
        if (JsiConfigUtil.isV8Forced()) {
            return false;
        }
        if (!soLoaded) {
            return false;
        }
        if (!JsiConfigUtil.isQjsEnabled()) {
            return false;
        }

        //判断so是否存在
        String jsiSoPath = getJsiSoPath(context);
        if (TextUtils.isEmpty(jsiSoPath) || !new File(jsiSoPath).exists()) {
            return false;
        }
        return true;
    }
}
