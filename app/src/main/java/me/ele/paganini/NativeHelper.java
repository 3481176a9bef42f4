/*
 * Static native entry points with no Java bodies; only ReportUtil is called at class
 * initialization and no library is loaded here, so one providing these methods must be loaded
 * first or a call throws UnsatisfiedLinkError.
 */
package me.ele.paganini;

import android.content.Context;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class NativeHelper {

    static {
        ReportUtil.addClassCallTime(1947057863);
    }

    public static native String oO00O000oO0();

    public static native String oO00O000oO00();

    public static native String oO00Ooo0OO(String uri, String uuid);

    public static native int oO00Ooo0oO0();

    public static native String oO00Ooo0oOo();

    public static native int oO00Ooo0oOo0();

    public static native boolean oO00Ooo0oOoo0A(String token);

    public static native String oO00Ooo0oOoo0B(String key);

    public static native int oO00Ooo0oOoo0C(String key, String value);

    public static native int oO00Ooo0oOoo0D(String key, String db);

    public static native int oO00Ooo0oOoo0E();

    public static native int oO00OoooO0(String key, String event, String data);

    public static native String oO00OoooOO(String key, String path);

    public static native int oO00ooOoo(String key, int start, int end);

    public static native String oOoOoO0o00(String key);

    public static native int oOoOoO0o00o(String msg);

    public static native boolean oOoOoO0o0o(int field);

    public static native int oOoo0Ooo00(String key);

    /**
     * Arguments reach native code by position, so callers must keep this order of the Context,
     * seven strings and the long.
     */
    public static native int oOoo0Ooo0o(
        Context context,
        String path,
        String brand,
        String model,
        String phy,
        String tab,
        String dsp,
        String sha256,
        long auth);
}
