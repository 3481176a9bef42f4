/*
 * Swaps the process's Instrumentation for this subclass by setting ActivityThread's
 * mInstrumentation field through reflection, so the framework routes activity creation and
 * lifecycle calls through it. Every override forwards to the Instrumentation that was there
 * before. A few overrides also wrap the forwarded call in an AltriaXTrace section and report to an
 * ActivityLifecycleDispatcher. Through install, the swap is attempted at most once per process,
 * and the installed hook is kept in a static AtomicReference.
 */
package me.ele.altriax.launcher.bootstrap.ele.activity;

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
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import me.ele.altriax.launcher.common.AltriaXTrace;

import p.r.o.x.y.PrivacyApi;

public class InstrumentationHook extends Instrumentation {

    private static final String logTag = "AltriaXInstrumentation";

    /**
     * The Instrumentation read from ActivityThread before the swap. Forwarding every call here
     * keeps the framework's original behaviour; this class only adds tracing and dispatching
     * around it.
     */
    private final Instrumentation delegate;
    /**
     * The constructor does not check this for null, so each override that dispatches tests it
     * first and then still forwards to the delegate.
     */
    private final ActivityLifecycleDispatcher listener;

    /**
     * Set to true by the first install call even when installHook then fails, so a failed install
     * is never retried and later calls report true.
     */
    private static final AtomicBoolean installed = new AtomicBoolean(false);
    /**
     * Filled by compareAndSet(null, hook), so it keeps the first hook installed even if
     * installHook runs again directly.
     */
    private static final AtomicReference<InstrumentationHook> instance = new AtomicReference<>(null);

    /**
     * Returns installHook's result on the first call and true on every later call, whether or not
     * the earlier attempt succeeded.
     */
    public static boolean install(@NonNull Options options,
                                  @NonNull ActivityLifecycleDispatcher listener) {
        if (installed.compareAndSet(false, true)) {
            return installHook(options, listener);
        } else return true;
    }

    /**
     * Private so that only installHook creates hooks; options is accepted but not stored.
     */
    private InstrumentationHook(@Nullable Options options, Instrumentation delegate, ActivityLifecycleDispatcher listener) {
        this.delegate = delegate;
        this.listener = listener;
    }

    /**
     * Reads the current Instrumentation, wraps it and writes the wrapper back into the same field,
     * all on the live ActivityThread object; returns false if any step throws.
     */
    static boolean installHook(@Nullable Options options, @NonNull ActivityLifecycleDispatcher listener) {

        try {

            // The process's ActivityThread object, whose instance field is read and replaced
            // below.
            Object at = currentActivityThread();

            // Replace ActivityThread's Instrumentation with this delegating wrapper
            Field mInstrument = Class.forName("android.app.ActivityThread")
                    .getDeclaredField("mInstrumentation");

            // The field is not public, so reflective get and set need access turned on first.
            mInstrument.setAccessible(true);

            // Captured before the replacement so the hook delegates to the real instance rather
            // than to itself.
            Instrumentation instrumentation = (Instrumentation) mInstrument.get(at);

            InstrumentationHook hook = new InstrumentationHook(options, instrumentation, listener);

            // From here on the framework calls this object for every Instrumentation callback in
            // the process.
            mInstrument.set(at, hook);

            // Resets only this Field object's access flag; the replaced value stays in
            // ActivityThread.
            mInstrument.setAccessible(false);

            instance.compareAndSet(null, hook);

            return true;

        } catch (Throwable ex) {
            // Any reflective failure, such as a missing class or field or denied access, is
            // printed and reported as false; if it happens before the set, the original
            // Instrumentation stays in place.
            ex.printStackTrace();

            return false;

        }

    }

