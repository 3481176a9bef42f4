package me.ele.location;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import me.ele.location.api.CompleteCallback;
import me.ele.location.api.LocationCallback;
import me.ele.location.api.LocationMode;
import me.ele.location.util.LocationCache;
import me.ele.location.util.LocationConfig2;

/**
 * Keeps at most one LocateRequest running per instance. Later calls attach their listener to that
 * request instead of starting another, and each result is stored in LocationCache.
 */
public class CachedLocator {

    public static final String THREAD_HEADER = "x-thread";

    public static final String THREAD_CHILD = "child";

    @Deprecated
    public static final String THREAD_CHILD_LEGACY = "child";

    public static final String CACHE_TIME_KEY = "key_location_cache_time"; // extra key for a scene-specific cache time

    public static final String SCENE_CODE_KEY = "scene_code";

    public static final String NEG_ONE = "-1";

    public static final String ZERO = "0";

    public static final String ONE = "1";

    public static final String TWO = "2";

    public static final String THREE = "3";

    public static final String FOUR = "4";

    public static final String FIVE = "5";

    public static final String SIX = "6";

    public static final String SEVEN = "7";

    public static final String EIGHT = "8";

    /**
     * Static, so it is shared by every instance and holds the scene code of the most recently
     * started request.
     */
    public static String currentSceneCode;

    private static LocatorFactory locatorFactory = new LocatorProvider();

    /**
     * Null means idle. Clearing uses compareAndSet against a specific request, so a finished
     * request never clears a newer one.
     */
    private AtomicReference<LocateRequest> currentRequest = new AtomicReference<>();

    private long cacheTime = LocationConfig2.getInstance().getDefaultLocateTimeout();

    private LocationMode accuracy = LocationMode.ACCURATE;

    private boolean cacheEnabled = true;

    private Map<String, String> extras = new HashMap<>();

    /**
     * Static and shared by all instances; it affects only requests created after the call.
     */
    public static void setLocatorFactory(LocatorFactory factory) {
        locatorFactory = factory;
    }

    public CachedLocator() {
    }

    /**
     * Use {@link #CachedLocator()} for constructing
     * CachedLocator, and then use {@link #applyAccuracy(LocationMode)},
     * {@link #setCacheEnabled(boolean)} and {@link #setCacheTime(long)} for
     * configuring a CachedLocator
     */
    @Deprecated
    private CachedLocator(Builder builder) {
        this.cacheTime = builder.cacheTime;
        this.accuracy = builder.accuracy;
        this.cacheEnabled = builder.cacheEnabled;
    }

    public void setCacheEnabled(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
    }

