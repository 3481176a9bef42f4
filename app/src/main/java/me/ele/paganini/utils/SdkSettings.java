/*
 * Native accessors over three private static fields; the fields start null and no Java code here
 * assigns them, so their values come only from the native side.
 */
package me.ele.paganini.utils;

import com.ali.security.MinosSecurityLoad_10a4827b6f021bccc362ddbaf330ff21;

import java.util.Map;

public class SdkSettings {

    public static native String a();

    public static native void a(String token);

    public static native String b();

    public static native Map<String, String> c();

    private static native String d();

    private static native String e();

    private static String token = null;
    private static String sessionId = null;
    private static Map<String, Object> extraParams = null;

    static {
        MinosSecurityLoad_10a4827b6f021bccc362ddbaf330ff21.SLoad("library-release_alijtca_plus");
    }
}
