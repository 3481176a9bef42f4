/*
 * Keeps one process-wide observer of the app's foreground and background lifecycle, created lazily
 * by getOrCreate and then attached to the process lifecycle on the main thread. The lifecycle
 * callbacks onStart and onStop, the listener add and remove methods, the state queries and the
 * dispatch methods are all native. The public fields hold the state they can share: a foreground
 * flag, a started counter and a copy-on-write list of listeners.
 */
package me.ele.quicksparrow.eventSystem.lifeCycle;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.ali.security.MinosSecurityLoad_da915769b504b4b8251f0d1dd38aa7c7;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import me.ele.quicksparrow.MainThreadPoster;

public class AppLifeManager implements DefaultLifecycleObserver {

    public static final String CLASS_NAME = "me.ele.quicksparrow.eventSystem.lifeCycle.AppLifeManager";
    public boolean foreground = false;

    /**
     * Stays null until the first getOrCreate call, and is only written there under the class lock.
     */
    public static AppLifeManager INSTANCE = null;

    public final AtomicInteger startedCount = new AtomicInteger(0);

    /**
     * A CopyOnWriteArrayList can be iterated while listeners are added or removed, with no
     * ConcurrentModificationException, at the cost of copying the array on each change.
     */
    public final List<AppStateListener> listeners = new CopyOnWriteArrayList<>();

    static {
        MinosSecurityLoad_da915769b504b4b8251f0d1dd38aa7c7.SLoad("quicksparrow-release_alijtca_plus");
    }

    public native static AppLifeManager init(Application app);

    public native static AppLifeManager init(Context context);

    public native static AppLifeManager getInstance();

    public static AppLifeManager getOrCreate(Application app) {
        // Locking on the class means concurrent first calls create only one instance.
        synchronized (AppLifeManager.class) {
            if (INSTANCE == null) {
                INSTANCE = new AppLifeManager();

                // the lifecycle observer is registered on the main thread
                MainThreadPoster.post(() -> ProcessLifecycleOwner.get().getLifecycle().addObserver(INSTANCE));
            }
        }

        // This returns before the posted registration has run. AndroidX lifecycle brings a newly
        // added observer up to the current state, so onStart can still arrive after this return.
        return INSTANCE;
    }

    public native void addListener(AppStateListener listener);

    public native void removeListener(AppStateListener listener);

    public native boolean isStarted();

    public native boolean isForeground();

    public final native void dispatchForeground();

    public final native void dispatchBackground();

    @Override
    public native void onStart(@NonNull LifecycleOwner owner);
    @Override
    public native void onStop(@NonNull LifecycleOwner owner);


    /**
     * Receives foreground and background changes. AppStateReporter implements it and hands each
     * call to a thread pool.
     */
    public interface AppStateListener {

        void onForeground();

        void onBackground();

    }
}
