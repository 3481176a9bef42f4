/*
 * Acts as a process-wide Application base that holds back callback registrations, broadcasts and
 * sub-application lifecycle events until setRunning(true) is called, then replays them in a fixed
 * order. Before running, register calls and broadcasts go onto temporary stacks and a list; once
 * running they go straight to the platform. Sub-applications are ApplicationDelegate objects,
 * added directly or built by reflection from class names, and they receive attach, create,
 * configuration, memory and terminate events fanned out from this class. The ActivityTracker inner
 * class counts created and started activities to raise enter, foreground, background and exit
 * events on the registered ApplicationLifecycleCallbacks. ExitTimer marks a two-second window in
 * which going to the background is not reported.
 */
package me.ele.base;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.taobao.apreferences.APreferencesManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.Stack;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import me.ele.component2.OKProvider;

public abstract class BaseApplication extends Application {
    /**
     * Gate for the deferral logic: while false, register and broadcast overrides queue their
     * arguments instead of passing them to the platform.
     */
    public volatile boolean running;

    /**
     * Set through setCreated; combined with running to decide when performOnCreateInner may run.
     */
    public volatile boolean created;

    /**
     * Live listener set used once running. LinkedHashSet keeps registration order for dispatch and
     * drops a listener added twice.
     */
    private final Set<ApplicationLifecycleCallbacks>
            applicationLifecycleCallbacks = new LinkedHashSet<>();

    /**
     * Written by ActivityTracker when the visible activity count drops to zero (true) or a resume
     * reports a background timestamp (false).
     */
    private volatile boolean background;

    /**
     * Singleton handle returned by get(); nothing in this class assigns it, so a subclass must set
     * it before the static helpers are used.
     */
    protected static BaseApplication instance;

    public Context baseContext;

    /**
     * Number of activities created and not yet destroyed, kept by ActivityTracker; zero means
     * isInactive() is true.
     */
    public volatile int activityInstanceCount;

    /**
     * Number of started and not yet stopped activities; reaching zero in onActivityStopped is the
     * background signal.
     */
    public volatile int visibleActivityCount;

    /**
     * Replaced with a fresh ExitTimer in onActivityStopped whenever an exit was pending.
     */
    public ExitTimer exit;

    /**
     * Maps a sub-application key to a class name; initApplications turns each entry into a
     * delegate stored under the same key in subApplicationMap.
     */
    private final ConcurrentHashMap<String, String> subAppNameMap = new ConcurrentHashMap<>();

    /**
     * Live delegates that receive the fanned-out lifecycle events; ConcurrentHashMap lets entries
     * be added or removed while another thread iterates.
     */
    private final ConcurrentHashMap<String, ApplicationDelegate> subApplicationMap = new ConcurrentHashMap<>();

    /**
     * Reads the counter from the singleton, not from this instance, so every caller shares one
     * value.
     */
    public AtomicInteger getShowAd() {
        return get().showAd;
    }

    private ConcurrentHashMap<String, Boolean> initMap = new ConcurrentHashMap<>();

    private AtomicInteger showAd = new AtomicInteger(0);

    /**
     * Holder class: its handler is created on first use of the class, and the throwing constructor
     * stops it from being instantiated.
     */
    private static final class UiHandler {

        private UiHandler() {
            throw new UnsupportedOperationException("UI");
        }

        /**
         * Bound to the main looper, so ExitTimer's reset always runs on the UI thread whichever
         * thread started the timer.
         */
        public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    }

    public static BaseApplication get() {
        return instance;
    }

    /**
     * Lookup is delegated to OKProvider; this class adds nothing to it.
     */
    public static <T> T getInstance(Class<T> clazz) {
        return OKProvider.ofCurrentApplicationLocked().getSingleton(clazz);
    }

    public static boolean isAppRunning() {
        return get().isRunning();
    }

    public static void setAppRunning(boolean running) {
        get().setRunning(running);
    }

    public static boolean isAppCreated() {
        return get().isCreated();
    }

