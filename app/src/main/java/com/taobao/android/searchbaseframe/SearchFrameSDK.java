package com.taobao.android.searchbaseframe;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.taobao.android.searchbaseframe.util.SearchNav;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Starts the search frame: the host gives its context, screen constants, preferences name,
 * navigation and constant adapter, and finish makes the core that pages then run on.
 */
public final class SearchFrameSDK {
    private static Context sContext;
    /** When each living activity was created, in wall clock milliseconds. */
    private static final Map<Activity, Long> sActivityStartTime = new WeakHashMap<>();
    private static boolean sLifecycleRegistered;

    private SearchFrameSDK() {
    }

    /** The application context given at start. */
    public static Context getContext() {
        return sContext;
    }

    /** When each activity of the app was created, for first-screen timing. */
    @NonNull
    public static Map<Activity, Long> getActivityStartTime() {
        return sActivityStartTime;
    }

    private static void recordActivityStarts(Context context) {
        if (sLifecycleRegistered || !(context instanceof Application)) {
            return;
        }
        sLifecycleRegistered = true;
        ((Application) context).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
                sActivityStartTime.put(activity, System.currentTimeMillis());
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                sActivityStartTime.remove(activity);
            }
        });
    }

    @NonNull
    public static Initializer startInit() {
        return new Initializer();
    }

    /** Collects the settings of one start. */
    public static final class Initializer {
        private String mSpName;
        private ConstantAdapter mConstantAdapter;

        private Initializer() {
        }

        public Initializer setContext(@NonNull Context context) {
            sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            recordActivityStarts(sContext);
            return this;
        }

        /** The height comes before the width. */
        public Initializer setConstant(float density, int screenHeight, int screenWidth, int statusBarHeight,
                                       String appVersion) {
            Constant.screen_density = density;
            Constant.screen_height = screenHeight;
            Constant.screen_width = screenWidth;
            Constant.status_bar_height = statusBarHeight;
            Constant.appVersion = appVersion;
            return this;
        }

        public Initializer setSpName(String spName) {
            mSpName = spName;
            return this;
        }

        public Initializer setNavAdapter(SearchNav.NavAdapter navAdapter) {
            SearchNav.sNavAdapter = navAdapter;
            return this;
        }

        public Initializer setTaoConstantAdapter(ConstantAdapter constantAdapter) {
            mConstantAdapter = constantAdapter;
            return this;
        }

        @NonNull
        public SCore finish() {
            SCore core = new SCore(mConstantAdapter);
            core.spManager().setSpName(mSpName);
            return core;
        }
    }
}
