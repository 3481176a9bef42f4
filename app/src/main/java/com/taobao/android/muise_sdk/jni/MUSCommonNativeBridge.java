/*
 * Wraps native entry points so Java code can register modules, UI nodes and layout parameters, set
 * global configuration and detail logging, and pass debug messages to and from a server. The
 * static initializer loads the shared libraries when the class is first initialized. Every public
 * method then takes the same path: if the static hook field is set, it forwards the call there and
 * returns; otherwise it calls its native counterpart. An UnsatisfiedLinkError from that native
 * call is recorded and logged instead of being thrown. No instance state exists and all members
 * are static, so callers on any thread share only the hook field and the native side.
 */
package com.taobao.android.muise_sdk.jni;

import android.support.annotation.AnyThread;
import android.support.annotation.Nullable;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.weex_framework.MUSInstance;
import com.taobao.android.weex_framework.MUSValue;
import com.taobao.android.weex_framework.monitor.MUSExceptionMonitor;
import com.taobao.android.weex_framework.util.CallingNative;
import com.taobao.android.weex_framework.util.MUSLog;
import com.taobao.codetrack.sdk.util.ReportUtil;

@CallingNative
public class MUSCommonNativeBridge {
    /**
     * Every public method reads this first. When it is non-null, the call goes to its ipc$dispatch
     * with a signature string and the arguments in an Object array, and the native call is
     * skipped. Being volatile, a value written on one thread is seen by callers on any other
     * thread.
     */
    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1393180296);
        // Libraries load in the listed order. If one throws, the ones after it are never
        // attempted, but the Throwable is only recorded and logged. The class still initializes,
        // so later native calls fail with UnsatisfiedLinkError, which each wrapper below catches.
        try {
            System.loadLibrary("c++_shared");
            System.loadLibrary("MuiseCore");
            System.loadLibrary("QkingCore");
        } catch (Throwable throwable) {
            MUSExceptionMonitor.getInstance().record("loadLibrary", throwable);
            MUSLog.e("loadLibrary error", throwable);
        }
    }

    @AnyThread
    public static void registerModule(MUSValue muiseValue, String tag) {
        // The field is copied to a local so the null check and the dispatch use the same value,
        // even if another thread changes the field in between.
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("registerModule.(Lcom/taobao/android/muise_sdk/MUSValue;Ljava/lang/String;)V", new Object[]{muiseValue, tag});
            return;
        }
        // Only UnsatisfiedLinkError is caught, so missing libraries turn this call into a logged
        // no-op. Any other Throwable from the native side still reaches the caller.
        try {
            nativeRegisterModule(muiseValue, tag);
        } catch (UnsatisfiedLinkError error) {
            MUSExceptionMonitor.getInstance().record("registerModule", error);
            MUSLog.e("registerModule error", error);
        }
    }

    @AnyThread
    private static native void nativeRegisterModule(MUSValue muiseValue, String tag);

    @AnyThread
    public static boolean registerUINodeCustomMeasure(MUSValue ref) {
        // Starts as true and is cleared only when the native call cannot be linked.
        boolean registered = true;
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            // On the hook path, the result is whatever Boolean the hook returns, unboxed; the
            // native method is not called.
            return ((Boolean) ipChange.ipc$dispatch("registerUINodeCustomMeasure.(Lcom/taobao/android/muise_sdk/MUSValue;)Z", new Object[]{ref})).booleanValue();
        }
        try {
            nativeRegisterUINodeCustomMeasure(ref);
        } catch (UnsatisfiedLinkError error) {
            MUSExceptionMonitor.getInstance().record("registerUINodeCustomMeasure", error);
            MUSLog.e("registerUINodeCustomMeasure error", error);
            // False tells the caller the custom measure was not registered. For example, if the
            // libraries failed to load, this returns false while the other register methods return
            // silently.
            registered = false;
        }
        return registered;
    }

    @AnyThread
    private static native void nativeRegisterUINodeCustomMeasure(MUSValue muiseValue);

    @AnyThread
    public static void registerUINode(MUSValue ref, String tag) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("registerUINode.(Lcom/taobao/android/muise_sdk/MUSValue;Ljava/lang/String;)V", new Object[]{ref, tag});
            return;
        }
        try {
            nativeRegisterUINode(ref, tag);
        } catch (UnsatisfiedLinkError error) {
            MUSExceptionMonitor.getInstance().record("registerUINode", error);
            MUSLog.e("registerUINode error", error);
        }
    }

    @AnyThread
    private static native void nativeRegisterUINode(MUSValue muiseValue, String tag);

    @AnyThread
    public static void registerLayoutParamsToNative(int k, int v, float param) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            // Primitives must be boxed to fit the Object array the hook takes. For example, (1, 2,
            // 0.5f) becomes Integer 1, Integer 2, Float 0.5.
            ipChange.ipc$dispatch("registerLayoutParamsToNative.(IIF)V", new Object[]{new Integer(k), new Integer(v), new Float(param)});
            return;
        }
        try {
            nativeRegisterLayoutParamsToNative(k, v, param);
        } catch (UnsatisfiedLinkError error) {
            MUSExceptionMonitor.getInstance().record("registerLayoutParamsToNative", error);
            MUSLog.e("registerLayoutParamsToNative error", error);
        }
    }

    @AnyThread
    private static native void nativeRegisterLayoutParamsToNative(int k, int v, float param);

    @AnyThread
    public static void setDetailLogSwitch(boolean toggle) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("setDetailLogSwitch.(Z)V", new Object[]{new Boolean(toggle)});
            return;
        }
        try {
            nativeSetDetailLogSwitch(toggle);
        } catch (UnsatisfiedLinkError error) {
            MUSExceptionMonitor.getInstance().record("setDetailLogSwitch", error);
            MUSLog.e("setDetailLogSwitch error", error);
        }
    }

    @AnyThread
    private static native void nativeSetDetailLogSwitch(boolean toggle);

    @AnyThread
    public static void setUpGlobalConfig(String key, String value) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("setUpGlobalConfig.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{key, value});
            return;
        }
        try {
            nativeSetUpGlobalConfig(key, value);
        } catch (UnsatisfiedLinkError error) {
            MUSExceptionMonitor.getInstance().record("setUpGlobalConfig", error);
            MUSLog.e("setUpGlobalConfig error", error);
        }
    }

    @AnyThread
    private static native void nativeSetUpGlobalConfig(String key, String value);

    @AnyThread
    public static void debugHandleServerMsg(String cmd, String params) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("debugHandleServerMsg.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{cmd, params});
            return;
        }
        try {
            nativeDebugHandleServerMsg(cmd, params);
        } catch (UnsatisfiedLinkError error) {
            MUSExceptionMonitor.getInstance().record("debugHandleServerMsg", error);
            MUSLog.e("debugHandleServerMsg error", error);
        }
    }

    /**
     * Unlike the registration natives, this and the other debug and log natives are public, so a
     * direct caller skips both the hook check and the UnsatisfiedLinkError handling.
     */
    @AnyThread
    public static native void nativeDebugHandleServerMsg(String cmd, String params);

    @AnyThread
    public static void receiveDebugMsg(String cmd, String params) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("receiveDebugMsg.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{cmd, params});
            return;
        }
        try {
            nativeReceiveDebugMsg(cmd, params);
        } catch (UnsatisfiedLinkError error) {
            MUSExceptionMonitor.getInstance().record("receiveDebugMsg", error);
            MUSLog.e("receiveDebugMsg error", error);
        }
    }

    @AnyThread
    public static native void nativeReceiveDebugMsg(String cmd, String params);

    @AnyThread
    public static void disconnectToServer() {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            // There are no arguments, so the hook gets an empty array.
            ipChange.ipc$dispatch("disconnectToServer.()V", new Object[0]);
            return;
        }
        try {
            nativeDisconnectToServer();
        } catch (UnsatisfiedLinkError error) {
            MUSExceptionMonitor.getInstance().record("disconnectToServer", error);
            MUSLog.e("disconnectToServer error", error);
        }
    }

    @AnyThread
    public static native void nativeDisconnectToServer();

    @AnyThread
    public static void debugReportMuiseLog(@Nullable MUSInstance instance, int level, String component, String msg) {
        // Sent as 0 when no instance is given.
        int instanceId = 0;
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("debugReportMuiseLog.(Lcom/taobao/android/muise_sdk/MUSInstance;ILjava/lang/String;Ljava/lang/String;)V", new Object[]{instance, new Integer(level), component, msg});
            return;
        }
        try {
            // The id is read only on the native path, after the hook check, so the hook receives
            // the MUSInstance object itself rather than its id.
            if (instance != null) {
                instanceId = instance.getInstanceId();
            }
            nativeDebugReportMuiseLog(instanceId, level, component, msg);
        } catch (UnsatisfiedLinkError error) {
            MUSExceptionMonitor.getInstance().record("debugReportMuiseLog", error);
            MUSLog.e("debugReportMuiseLog error", error);
        }
    }

    @AnyThread
    public static native void nativeDebugReportMuiseLog(int instanceId, int level, String component, String msg);
}
