/*
 * Application subclass that holds process-wide state and exposes it through static accessors: a
 * foreground flag, a leak watcher, an account manager and a set of app-state listeners. Each
 * static method reaches that state through getInstance, which casts the application returned by
 * OmniApplication.getApplication to this class. onCreate installs leak detection, creates the
 * account manager and runs the app initializer. onConfigure registers a tracking task and an
 * activity lifecycle tracker.
 */
package me.ele.base;

import android.content.Context;
import android.support.multidex.MultiDex;

import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;

import java.util.LinkedHashSet;
import java.util.Set;

import javax.inject.Singleton;

import me.ele.DebugCheckException;
import me.ele.DebugChecker;
import me.ele.DebugHelper;
import me.ele.TrackingTask;

@Singleton
public class ApplicationContext extends me.ele.omniknight.OmniApplication {

    private RefWatcher refWatcher;

    AccountManager accountManager;

    /**
     * Volatile, so that reads in isForeground see the latest value written from any thread.
     */
    volatile boolean foreground;

    /**
     * Keeps insertion order and ignores duplicate listeners; add and remove both lock on the set
     * itself.
     */
    final Set<AppStateListener> listeners = new LinkedHashSet<>();

    public static boolean isForeground() {
        return getInstance().foreground;
    }

    public static boolean isBackground() {
        return !isForeground();
    }

    public static RefWatcher getRefWatcher() {
        return getInstance().refWatcher;
    }

    public static ApplicationContext getInstance() {
        return (ApplicationContext) me.ele.omniknight.OmniApplication.getApplication();
    }

    public static void addListener(AppStateListener listener) {
        ApplicationContext ctx = getInstance();
        synchronized (ctx.listeners) {
            ctx.listeners.add(listener);
        }
    }

    public static void removeListener(AppStateListener listener) {
        ApplicationContext ctx = getInstance();
        synchronized (ctx.listeners) {
            ctx.listeners.remove(listener);
        }
    }

    public static boolean isLoggedIn() {
        // accountManager is created in onCreate, so a call made before then dereferences null.
        return getInstance().accountManager.isLoggedIn();
    }

    public static void logout() {
        getInstance().accountManager.logout();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        DebugHelper.invoke("initStetho", Context.class, this);
        refWatcher = LeakCanary.install(this);
        accountManager = new AccountManager();
        try {
            if (DebugChecker.shouldInitialize(this)) {
                new AppInitializer().init(this);
            }
        } catch (DebugCheckException e) {
            new AppInitializer().init(this);
        }
    }

    @Override
    protected void onConfigure() {
        getComponent(ConfigRegistry.class).register(new TrackingTask(this));
        registerActivityLifecycleCallbacks(new ActivityLifecycleTracker(this));
    }

}
