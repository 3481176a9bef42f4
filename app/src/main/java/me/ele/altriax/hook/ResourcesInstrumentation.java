/*
 * Wraps an existing Instrumentation so that each activity it builds gets a chosen Resources object
 * written into it. Both newActivity overloads let the delegate construct the activity, then call
 * applyResources, which reflectively replaces the mResources field the activity inherits from
 * ContextThemeWrapper, and return that same instance. Every other override passes its arguments
 * straight to the delegate and returns its result, so monitors, lifecycle calls and test helpers
 * keep the delegate's behaviour. The only state is the two fields set in the constructor, which
 * are read on each call and never reassigned here.
 */
package me.ele.altriax.hook;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.app.UiAutomation;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PersistableBundle;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.MotionEvent;

import me.ele.base.utils.ReflectHelper;

/**
 * Extending Instrumentation lets this object stand wherever an Instrumentation is expected, but
 * every override here calls the delegate rather than super, so the inherited superclass state is
 * not used by any of them.
 */
public class ResourcesInstrumentation extends Instrumentation {

    /**
     * The same reference is handed to every activity built through this wrapper, so all of them
     * end up pointing at one Resources object.
     */
    Resources resources;
    /**
     * Builds every activity and receives every forwarded call; neither constructor argument is
     * null-checked, so a null delegate makes each override throw NullPointerException.
     */
    Instrumentation delegate;

    public ResourcesInstrumentation(Resources resources, Instrumentation delegate) {
        this.resources = resources;
        this.delegate = delegate;
    }

    @Override
    public Activity newActivity(ClassLoader cl, String className, Intent intent) throws ClassNotFoundException, IllegalAccessException, InstantiationException {
        // Construction stays with the delegate so its own class loading and instantiation rules
        // still apply; if it throws, applyResources is skipped and the exception reaches the
        // caller, otherwise the swap is done on the finished object before it is returned.
        Activity activity = delegate.newActivity(cl, className, intent);
        applyResources(activity);
        return activity;
    }

    @Override
    public Activity newActivity(Class<?> clazz, Context context, IBinder token, Application application, Intent intent, ActivityInfo info, CharSequence title, Activity parent, String id, Object lastNonConfigurationInstance) throws IllegalAccessException, InstantiationException {
        // Same flow as the other overload: the delegate builds the activity from the given class
        // and attach-style arguments, and the swap follows only if that succeeds.
        Activity activity = delegate.newActivity(clazz, context, token, application, intent, info, title, parent, id, lastNonConfigurationInstance);
        applyResources(activity);
        return activity;
    }

    // Swaps the activity's ContextThemeWrapper resources for the injected ones.
    private void applyResources(Activity activity) {
        // The declaring class is passed explicitly because mResources belongs to
        // ContextThemeWrapper, while activity.getClass() is a concrete Activity subclass further
        // down the hierarchy that does not declare it.
        try {
            ReflectHelper.setFieldValue(ContextThemeWrapper.class, activity, "mResources", resources);
        } catch (Exception e) {
            // A reflective failure is only printed: newActivity still returns the activity with
            // whatever resources it already had, so the swap never blocks activity creation.
            e.printStackTrace();
        }
    }

