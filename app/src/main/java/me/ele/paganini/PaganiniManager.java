/*
 * Holds process-wide state for the SDK: the application context, a NativeSession collector, a
 * screenshot reporter, and start and auto-upload flags. Every method except the constructor is
 * native. The static block loads their library first and then records the class-load time that
 * InitTask sends as its stamp. The private constructor publishes its context into the static
 * appContext that InitTask reads, so a manager must exist before an InitTask runs.
 */
package me.ele.paganini;

import android.content.Context;

import com.ali.security.MinosSecurityLoad_10a4827b6f021bccc362ddbaf330ff21;

import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.Map;

import me.ele.paganini.engine.NativeSession;
import me.ele.paganini.utils.screenshot.ScreenshotManager;

public class PaganiniManager {
    private static final String SKIP_DP_FLAG = "skipdp";
    public static long startTimestamp;
    /**
     * Volatile and null at class load. The constructor is private, so instances can only be
     * created from inside this class.
     */
    private static volatile PaganiniManager instance;
    /**
     * Package-private and shared: each constructor call overwrites it, and InitTask reads it for
     * getDir and the package name.
     */
    static volatile Context appContext;
    private static String channel;
    private NativeSession collector;
    private ScreenshotManager reporter;
    private boolean started;
    private boolean autoUpload;
    public EnumSet<Paganini.PermissionType> permissionTypes;

    /**
     * Defaults are set first, and collector is then replaced by the session from
     * NativeSession.a(). autoUpload starts true and started starts false.
     */
    private PaganiniManager(Context context) {
        this.collector = null;
        this.reporter = null;
        this.started = false;
        this.autoUpload = true;
        appContext = context;
        // The collector is obtained during construction, so NativeSession's library must be
        // loadable by then.
        this.collector = NativeSession.a();
    }

    public static native Context a();

    public static native PaganiniManager a(Context context);

    private native void a(String category, String action, String label, String extra, int type, String tag, String value);

    private native void a(String category, String action, String label, String extra, Object value);

    private native void a(EnumSet<Paganini.PermissionType> requiredPermissions);

    private native void a(Map data);

    /**
     * Synchronized on the instance and called by InitTask. It shares the lock with the
     * synchronized a(String, LinkedHashMap), so the two never run at the same time on one manager.
     */
    final synchronized native int b(String appKey, String userId);

    private native void b(int status);

    private native int d(LinkedHashMap params);

    public static native String e();

    public synchronized native int a(String appKey, LinkedHashMap params);

    public native int a(LinkedHashMap params);

    public native String a(String key, String defaultValue);

    public native void a(int env);

    public native void a(String value);

    public native void a(String category, String action, String label, Object value, String extra);

    public native void a(String category, String action, String label, String extra, int type, String tag, Object value);

    public native void a(boolean enabled);

    public native int b(LinkedHashMap params);

    public native String b();

    public native Map<String, String> b(String key);

    public native String c();

    public native Map<String, String> c(String type);

    public native void c(LinkedHashMap params);

    public native Context d();

    public native Map<String, String> f();

    public native String g();

    static {
        MinosSecurityLoad_10a4827b6f021bccc362ddbaf330ff21.SLoad("library-release_alijtca_plus");
        // Whole seconds by integer division; for example, 1700000000123 ms becomes 1700000000.
        startTimestamp = System.currentTimeMillis() / 1000L;
        instance = null;
        appContext = null;
        channel = "acme";
    }
}
