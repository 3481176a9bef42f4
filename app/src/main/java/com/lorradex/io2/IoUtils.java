/*
 * Closes a Closeable while discarding checked exceptions; null is ignored and runtime exceptions
 * are passed on to the caller.
 */
package com.lorradex.io2;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;

import java.io.Closeable;

@VersionInfo({0, 1, 1342, 39})
public class IoUtils {
    private static transient IpChange $ipChange;

    public static void closeQuietly(Closeable closeable) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "214007")) {
            change.ipc$dispatch("214007", new Object[]{closeable});
            return;
        }
        if (closeable != null) {
            try {
                closeable.close();
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception e) {
                //忽略关闭时的受检异常
            }
        }

    }
}
