/*
 * Holds a shared PaganiniInner whose public methods are native, except getContext. The only state
 * kept in Java is a few static fields and three instance fields. The static ones hold the
 * instance, the app context, a channel string and the start time. The instance ones hold an
 * SdkSession, a ScreenshotManager and an initialization flag. The PaganiniInner$N classes each
 * keep a reference to an instance plus the arguments they captured, so native code can pass work
 * around as Runnables or callbacks.
 */
package me.ele.paganini;

import android.content.Context;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.LinkedHashMap;
import java.util.Map;

import me.ele.paganini.core.SdkSession;
import me.ele.paganini.utils.SoLoad;
import me.ele.paganini.utils.screenshot.ScreenshotManager;

public class PaganiniInner {

    /**
     * Whole seconds since the epoch, taken at class load; integer division truncates, so
     * 12,345,999 ms gives 12,345.
     */
    public static long startTimeSeconds = System.currentTimeMillis() / 1000l;
    private static final String skipDpKey = "skipdp";

    private SdkSession collector = null;
    private ScreenshotManager sessionStore = null;
    private boolean initialized = false;

    /**
     * Volatile, so a value written by one thread is seen by others; the constructor is private, so
     * only this class's own code can create an instance.
     */
    private static volatile PaganiniInner instance = null;
    private static volatile Context appContext = null;
    private static String channel = "eleme";

    static {
        ReportUtil.addClassCallTime(-1751629061);
        SoLoad.loadJ2CSo("library-release_alijtca_plus", PaganiniInner.class);
    }

    private PaganiniInner(Context ctx) {
        // Static, so each new instance overwrites the context that getContext and the static
        // accessors see.
        appContext = ctx;
        collector = SdkSession.a();
    }

    public static native PaganiniInner a(final Context context);

    /**
     * Synchronized on the instance even though native, so calls to it and to the other
     * synchronized method never overlap on the same object.
     */
    synchronized private native int b(String url, String method);

    private native void a(String method, String urlString, String headers, String postBody, Object source);

    private native void a(String seq, String method, String responseHeader, String responseBody, int statusCode, String clientIP, String data);

    private native int c(LinkedHashMap m);

    public static native String e();

    public native int a(LinkedHashMap paraMap);

    synchronized public native int a(String appKey, LinkedHashMap pMap);

    private native void a(Map param);

    public native int b(LinkedHashMap m);

    public native Map<String, String> c(String secData);

    public native Map<String, String> b(String bizData);

    public native String b();

    public native String c();

    /**
     * Static native counterpart of getContext; d() is an instance-level accessor with the same
     * return type.
     */
    public static native Context a();

    /** The application context stored when the instance was built; null before that. */
    public static Context getContext() {
        return appContext;
    }

    public native Context d();

    public native void a(String userId);

    public native void a(String method, String urlString, String headers, Object body, String seq);

    public native void a(String seq, String method, String headers, String body, int statusCode, String clientIP, Object options);

    public native String a(String bizData, String req);

    public native Map<String, String> f();

    public native void a(boolean enabled);
}
