/* Stand-in for the dynamic-feature (split install) SDK:  the monitor that install stages are reported to. */
package com.alibaba.android.split;

public interface IMonitor {
    void commit(String bundleName, boolean isSuccess, String stage, long cost, int errCode, String errMsg, long interceptElapse);

    void commit(String bundleName, boolean isSuccess, String stage, long cost, int errCode, String errMsg,
            String splitVersion, long splitSize, long retainSpace, long launchTime, boolean firstInstallLaunch,
            boolean isFirstLaunch);

    /** A failure at a numbered install stage. */
    void commit(String bundleName, boolean isSuccess, int stage, long cost, int errCode, String errMsg, long size);
}
