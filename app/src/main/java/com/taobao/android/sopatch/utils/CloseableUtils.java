/*
 * Closes any Closeable while discarding whatever exception close throws, so callers can close in a
 * finally block without their own try/catch; a null argument is ignored.
 */
package com.taobao.android.sopatch.utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Closeable;

public class CloseableUtils {
    /**
     * When this field holds an IpChange, close hands its argument to ipc$dispatch and skips its
     * own body; every class below uses the same routing.
     */
    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1381191469);
    }

    public static void close(Closeable closeable) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (Exception e) {
                }
            }
        } else {
            ipChange.ipc$dispatch("10f5fa8c", new Object[]{closeable});
        }
    }
}
