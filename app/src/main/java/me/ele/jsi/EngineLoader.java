/*
 * Chooses and loads a native JS engine for JSI: QuickJS through the app's own libjsi.so, or the V8
 * inside the UC web kernel. The static initializer starts the UC directory lookup and loads
 * libquickjs, recording failure instead of throwing. The getUsable methods return a JSIEngineType
 * holding library paths, or null when that engine cannot be used. loadJSEngine passes the
 * descriptor to JSEngine.loadSo and skips types already marked in EngineLoadRegistry.
 */
package me.ele.jsi;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.jsi.standard.JSEngine;
import com.taobao.tao.log.TLog;

import java.io.File;

public class EngineLoader {

    public static final String             LOG_TAG       = "ALSC-JSI";
    /* quickjs 库是否加载成功 */
    private static volatile boolean initSucceeded = true;

    static {
        try {
            // Runs before loading quickjs so the UC lookup starts when this class is first used;
            // if it throws, quickjs is never loaded and initSucceeded becomes false.
            UcSoPathResolver.requestUcSoDir();
            System.loadLibrary("quickjs");
        } catch (Throwable throwable) {
            initSucceeded = false;
            TLog.logd(LOG_TAG, LOG_TAG, Log.getStackTraceString(throwable));
        }
    }

    /**
     * 获取当前使用的QJS引擎对应的so路径
     */
    public static JSIEngineType getUsableQJSEngine(Context context) {
        if (context == null) {
            TLog.logw(LOG_TAG, LOG_TAG, "getUsableQJSEngine context is null");
            return null;
        }

        if (!isQjsUsable(context)) {
            return null;
        }

        JSIEngineType jsiEngineType = new JSIEngineType();
        jsiEngineType.version = 3;
        jsiEngineType.engineType = EngineType2.QJS;
        // QuickJS needs no separate engine path, and isQjsUsable has already confirmed that the
        // JSI library exists.
        jsiEngineType.jsEngineSoPath = null;
        jsiEngineType.jsiSoPath = getJsiSoPath(context);
        return jsiEngineType;
    }

    public static boolean loadJSEngine(JSIEngineType engine, Context context) {
        if (engine == null) {
            TLog.logd(LOG_TAG, LOG_TAG, "loadJSEngine error,  engine is null");
            return false;
        }

        // Once a type is marked loaded, repeat calls return true without calling JSEngine again.
        if (EngineLoadRegistry.isEngineLoaded(engine.engineType)) {
            return true;
        }

        Bundle param = new Bundle();
        param.putString("jsiSoPath", engine.jsiSoPath);
        param.putString("jsEngineSoPath", engine.jsEngineSoPath);
        // The engine type is passed as its lower-case enum name, e.g. QJS becomes "qjs" and V8
        // becomes "v8".
        param.putString("engineType", engine.engineType.name().toLowerCase());
        try {
            boolean result = JSEngine.loadSo(context, param);
            if (result) {
                // Only a successful load is recorded, so a false result or an exception lets a
                // later call retry.
                EngineLoadRegistry.markEngineLoaded(engine.engineType);
            }
            return result;
        } catch (Throwable error) {
            TLog.loge(LOG_TAG, LOG_TAG, Log.getStackTraceString(error));
        }
        return false;
    }

    /**
     * 获取uc内核内部的v8 so库
     */
    public static JSIEngineType getUsableV8Engine(Context context) {
        if (context == null) {
            TLog.logw(LOG_TAG, LOG_TAG, "getUsableV8Engine context is null");
            return null;
        }

        String ucSoPath = UcSoPathResolver.getV8SoPath(context);
        if (TextUtils.isEmpty(ucSoPath)) {
            TLog.logw(LOG_TAG, LOG_TAG, "ucSoPath  is empty");
            return null;
        }

        TLog.logd(LOG_TAG, LOG_TAG, "ucSoPath  is:" + ucSoPath);

        JSIEngineType v8Engine = new JSIEngineType();
        v8Engine.version = 1;
        v8Engine.engineType = EngineType2.V8;
        v8Engine.jsEngineSoPath = ucSoPath;
        v8Engine.jsiSoPath = getJsiLibPath(context, v8Engine.jsEngineSoPath);

        return v8Engine;
    }

    private static String getJsiLibPath(Context context, String ucSoPath) {
        if (context == null) {
            TLog.logw(LOG_TAG, LOG_TAG, "get jsi lib path context is null");
            return null;
        }

        if (TextUtils.isEmpty(ucSoPath)) {
            TLog.logw(LOG_TAG, LOG_TAG, "get jsi lib path v8 so path is null");
            return null;
        }

        boolean v8Downgrade = ConfigUtil2.isForceV8Downgrade();
        String jsiSoPath = getJsiSoPath(context);
        // Under forced downgrade the app's libjsi.so is skipped and the file name in the UC path
        // is swapped, e.g. .../lib/libwebviewuc.so becomes .../lib/libjsi.so.
        if (v8Downgrade) {
            return ucSoPath.replace("libwebviewuc.so","libjsi.so");
        }

        // Without downgrade the app's own libjsi.so is preferred, falling back to the UC copy when
        // it is missing.
        File jsiSoFile = new File(jsiSoPath);
        if (!jsiSoFile.exists()) {
            return ucSoPath.replace("libwebviewuc.so","libjsi.so");
        }

        return jsiSoPath;
    }
    
    private static String getJsiSoPath(Context context) {
        return new StringBuilder(context.getApplicationInfo().nativeLibraryDir)
                .append(File.separator).append("libjsi.so").toString();
    }

    /**
     * 判断QJS是否可用
     * <p>
     * 1. 检测是否强制降级
     * <p>
     * 2. 检测qjs.so加载是否成功
     * <p>
     * 3. 检测qjs开关是否关闭
     * <p>
     * 4. 检测qjs运行依赖的jsi.so文件是否存在
     */
    private static boolean isQjsUsable(Context context) {
        //檢測是 是否强制降级
        if (ConfigUtil2.isForceV8Downgrade()) {
            return false;
        }

        //检测quickjs是否加载成功
        if (!initSucceeded) {
            return false;
        }

        //判断开关
        if (!ConfigUtil2.isQjsEnabled()) {
            return false;
        }

        //判断依赖文件
        File jsiSoFile = new File(getJsiSoPath(context));
        if (TextUtils.isEmpty(getJsiSoPath(context)) || !jsiSoFile.exists()) {
            return false;
        }
        return true;
    }

}