    public static boolean isBackgroundRunning() {
        // Unlike the other static helpers, this one checks for a missing instance and reports
        // foreground in that case.
        return get() != null && get().background;
    }

    public static boolean isForgroundRunning() {
        return !isBackgroundRunning();
    }

    public static boolean isInactive() {
        // True only when every created activity has been destroyed, or before any was created.
        return get().activityInstanceCount == 0;
    }

    public static boolean isExit() {
        // Querying also cancels the pending reset, see ExitTimer.isPending.
        return get().exit.isPending();
    }

    public static void doExit() {
        get().exit.startTimer();
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * Setting false only records the flag; setting true runs the whole replay. Order matters:
     * delegates are built and attached before listeners are installed, onCreate is forwarded
     * before the enter event, and queued broadcasts go last so receivers registered through the
     * queued callbacks are already in place.
     */
    public void setRunning(boolean running) {
        this.running = running;
        if (!isRunning()) {
            return;
        }

        // Builds delegates from subAppNameMap first so the attach and later calls below reach them
        // as well.
        initApplications();

        //通知动态部署执行attachBaseContext
        performSubApplicationOnAttachBaseContext(baseContext);

        // Moves queued application listeners into the live set so performApplicationEnter below
        // can reach them.
        initApplicationLifecycleCallbacks();
        initActivityLifecycleCallbacks();
        initComponentCallbacksStack();

        //如果主Application的onCreate执行完了，要通知动态部署也执行onCreate方法
        if (isCreated()) {
            // Covers the case where onCreate finished before running was set; setCreated covers
            // the opposite order.
            performOnCreateInner();
        }

        //如果run方法比onCreate执行的晚，就要通知performApplicationEnter
        performApplicationEnter();

        // Replays the last configuration recorded by onConfigurationChanged while not running.
        if (configChanged) {
            performOnConfigChangedInner(newConfig);
        }

        sendBroadcast();
    }

    public boolean isCreated() {
        return created;
    }

    /**
     * Runs performOnCreateInner only when running is already true, so the hook runs exactly on
     * whichever of setCreated(true) and setRunning(true) comes second.
     */
    public void setCreated(boolean created) {
        this.created = created;
        if (this.created && this.running) {
            performOnCreateInner();
        }
    }

    synchronized private void initApplicationLifecycleCallbacks() {
        // addAll copies in stack order; a listener already in the set is not added twice.
        applicationLifecycleCallbacks.addAll(tmpApplicationLifeCycleCallbackStack);
    }

    /**
     * Replays the enter event for an activity created before running was set. Nothing happens if
     * no activity was recorded or the weak reference was cleared; the bundle may be null when the
     * first activity had no saved state.
     */
    private void performApplicationEnter() {
        if (firstActivity == null || firstActivity.get() == null) {
            return;
        }

        Bundle savedInstance = null;
        if (firstSavedInstance != null) {
            savedInstance = firstSavedInstance.get();
        }
        for (ApplicationLifecycleCallbacks listener : applicationLifecycleCallbacks) {
            listener.onApplicationEnter(firstActivity.get(), savedInstance);
        }
    }

    /**
     * Hands the queued activity callbacks to the platform through super, bypassing this class's
     * override that would otherwise check running again.
     */
    private void initActivityLifecycleCallbacks() {
        for (ActivityLifecycleCallbacks activityLifecycleCallbacks : tmpActivityLifecycleCallbacksStack) {
            if (activityLifecycleCallbacks != null) {
                super.registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
            }
        }
    }

    /**
     * Same as initActivityLifecycleCallbacks, for queued component callbacks; null entries are
     * skipped.
     */
    private void initComponentCallbacksStack() {
        for (ComponentCallbacks componentCallbacks : tmpComponentCallbacksStack) {
            if (componentCallbacks != null) {
                super.registerComponentCallbacks(componentCallbacks);
            }
        }
    }

    /**
     * Replays queued broadcasts in the order they were sent, choosing the platform call by the
     * entry type constant.
     */
    private void sendBroadcast() {
        for (BroadcastEntry broadcastEntry : tmpBroadcastList) {
            if (broadcastEntry == null) {
                continue;
            }

            switch (broadcastEntry.type) {
                case TYPE_BROADCAST:
                    super.sendBroadcast(broadcastEntry.intent);
                    break;
                case TYPE_BROADCAST_RECEIVER_PERMISSION:
                    super.sendBroadcast(broadcastEntry.intent, broadcastEntry.action);
                    break;
                case TYPE_ORDERED_BROADCAST_RECEIVER_PERMISSION:
                    super.sendOrderedBroadcast(broadcastEntry.intent, broadcastEntry.action);
                    break;
                case TYPE_ORDERED_BROADCAST_ALL:
                    // Field names differ from their meaning here: action carries the receiver
                    // permission, flags the initial code, permission the initial data and extras
                    // the initial extras.
                    super.sendOrderedBroadcast(broadcastEntry.intent, broadcastEntry.action,
                            broadcastEntry.receiver, broadcastEntry.handler, broadcastEntry.flags,
                            broadcastEntry.permission, broadcastEntry.extras);
                    break;
            }
        }
    }

    /**
     * Stores a ready delegate; a later initApplications call can overwrite it if subAppNameMap has
     * the same key.
     */
    protected void addSubApplication(@NonNull String name, @NonNull ApplicationDelegate application) {
        subApplicationMap.put(name, application);
    }

    /**
     * Only records the class name; the delegate is created in initApplications during
     * setRunning(true).
     */
    public void addSubApplication(@NonNull String name, @NonNull String applicationClassName) {
        subAppNameMap.put(name, applicationClassName);
    }

    protected void removeSubApplication(@NonNull String name) {
        subApplicationMap.remove(name);
    }

    public ConcurrentHashMap<String, String> getSubAppNameMap() {
        return subAppNameMap;
    }

    public ConcurrentHashMap<String, ApplicationDelegate> getSubApplicationMap() {
        return subApplicationMap;
    }

    public static void registerApplicationLifecycleCallbacks(
            ApplicationLifecycleCallbacks listener) {
        // Does nothing if the singleton is not set yet.
        BaseApplication application = get();
        if (application != null) {
            application.registerApplicationLifecycleCallbacksForApp(listener);
        }
    }

    public static void unregisterApplicationLifecycleCallbacks(
            ApplicationLifecycleCallbacks listener) {
        BaseApplication application = get();
        if (application != null) {
            application.unregisterApplicationLifecycleCallbacksForApp(listener);
        }
    }

    /**
     * Before running, the listener waits on the temporary stack and joins the live set in
     * setRunning(true); after that it is added directly.
     */
    public void registerApplicationLifecycleCallbacksForApp(
            ApplicationLifecycleCallbacks listener) {
        if (isRunning()) {
            synchronized (applicationLifecycleCallbacks) {
                applicationLifecycleCallbacks.add(listener);
            }
        } else {
            synchronized (tmpApplicationLifeCycleCallbackStack) {
                tmpApplicationLifeCycleCallbackStack.add(listener);
            }
        }
    }

    /**
     * Removes from whichever collection is current; a listener added before running and removed
     * after is looked up in the live set.
     */
    public void unregisterApplicationLifecycleCallbacksForApp(
            ApplicationLifecycleCallbacks listener) {
        if (isRunning()) {
            synchronized (applicationLifecycleCallbacks) {
                applicationLifecycleCallbacks.remove(listener);
            }
        } else {
            synchronized (tmpApplicationLifeCycleCallbackStack) {
                tmpApplicationLifeCycleCallbackStack.remove(listener);
            }
        }
    }

    @Override
    public void registerComponentCallbacks(ComponentCallbacks callback) {
        // Queued while not running and registered with the platform in
        // initComponentCallbacksStack.
        if (isRunning()) {
            super.registerComponentCallbacks(callback);
        } else {
            tmpComponentCallbacksStack.add(callback);
        }
    }

    @Override
    public void unregisterComponentCallbacks(ComponentCallbacks callback) {
        // Always passed to the platform, whatever the running state.
        super.unregisterComponentCallbacks(callback);
    }

    @Override
    public void registerActivityLifecycleCallbacks(ActivityLifecycleCallbacks callback) {
        // Queued while not running and registered with the platform in
        // initActivityLifecycleCallbacks.
        if (isRunning()) {
            super.registerActivityLifecycleCallbacks(callback);
        } else {
            tmpActivityLifecycleCallbacksStack.add(callback);
        }
    }

    @Override
    public void unregisterActivityLifecycleCallbacks(ActivityLifecycleCallbacks callback) {
        // Before running, removing from the queue means the callback is never registered with the
        // platform.
        if (isRunning()) {
            super.unregisterActivityLifecycleCallbacks(callback);
        } else {
            tmpActivityLifecycleCallbacksStack.remove(callback);
        }
    }

    @Override
    public SharedPreferences getSharedPreferences(String name, int mode) {
        SharedPreferences preferences = super.getSharedPreferences(name, mode);
        SharedPreferences aPreferences = APreferencesManager.replaceSharePreferences(this, name, preferences);
        if (aPreferences != null) {
            return aPreferences;
        }
        return preferences;
    }

    /**
     * Type codes stored in BroadcastEntry to pick the matching replay call in sendBroadcast().
     */
    private final int TYPE_BROADCAST = 0;
    private final int TYPE_BROADCAST_RECEIVER_PERMISSION = 1;
    private final int TYPE_ORDERED_BROADCAST_RECEIVER_PERMISSION = 2;
    private final int TYPE_ORDERED_BROADCAST_ALL = 3;

    @Override
    public void sendBroadcast(Intent intent) {
        // While not running, the intent is kept in tmpBroadcastList and sent by the replay in
        // setRunning(true).
        if (isRunning()) {
            super.sendBroadcast(intent);
        } else {
            tmpBroadcastList.add(new BroadcastEntry(TYPE_BROADCAST, intent));
        }
    }

    @Override
    public void sendBroadcast(Intent intent, String receiverPermission) {
        if (isRunning()) {
            super.sendBroadcast(intent, receiverPermission);
        } else {
            tmpBroadcastList.add(new BroadcastEntry(TYPE_BROADCAST_RECEIVER_PERMISSION, intent, receiverPermission));
        }
    }

    @Override
    public void sendOrderedBroadcast(Intent intent, String receiverPermission) {
        if (isRunning()) {
            super.sendOrderedBroadcast(intent, receiverPermission);
        } else {
            tmpBroadcastList.add(new BroadcastEntry(TYPE_ORDERED_BROADCAST_RECEIVER_PERMISSION, intent, receiverPermission));
        }
    }

    @Override
    public void sendOrderedBroadcast(Intent intent, String receiverPermission, BroadcastReceiver resultReceiver,
                                     Handler scheduler, int initialCode, String initialData, Bundle initialExtras) {
        // All seven arguments are kept so the replay can call the same overload with the same
        // values.
        if (isRunning()) {
            super.sendOrderedBroadcast(intent, receiverPermission, resultReceiver, scheduler, initialCode, initialData, initialExtras);
        } else {
            tmpBroadcastList.add(new BroadcastEntry(TYPE_ORDERED_BROADCAST_ALL, intent, receiverPermission, resultReceiver, scheduler, initialCode, initialData, initialExtras));
        }
    }

    /**
     * Package-private, unlike the other queues; filled by
     * registerApplicationLifecycleCallbacksForApp before running.
     */
    Stack<ApplicationLifecycleCallbacks> tmpApplicationLifeCycleCallbackStack = new Stack<>();
    private Stack<ComponentCallbacks> tmpComponentCallbacksStack = new Stack<>();
    private Stack<ActivityLifecycleCallbacks> tmpActivityLifecycleCallbacksStack = new Stack<>();

    public ArrayList<BroadcastEntry> tmpBroadcastList = new ArrayList<>();

    /**
     * Weak references, so holding the first activity and its bundle until running is set does not
     * keep them alive.
     */
    private WeakReference<Activity> firstActivity = null;
    private WeakReference<Bundle> firstSavedInstance = null;

    /**
     * Record of one deferred broadcast; which fields are filled depends on the constructor used
     * for its type.
     */
    private static class BroadcastEntry {
        int type;
        Intent intent;
        String action;
        BroadcastReceiver receiver;
        Handler handler;
        int flags;
        String permission;
        Bundle extras;

        public BroadcastEntry(int type, Intent intent) {
            this.type = type;
            this.intent = intent;
        }

        public BroadcastEntry(int type, Intent intent, String action) {
            this.type = type;
            this.intent = intent;
            this.action = action;
        }

        public BroadcastEntry(int type, Intent intent, String action, BroadcastReceiver receiver,
                              Handler handler, int flags, String permission, Bundle extras) {
            this.type = type;
            this.intent = intent;
            this.action = action;
            this.receiver = receiver;
            this.handler = handler;
            this.flags = flags;
            this.permission = permission;
            this.extras = extras;
        }
    }

    /**
     * Turns activity callbacks into application-level events: the first created activity means
     * enter, zero started activities means background, a resume with a background timestamp means
     * foreground, and zero created activities means exit.
     */
    public class ActivityTracker implements ActivityLifecycleCallbacks {
        /**
         * Keyed by the activity hash code as a string, so unregisterFragmentCallbacks finds the
         * callback registered for the same activity.
         */
        Map<String, FragmentManager.FragmentLifecycleCallbacks> fragmentCallbacks = new HashMap<>();

        private void registerFragmentCallbacks(Activity activity) {
            if (activity instanceof FragmentActivity) {
                FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();

                if (fm != null) {
                    FragmentManager.FragmentLifecycleCallbacks flcb = new ReporterFragmentLifecycleCallbacks();
                    // The true flag registers for fragments nested inside child fragment managers
                    // too.
                    fm.registerFragmentLifecycleCallbacks(flcb, true);
                    fragmentCallbacks.put(Integer.toString(activity.hashCode()), flcb);
                }
            }
        }

        private void unregisterFragmentCallbacks(Activity activity) {
            if (activity instanceof FragmentActivity) {
                FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
                FragmentManager.FragmentLifecycleCallbacks flcb = fragmentCallbacks.get(Integer
                        .toString(activity.hashCode()));

                if (fm != null && flcb != null) {
                    fm.unregisterFragmentLifecycleCallbacks(flcb);
                }
            }
        }

        /**
         * Clears the background flag before notifying so listeners calling isForgroundRunning see
         * true.
         */
        private void onApplicationForeground(Activity activity, long backgroundTime) {
            background = false;
            synchronized (applicationLifecycleCallbacks) {
                for (ApplicationLifecycleCallbacks listener : applicationLifecycleCallbacks) {
                    listener.onApplicationBroughtToForeground(activity, backgroundTime);
                }
            }
        }

        /**
         * Sets the flag before notifying for the same reason as onApplicationForeground.
         */
        private void onApplicationBackground(Activity activity) {
            background = true;
            synchronized (applicationLifecycleCallbacks) {
                for (ApplicationLifecycleCallbacks listener : applicationLifecycleCallbacks) {
                    listener.onApplicationBroughtToBackground(activity);
                }
            }
        }

        private void onApplicationEnter2(Activity activity, Bundle savedInstanceState) {
            synchronized (applicationLifecycleCallbacks) {
                for (ApplicationLifecycleCallbacks listener : applicationLifecycleCallbacks) {
                    listener.onApplicationEnter(activity, savedInstanceState);
                }
            }
        }

        private void onApplicationExit2() {
            synchronized (applicationLifecycleCallbacks) {
                for (ApplicationLifecycleCallbacks listener : applicationLifecycleCallbacks) {
                    listener.onApplicationExit();
                }
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // Counted even before running so the first-activity check stays correct once running
            // is set.
            activityInstanceCount++;

            if (isRunning()) {
                registerFragmentCallbacks(activity);
            }

            // Only the first created activity raises enter: dispatched now if running, else saved
            // for performApplicationEnter.
            if (activityInstanceCount == 1) {
                if (isRunning()) {
                    onApplicationEnter2(activity, savedInstanceState);
                } else {
                    firstActivity = new WeakReference<>(activity);
                    if (savedInstanceState != null) {
                        firstSavedInstance = new WeakReference<>(savedInstanceState);
                    }
                }
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
            visibleActivityCount++;
        }

        @Override
        public final void onActivityResumed(Activity activity) {
            try {
                // The timestamp comes from the other ActivityTracker class; elapsed time is now
                // minus it, e.g. a timestamp of 10000 and a current time of 13500 pass 3500 ms. A
                // zero or negative value raises no event.
                long backgroundTime = me.ele.base.ActivityTracker.getInstance2().getBackgroundTime();
                if (backgroundTime > 0) {
                    onApplicationForeground(activity, System.currentTimeMillis() - backgroundTime);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public final void onActivityStopped(Activity activity) {
            visibleActivityCount--;

            try {
                // Example: doExit() starts a two-second window; if the last visible activity stops
                // inside it, no background event is sent and the timer is replaced with a fresh
                // one.
                boolean exit = BaseApplication.isExit();
                if (visibleActivityCount == 0 && !exit) {
                    onApplicationBackground(activity);
                }

                if (exit) {
                    // Needed because isPending cancelled the reset, which would otherwise leave
                    // the old timer pending forever.
                    BaseApplication.this.exit = new ExitTimer();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            activityInstanceCount--;

            unregisterFragmentCallbacks(activity);

            // Last activity gone: notify exit and drop the saved first activity so the next first
            // activity is recorded afresh.
            if (activityInstanceCount == 0) {
                onApplicationExit2();

                if (firstSavedInstance != null) {
                    firstSavedInstance = null;
                }
                if (firstActivity != null) {
                    firstActivity = null;
                }
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }
    }

    /**
     * Two-second flag: startTimer sets it and posts a reset on the main thread; a query while set
     * cancels that reset, so the flag stays true until the timer object is replaced.
     */
    public static class ExitTimer {
        private static final long DELAY_MS = 2000;

        private boolean pending;

        private Runnable resetRunnable = new Runnable() {
            @Override
            public void run() {
                pending = false;
            }
        };

        /**
         * Calling again while pending posts a second reset; the first one to run clears the flag.
         */
        public void startTimer() {
            pending = true;
            UiHandler.mainHandler.postDelayed(resetRunnable, DELAY_MS);
        }

        public boolean isPending() {
            if (pending) {
                UiHandler.mainHandler.removeCallbacks(resetRunnable);
            }

            return pending;
        }
    }

    /**
     * Empty implementations so a listener can override only the events it needs.
     */
    public abstract static class ApplicationLifecycleAdapter
            implements ApplicationLifecycleCallbacks {
        @Override
        public void onApplicationBroughtToBackground(Activity activity) {

        }

        @Override
        public void onApplicationBroughtToForeground(Activity activity, long backgroundTime) {

        }

        @Override
        public void onApplicationEnter(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onApplicationExit() {

        }
    }

    public interface ApplicationLifecycleCallbacks {
        /**
         * activity在stop中被调用
         *
         * @param activity
         */
        void onApplicationBroughtToBackground(Activity activity);

        /**
         * activity在resume被调用
         *
         * @param activity
         * @param backgroundTime 后台运行时间（毫秒为单位）
         */
        void onApplicationBroughtToForeground(Activity activity, long backgroundTime);

        /**
         * activity在create中被调用
         * 应用启动第一次进入Activity
         */
        void onApplicationEnter(Activity activity, Bundle savedInstanceState);

        /**
         * activity在onDestroy中被调用
         * 应用程序没有任何显示的Activity
         */
        void onApplicationExit();
    }

    /**
     * Remember the latest configuration change so setRunning(true) can replay it; configChanged is
     * never reset, so a later setRunning(true) replays it again.
     */
    private boolean configChanged = false;
    private Configuration newConfig = null;

    public BaseApplication() {
    }

    /**
     * Always records the configuration; forwards it to delegates only when running.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        configChanged = true;
        this.newConfig = newConfig;
        if (!isRunning()) {
            return;
        }
        performOnConfigChangedInner(newConfig);
    }

    /**
     * Each delegate gets its own try block, so one throwing delegate does not stop the rest; null
     * values are skipped.
     */
    private void performOnConfigChangedInner(Configuration newConfig) {
        for (Map.Entry<String, ApplicationDelegate> entry : subApplicationMap.entrySet()) {
            ApplicationDelegate subApplication = entry.getValue();
            if (subApplication == null) {
                continue;
            }
            try {
                subApplication.onConfigurationChanged(newConfig);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Unlike onTrimMemory and onTerminate, this forwards to delegates without checking running.
     */
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        for (Map.Entry<String, ApplicationDelegate> entry : subApplicationMap.entrySet()) {
            ApplicationDelegate subApplication = entry.getValue();
            if (subApplication == null) {
                continue;
            }
            try {
                subApplication.onLowMemory();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        if (!isRunning()) {
            return;
        }
        for (Map.Entry<String, ApplicationDelegate> entry : subApplicationMap.entrySet()) {
            ApplicationDelegate subApplication = entry.getValue();
            if (subApplication == null) {
                continue;
            }
            try {
                subApplication.onTerminate();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        if (!isRunning()) {
            return;
        }

        for (Map.Entry<String, ApplicationDelegate> entry : subApplicationMap.entrySet()) {
            ApplicationDelegate subApplication = entry.getValue();
            if (subApplication == null) {
                continue;
            }
            try {
                subApplication.onTrimMemory(level);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Called from setRunning(true) with baseContext, which this class never assigns itself.
     */
    public void performSubApplicationOnAttachBaseContext(Context base) {
        for (Map.Entry<String, ApplicationDelegate> entry : subApplicationMap.entrySet()) {
            ApplicationDelegate subApplication = entry.getValue();
            if (subApplication == null) {
                continue;
            }
            try {
                subApplication.attachBaseContext(base);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Uses the same per-delegate try block and null skip as the other fan-out methods.
     */
    public void performSubApplicationOnCreate() {
        for (Map.Entry<String, ApplicationDelegate> entry : subApplicationMap.entrySet()) {
            ApplicationDelegate subApplication = entry.getValue();
            if (subApplication == null) {
                continue;
            }
            try {
                subApplication.onCreate();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Each class must have a constructor taking BaseApplication; a missing class, missing
     * constructor or failing constructor is printed and that entry is skipped. Empty names are
     * skipped. The result replaces any delegate under the same key.
     */
    public void initApplications() {
        for (Map.Entry<String, String> entry : subAppNameMap.entrySet()) {
            String subAppName = entry.getValue();
            if (TextUtils.isEmpty(subAppName)) {
                continue;
            }
            try {
                Class applicationClass = Class.forName(subAppName);
                ApplicationDelegate application = (ApplicationDelegate) applicationClass.getDeclaredConstructor(BaseApplication.class).newInstance(this);
                subApplicationMap.put(entry.getKey(), application);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public AtomicBoolean altriaXB = new AtomicBoolean(false);

    public ConcurrentHashMap<String, Boolean> getInitMap() {
        return initMap;
    }

    /**
     * Empty here; setRunning and setCreated call it once both flags are true, so a subclass can
     * override it to run its own create work.
     */
    public void performOnCreateInner() {

    }
}
