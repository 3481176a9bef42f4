/*
 * Native-backed session: static a() returns a NativeSession, and the other methods are native as
 * well. The instance a(Context, LinkedHashMap) locks the session object, while the static a(Map)
 * locks the class, so the two don't block each other.
 */
package me.ele.paganini.engine;

import android.content.Context;

import com.ali.security.MinosSecurityLoad_fabf04000c1620d26bf316c3a14f61d8;

import java.util.LinkedHashMap;
import java.util.Map;

public class NativeSession {
    private static long startTime;
    private static NativeSession instance;
    private static String sessionToken;

    public static native NativeSession a();

    public synchronized native int a(Context context, LinkedHashMap params);

    public native String b();

    public native int c();

    public static synchronized native boolean a(Map stats);

    private static native long d();

    private static native long e();

    static {
        MinosSecurityLoad_fabf04000c1620d26bf316c3a14f61d8.SLoad("library-release_alijtca_plus");
    }
}