    public void setCacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
    }

    @Deprecated
    public void setAccuracy(LocationMode accuracy) {
        applyAccuracy(accuracy);
    }

    public void applyAccuracy(LocationMode accuracy) {
        // Null keeps the previous mode.
        if (accuracy != null) this.accuracy = accuracy;
    }

    // Replaces all extras with the given map; null or empty clears them.
    public void setExtras(Map<String, String> extras) {
        this.extras.clear();
        if (extras != null && !extras.isEmpty()) {
            this.extras.putAll(extras);
        }
    }

    /**
     * The accuracy stays changed for later calls. Settings only take effect when a new request is
     * created; while one is running, the listener joins it with that request's settings.
     */
    public synchronized CompleteCallback locateWithAccuracy(LocationCallback listener, LocationMode accuracy) {
        applyAccuracy(accuracy);
        return locate(listener);
    }

    public synchronized CompleteCallback locateWith(LocationCallback listener, LocationMode accuracy, boolean cacheEnabled, Map<String, String> extras) {
        applyAccuracy(accuracy);
        setCacheEnabled(cacheEnabled);
        setExtras(extras);
        return locate(listener);
    }

    /**
     * Initialize and start the LocateRequest to locate coordination, or add the result listener to request.
     * If there isn't any thread locating gps at present, tries to start a new one. Else, just add listener to LocateRequest and wait.
     *
     * @param listener the listener to be notified with locate result.
     * @return a Task reserved to cancel listener.
     */

    public synchronized CompleteCallback locate(LocationCallback listener) {

        LocateRequest request = currentRequest.get();

        // Listeners are adapted unless the extras carry x-thread=child.
        if (!isChildThread())
            listener = CallbackWrappers.adapt(listener);

        if (request == null) {

            long cacheTimeWithScene = resolveCacheTime();
            // Each scene code set here replaces the previous one, including for other instances.
            currentSceneCode = resolveSceneCode();

            // create the locate request
            request = locatorFactory.createLocator(cacheTime, accuracy, cacheEnabled, cacheTimeWithScene);
            // The request is published before start, so a result delivered during start can still
            // clear it by compareAndSet. Publishing it afterwards would leave a finished request
            // as current.
            currentRequest.set(request);
            // add release listener to remove locator
            request.addListener(createListener(request, currentRequest));
            // put initial listener to start the timer.
            request.addListener(listener);
            request.start();
        }
        // A request is running, just add the listener
        else {
            request.addListener(listener);
        }

        // The returned task removes this listener. When no other listeners remain, it also stops
        // and releases the request.
        return createTask(request, currentRequest, listener);
    }

    public boolean isLocating() {
        return currentRequest.get() != null;
    }

    public ELMLocation getLastLocation() {
        return LocationCache.getInstance().getLastLocation();
    }

    private boolean isChildThread() {
        return TextUtils.equals(THREAD_CHILD, extras.get(THREAD_HEADER));
    }

    /**
     * Returns the scene's cache time from the extras, else the configured one; 0 when caching is disabled by config.
     */
    private long resolveCacheTime() {
        long cacheTime = 0L;
        if (LocationConfig2.getInstance().isConfigEqual("cache_enable", "1", "1")) {
            String sceneSpecificTime = extras.get(CACHE_TIME_KEY);
            if (!TextUtils.isEmpty(sceneSpecificTime)) {
                // A non-numeric scene value throws NumberFormatException out of locate, before any
                // request is created.
                cacheTime = Long.parseLong(sceneSpecificTime);
            } else {
                cacheTime = LocationConfig2.getInstance().getInt("cache_time", 180);
            }
        }
        return cacheTime;
    }

    private String resolveSceneCode() {

        // A key present with a null value returns null, not "".
        if (extras.containsKey(SCENE_CODE_KEY)) {
            return extras.get(SCENE_CODE_KEY);
        }

        return "";
    }

    private LocationCallback createListener(LocateRequest request, AtomicReference<LocateRequest> currentRequest) {
        return new LocationCallback() {
            @Override
            public void onLocation(ELMLocation location) {
                // All the requests rely on this request will receive result from startLocate,
                // cache location for further use.
                LocationCache.getInstance().setLocation(location);
                // The location is cached before clearing, so a request created after the clear can
                // already read it.
                clearRequest();
            }

            @Override
            public void onError(LocationError errorCode) {
                clearRequest();
            }

            private void clearRequest() {
                currentRequest.compareAndSet(request, null);
            }
        };
    }

    private static CompleteCallback createTask(final LocateRequest request, final AtomicReference<LocateRequest> currentRequest, final LocationCallback listener) {
        return new CompleteCallback() {
            @Override
            public void onComplete() {

                // A count above 1 means other listeners remain. A count of 1, 0 or NO_RESULT falls
                // through to shut the request down.
                if (request.removeListener(listener) > 1) return; // there are some listeners left.

                // This also succeeds when the result listener already cleared the slot. If a newer
                // request has taken the slot, this one is left alone. onComplete and release each
                // act only once.
                if (currentRequest.compareAndSet(request, null) || currentRequest.get() == null) {
                    //关闭GPSLocate
                    request.onComplete();
                    request.release();
                }
            }
        };
    }

    @Deprecated
    public static class Builder {
        long cacheTime = LocationConfig2.getInstance().getDefaultLocateTimeout();
        boolean cacheEnabled = true;
        LocationMode accuracy = LocationMode.ACCURATE;

        @Deprecated
        public Builder setCacheTime(long cacheTime) {
            this.cacheTime = cacheTime;
            return this;
        }

        @Deprecated
        public Builder setCacheEnabled(boolean cacheEnabled) {
            this.cacheEnabled = cacheEnabled;
            return this;
        }

        @Deprecated
        public Builder setAccuracy(LocationMode accuracy) {
            this.accuracy = accuracy;
            return this;
        }

        @Deprecated
        public CachedLocator build() {
            return new CachedLocator(this);
        }
    }
}
