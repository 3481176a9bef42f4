/*
 * Finds libwebviewuc.so under the directory in UCSetupService.sLibPath and reports engine init
 * failures to RVMonitor. init and getUcSoPath keep that directory in path. getUcSoPath, gated by
 * the enable_replace_v8_so switch, searches the directory recursively and caches the first file
 * found in _soPath.
 */
package com.alibaba.lriver.engine;

import android.taobao.windvane.extra.uc.UCSetupService;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.monitor.RVMonitor;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.lriver.LRiverUtil;
import com.alipay.mobile.jsengine.LogData;

import java.io.File;
import java.util.Map;

public class UCV8SOProvider {
    public static volatile String path;

    /**
     * Keeps the first non-empty directory. A null or empty sLibPath leaves path empty, so a later
     * call tries again.
     */
    public static synchronized void init() {
        if (!TextUtils.isEmpty(path)) {
            return;
        }
        if (TextUtils.isEmpty(path)) {
            path = UCSetupService.sLibPath;
        }
    }

    public static void log(LogData logData) {
        if (logData == null) {
            return;
        }
        // Only entries with seed id TINY_APP_JS_ENGINE are reported, as EngineInitFail errors
        // carrying the message parameter.
        if (!TextUtils.equals(logData.getSeedId(), "TINY_APP_JS_ENGINE")) {
            return;
        }
        Map<String, String> map = logData.getParam2Map();
        if (map != null) {
            RVProxy.get(RVMonitor.class).error(null, logData.getSeedId(), "EngineInitFail", map.get("message"), null, null);

        }
    }

    public static volatile String _soPath;

    /**
     * The switch is checked on every call, so turning it off hides even an already cached _soPath.
     */
    public static synchronized String getUcSoPath() {
        if (!LRiverUtil.enable("enable_replace_v8_so")) {
            return null;
        }
        if (!TextUtils.isEmpty(_soPath)) {
            return _soPath;
        }
        if (TextUtils.isEmpty(path)) {
            path = UCSetupService.sLibPath;
        }
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        return getUcSoPathInner(path);
    }

    /**
     * Depth-first search in listFiles order, with the empty string meaning not found. A
     * subdirectory's result counts only if it ends with libwebviewuc.so. A missing or unreadable
     * directory makes listFiles return null, which also gives an empty result.
     */
    private static String getUcSoPathInner(String inPath) {
        if (!TextUtils.isEmpty(_soPath)) {
            return _soPath;
        }
        File rootPath = new File(inPath);
        
        File[] files = rootPath.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    String next = getUcSoPathInner(file.getPath());
                    if (next.endsWith("libwebviewuc.so")) {
                        _soPath = next;
                        return _soPath;
                    }
                } else {
                    if (file.getName().endsWith("libwebviewuc.so")) {
                        _soPath = file.getPath();
                        return _soPath;
                    }
                }
            }
        }
        return "";
    }
    
}
