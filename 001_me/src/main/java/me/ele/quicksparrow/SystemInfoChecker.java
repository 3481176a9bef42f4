/*
 * Collects system information into an event report through the native a(Context, EventReport). The
 * static helpers a through g are native as well and return two ints, two strings and three longs
 * without needing an instance.
 */
package me.ele.quicksparrow;

import android.content.Context;

import com.ali.security.MinosSecurityLoad_da915769b504b4b8251f0d1dd38aa7c7;

/**
 * 系统信息采集器
 */
public class SystemInfoChecker implements CollectorInterface {

    static {
        MinosSecurityLoad_da915769b504b4b8251f0d1dd38aa7c7.SLoad("quicksparrow-release_alijtca_plus");
    }

    /**
     * 采集系统信息写入事件报告
     */
    @Override
    public native int a(Context context, EventReport mEventReport);

    public static native int a();

    public static native int b();

    public static native String c();

    public static native long d();

    public static native long e();

    public static native long f();

    public static native String g();
}
