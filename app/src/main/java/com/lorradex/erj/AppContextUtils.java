/*
 * Exposes the host's context, readiness and version by reading the host from the shared
 * RuntimeHub.
 */
package com.lorradex.erj;

import android.content.Context;

import com.lorradex.er.RuntimeHub;
import com.lorradex.zs.VersionInfo;

/**
 * SDK 内部上下文工具。
 * <p>
 * 通过 {@link RuntimeHub} 间接获取 Host 持有的 Context。
 */
@VersionInfo(value = {0, 1, 1060, 72})
public class AppContextUtils {
    public static Context getContext() {
        if (RuntimeHub.getInstance().getHost() == null) return null;
        return RuntimeHub.getInstance().getHost().getContext();
    }

    public static boolean isReady() {
        // The host is read once into a local, so a concurrent setHost cannot change it between the
        // null check and getStatus.
        var tmpHost = RuntimeHub.getInstance().getHost();
        if (tmpHost == null) return false;
        // Only status 1 counts as ready.
        return tmpHost.getStatus() == 1;
    }

    public static int getSdkVersion() {
        // Requires a host to be set first.
        return RuntimeHub.getInstance().getHost().getVersion();
    }
}
