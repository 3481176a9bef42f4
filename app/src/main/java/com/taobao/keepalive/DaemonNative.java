package com.taobao.keepalive;

import com.taobao.codetrack.sdk.util.ReportUtil;

class DaemonNative {
    private static final String TAG;

    static {
        TAG = "DaemonNative";
        ReportUtil.addClassCallTime(1883426837);
        try {
            System.loadLibrary("core_daemon");
        } catch (Exception e) {
            c.a(TAG, "load core daemon so fail", e, new Object[0]);
        }
    }

    /**
     * @param path The file where the exclusive lock needs to be held
     */
    public native static int nativeHoldFileLock(String path);

    public native static int nativeSetSid();

    /**
     * wait the lock of file
     */
    public native static int nativeWaitOneFileLock(String path);

}
