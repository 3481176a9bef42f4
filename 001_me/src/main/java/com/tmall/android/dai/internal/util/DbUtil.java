/*
 * Guards the size of the edge_compute.db file. When OrangeSwitchManager enables cleanup and gives
 * a positive megabyte limit, the file is measured through FileUtil.getDbSize, which reads the same
 * path. If it is over the limit, it is deleted recursively and the outcome is reported as a custom
 * analytics hit.
 */
package com.tmall.android.dai.internal.util;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.mrt.utils.LogUtil;
import com.tmall.android.dai.internal.Constants;
import com.tmall.android.dai.internal.SdkContext;
import com.tmall.android.dai.internal.config.OrangeSwitchManager;
import com.ut.mini.UTAnalytics;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class DbUtil {

    private static transient /* synthetic */ IpChange $ipChange;

    private static String TAG = DbUtil.class.getSimpleName();

    static {
        ReportUtil.addClassCallTime(1471613779);
    }

    /**
     * Deletes the database file when its size exceeds the configured limit (in MB).
     *
     * @return false only if an oversized database could not be deleted
     */
    public static boolean checkDbSize() {
        IpChange ipChange$ = $ipChange;
        boolean isSupport = AndroidInstantRuntime.support(ipChange$, "164168");
        if (isSupport) {
            return ((Boolean) ipChange$.ipc$dispatch("164168", new Object[0])).booleanValue();
        }
        boolean enableOversizeDBClean = OrangeSwitchManager.getInstance().isEnableOversizeDBClean();
        int maxDbSize = OrangeSwitchManager.getInstance().getMaxDbSize();
        // A limit of zero or below turns the check off even when cleanup is enabled.
        if (enableOversizeDBClean && maxDbSize > 0) {
            File edge_compute = new
                    File(SdkContext.getInstance().getContext().getFilesDir() + Constants.Path.DATABASE_PATH, "edge_compute.db");
            // Whole megabytes by integer division, so the fraction is dropped: with a limit of 50,
            // a 50.9 MB file gives 50 and stays, while a 51.2 MB file gives 51 and is deleted.
            long size = FileUtil.getDbSize() / 1024 / 1024;
            LogUtil.d(TAG, "DBSize(Mb):" + size);
            if (size > maxDbSize) {
                LogUtil.d(TAG, "DB clean");
                long start = System.currentTimeMillis();
                // deleteFile gives false when the file is missing or any part of it could not be
                // removed, and that becomes the return value.
                boolean result = FileUtil.deleteFile(edge_compute);
                long took = System.currentTimeMillis() - start;
                Map<String, String> map = new HashMap<>();
                map.put("success", result ? "1" : "0");
                map.put("beforeSize", size + "");
                map.put("deleteTime", took + "");
                // Sent on each deletion attempt, whether it succeeded or not: success as 1 or 0,
                // beforeSize in whole MB and deleteTime in milliseconds.
                UTAnalytics.getInstance().getDefaultTracker().send(new UTOriginalCustomHitBuilder("DAI",
                        19999, "db_oversize", null, null, map).build());
                return result;
            }
        }
        return true;
    }
}
