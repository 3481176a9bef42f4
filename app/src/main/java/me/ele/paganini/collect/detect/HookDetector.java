/*
 * Exposes native detection entry points and one Java method, isHooked, which scans the current
 * call stack and records any hit as bits in the static hookFlags. The static block loads the
 * native library when the class initializes.
 */
package me.ele.paganini.collect.detect;

import android.content.Context;

import com.ali.security.MinosSecurityLoad_fabf04000c1620d26bf316c3a14f61d8;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import org.json.JSONArray;

@SuppressWarnings("unused")
public class HookDetector {

    static {
        MinosSecurityLoad_fabf04000c1620d26bf316c3a14f61d8.SLoad("library-release_alijtca_plus");
    }

    public static native long a(Context ctx);

    private static native void f();

    public static native boolean a();

    public static native int c();

    public static native boolean b(Context ctx);

    private static native void i();

    private static native boolean g();

    private static native boolean h();

    public static native int d();

    public static native JSONArray e();

    public static native String c(Context ctx);

    /**
     * scans the current call stack for Xposed or Substrate frames
     */
    @SuppressWarnings("unused")
    public static boolean isHooked() {
        IpChange $ipChange = HookDetector.$ipChange;
        boolean checkResult = false;
        // When the runtime supports id 147238, the dispatched Boolean is returned, and both the
        // stack scan and the hookFlags update are skipped.
        if (AndroidInstantRuntime.support($ipChange, "147238")) {
            return ((Boolean)$ipChange.ipc$dispatch("147238", new Object[0])).booleanValue();
        }
        try {
            // The exception is thrown only to capture the current stack trace, whose frames run
            // from this method outward to its callers.
            throw new Exception("stack test");
        } catch (Exception e) {
            // The first matching frame decides the result and ends the loop; xpose is tested
            // first, so a frame matching both sets only 1002.
            for (StackTraceElement ste : e.getStackTrace()) {
                if (ste.getClassName().contains("xpose")) {
                    // Bits are ORed in and never cleared here, so they build up across calls: 1002
                    // | 1008 = 1018.
                    hookFlags |= 1002;
                    checkResult = true;
                    break;
                } else if (ste.getClassName().contains("substrate")) {
                    hookFlags |= 1008;
                    checkResult = true;
                    break;
                }
            }
        }
        return checkResult;
    }

    /** flags */
    private static int hookFlags;
    private static int scanFlags;
    private static int scanCount;

    private static transient IpChange $ipChange;

}
