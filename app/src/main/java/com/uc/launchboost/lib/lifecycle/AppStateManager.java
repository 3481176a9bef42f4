/*
 * Detects when the app goes to the background by counting resumed activities and telling a single
 * listener when an activity stops while none is resumed. The callbacks are registered in the
 * constructor and stay registered until unregisterActivityLifecycleCallbacks is called, even if
 * the listener is removed.
 */
package com.uc.launchboost.lib.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * App 生命周期管理
 * 判断 App 是否退到了后台
 */
public class AppStateManager {
    private static final String TAG = "Boost.AppStateManager";

    private Application mApplication;
    private AppStateManagerListener mListener;
    /**
     * Activities resumed minus activities paused, never allowed below zero.
     */
    private int mStateCount = 0;

    private Application.ActivityLifecycleCallbacks mCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {
            mStateCount++;
        }

        @Override
        public void onActivityPaused(Activity activity) {
            mStateCount--;
            if (mStateCount < 0) {
                mStateCount = 0;
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // Switching from A to B pauses A (count 0), resumes B (count 1), then stops A with
            // count 1, so no callback. Pausing and stopping the last visible activity leaves 0 and
            // notifies the listener.
            if (mStateCount <= 0) {
                mStateCount = 0;
                if (mListener != null) {
                    mListener.onAppBackground();
                }
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        
        }
    };

    public AppStateManager(Application application) {
        mApplication = application;
        // Registration happens here, so each instance adds its own callbacks to the application.
        mApplication.registerActivityLifecycleCallbacks(mCallbacks);
    }

    public interface AppStateManagerListener {
        void onAppBackground();
    }

    public void setActivityManagerListener(AppStateManagerListener listener) {
        mListener = listener;
    }

    public void removerActivityManagerListener() {
        mListener = null;
    }

    public void unregisterActivityLifecycleCallbacks() {
        mApplication.unregisterActivityLifecycleCallbacks(mCallbacks);
    }
    
}
