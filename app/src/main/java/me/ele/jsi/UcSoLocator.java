/*
 * Finds the path of libwebviewuc.so and caches the first path found in `cachedSoPath`. Without a
 * library path from `UCSetupService`, it asks `U4Engine` for the extract directory of the packaged
 * kernel and checks for "lib/libwebviewuc.so" there. Otherwise it searches the library path
 * depth-first. The lookup is synchronized, and once cached every call returns the same path.
 */
package me.ele.jsi;

import android.content.Context;
import android.os.SystemClock;
import android.taobao.windvane.extra.uc.UCSetupService;
import android.text.TextUtils;

import com.taobao.tao.log.TLog;
import com.uc.webview.export.extension.U4Engine;

import java.io.File;

public class UcSoLocator {

    public static volatile boolean initialized;
    public static volatile String ucSoPath;

    public static volatile String cachedSoPath;

    /**
     * Only sets the flag; repeated calls do nothing more.
     */
    public static synchronized void ensureInitialized() {
        if (initialized) {
            return;
        }
        initialized = true;
    }

    /**
     * Returns null when the extracted file is missing, but "" when the directory search finds
     * nothing; callers must treat both as not found.
     */
    public static synchronized String getUcSoPath(Context context) {
        if (!TextUtils.isEmpty(cachedSoPath)) {
            TLog.logw(JsiEngineLoader.TAG, JsiEngineLoader.TAG, "getUcSoPath cache _soPath is " + cachedSoPath);
            return cachedSoPath;
        }
        if (TextUtils.isEmpty(UCSetupService.sLibPath)) {
            long s = SystemClock.elapsedRealtime();
            File localPath = U4Engine.getExtractDir(context,
                    new File(context.getApplicationInfo().nativeLibraryDir + "/libkernelu4_7z_uc.so"));
            String _soPath = localPath.getAbsolutePath() + "/lib/libwebviewuc.so";
            long e = SystemClock.elapsedRealtime();
            TLog.logw(JsiEngineLoader.TAG, JsiEngineLoader.TAG, "getV8SoPath cost:" + (e - s) + ", localPath is " + _soPath);
            // Only an existing file is cached, so a miss is looked up again on the next call.
            if (!TextUtils.isEmpty(_soPath) && new File(_soPath).exists()) {
                cachedSoPath = _soPath;
                TLog.logw(JsiEngineLoader.TAG, JsiEngineLoader.TAG, "getUcSoPath localPath exists true");
                return cachedSoPath;
            }
            return null;
        } else {
            TLog.logw(JsiEngineLoader.TAG, JsiEngineLoader.TAG, "getUcSoPath _soPath is " + cachedSoPath + " UCSetupService.sLibPath is " + UCSetupService.sLibPath);
            return findUcSoPath(UCSetupService.sLibPath);
        }
    }

    /**
     * Depth-first: a match in a subdirectory returns at once, and the first hit found by either
     * branch is cached and returned; a missing or unreadable directory, where `listFiles` gives
     * null, yields "".
     */
    private static String findUcSoPath(String rootPath) {
        if (!TextUtils.isEmpty(cachedSoPath)) {
            return cachedSoPath;
        }
        File file = new File(rootPath);
        File[] files = file.listFiles();
        if (files != null) {
            for (File sub : files) {
                if (sub.isDirectory()) {
                    String path = findUcSoPath(sub.getPath());
                    if (path.endsWith("libwebviewuc.so")) {
                        cachedSoPath = path;
                        return cachedSoPath;
                    }
                } else {
                    if (sub.getName().endsWith("libwebviewuc.so")) {
                        cachedSoPath = sub.getPath();
                        return cachedSoPath;
                    }
                }
            }
        }
        return "";
    }
}
