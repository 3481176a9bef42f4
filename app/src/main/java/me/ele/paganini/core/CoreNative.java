/*
 * Gathers the static native entry points of the core: overloads named a through f take a context,
 * names, keys and values and return ints, strings or flags. The static block runs when the class
 * first loads, recording the call through ReportUtil and then loading the native library. A call
 * to any native method here first triggers that block, so a failed load surfaces on first use.
 */
package me.ele.paganini.core;

import android.content.Context;

import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.paganini.utils.SoLoad;

/**
 * 核心功能的native方法
 */
public class CoreNative {

    static {
        ReportUtil.addClassCallTime(-1119053929);
        SoLoad.loadJ2CSo("library-release_alijtca_plus", CoreNative.class);
    }

    /*
        APP的核心方法
     */

    public static native int a(Context context, String sdkId, String ver, String params, String option1, String option2,
                               String option3, String continueExpire);

    public static native int a(String name);

    public static native int a(String key, int value1, int value2);

    public static native int a(String name, String value, String extra);

    public static native String a();

    public static native String a(String str, String key);

    public static native boolean a(int flags);

    /**
     * Switches the native background checking on or off.
     */
    public static native void a(boolean enabled);

    /**
     * Java resolves these overloads by parameter types alone, so a new method may not reuse an
     * existing parameter list even with a different return type.
     */
    public static native int b();

    public static native String b(String name);

    public static native String b(String name, String value);

    public static native int c(String name);

    public static native int c(String name, String value);

    public static native String c();

    public static native int d();

    public static native int d(String name, String value);

    public static native boolean d(String name);

    public static native String e();

    public static native String e(String name);

    public static native int f();
}
