package me.ele.paganini.core.collect.c.a;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import me.ele.paganini.utils.SoLoad;

public class AppLifecycleWatcher implements Application.ActivityLifecycleCallbacks {
    static {
        ReportUtil.addClassCallTime(789805978);
        ReportUtil.addClassCallTime(-1894394539);
        SoLoad.loadJ2CSo("library-release_alijtca_plus", AppLifecycleWatcher.class);
    }

    /**
     * Public constant holding the fully qualified name of this class.
     */
    public static final String tag = AppLifecycleWatcher.class.getName();
    /**
     * Delay in milliseconds: 500 is half a second.
     */
    public static final long delayMillis = 500;
    /**
     * Because this is static, a single reference is shared across the process. It starts null.
     */
    private static AppLifecycleWatcher instance;
    /**
     * Both flags start true, so before any callback arrives the app counts as foreground and
     * visible.
     */
    private boolean foreground = true;
    private boolean visible = true;
    /**
     * Copy-on-write lets listeners be added or removed while another thread iterates, without
     * ConcurrentModificationException. The cost is that each write copies the whole list.
     */
    private List<AppStateListener> listeners = new CopyOnWriteArrayList<AppStateListener>();

    public static native AppLifecycleWatcher a(Context context);

    public static native AppLifecycleWatcher a(Application application);

    public static native AppLifecycleWatcher b(Application application);

    public static native AppLifecycleWatcher a();

    public native void a(AppStateListener appStateListener);

    public native void b(AppStateListener appStateListener);

    public native boolean b();

    public native boolean c();

    @Override
    public native void onActivityCreated(Activity activity, Bundle bundle);

    @Override
    public native void onActivityStarted(Activity activity);

    @Override
    public native void onActivityResumed(Activity activity);

    @Override
    public native void onActivityPaused(Activity activity);

    @Override
    public native void onActivityStopped(Activity activity);

    @Override
    public native void onActivitySaveInstanceState(Activity activity, Bundle bundle);

    @Override
    public native void onActivityDestroyed(Activity activity);

    /**
     * Callers implement this to be told of foreground and background transitions.
     */
    public interface AppStateListener {
        void onForeground();

        void onBackground();
    }

}
