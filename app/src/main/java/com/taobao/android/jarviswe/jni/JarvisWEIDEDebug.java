/*
 * Bridges a native debug socket to Java through three static calls: start a server on an address
 * and port, send a string, and receive one. The static initializer loads the JarvisWE library once
 * and only logs a failure, so any later native call would then throw UnsatisfiedLinkError.
 */
package com.taobao.android.jarviswe.jni;

import android.util.Log;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.jarviswe.util.JarvisLog;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class JarvisWEIDEDebug {
    public transient static volatile IpChange $ipChange;
    private final static String LOG_TAG = "JarvisWEIDEDebug";

    static {
        ReportUtil.addClassCallTime(419893967);
        try {
            // Runs on first use of the class, before any native method can be reached.
            System.loadLibrary("JarvisWE");
            Log.d("Jarvis", "Library Load Success");
        } catch (Throwable t) {
            t.printStackTrace();
            Log.d("Jarvis", "Library Load error");
        }
    }

    public static int startDebugSocketServer(String ip, int port) {
        IpChange ipChange = $ipChange;
        // Returns the native call's int result unchanged; its meaning is defined by the native
        // library.
        return ipChange instanceof IpChange ? ((Number) ipChange.ipc$dispatch("startDebugSocketServer.(Ljava/lang/String;I)I", new Object[]{ip, Integer.valueOf(port)})).intValue() : nativeStartDebugSocketServer(ip, port);
    }

    private static native int nativeStartDebugSocketServer(String ip, int port);

    public static int sendData(String data) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("sendData.(Ljava/lang/String;)I", new Object[]{data})).intValue();
        }
        // A null or empty string is only logged and is still passed to the native side.
        if (data == null || data.length() == 0) {
            JarvisLog.d(LOG_TAG, "send data error");
        }
        return nativeSendData(data);
    }

    private static native int nativeSendData(String data);

    public static String receiveData() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("receiveData.()Ljava/lang/String;", new Object[0]);
        }
        // Whatever string the native side returns is passed back unchanged.
        return nativeReceiveData();
    }

    private static native String nativeReceiveData();
}
