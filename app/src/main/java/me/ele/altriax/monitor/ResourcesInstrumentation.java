/*
 * Wraps another Instrumentation, forwards every overridden call to it unchanged, and adds one step
 * to activity creation. After either newActivity overload builds the activity through the wrapped
 * instance, applyResources writes the held Resources into the activity's ContextThemeWrapper
 * mResources field by reflection, before the activity is returned to the caller. Monitors,
 * lifecycle callbacks, profiling and input injection all act on the wrapped instance's state.
 * Applications created through newApplication are not patched.
 */
package me.ele.altriax.monitor;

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

import me.ele.base.utils.ReflectUtil2;

public class ResourcesInstrumentation extends Instrumentation {

    /**
     * Target of every delegated call; the constructor does not check it, so a null here makes each
     * overridden method throw NullPointerException.
     */
    Instrumentation mInstrumentation;
    /**
     * One shared Resources instance written into every activity this wrapper creates.
     */
    Resources mResources;
    /**
     * Stores both arguments as given, with no copying or validation.
     */
    public ResourcesInstrumentation(Resources resources, Instrumentation instrumentation){
        mResources = resources;
        mInstrumentation = instrumentation;
    }

    /**
     * Creation goes through the wrapped instance so its class loading and instantiation rules
     * still apply; only the resources field is changed afterwards.
     */
    @Override
    public Activity newActivity(ClassLoader cl, String className, Intent intent) throws ClassNotFoundException, IllegalAccessException, InstantiationException {
        Activity activity = mInstrumentation.newActivity(cl, className, intent);
        applyResources(activity);
        return activity;
    }

    /**
     * Same patching as the class-loader overload, so activities get the held resources whichever
     * creation path is used.
     */
    @Override
    public Activity newActivity(Class<?> clazz, Context context, IBinder token, Application application, Intent intent, ActivityInfo info, CharSequence title, Activity parent, String id, Object lastNonConfigurationInstance) throws IllegalAccessException, InstantiationException {
        Activity activity =  mInstrumentation.newActivity(clazz, context, token, application, intent, info, title, parent, id, lastNonConfigurationInstance);
        applyResources(activity);
        return activity;
    }


