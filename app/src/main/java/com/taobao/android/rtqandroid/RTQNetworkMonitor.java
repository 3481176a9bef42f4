/*
 * Relays network status changes from NetworkStatusHelper to native code. start() registers one
 * listener that passes each status's enum ordinal to nativeOnNetworkStatusChanged, and stop()
 * unregisters that same listener. The static started flag turns a repeated start() or stop() into
 * a no-op, so only an alternating start then stop takes effect.
 */
package com.taobao.android.rtqandroid;

import androidx.annotation.Keep;

import anet.channel.status.NetworkStatusHelper;

/**
 * 网络状态监听器
 *
 * 通过 NetworkStatusHelper 监听网络变化，
 * 将状态的 ordinal 值通过回调直接传给 Native 层。
 */
@Keep
public class RTQNetworkMonitor {

    private static final String TAG = "RTQNetworkMonitor";

    /**
     * Volatile, so a thread that reads the flag sees the value last written by another thread's
     * start() or stop().
     */
    private static volatile boolean started = false;
    /**
     * Kept in a static field so stop() removes the exact instance that start() registered.
     */
    private static NetworkStatusHelper.INetworkStatusChangeListener statusChangeListener;

    private RTQNetworkMonitor() {}

    /**
     * 启动网络监听
     */
    public static void start() {
        if (started) {
            return;
        }
        started = true;

        statusChangeListener = status -> {
            // 直接使用 NetworkStatus 的 ordinal 值
            int statusOrdinal = status.ordinal();
            RTQLog.i(TAG, "onNetworkStatusChanged - status=" + status + " ordinal=" + statusOrdinal);
            // Native code gets only the ordinal, so reordering the NetworkStatus constants changes
            // the numbers it receives.
            nativeOnNetworkStatusChanged(statusOrdinal);
        };

        NetworkStatusHelper.addStatusChangeListener(statusChangeListener);
        RTQLog.i(TAG, "start() - network monitoring started");
    }

    /**
     * 停止网络监听
     */
    public static void stop() {
        if (!started) {
            return;
        }
        started = false;

        if (statusChangeListener != null) {
            NetworkStatusHelper.removeStatusChangeListener(statusChangeListener);
            statusChangeListener = null;
        }
        RTQLog.i(TAG, "stop() - network monitoring stopped");
    }

    // ========== JNI 方法 ==========

    private static native void nativeOnNetworkStatusChanged(int status);
}
