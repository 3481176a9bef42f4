/*
 * Exposes device values through static native getters bound via the library loaded in the static
 * block. No code in this class writes the static fields outside their initializers, so they stay
 * empty or null unless the native methods set them. The public fields can also be assigned from
 * other classes.
 */
package me.ele.paganini.device;

import android.content.Context;

import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.paganini.utils.SoLoad;

public class DeviceInfo2 {
    static {
        ReportUtil.addClassCallTime(311656849);
        SoLoad.loadJ2CSo("library-release_alijtca_plus", DeviceInfo2.class);
    }

    private static Object cacheObj1 = null;
    private static Object cacheObj2 = null;
    private static Object cacheObj3 = null;
    private static String cacheStr1 = "";
    private static String cacheStr2 = "";
    public static String value1 = "";
    public static String value2 = "";
    public static String value3 = "";
    public static String value4 = "";
    public static Context context = null;

    public static native int getIntValue();

    public static native String getValue1();

    public static native String getValue2(Context context);

    public static native String getValue3();

    public static native String getValue4(Context context);

    public static native String getValue5();

    public static native String getValue6();

    public static native int getStringInfo(String key, Context context);
}
