/*
 * Swaps the Instrumentation held by the current ActivityThread for a wrapper, so that activity
 * lifecycle steps pass through code the app controls. install uses a static flag so that only its
 * first call runs doInstall. doInstall reaches the ActivityThread through reflection, reads its
 * mInstrumentation field, wraps that value and writes the wrapper back. Each overridden method
 * forwards to the wrapped instance, so framework behaviour is kept. The class-based newActivity,
 * callActivityOnCreate, callActivityOnNewIntent, callActivityOnStart and callActivityOnResume also
 * open and close trace sections around the forwarded call. Create, start and resume also notify
 * the dispatcher, inside that section.
 */
package me.ele.altriax.launcher.bootstrap.ele.instrumentation;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.app.UiAutomation;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.PersistableBundle;
import android.os.TestLooperManager;
import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.taobao.android.launcher.common.Options;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import me.ele.altriax.launcher.common.AltriaXTrace;

import p.r.o.x.y.PrivacyApi;

/**
 * Replaces the Instrumentation of the current ActivityThread, tracing
 * activity lifecycle calls and passing them to the dispatcher.
 */
public class InstrumentationHelper extends Instrumentation {
    private static final String LOG_TAG = "AltriaXInstrumentation";
    /**
     * Flipped to true by the first install call and never reset, so doInstall runs at most once
     * through install, whatever its outcome.
     */
    private static final AtomicBoolean initialized = new AtomicBoolean(false);
    /**
     * Set only by a successful doInstall, and compareAndSet keeps the first helper stored even if
     * doInstall succeeds again.
     */
    private static final AtomicReference<InstrumentationHelper> instance = new AtomicReference<>(null);
    /**
     * The Instrumentation found in ActivityThread.mInstrumentation at install time; every override
     * calls into it, so the framework's own handling still runs after the swap.
     */
    private final Instrumentation delegate;
    /**
     * May be null in practice because each use is null-checked; with no dispatcher the traced
     * methods still trace and forward.
     */
    private final ActivityLifecycleDispatcher dispatcher;

    /**
     * compareAndSet lets exactly one caller across threads run doInstall and get its result. Every
     * later call returns true at once without touching the ActivityThread, even if that first
     * attempt returned false.
     */
    public static boolean install(@NonNull Options options, @NonNull ActivityLifecycleDispatcher dispatcher) {
        if (initialized.compareAndSet(false, true)) {
            return doInstall(options, dispatcher);
        }
        return true;
    }

    /**
     * Private, so instances come only from doInstall; options is accepted but the constructor
     * keeps only delegate and dispatcher.
     */
    private InstrumentationHelper(@Nullable Options options, Instrumentation delegate, ActivityLifecycleDispatcher dispatcher) {
        this.delegate = delegate;
        this.dispatcher = dispatcher;
    }

