/*
 * Routes native library loads: load passes an absolute path straight to System.load, while
 * loadLibrary checks SoLoaderManager's list of native lib infos and, when an entry's path names
 * the library's file, loads that file from the third-party so directory. Each attempt's outcome is
 * reported through ReportUtil, and System.loadLibrary is the fallback. A null list or no matching
 * entry goes directly to the system loader.
 */
package com.taobao.android.nativelib.updater;

import androidx.annotation.Keep;

import java.io.File;
import java.util.List;

import me.ele.base.log.LogUtil2;

@Keep
public class DelegateSystem {

    private static final String TAG = "DelegateSystem";

    /**
     * Loads the given path with no reporting or fallback, so any load error reaches the caller.
     */
    public static void load(String targetPath) {
        LogUtil2.error(TAG, "into load: " + targetPath);
        System.load(targetPath);
    }

    /**
     * Loads the copy from the third-party so directory when it is listed in the native lib infos,
     * falling back to the system library if that fails.
     */
    public static void loadLibrary(String targetName) {
        LogUtil2.error(TAG, "into loadLibrary: " + targetName);
        List<NativeLibInfo> libInfos = SoLoaderManager.getInstance().getNativeLibInfos();
        if (libInfos == null) {
            System.loadLibrary(targetName);
        } else {
            boolean needChange = false;
            String path = null;
            for (NativeLibInfo libInfo : libInfos) {
                final String fullName = getCompleteSoName(targetName);
                // Matching is by substring, so "foo" matches any entry whose path contains
                // "libfoo.so"; the first matching entry wins.
                if (!libInfo.path.contains(fullName)) {
                    continue;
                }
                needChange = true;
                // The file is taken from the third-party so directory, not from the matched
                // entry's own path.
                path = (SoLoaderManager.getInstance().getThirdSoPath() + File.separator + fullName);
                break;
            }
            if (needChange) {
                LogUtil2.error(TAG, "path: " + path);
                try {
                    System.load(path);
                    ReportUtil.reportPathSoLoadState(targetName, "success");
                } catch (Throwable e) {
                    LogUtil2.error(TAG, "load path error : " + path);
                    ReportUtil.reportPathSoLoadState(targetName,
                        e.getClass().getSimpleName() + ":" + e.getMessage());
                    try {
                        System.loadLibrary(targetName);
                        ReportUtil.reportSystemSoLoadState(targetName, "success");
                    } catch (Throwable e1) {
                        LogUtil2.error(TAG, "load system error : " + path);
                        ReportUtil.reportSystemSoLoadState(targetName,
                            e.getClass().getSimpleName() + ":" + e.getMessage());
                        // Rethrows the system loader's error, so the caller sees a failure only
                        // when both attempts fail.
                        throw e1;
                    }
                }
            } else {
                System.loadLibrary(targetName);
            }
        }
    }

    private static String getCompleteSoName(String targetName) {
        // For example, "ssl" becomes "libssl.so".
        String fullName = "lib" + targetName + ".so";
        return fullName;
    }
}
