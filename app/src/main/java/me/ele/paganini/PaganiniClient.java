/*
 * Holds process-wide state for a client whose behaviour lives almost entirely in native methods.
 * The static block loads the native library, records the class-load time and sets the shared
 * static fields to their defaults. Instances come only from the private constructor, which writes
 * the shared context before storing a NativeSession value. Several Runnable classes in this
 * package keep a reference to a client.
 */
package me.ele.paganini;

import android.content.Context;

import com.ali.security.MinosSecurityLoad_fabf04000c1620d26bf316c3a14f61d8;

import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.Map;

import me.ele.paganini.engine.NativeSession;
import me.ele.paganini.utils.screenshot.ScreenshotManager;

public class PaganiniClient {
    private static final String SKIP_DP_TAG = "skipdp";
    /**
     * Whole seconds since the epoch at class initialization; integer division drops the remainder,
     * so 12999 ms becomes 12.
     */
    public static long startTimeSeconds;
    /**
     * Volatile, so a write made on one thread is seen by reads on other threads.
     */
    private static volatile PaganiniClient instance;
    /**
     * Static but assigned by the constructor, so if a second client is built, its context replaces
     * the first one here.
     */
    private static volatile Context appContext;
    /**
     * Defaults to sampleapp when the class initializes.
     */
    private static String appChannel;
    public EnumSet<Paganini.PermissionType> permissions;
    private NativeSession callbackHolder = null;
    private ScreenshotManager listener = null;
    /**
     * A new client starts out not initialized but enabled.
     */
    private boolean initialized = false;
    private boolean enabled = true;

    static {
        // The protected native library must be loaded before anything else runs.
        MinosSecurityLoad_fabf04000c1620d26bf316c3a14f61d8.SLoad("library-release_alijtca_plus");
        startTimeSeconds = System.currentTimeMillis() / 1000L;
        instance = null;
        appContext = null;
        appChannel = "sampleapp";
    }

    /**
     * Private, so no code outside this class can construct a client.
     */
    private PaganiniClient(Context context) {
        appContext = context;
        callbackHolder = NativeSession.a();
    }

    public static native PaganiniClient a(Context context);

    private native void a(String first, String second, String third, String fourth, int number, String fifth, String sixth);

    private native void a(String first, String second, String third, String fourth, Object value);

    private native void a(EnumSet<Paganini.PermissionType> types);

    private native void a(Map params);

    /**
     * Synchronized on the client, as is the public map method below, so calls to either one on the
     * same object never overlap.
     */
    private synchronized native int b(String first, String second);

    private native void b(int value);

    public static native Context c();

    private native int d(LinkedHashMap params);

    public static native String h();

    public synchronized native int a(String key, LinkedHashMap params);

    public native String a(String first, String second);

    public native Map<String, String> a(String key);

    public native void a(int value);

    public native void a(String first, String second, String third, Object value, String fourth);

    public native void a(String first, String second, String third, String fourth, int number, String fifth, Object value);

    public native void a(LinkedHashMap params);

    public native void a(boolean flag);

    public native int b(LinkedHashMap params);

    public native Map<String, String> b(String key);

    public native int c(LinkedHashMap params);

    public native void c(String value);

    public native String d();

    public native Map<String, String> e();

    public native String f();

    public native String g();

    public native Context i();
}
