package com.ut.mini.exposure;

import android.app.Application;
import android.os.Handler;
import android.os.HandlerThread;

import com.ut.mini.internal.ExposureViewHandle;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Shared state of exposure tracking: the thread that exposure scans run on, the common arguments
 * every exposure log carries, the activities whose pages are tracked, and the handle that names
 * tracked views.
 */
public class TrackerManager {
    private static final TrackerManager INSTANCE = new TrackerManager();

    /** Arguments added to every exposure log of every page. */
    public final HashMap<String, String> commonInfoMap = new HashMap<>();
    /** The activity classes whose content is wrapped for exposure tracking; ExpoManager reads it. */
    private final Set<Class<?>> mNeedToTrackActivitys = Collections.synchronizedSet(new HashSet<Class<?>>());
    private volatile ExposureViewHandle mExposureViewHandle;
    private Handler mThreadHandle;

    private TrackerManager() {
    }

    public static TrackerManager getInstance() {
        return INSTANCE;
    }

    public ExposureViewHandle getExposureViewHandle() {
        return mExposureViewHandle;
    }

    public synchronized Handler getThreadHandle() {
        if (mThreadHandle == null) {
            HandlerThread thread = new HandlerThread("UT-EXPOSURE");
            thread.start();
            mThreadHandle = new Handler(thread.getLooper());
        }
        return mThreadHandle;
    }

    /**
     * Stops this manager's own page callbacks so that ExpoManager's take over. This manager
     * registers none in this program, so there is nothing to stop.
     */
    public void unregisterActivityLifecycleCallbacks(Application application) {
    }
}