    // Replaces the activity's ContextThemeWrapper resources with the held ones via reflection.
    private void applyResources(Activity activity) {
        // Copied to a local so each write uses the single reference read at this point.
        Resources resources = mResources;
        // The field is written on ContextThemeWrapper, where Activity inherits it, so the lookup
        // is done on that class rather than the activity's runtime class.
        try {
            ReflectUtil2.setFieldValue(ContextThemeWrapper.class,activity,"mResources",resources);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Monitors are registered on the wrapped instance, so checkMonitorHit, waitForMonitor and
     * removeMonitor below see the same set.
     */
    @Override
    public ActivityMonitor addMonitor(String cls, ActivityResult result, boolean block) {
        return mInstrumentation.addMonitor(cls, result, block);
    }

    @Override
    public void addMonitor(ActivityMonitor monitor) {
        mInstrumentation.addMonitor(monitor);
    }

    @Override
    public ActivityMonitor addMonitor(IntentFilter filter, ActivityResult result, boolean block) {
        return mInstrumentation.addMonitor(filter, result, block);
    }

    /**
     * Lifecycle callbacks are passed on untouched; the resource swap has already happened at
     * creation time, before onCreate reaches the activity.
     */
    @Override
    public void callActivityOnCreate(Activity activity, Bundle icicle) {
        mInstrumentation.callActivityOnCreate(activity, icicle);
    }

    @Override
    public void callActivityOnCreate(Activity activity, Bundle icicle, PersistableBundle persistentState) {
        mInstrumentation.callActivityOnCreate(activity, icicle, persistentState);
    }

    @Override
    public void callActivityOnDestroy(Activity activity) {
        mInstrumentation.callActivityOnDestroy(activity);
    }

    @Override
    public void callActivityOnNewIntent(Activity activity, Intent intent) {
        mInstrumentation.callActivityOnNewIntent(activity, intent);
    }

    @Override
    public void callActivityOnPause(Activity activity) {
        mInstrumentation.callActivityOnPause(activity);
    }

    /**
     * Both postCreate overloads forward to the matching overload on the wrapped instance, keeping
     * the persistent-state variant distinct.
     */
    @Override
    public void callActivityOnPostCreate(Activity activity, Bundle icicle, PersistableBundle persistentState) {
        mInstrumentation.callActivityOnPostCreate(activity, icicle, persistentState);
    }

    @Override
    public void callActivityOnPostCreate(Activity activity, Bundle icicle) {
        mInstrumentation.callActivityOnPostCreate(activity, icicle);
    }

    @Override
    public void callActivityOnRestart(Activity activity) {
        mInstrumentation.callActivityOnRestart(activity);
    }

    /**
     * Restore and save overloads likewise keep the PersistableBundle variants separate when
     * forwarding.
     */
    @Override
    public void callActivityOnRestoreInstanceState(Activity activity, Bundle savedInstanceState) {
        mInstrumentation.callActivityOnRestoreInstanceState(activity, savedInstanceState);
    }

    @Override
    public void callActivityOnRestoreInstanceState(Activity activity, Bundle savedInstanceState, PersistableBundle persistentState) {
        mInstrumentation.callActivityOnRestoreInstanceState(activity, savedInstanceState, persistentState);
    }

    @Override
    public void callActivityOnResume(Activity activity) {
        mInstrumentation.callActivityOnResume(activity);
    }

    @Override
    public void callActivityOnSaveInstanceState(Activity activity, Bundle outState, PersistableBundle outPersistentState) {
        mInstrumentation.callActivityOnSaveInstanceState(activity, outState, outPersistentState);
    }

    @Override
    public void callActivityOnSaveInstanceState(Activity activity, Bundle outState) {
        mInstrumentation.callActivityOnSaveInstanceState(activity, outState);
    }

    @Override
    public void callActivityOnStart(Activity activity) {
        mInstrumentation.callActivityOnStart(activity);
    }

    @Override
    public void callActivityOnStop(Activity activity) {
        mInstrumentation.callActivityOnStop(activity);
    }

    @Override
    public void callActivityOnUserLeaving(Activity activity) {
        mInstrumentation.callActivityOnUserLeaving(activity);
    }

    /**
     * Application startup is forwarded without any resource change; only activities receive the
     * held Resources.
     */
    @Override
    public void callApplicationOnCreate(Application app) {
        mInstrumentation.callApplicationOnCreate(app);
    }

    /**
     * Hit counting reads the monitor registered through addMonitor on the wrapped instance.
     */
    @Override
    public boolean checkMonitorHit(ActivityMonitor monitor, int minHits) {
        return mInstrumentation.checkMonitorHit(monitor, minHits);
    }

    @Override
    public void endPerformanceSnapshot() {
        mInstrumentation.endPerformanceSnapshot();
    }

    /**
     * Finishing and status reporting go to the wrapped instance, which owns the instrumentation
     * session.
     */
    @Override
    public void finish(int resultCode, Bundle results) {
        mInstrumentation.finish(resultCode, results);
    }

    @Override
    public Bundle getAllocCounts() {
        return mInstrumentation.getAllocCounts();
    }

    @Override
    public Bundle getBinderCounts() {
        return mInstrumentation.getBinderCounts();
    }

    @Override
    public ComponentName getComponentName() {
        return mInstrumentation.getComponentName();
    }

    /**
     * Both contexts come from the wrapped instance, not from the held Resources.
     */
    @Override
    public Context getContext() {
        return mInstrumentation.getContext();
    }

    @Override
    public Context getTargetContext() {
        return mInstrumentation.getTargetContext();
    }

    @Override
    public UiAutomation getUiAutomation() {
        return mInstrumentation.getUiAutomation();
    }

    @Override
    public boolean invokeContextMenuAction(Activity targetActivity, int id, int flag) {
        return mInstrumentation.invokeContextMenuAction(targetActivity, id, flag);
    }

    @Override
    public boolean invokeMenuActionSync(Activity targetActivity, int id, int flag) {
        return mInstrumentation.invokeMenuActionSync(targetActivity, id, flag);
    }

    @Override
    public boolean isProfiling() {
        return mInstrumentation.isProfiling();
    }

    /**
     * Unlike newActivity, the new Application is returned as built, with no reflective patching.
     */
    @Override
    public Application newApplication(ClassLoader cl, String className, Context context) throws IllegalAccessException, InstantiationException, ClassNotFoundException {
        return mInstrumentation.newApplication(cl, className, context);
    }

    /**
     * Instrumentation lifecycle methods (onCreate, onStart, onDestroy, start) run on the wrapped
     * instance.
     */
    @Override
    public void onCreate(Bundle arguments) {
        mInstrumentation.onCreate(arguments);
    }

    @Override
    public void onDestroy() {
        mInstrumentation.onDestroy();
    }

    /**
     * The wrapped instance decides whether an exception is handled; its boolean result is returned
     * unchanged.
     */
    @Override
    public boolean onException(Object obj, Throwable e) {
        return mInstrumentation.onException(obj, e);
    }

    @Override
    public void onStart() {
        mInstrumentation.onStart();
    }

    @Override
    public void removeMonitor(ActivityMonitor monitor) {
        mInstrumentation.removeMonitor(monitor);
    }

    /**
     * Blocking behaviour and threading come entirely from the wrapped instance.
     */
    @Override
    public void runOnMainSync(Runnable runner) {
        mInstrumentation.runOnMainSync(runner);
    }

    /**
     * Input injection methods forward the key codes, events and text unchanged.
     */
    @Override
    public void sendCharacterSync(int keyCode) {
        mInstrumentation.sendCharacterSync(keyCode);
    }

    @Override
    public void sendKeyDownUpSync(int key) {
        mInstrumentation.sendKeyDownUpSync(key);
    }

    @Override
    public void sendKeySync(KeyEvent event) {
        mInstrumentation.sendKeySync(event);
    }

    @Override
    public void sendPointerSync(MotionEvent event) {
        mInstrumentation.sendPointerSync(event);
    }

    @Override
    public void sendStatus(int resultCode, Bundle results) {
        mInstrumentation.sendStatus(resultCode, results);
    }

    @Override
    public void sendStringSync(String text) {
        mInstrumentation.sendStringSync(text);
    }

    @Override
    public void sendTrackballEventSync(MotionEvent event) {
        mInstrumentation.sendTrackballEventSync(event);
    }

    /**
     * Profiling and allocation counting state lives in the wrapped instance, so start and stop
     * calls must target this wrapper or it consistently.
     */
    @Override
    public void setAutomaticPerformanceSnapshots() {
        mInstrumentation.setAutomaticPerformanceSnapshots();
    }

    @Override
    public void setInTouchMode(boolean inTouch) {
        mInstrumentation.setInTouchMode(inTouch);
    }

    @Override
    public void start() {
        mInstrumentation.start();
    }

    /**
     * Activities launched this way are still created through the newActivity overrides, so they
     * also receive the held Resources.
     */
    @Override
    public Activity startActivitySync(Intent intent) {
        return mInstrumentation.startActivitySync(intent);
    }

    @Override
    public void startAllocCounting() {
        mInstrumentation.startAllocCounting();
    }

    @Override
    public void startPerformanceSnapshot() {
        mInstrumentation.startPerformanceSnapshot();
    }

    @Override
    public void startProfiling() {
        mInstrumentation.startProfiling();
    }

    @Override
    public void stopAllocCounting() {
        mInstrumentation.stopAllocCounting();
    }

    @Override
    public void stopProfiling() {
        mInstrumentation.stopProfiling();
    }

    /**
     * Idle waits are delegated, so the recipient runs whenever the wrapped instance signals idle.
     */
    @Override
    public void waitForIdle(Runnable recipient) {
        mInstrumentation.waitForIdle(recipient);
    }

    @Override
    public void waitForIdleSync() {
        mInstrumentation.waitForIdleSync();
    }

    @Override
    public Activity waitForMonitor(ActivityMonitor monitor) {
        return mInstrumentation.waitForMonitor(monitor);
    }

    /**
     * The timeout value is passed through as given; a null return comes from the wrapped instance
     * when no matching activity appears in time.
     */
    @Override
    public Activity waitForMonitorWithTimeout(ActivityMonitor monitor, long timeOut) {
        return mInstrumentation.waitForMonitorWithTimeout(monitor, timeOut);
    }
}
