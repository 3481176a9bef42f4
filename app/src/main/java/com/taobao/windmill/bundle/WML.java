package com.taobao.windmill.bundle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.taobao.windmill.WMLServiceManager;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/** The container's entry: its services are the ones registered with WMLServiceManager. */
public class WML {
    private static final WML INSTANCE = new WML();

    private Application mApplication;
    private final Map<String, Object> mEnviroments = new HashMap<>();
    private WeakReference<Activity> mCurrentActivity;

    protected WML() {
    }

    public static WML getInstance() {
        return INSTANCE;
    }

    /** Keeps the application and the host's environment values (appName, appGroup, ttid ...). */
    public void init(Application application, Map<String, String> config) {
        mApplication = application;
        if (config != null) {
            mEnviroments.putAll(config);
        }
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                mCurrentActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (mCurrentActivity != null && mCurrentActivity.get() == activity) {
                    mCurrentActivity = null;
                }
            }
        });
    }

    public Application getApplicationContext() {
        return mApplication;
    }

    public Map<String, Object> getEnviroments() {
        return mEnviroments;
    }

    /** The activity last resumed, while it lives. */
    public Activity getCurrentActivity() {
        return mCurrentActivity == null ? null : mCurrentActivity.get();
    }

    public <T> T getService(Class<T> service) {
        return WMLServiceManager.getService(service);
    }
}
