/*
 * Finds the UC kernel's libwebviewuc.so, which EngineLoader uses as the V8 library. requestUcSoDir
 * asks UCCore once, asynchronously, for its so directory. getV8SoPath then either searches that
 * directory or derives the extraction directory of the packaged 7z library, caching any hit in
 * v8SoPath.
 */
package me.ele.jsi;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.webkit.ValueCallback;

import com.taobao.tao.log.TLog;
import com.uc.webview.export.extension.UCCore;

import java.io.File;

public class UcSoPathResolver {
    public volatile static String ucSoDirPath = null;
    public volatile static boolean soDirRequested = false;
    public volatile static String v8SoPath = null;

    public synchronized static void requestUcSoDir() {
        if (soDirRequested) {
            return;
        }
        // The flag is set before the callback arrives, so a callback that never fires or delivers
        // null is not requested again.
        soDirRequested = true;
        UCCore.getUsingSoDirPath(new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String perhapsUcSoDirPath) {
                ucSoDirPath = perhapsUcSoDirPath;
            }
        });
    }

    public synchronized static String getV8SoPath(Context context) {
        if (!TextUtils.isEmpty(v8SoPath)) {
            return v8SoPath;
        }
        // Taken when the UCCore callback has not yet delivered a directory, or delivered an empty
        // one.
        if (TextUtils.isEmpty(ucSoDirPath)) {
            long before = SystemClock.elapsedRealtime();
            String mPromao7zipFilePath = context.getApplicationInfo().nativeLibraryDir + "/libkernelu4_7z_uc.so";
            String mPromao7zipFileDirPath = UCCore.getExtractDirPath(context, mPromao7zipFilePath);
            String webviewUcPath = mPromao7zipFileDirPath + "/lib/libwebviewuc.so";
            long delta = SystemClock.elapsedRealtime() - before;
            TLog.logw(EngineLoader.LOG_TAG, EngineLoader.LOG_TAG, "getV8SoPath cost:" + delta);
            if (!TextUtils.isEmpty(webviewUcPath) && new File(webviewUcPath).exists()) {
                v8SoPath = webviewUcPath;
                return v8SoPath;
            } else {
                // Failure is not cached, so the next call retries the lookup.
                return null;
            }
        } else {
            return findWebviewUcSo(ucSoDirPath);
        }

    }

    private static String findWebviewUcSo(String rootDirPath) {
        if (!TextUtils.isEmpty(v8SoPath)) {
            return v8SoPath;
        }
        File[] flist = (new File(rootDirPath)).listFiles();
        if (flist != null) {
            for (File f : flist) {
                if (f.isDirectory()) {
                    String res = findWebviewUcSo(f.getPath());
                    // A subdirectory with no match returns an empty string, which fails this test,
                    // so the scan moves on to the next entry.
                    if (res.endsWith("libwebviewuc.so")) {
                        v8SoPath = res;
                        return res;
                    }
                } else {
                    if (f.getName().endsWith("libwebviewuc.so")) {
                        String p = f.getPath();
                        v8SoPath = p;
                        return p;
                    }
                }
            }
        }
        // An empty string, not null, means not found; getV8SoPath passes it on, and callers treat
        // it as empty.
        return "";
    }
}