    /**
     * Package-private and not guarded by the initialized flag. Each direct call wraps whatever the
     * field holds at that moment, which after one install is already a helper. Any Throwable
     * during the lookup or swap is printed and turns into false. A failure before the set call
     * leaves the ActivityThread's field untouched.
     */
    static boolean doInstall(@Nullable Options options, @NonNull ActivityLifecycleDispatcher dispatcher) {
        try {
            // Static call on the hidden class; a failure here throws before anything is read or
            // written.
            Object at = currentActivityThread();
            Class<?> clazz = Class.forName("android.app.ActivityThread");
            Field field = clazz.getDeclaredField("mInstrumentation");
            // mInstrumentation is a private field, so access checks must be lifted before the get
            // and set calls.
            field.setAccessible(true);
            Instrumentation before = (Instrumentation) field.get(at);
            final InstrumentationHelper helper = new InstrumentationHelper(options, before, dispatcher);
            // From here on the framework routes its Instrumentation calls through the helper
            // instead of the old instance.
            field.set(at, helper);
            // Resets the flag on this Field object only; the stored helper stays in place.
            field.setAccessible(false);
            instance.compareAndSet(null, helper);
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Finds the static currentActivityThread method by reflection and passes it with a null
     * receiver, fitting for a static method, to PrivacyApi.invoke. Reflection exceptions propagate
     * to the caller, and doInstall catches them.
     */
    public static Object currentActivityThread() throws ClassNotFoundException, NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        Class<?> clazz = Class.forName("android.app.ActivityThread");
        Method method = clazz.getDeclaredMethod("currentActivityThread");
        return PrivacyApi.invoke(method, null);
    }

    /**
     * Test-runner lifecycle calls such as this one go straight to the wrapped instance with no
     * tracing.
     */
    @Override
    public void onCreate(Bundle arguments) {
        delegate.onCreate(arguments);
    }

    @Override
    public void start() {
        delegate.start();
    }

    @Override
    public void onStart() {
        delegate.onStart();
    }

    @Override
    public boolean onException(Object obj, Throwable e) {
        return delegate.onException(obj, e);
    }

    @Override
    public void sendStatus(int resultCode, Bundle results) {
        delegate.sendStatus(resultCode, results);
    }

    /**
     * The API-level annotation only informs lint; the call is forwarded as is.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.O)
    public void addResults(Bundle results) {
        delegate.addResults(results);
    }

    @Override
    public void finish(int resultCode, Bundle results) {
        delegate.finish(resultCode, results);
    }

    @Override
    public void setAutomaticPerformanceSnapshots() {
        delegate.setAutomaticPerformanceSnapshots();
    }

    @Override
    public void startPerformanceSnapshot() {
        delegate.startPerformanceSnapshot();
    }

    @Override
    public void endPerformanceSnapshot() {
        delegate.endPerformanceSnapshot();
    }

    @Override
    public void onDestroy() {
        delegate.onDestroy();
    }

    /**
     * Context lookups return the wrapped instance's values, so callers see the same contexts as
     * before the swap.
     */
    @Override
    public Context getContext() {
        return delegate.getContext();
    }

    @Override
    public ComponentName getComponentName() {
        return delegate.getComponentName();
    }

    @Override
    public Context getTargetContext() {
        return delegate.getTargetContext();
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.O)
    public String getProcessName() {
        return delegate.getProcessName();
    }

    @Override
    public boolean isProfiling() {
        return delegate.isProfiling();
    }

    @Override
    public void startProfiling() {
        delegate.startProfiling();
    }

    @Override
    public void stopProfiling() {
        delegate.stopProfiling();
    }

    @Override
    public void setInTouchMode(boolean inTouch) {
        delegate.setInTouchMode(inTouch);
    }

    @Override
    public void waitForIdle(Runnable recipient) {
        delegate.waitForIdle(recipient);
    }

    @Override
    public void waitForIdleSync() {
        delegate.waitForIdleSync();
    }

    @Override
    public void runOnMainSync(Runnable runner) {
        delegate.runOnMainSync(runner);
    }

    @Override
    public Activity startActivitySync(Intent intent) {
        return delegate.startActivitySync(intent);
    }

    /**
     * Activity monitors are registered on the wrapped instance, so monitoring state lives there
     * rather than in this wrapper.
     */
    @Override
    public void addMonitor(ActivityMonitor monitor) {
        delegate.addMonitor(monitor);
    }

    @Override
    public ActivityMonitor addMonitor(IntentFilter filter, ActivityResult result, boolean block) {
        return delegate.addMonitor(filter, result, block);
    }

    @Override
    public ActivityMonitor addMonitor(String cls, ActivityResult result, boolean block) {
        return delegate.addMonitor(cls, result, block);
    }

    @Override
    public boolean checkMonitorHit(ActivityMonitor monitor, int minHits) {
        return delegate.checkMonitorHit(monitor, minHits);
    }

    @Override
    public Activity waitForMonitor(ActivityMonitor monitor) {
        return delegate.waitForMonitor(monitor);
    }

    @Override
    public Activity waitForMonitorWithTimeout(ActivityMonitor monitor, long timeOut) {
        return delegate.waitForMonitorWithTimeout(monitor, timeOut);
    }

    @Override
    public void removeMonitor(ActivityMonitor monitor) {
        delegate.removeMonitor(monitor);
    }

    @Override
    public boolean invokeMenuActionSync(Activity targetActivity, int id, int flag) {
        return delegate.invokeMenuActionSync(targetActivity, id, flag);
    }

    @Override
    public boolean invokeContextMenuAction(Activity targetActivity, int id, int flag) {
        return delegate.invokeContextMenuAction(targetActivity, id, flag);
    }

    @Override
    public void sendStringSync(String text) {
        delegate.sendStringSync(text);
    }

    @Override
    public void sendKeySync(KeyEvent event) {
        delegate.sendKeySync(event);
    }

    @Override
    public void sendKeyDownUpSync(int key) {
        delegate.sendKeyDownUpSync(key);
    }

    @Override
    public void sendCharacterSync(int keyCode) {
        delegate.sendCharacterSync(keyCode);
    }

    @Override
    public void sendPointerSync(MotionEvent event) {
        delegate.sendPointerSync(event);
    }

    @Override
    public void sendTrackballEventSync(MotionEvent event) {
        delegate.sendTrackballEventSync(event);
    }

    /**
     * Application creation and its onCreate are forwarded without trace sections.
     */
    @Override
    public Application newApplication(ClassLoader cl, String className, Context context) throws InstantiationException, IllegalAccessException, ClassNotFoundException {
        return delegate.newApplication(cl, className, context);
    }

    @Override
    public void callApplicationOnCreate(Application app) {
        delegate.callApplicationOnCreate(app);
    }

    /**
     * Wraps activity construction in a trace section named from the class. For a class
     * com.example.Main the section name is "AltriaXInstrumentation-class
     * com.example.Main#newActivity", because Class.toString prefixes "class ".
     */
    @Override
    public Activity newActivity(Class<?> clazz, Context context, IBinder token, Application application, Intent intent, ActivityInfo info, CharSequence title, Activity parent, String id, Object lastNonConfigurationInstance) throws InstantiationException, IllegalAccessException {
        AltriaXTrace.beginSection("AltriaXInstrumentation" + "-" + clazz.toString() + "#newActivity");
        Activity activity = delegate.newActivity(clazz, context, token, application, intent, info, title, parent, id, lastNonConfigurationInstance);
        AltriaXTrace.endSection();
        return activity;
    }

    /**
     * This overload, taking a class name rather than a Class, is forwarded without tracing.
     */
    @Override
    public Activity newActivity(ClassLoader cl, String className, Intent intent) throws InstantiationException, IllegalAccessException, ClassNotFoundException {
        return delegate.newActivity(cl, className, intent);
    }

    /**
     * Order: open the section, let the dispatcher run its pre-create work, forward, close. The
     * dispatcher work therefore lands inside the traced span and runs before the activity's
     * onCreate. The section name joins the tag from AltriaXTrace.getNextTag with the activity's
     * toString.
     */
    @Override
    public void callActivityOnCreate(Activity activity, Bundle icicle) {
        AltriaXTrace.beginSection(AltriaXTrace.getNextTag() + activity.toString() + "#callActivityOnCreate");
        if (dispatcher != null) {
            dispatcher.beforeActivityCreate(activity, icicle);
        }
        delegate.callActivityOnCreate(activity, icicle);
        AltriaXTrace.endSection();
    }

    /**
     * Same sequence as the two-argument form; the dispatcher receives only icicle, and
     * persistentState goes only to the delegate.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void callActivityOnCreate(Activity activity, Bundle icicle, PersistableBundle persistentState) {
        AltriaXTrace.beginSection(AltriaXTrace.getNextTag() + activity.toString() + "#callActivityOnCreate");
        if (dispatcher != null) {
            dispatcher.beforeActivityCreate(activity, icicle);
        }
        delegate.callActivityOnCreate(activity, icicle, persistentState);
        AltriaXTrace.endSection();
    }

    /**
     * Destroy, restore, post-create and restart are forwarded with no trace and no dispatcher
     * hook.
     */
    @Override
    public void callActivityOnDestroy(Activity activity) {
        delegate.callActivityOnDestroy(activity);
    }

    @Override
    public void callActivityOnRestoreInstanceState(Activity activity, Bundle savedInstanceState) {
        delegate.callActivityOnRestoreInstanceState(activity, savedInstanceState);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void callActivityOnRestoreInstanceState(Activity activity, Bundle savedInstanceState, PersistableBundle persistentState) {
        delegate.callActivityOnRestoreInstanceState(activity, savedInstanceState, persistentState);
    }

    @Override
    public void callActivityOnPostCreate(Activity activity, Bundle savedInstanceState) {
        delegate.callActivityOnPostCreate(activity, savedInstanceState);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void callActivityOnPostCreate(Activity activity, Bundle savedInstanceState, PersistableBundle persistentState) {
        delegate.callActivityOnPostCreate(activity, savedInstanceState, persistentState);
    }

    /**
     * Traced but with no dispatcher call; the section spans only the forwarded onNewIntent
     * delivery.
     */
    @Override
    public void callActivityOnNewIntent(Activity activity, Intent intent) {
        AltriaXTrace.beginSection(AltriaXTrace.getNextTag() + activity.toString() + "#callActivityOnNewIntent");
        delegate.callActivityOnNewIntent(activity, intent);
        AltriaXTrace.endSection();
    }

    /**
     * The dispatcher's pre-start work runs inside the trace section and before the activity's
     * onStart.
     */
    @Override
    public void callActivityOnStart(Activity activity) {
        AltriaXTrace.beginSection(AltriaXTrace.getNextTag() + activity.toString() + "#callActivityOnStart");
        if (dispatcher != null) {
            dispatcher.beforeActivityStart(activity);
        }
        delegate.callActivityOnStart(activity);
        AltriaXTrace.endSection();
    }

    @Override
    public void callActivityOnRestart(Activity activity) {
        delegate.callActivityOnRestart(activity);
    }

    /**
     * Resume is the only step with hooks on both sides: beforeActivityResume runs before the
     * activity's onResume and afterActivityResume after it, both inside one trace section.
     */
    @Override
    public void callActivityOnResume(Activity activity) {
        AltriaXTrace.beginSection(AltriaXTrace.getNextTag() + activity.toString() + "#callActivityOnResume");
        if (dispatcher != null) {
            dispatcher.beforeActivityResume(activity);
        }
        delegate.callActivityOnResume(activity);
        if (dispatcher != null) {
            dispatcher.afterActivityResume(activity);
        }
        AltriaXTrace.endSection();
    }

    /**
     * Stop, save-state, pause and user-leaving calls are forwarded untouched.
     */
    @Override
    public void callActivityOnStop(Activity activity) {
        delegate.callActivityOnStop(activity);
    }

    @Override
    public void callActivityOnSaveInstanceState(Activity activity, Bundle outState) {
        delegate.callActivityOnSaveInstanceState(activity, outState);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void callActivityOnSaveInstanceState(Activity activity, Bundle outState, PersistableBundle persistentState) {
        delegate.callActivityOnSaveInstanceState(activity, outState, persistentState);
    }

    @Override
    public void callActivityOnPause(Activity activity) {
        delegate.callActivityOnPause(activity);
    }

    @Override
    public void callActivityOnUserLeaving(Activity activity) {
        delegate.callActivityOnUserLeaving(activity);
    }

    /**
     * Kept only to forward to the wrapped instance.
     */
    @Deprecated
    @Override
    public void startAllocCounting() {
        delegate.startAllocCounting();
    }

    @Deprecated
    @Override
    public void stopAllocCounting() {
        delegate.stopAllocCounting();
    }

    @Override
    public Bundle getAllocCounts() {
        return delegate.getAllocCounts();
    }

    @Override
    public Bundle getBinderCounts() {
        return delegate.getBinderCounts();
    }

    /**
     * UI automation comes from the wrapped instance, so tests driving the app keep their
     * connection after the swap.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    public UiAutomation getUiAutomation() {
        return delegate.getUiAutomation();
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public UiAutomation getUiAutomation(int flags) {
        return delegate.getUiAutomation(flags);
    }

    /**
     * Forwarded so that looper control, like every other call with no hook here, stays with the
     * wrapped instance.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public TestLooperManager acquireLooperManager(Looper looper) {
        return delegate.acquireLooperManager(looper);
    }
}