    /**
     * Monitors are registered on the delegate, so checkMonitorHit, removeMonitor, waitForMonitor
     * and waitForMonitorWithTimeout further down must also go to the delegate to find them.
     */
    @Override
    public ActivityMonitor addMonitor(String cls, ActivityResult result, boolean block) {
        return delegate.addMonitor(cls, result, block);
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
    public void callActivityOnCreate(Activity activity, Bundle icicle) {
        // No resource work is needed at onCreate; the injected object was already written when the
        // activity was built, before any lifecycle call can reach it.
        delegate.callActivityOnCreate(activity, icicle);
    }

    @Override
    public void callActivityOnCreate(Activity activity, Bundle icicle, PersistableBundle persistentState) {
        delegate.callActivityOnCreate(activity, icicle, persistentState);
    }

    @Override
    public void callActivityOnDestroy(Activity activity) {
        delegate.callActivityOnDestroy(activity);
    }

    @Override
    public void callActivityOnNewIntent(Activity activity, Intent intent) {
        delegate.callActivityOnNewIntent(activity, intent);
    }

    @Override
    public void callActivityOnPause(Activity activity) {
        delegate.callActivityOnPause(activity);
    }

    @Override
    public void callActivityOnPostCreate(Activity activity, Bundle icicle, PersistableBundle persistentState) {
        delegate.callActivityOnPostCreate(activity, icicle, persistentState);
    }

    @Override
    public void callActivityOnPostCreate(Activity activity, Bundle icicle) {
        delegate.callActivityOnPostCreate(activity, icicle);
    }

    @Override
    public void callActivityOnRestart(Activity activity) {
        delegate.callActivityOnRestart(activity);
    }

    @Override
    public void callActivityOnRestoreInstanceState(Activity activity, Bundle savedInstanceState) {
        delegate.callActivityOnRestoreInstanceState(activity, savedInstanceState);
    }

    @Override
    public void callActivityOnRestoreInstanceState(Activity activity, Bundle savedInstanceState, PersistableBundle persistentState) {
        delegate.callActivityOnRestoreInstanceState(activity, savedInstanceState, persistentState);
    }

    @Override
    public void callActivityOnResume(Activity activity) {
        delegate.callActivityOnResume(activity);
    }

    @Override
    public void callActivityOnSaveInstanceState(Activity activity, Bundle outState, PersistableBundle outPersistentState) {
        delegate.callActivityOnSaveInstanceState(activity, outState, outPersistentState);
    }

    @Override
    public void callActivityOnSaveInstanceState(Activity activity, Bundle outState) {
        delegate.callActivityOnSaveInstanceState(activity, outState);
    }

    @Override
    public void callActivityOnStart(Activity activity) {
        delegate.callActivityOnStart(activity);
    }

    @Override
    public void callActivityOnStop(Activity activity) {
        delegate.callActivityOnStop(activity);
    }

    @Override
    public void callActivityOnUserLeaving(Activity activity) {
        delegate.callActivityOnUserLeaving(activity);
    }

    @Override
    public void callApplicationOnCreate(Application app) {
        delegate.callApplicationOnCreate(app);
    }

    @Override
    public boolean checkMonitorHit(ActivityMonitor monitor, int minHits) {
        return delegate.checkMonitorHit(monitor, minHits);
    }

    @Override
    public void endPerformanceSnapshot() {
        delegate.endPerformanceSnapshot();
    }

    @Override
    public void finish(int resultCode, Bundle results) {
        delegate.finish(resultCode, results);
    }

    @Override
    public Bundle getAllocCounts() {
        return delegate.getAllocCounts();
    }

    @Override
    public Bundle getBinderCounts() {
        return delegate.getBinderCounts();
    }

    @Override
    public ComponentName getComponentName() {
        return delegate.getComponentName();
    }

    @Override
    public Context getContext() {
        return delegate.getContext();
    }

    @Override
    public Context getTargetContext() {
        return delegate.getTargetContext();
    }

    @Override
    public UiAutomation getUiAutomation() {
        return delegate.getUiAutomation();
    }

    @Override
    public boolean invokeContextMenuAction(Activity targetActivity, int id, int flag) {
        return delegate.invokeContextMenuAction(targetActivity, id, flag);
    }

    @Override
    public boolean invokeMenuActionSync(Activity targetActivity, int id, int flag) {
        return delegate.invokeMenuActionSync(targetActivity, id, flag);
    }

    @Override
    public boolean isProfiling() {
        return delegate.isProfiling();
    }

    /**
     * Applications get no swap: this call forwards unchanged, so only activities built through
     * newActivity carry the injected resources.
     */
    @Override
    public Application newApplication(ClassLoader cl, String className, Context context) throws IllegalAccessException, InstantiationException, ClassNotFoundException {
        return delegate.newApplication(cl, className, context);
    }

    @Override
    public void onCreate(Bundle arguments) {
        delegate.onCreate(arguments);
    }

    @Override
    public void onDestroy() {
        delegate.onDestroy();
    }

    @Override
    public boolean onException(Object obj, Throwable e) {
        // The delegate's answer is returned as is; under the Instrumentation contract, true tells
        // the caller the exception has been handled and should not be rethrown.
        return delegate.onException(obj, e);
    }

    @Override
    public void onStart() {
        delegate.onStart();
    }

    @Override
    public void removeMonitor(ActivityMonitor monitor) {
        delegate.removeMonitor(monitor);
    }

    @Override
    public void runOnMainSync(Runnable r) {
        // Any waiting or thread handoff is the delegate's; this wrapper adds no synchronisation or
        // state of its own around the runnable.
        delegate.runOnMainSync(r);
    }

    @Override
    public void sendCharacterSync(int keyCode) {
        delegate.sendCharacterSync(keyCode);
    }

    @Override
    public void sendKeyDownUpSync(int key) {
        delegate.sendKeyDownUpSync(key);
    }

    @Override
    public void sendKeySync(KeyEvent event) {
        delegate.sendKeySync(event);
    }

    @Override
    public void sendPointerSync(MotionEvent event) {
        delegate.sendPointerSync(event);
    }

    @Override
    public void sendStatus(int resultCode, Bundle results) {
        delegate.sendStatus(resultCode, results);
    }

    @Override
    public void sendStringSync(String text) {
        delegate.sendStringSync(text);
    }

    @Override
    public void sendTrackballEventSync(MotionEvent event) {
        delegate.sendTrackballEventSync(event);
    }

    @Override
    public void setAutomaticPerformanceSnapshots() {
        delegate.setAutomaticPerformanceSnapshots();
    }

    @Override
    public void setInTouchMode(boolean inTouch) {
        delegate.setInTouchMode(inTouch);
    }

    @Override
    public void start() {
        delegate.start();
    }

    @Override
    public Activity startActivitySync(Intent intent) {
        // The returned activity comes straight from the delegate; this method does not call
        // applyResources itself.
        return delegate.startActivitySync(intent);
    }

    @Override
    public void startAllocCounting() {
        delegate.startAllocCounting();
    }

    @Override
    public void startPerformanceSnapshot() {
        delegate.startPerformanceSnapshot();
    }

    @Override
    public void startProfiling() {
        delegate.startProfiling();
    }

    @Override
    public void stopAllocCounting() {
        delegate.stopAllocCounting();
    }

    @Override
    public void stopProfiling() {
        delegate.stopProfiling();
    }

    @Override
    public void waitForIdle(Runnable recipient) {
        // The recipient is handed on untouched, so when and on which thread it runs depends
        // entirely on the delegate.
        delegate.waitForIdle(recipient);
    }

    @Override
    public void waitForIdleSync() {
        delegate.waitForIdleSync();
    }

    @Override
    public Activity waitForMonitor(ActivityMonitor monitor) {
        return delegate.waitForMonitor(monitor);
    }

    @Override
    public Activity waitForMonitorWithTimeout(ActivityMonitor monitor, long timeOut) {
        // The timeout is passed through without conversion or clamping, and the delegate's result,
        // including a null one, is returned as is.
        return delegate.waitForMonitorWithTimeout(monitor, timeOut);
    }
}
