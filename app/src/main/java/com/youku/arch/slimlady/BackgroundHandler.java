/*
 * Detects when the whole app has left the foreground and, after a 10 second grace period, notifies
 * every registered callback. The singleton holds the callback list; init hooks an inner activity
 * lifecycle listener into the application, and cancel unhooks it. Each activity start records the
 * activity and cancels any pending notification. Each stop removes it and, once none remain,
 * schedules the notification on SlimLady's handler, so callbacks run on that handler's thread.
 */
package com.youku.arch.slimlady;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 检测app退后台事件
 * <p>
 * 如果不退出app，app退后台事件的延迟触发
 */
public class BackgroundHandler {

    /**
     * Kept in registration order; the same callback can be added twice, and unregister removes
     * only one occurrence.
     */
    private List<BackgroundCallback> mCallbacks;
    private Application mApplication;
    /**
     * Built together with the singleton, so its handler field is read at that moment, not when
     * init runs.
     */
    private InnerActivityLifecycleCallbacks mInnerActivityLifecycleCallbacks = new InnerActivityLifecycleCallbacks();

    private BackgroundHandler() {
        mCallbacks = new ArrayList<>();
    }

    public void register(BackgroundCallback backgroundCallback) {
        mCallbacks.add(backgroundCallback);
    }

    public void unregister(BackgroundCallback backgroundCallback) {
        mCallbacks.remove(backgroundCallback);
    }

    /**
     * The holder class is only initialised on the first call, and the JVM makes that
     * initialisation thread-safe.
     */
    public static BackgroundHandler getInstance() {
        return SingletonClassInstance.sInstance;
    }

    private static class SingletonClassInstance {
        private static final BackgroundHandler sInstance = new BackgroundHandler();
    }

    public void init(Application application) {
        mApplication = application;
        application.registerActivityLifecycleCallbacks(mInnerActivityLifecycleCallbacks);
    }

    /**
     * Relies on the application stored by init, so init must run first.
     */
    public void cancel() {
        mApplication.unregisterActivityLifecycleCallbacks(mInnerActivityLifecycleCallbacks);
    }

    private class InnerActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
        private Set<String> mStartActivities = new HashSet<>();
        /**
         * Stays true after the first start, so stops that come before any start can never schedule
         * the notification.
         */
        private boolean mStarted;
        /**
         * 用于处理延迟事件
         */
        private Runnable mBackgroundRunnable = new Runnable() {
            @Override
            public void run() {
                Log.d(SlimLady.TAG, "background for 10s");
                for (BackgroundCallback callback : mCallbacks) {
                    callback.onBackground();
                }
            }
        };
        /**
         * Captured once; SlimLady must have created its handler before this singleton is first
         * built, or this stays null.
         */
        private Handler mHandler = SlimLady.getInstance().getHandler();

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
            mStarted = true;
            mStartActivities.add(activity.toString());
            // 取消安排的退后台事件
            mHandler.removeCallbacks(mBackgroundRunnable);
        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {
            mStartActivities.remove(activity.toString());
            // With A and B started, stopping A leaves one entry and does nothing; stopping B
            // empties the set and schedules.
            if (0 == mStartActivities.size() && mStarted) { // 全部退出
                Log.d(SlimLady.TAG, "退后台事件");
                /**
                 * 延迟10秒，退到后台少于或等于10秒，又重新回到app时不采集数据
                 */
                mHandler.removeCallbacks(mBackgroundRunnable);
                mHandler.postDelayed(mBackgroundRunnable, 10000);
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    }

    public interface BackgroundCallback {
        void onBackground();
    }
}