    /**
     * Looks up ActivityThread's static currentActivityThread method and calls it through
     * PrivacyApi.invoke; the null target matches a static method.
     */
    public static Object currentActivityThread() throws ClassNotFoundException, NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
        return PrivacyApi.invoke(activityThreadClass.getDeclaredMethod("currentActivityThread"), null);
    }

    /**
     * From here, overrides without tracing or dispatching only forward to delegate with the same
     * arguments and return its result.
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
     * addResults exists only from API 26, so lint flags callers below that level.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
        @Override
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

    /**
     * getProcessName is likewise API 26 only.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
        @Override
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
    public boolean invokeMenuActionSync(Activity targetActivity, int action, int flags) {
        return delegate.invokeMenuActionSync(targetActivity, action, flags);
    }

    @Override
    public boolean invokeContextMenuAction(Activity targetActivity, int id, int flags) {
        return delegate.invokeContextMenuAction(targetActivity, id, flags);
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

    @Override
    public Application newApplication(ClassLoader cl, String className, Context context) throws InstantiationException, IllegalAccessException, ClassNotFoundException {
        return delegate.newApplication(cl, className, context);
    }

    @Override
    public void callApplicationOnCreate(Application app) {
        delegate.callApplicationOnCreate(app);
    }

    /**
     * The only newActivity overload that is traced; the ClassLoader and class-name overload below
     * only forwards.
     */
    @Override
    public Activity newActivity(Class<?> clazz, Context context, IBinder token, Application application, Intent intent, ActivityInfo info, CharSequence title, Activity parent, String searchableText, Object lastNonConfigurationInstances) throws InstantiationException, IllegalAccessException {
        // The section name uses Class.toString, for example "AltriaXInstrumentation-class
        // com.example.MainActivity#newActivity", so each activity class gets its own label.
        AltriaXTrace.beginSection("AltriaXInstrumentation-" + clazz.toString() + "#newActivity");

        Activity activity = delegate.newActivity(clazz, context, token, application, intent, info, title, parent, searchableText, lastNonConfigurationInstances);

        // Closed right after the delegate returns, so the section covers only instantiation, not
        // any lifecycle callback.
        AltriaXTrace.endSection();

        return activity;
    }

    @Override
    public Activity newActivity(ClassLoader cl, String className, Intent intent) throws InstantiationException, IllegalAccessException, ClassNotFoundException {
        return delegate.newActivity(cl, className, intent);
    }

    /**
     * The trace section spans both the dispatcher call and the delegate's create, so listener work
     * is counted in the measured time.
     */
    @Override
    public void callActivityOnCreate(Activity activity, Bundle icicle) {

        // The name is built from AltriaXTrace.getNextTag() followed by the activity's toString and
        // the callback name, which keeps sections for different activity instances apart.
        AltriaXTrace.beginSection(AltriaXTrace.getNextTag() + activity.toString() + "#callActivityOnCreate");

        if (listener != null) {

            // Dispatched before the delegate, so the listener sees the activity before its own
            // onCreate runs.
            listener.dispatchCreated(activity, icicle);

        }

        delegate.callActivityOnCreate(activity, icicle);

        AltriaXTrace.endSection();

    }

    /**
     * The variant used for activities with persistent state; it follows the same trace, dispatch
     * and forward order as the two-argument form.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void callActivityOnCreate(Activity activity, Bundle icicle, PersistableBundle persistentState) {

        AltriaXTrace.beginSection(AltriaXTrace.getNextTag() + activity.toString() + "#callActivityOnCreate");

        if (listener != null) {

            // Only icicle reaches the dispatcher; persistentState is passed to the delegate alone.
            listener.dispatchCreated(activity, icicle);

        }

        delegate.callActivityOnCreate(activity, icicle, persistentState);

        AltriaXTrace.endSection();

    }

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
    public void callActivityOnPostCreate(Activity activity, Bundle icicle) {
        delegate.callActivityOnPostCreate(activity, icicle);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void callActivityOnPostCreate(Activity activity, Bundle icicle, PersistableBundle persistentState) {
        delegate.callActivityOnPostCreate(activity, icicle, persistentState);
    }

    @Override
    public void callActivityOnNewIntent(Activity activity, Intent intent) {

        // Traced but not dispatched; no listener method is called for new intents.
        AltriaXTrace.beginSection(AltriaXTrace.getNextTag() + activity.toString() + "#callActivityOnNewIntent");

        delegate.callActivityOnNewIntent(activity, intent);

        AltriaXTrace.endSection();
    }

    /**
     * Same pattern as create: open the section, notify the listener, forward, then close.
     */
    @Override
    public void callActivityOnStart(Activity activity) {

        AltriaXTrace.beginSection(AltriaXTrace.getNextTag() + activity.toString() + "#callActivityOnStart");

        if (listener != null) {

            // Reported before the delegate's onStart runs.
            listener.dispatchStarted(activity);

        }

        delegate.callActivityOnStart(activity);

        AltriaXTrace.endSection();

    }

    @Override
    public void callActivityOnRestart(Activity activity) {
        delegate.callActivityOnRestart(activity);
    }

    /**
     * Both dispatcher calls and the delegate's resume fall inside one trace section.
     */
    @Override
    public void callActivityOnResume(Activity activity) {

        AltriaXTrace.beginSection(AltriaXTrace.getNextTag() + activity.toString() + "#callActivityOnResume");

        if (listener != null) {

            // dispatchResumed runs before the activity's onResume.
            listener.dispatchResumed(activity);

        }

        delegate.callActivityOnResume(activity);

        if (listener != null) {

            // dispatchPaused is called right after the delegate's resume returns, not from
            // callActivityOnPause, which only forwards.
            listener.dispatchPaused(activity);

        }

        AltriaXTrace.endSection();

    }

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
        public void callActivityOnSaveInstanceState(Activity activity, Bundle outState, PersistableBundle outPersistentState) {
        delegate.callActivityOnSaveInstanceState(activity, outState, outPersistentState);
    }

    /**
     * No trace or dispatch here; pause reaches the listener only through callActivityOnResume
     * above.
     */
    @Override
    public void callActivityOnPause(Activity activity) {
        delegate.callActivityOnPause(activity);
    }

    @Override
    public void callActivityOnUserLeaving(Activity activity) {
        delegate.callActivityOnUserLeaving(activity);
    }

    /**
     * Deprecated in the platform, but still forwarded so any caller gets the delegate's behaviour.
     */
    @Override
    @Deprecated()
    public void startAllocCounting() {
        delegate.startAllocCounting();
    }

    @Override
    @Deprecated()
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
     * The API 18 overload with no flags; both UiAutomation getters return whatever the delegate
     * returns.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
        @Override
        public UiAutomation getUiAutomation() {
        return delegate.getUiAutomation();
    }

    /**
     * The flags overload exists from API 24.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public UiAutomation getUiAutomation(int flags) {
        return delegate.getUiAutomation(flags);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
        @Override
        public TestLooperManager acquireLooperManager(Looper looper) {
        return delegate.acquireLooperManager(looper);
    }
}
