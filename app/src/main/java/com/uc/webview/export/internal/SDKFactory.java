package com.uc.webview.export.internal;

import android.content.Context;
import android.webkit.ValueCallback;

import com.uc.webview.export.WebView;
import com.uc.webview.export.internal.android.GeolocationPermissionsAdapter;
import com.uc.webview.export.internal.android.MimeTypeMapAdapter;
import com.uc.webview.export.internal.interfaces.IGeolocationPermissions;
import com.uc.webview.export.internal.interfaces.IMimeTypeMap;
import com.uc.webview.export.internal.interfaces.IWebStorage;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * The engine's state: which kernel views are made with, the setup flags and statistics, and the
 * queues of work that waits for setup. Only the platform kernel is loaded here.
 */
public final class SDKFactory {
    /** Statistics of the setup, by key. */
    public static final Map<String, Object> stats = new HashMap<>();
    /** The class loader of the kernel's classes. */
    public static ClassLoader c = SDKFactory.class.getClassLoader();

    public static volatile boolean sdkFlag;
    public static volatile boolean sdkFlagEverSet;
    public static volatile boolean enabled;
    public static volatile boolean hasBeenEnabled;

    private static long flags;
    private static long statusFlags;
    private static Context context;

    private SDKFactory() {
    }

    /** Work that runs once the kernel is set up, and the error that stopped it. */
    public static final class PendingTasks {
        public static final ConcurrentLinkedQueue<Object> queue = new ConcurrentLinkedQueue<>();
        public static Throwable exception;
    }

    /** The setup's own queue of steps, and the error that stopped it. */
    public static final class SetupState {
        public static final ConcurrentLinkedQueue<Object> taskQueue = new ConcurrentLinkedQueue<>();
        public static Throwable setupError;
    }

    public static boolean isCoreLoaded() {
        return true;
    }

    public static int getCoreType() {
        return WebView.CORE_TYPE_ANDROID;
    }

    /** The kernel type that storage is kept for. */
    public static int e() {
        return getCoreType();
    }

    /** Whether the engine has been set up. */
    public static boolean a() {
        return hasBeenEnabled;
    }

    /** Runs a performance test of the kernel; the platform kernel has none. */
    public static void a(String testFunction) throws Exception {
        throw new Exception("no performance test " + testFunction + " for core type " + getCoreType());
    }

    public static IMimeTypeMap getMimeTypeMap(int coreType) {
        return new MimeTypeMapAdapter();
    }

    public static IGeolocationPermissions getGeolocationPermissions(int coreType) {
        return new GeolocationPermissionsAdapter();
    }

    /** The web storage of the given kernel type: the platform kernel's storage. */
    public static IWebStorage a(int coreType) {
        final android.webkit.WebStorage storage = android.webkit.WebStorage.getInstance();
        return new IWebStorage() {
            @Override
            public void getOrigins(ValueCallback<Map> callback) {
                storage.getOrigins(callback);
            }

            @Override
            public void getUsageForOrigin(String origin, ValueCallback<Long> callback) {
                storage.getUsageForOrigin(origin, callback);
            }

            @Override
            public void getQuotaForOrigin(String origin, ValueCallback<Long> callback) {
                storage.getQuotaForOrigin(origin, callback);
            }

            @Override
            public void setQuotaForOrigin(String origin, long quota) {
                storage.setQuotaForOrigin(origin, quota);
            }

            @Override
            public void deleteOrigin(String origin) {
                storage.deleteOrigin(origin);
            }

            @Override
            public void deleteAllData() {
                storage.deleteAllData();
            }
        };
    }

    public static synchronized void addFlag(long flag) {
        flags |= flag;
    }

    public static synchronized void addStatusFlag(Long flag) {
        statusFlags |= flag;
    }

    public static void onSdkFlagReset() {
        PendingTasks.queue.clear();
    }

    public static void onDisabled() {
        SetupState.taskQueue.clear();
    }

    /** Keeps the application context that the kernel works in. */
    public static void access$6400(Context ctx) {
        context = ctx == null ? null : ctx.getApplicationContext();
    }

    /** Sets the engine up in the given context: the platform kernel needs only the context. */
    public static void access$6800(Context ctx) {
        access$6400(ctx);
        enabled = true;
        hasBeenEnabled = true;
    }
}
