/*
 * Exposes the SDK as static calls backed by one SdkHandler, built once as an SdkHandlerImpl in the
 * static initializer. start, initialize, release and getStatus forward to that handler, so each
 * such call passes two hot-patch checks, this class's and then the handler's. The five remaining
 * methods hold only the patch check and have no effect unless a patch covers their key. No call
 * order is enforced here.
 */
package com.lorradex.sdk;

import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;

@VersionInfo(value={0, 1, 57, 57}) public class SdkManager {
    // Set by the hot-patch runtime; when present, calls are routed to the patch
    private static transient IpChange $ipChange;
    // Public and final, so callers may invoke the handler directly, skipping this class's patch
    // checks but not SdkHandlerImpl's own.
    public static final SdkHandler handler;
    
    static {
        // Runs on first use of SdkManager, so handler is set before any static method reads it.
        handler = new SdkHandlerImpl();
    }
    
    public static void start() {
        final IpChange ipChange = SdkManager.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "221177")) {
            ipChange.ipc$dispatch("221177", new Object[0]);
            return;
        }
        SdkManager.handler.startService();
    }
    
    public static void initialize(final Context context) {
        final IpChange ipChange = SdkManager.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "221173")) {
            ipChange.ipc$dispatch("221173", new Object[] { context });
            return;
        }
        // The Context goes to the handler unchanged; no null check is made here.
        SdkManager.handler.initDevice(context);
    }
    
    public static void release() {
        final IpChange ipChange = SdkManager.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "221169")) {
            ipChange.ipc$dispatch("221169", new Object[0]);
            return;
        }
        SdkManager.handler.stopService();
    }
    
    public static int getStatus() {
        final IpChange ipChange = SdkManager.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "221174")) {
            // The (Integer) result is unboxed, so a patch returning null throws
            // NullPointerException.
            return (Integer)ipChange.ipc$dispatch("221174", new Object[0]);
        }
        return SdkManager.handler.getStatus();
    }
    
    public static void reset() {
        final IpChange ipChange = SdkManager.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "221166")) {
            // No return is needed after dispatch because nothing follows; unpatched, reset returns
            // without acting.
            ipChange.ipc$dispatch("221166", new Object[0]);
        }
    }
    
    public static void onResume(final Context context) {
        final IpChange ipChange = SdkManager.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "221168")) {
            ipChange.ipc$dispatch("221168", new Object[] { context });
        }
    }
    
    public static void onDestroy() {
        final IpChange ipChange = SdkManager.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "221172")) {
            ipChange.ipc$dispatch("221172", new Object[0]);
        }
    }
    
    public static void onCreate(final Context context) {
        final IpChange ipChange = SdkManager.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "221175")) {
            ipChange.ipc$dispatch("221175", new Object[] { context });
        }
    }
    
    public static void setDebug(final boolean b) {
        final IpChange ipChange = SdkManager.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "221176")) {
            // The boolean is autoboxed to Boolean to fit the argument array.
            ipChange.ipc$dispatch("221176", new Object[] { b });
        }
    }
}
