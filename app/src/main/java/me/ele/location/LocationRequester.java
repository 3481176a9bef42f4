/*
 * Coalesces locate requests onto one LocateSession held in cachedRequest. The first locate call
 * builds a session through the static factory from the requester's current priority, cache
 * settings and extra params. It registers an internal callback that records the result in
 * LocationCache and frees the slot, then adds the caller's callback and starts the session. Calls
 * made while that session is in flight only add their callback to it. Callbacks are moved to the
 * main thread unless the x-thread extra param says "child". Each call returns a Refresher that can
 * detach, refresh and release the session.
 */
package me.ele.location;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import me.ele.location.request.LocationCallback;
import me.ele.location.api.LocationMode;
import me.ele.location.api.Refresher;
import me.ele.location.util.LocationCache;
import me.ele.location.cache.LocationConfig2;

public class LocationRequester {
    /**
     * When AndroidInstantRuntime.support accepts this field for a method's id string, the method
     * hands its arguments to ipc$dispatch and skips its own body; otherwise the body runs.
     */
    private static transient IpChange $ipChange;
    public static final String HEADER_THREAD = "x-thread";
    public static final String KEY_CACHE_TIME = "key_location_cache_time";
    public static final String KEY_SCENE_CODE = "scene_code";
    @Deprecated
    public static final String THREAD_CHILD_DEPRECATED = "child";
    public static final String THREAD_CHILD = "child";
    public static final String VALUE_EIGHT = "8";
    public static final String VALUE_FIVE = "5";
    public static final String VALUE_FOUR = "4";
    public static final String VALUE_NEG_ONE = "-1";
    public static final String VALUE_NINE = "9";
    public static final String VALUE_ONE = "1";
    public static final String VALUE_SEVEN = "7";
    public static final String VALUE_SIX = "6";
    public static final String VALUE_THREE = "3";
    public static final String VALUE_TWO = "2";
    public static final String VALUE_ZERO = "0";
    /**
     * This field is static and shared by every requester. It is overwritten with
     * resolveSceneCode's value each time a new session is created, not when a caller joins a
     * running one.
     */
    public static String currentSceneCode;
    /**
     * This field is static, so setLocationFactory changes the sessions created by all requesters
     * from then on; setLocationFactory does no null check.
     */
    private static LocateSessionFactory locationFactory = new DefaultLocatorFactory();
    /**
     * Holds the in-flight session, or null when there is none. It is cleared only with
     * compareAndSet, so a holder can remove just the session it knows.
     */
    private AtomicReference<LocateSession> cachedRequest = new AtomicReference<>();
    private boolean cacheEnabled;
    /**
     * Passed as createSession's first argument; it starts at LocationConfig2's default locate
     * timeout.
     */
    private long cacheTimeMillis;
    private Map<String, String> extraParams;
    private LocationMode priority;

    public static void setLocationFactory(LocateSessionFactory factory) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "181137")) {
            ipChange.ipc$dispatch("181137", new Object[]{factory});
            return;
        }
        locationFactory = factory;
    }

    public LocationRequester() {
        this.cacheTimeMillis = LocationConfig2.getInstance().getDefaultLocateTimeout();
        this.priority = LocationMode.ACCURATE;
        this.cacheEnabled = true;
        this.extraParams = new HashMap();
    }

    @Deprecated
    private LocationRequester(Builder builder) {
        this.cacheTimeMillis = LocationConfig2.getInstance().getDefaultLocateTimeout();
        this.priority = LocationMode.ACCURATE;
        this.cacheEnabled = true;
        this.extraParams = new HashMap();
        // Builder values overwrite the defaults just set. Builder.setPriority stores whatever it
        // is given, including null, whereas this class's setPriority ignores null.
        this.cacheTimeMillis = builder.cacheTimeMillis;
        this.priority = builder.priority;
        this.cacheEnabled = builder.cacheEnabled;
    }

    public void setCacheEnabled(boolean cacheEnabled) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "181155")) {
            ipChange.ipc$dispatch("181155", new Object[]{this, Boolean.valueOf(cacheEnabled)});
            return;
        }
        this.cacheEnabled = cacheEnabled;
    }

    public void setCacheTimeMillis(long cacheTimeMillis) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "181169")) {
            ipChange.ipc$dispatch("181169", new Object[]{this, Long.valueOf(cacheTimeMillis)});
            return;
        }
        this.cacheTimeMillis = cacheTimeMillis;
    }

    @Deprecated
    public void setPriorityLegacy(LocationMode priority) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "181148")) {
            ipChange.ipc$dispatch("181148", new Object[]{this, priority});
            return;
        }
        setPriority(priority);
    }

    public void setPriority(LocationMode priority) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "181144")) {
            ipChange.ipc$dispatch("181144", new Object[]{this, priority});
        } else if (priority != null) {
            this.priority = priority;
        }
    }

    public void setExtraParams(Map<String, String> params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "181163")) {
            ipChange.ipc$dispatch("181163", new Object[]{this, params});
            return;
        }
        // This replaces rather than merges: earlier entries are dropped first, and null or empty
        // input leaves the map empty. Entries are copied, so later edits to params do not reach
        // this requester.
        this.extraParams.clear();
        if (params != null && !params.isEmpty()) {
            this.extraParams.putAll(params);
        }
    }

    public synchronized Refresher locateWithPriority(LocationCallback callback, LocationMode mode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "181050")) {
            return (Refresher) ipChange.ipc$dispatch("181050", new Object[]{this, callback, mode});
        }
        // The mode is stored in the field, not passed per call, so it stays in effect for later
        // locate calls on this requester.
        setPriority(mode);
        return locate(callback);
    }

    public synchronized Refresher locateWithOptions(LocationCallback callback, LocationMode mode, boolean useCache, Map<String, String> params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "181058")) {
            return (Refresher) ipChange.ipc$dispatch("181058", new Object[]{this, callback, mode, Boolean.valueOf(useCache), params});
        }
        // All three settings remain on the requester for later calls. They only shape a session
        // created by this call, not one already running.
        setPriority(mode);
        setCacheEnabled(useCache);
        setExtraParams(params);
        return locate(callback);
    }

    public synchronized Refresher locate(LocationCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "181079")) {
            return (Refresher) ipChange.ipc$dispatch("181079", new Object[]{this, callback});
        }
        LocateSession locator = this.cachedRequest.get();
        // Unless extraParams maps x-thread to "child", the caller's callback is wrapped in
        // MainThreadListener so its results arrive on the main thread.
        if (!isChildThread()) {
            callback = LocationCallbacks.wrapCallback(callback);
        }
        // With no session in flight, a new one is built from the current settings; otherwise the
        // callback joins the running session, whose settings win. Example: while an ACCURATE
        // locate runs, locateWithPriority(cb, otherMode) still adds cb to the ACCURATE session.
        if (locator == null) {
            long cacheTime = resolveCacheTime();
            currentSceneCode = resolveSceneCode();
            locator = locationFactory.createSession(this.cacheTimeMillis, this.priority, this.cacheEnabled, cacheTime);
            // The session is stored before start, so a result delivered during start can still
            // clear it via compareAndSet. Storing it afterwards could leave a finished session in
            // the slot.
            this.cachedRequest.set(locator);
            // The internal callback is registered unwrapped and before the caller's. It fills
            // LocationCache and frees cachedRequest when the session finishes.
            locator.addCallback(createRequestCallback(locator, this.cachedRequest));
            locator.addCallback(callback);
            locator.start();
        } else {
            locator.addCallback(callback);
        }
        // Each caller gets its own handle, bound to this session and to its own callback, possibly
        // wrapped.
        return createCancelHandle(locator, this.cachedRequest, callback);
    }

    public boolean isLocating() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "181109")) {
            return ((Boolean) ipChange.ipc$dispatch("181109", new Object[]{this})).booleanValue();
        }
        // This is true from session creation until the request callback or a refresh clears
        // cachedRequest.
        if (this.cachedRequest.get() != null) {
            return true;
        }
        return false;
    }

    public ELMLocation getLastLocation() {
        IpChange ipChange = $ipChange;
        // Returns whatever LocationCache last stored, which includes the successes recorded by the
        // request callback.
        return AndroidInstantRuntime.support(ipChange, "181033") ? (ELMLocation) ipChange.ipc$dispatch("181033", new Object[]{this}) : LocationCache.getInstance().getLastLocation();
    }

    @Deprecated
    public static class Builder {
        private static transient IpChange $ipChange;
        boolean cacheEnabled = true;
        long cacheTimeMillis = LocationConfig2.getInstance().getDefaultLocateTimeout();
        LocationMode priority = LocationMode.ACCURATE;

        @Deprecated
        public Builder setCacheTimeMillis(long cacheTimeMillis) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "181222")) {
                return (Builder) ipChange.ipc$dispatch("181222", new Object[]{this, Long.valueOf(cacheTimeMillis)});
            }
            this.cacheTimeMillis = cacheTimeMillis;
            return this;
        }

        @Deprecated
        public Builder setCacheEnabled(boolean cacheEnabled) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "181234")) {
                return (Builder) ipChange.ipc$dispatch("181234", new Object[]{this, Boolean.valueOf(cacheEnabled)});
            }
            this.cacheEnabled = cacheEnabled;
            return this;
        }

        @Deprecated
        public Builder setPriority(LocationMode priority) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "181228")) {
                return (Builder) ipChange.ipc$dispatch("181228", new Object[]{this, priority});
            }
            this.priority = priority;
            return this;
        }

        @Deprecated
        public LocationRequester build() {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "181217") ? (LocationRequester) ipChange.ipc$dispatch("181217", new Object[]{this}) : new LocationRequester(this);
        }
    }

    private boolean isChildThread() {
        IpChange ipChange = $ipChange;
        // TextUtils.equals is null-safe, so a missing x-thread entry counts as not child.
        return AndroidInstantRuntime.support(ipChange, "181096") ? ((Boolean) ipChange.ipc$dispatch("181096", new Object[]{this})).booleanValue() : TextUtils.equals(THREAD_CHILD, this.extraParams.get(HEADER_THREAD));
    }

    private long resolveCacheTime() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "181117")) {
            return ((Long) ipChange.ipc$dispatch("181117", new Object[]{this})).longValue();
        }
        // The cache time is nonzero only when config cache_enable matches "1". The
        // key_location_cache_time extra param then wins; it is parsed with Long.parseLong, so a
        // non-numeric value throws NumberFormatException out of locate. Otherwise config
        // cache_time is used, with 180 as the fallback. Example: param "60" gives 60; no param and
        // no config gives 180; cache disabled gives 0.
        if (LocationConfig2.getInstance().configEquals("cache_enable", "1", "1")) {
            String cacheTimeValue = this.extraParams.get(KEY_CACHE_TIME);
            return !TextUtils.isEmpty(cacheTimeValue) ? Long.parseLong(cacheTimeValue) : (long) LocationConfig2.getInstance().getInt("cache_time", 180);
        }
        return 0L;
    }

    private LocationCallback createRequestCallback(final LocateSession session, final AtomicReference<LocateSession> cache) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "181008") ? (LocationCallback) ipChange.ipc$dispatch("181008", new Object[]{this, session, cache}) : new LocationCallback() {
            private static transient IpChange $ipChange;

            @Override
            public void onSuccess(ELMLocation location) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "180973")) {
                    ipChange.ipc$dispatch("180973", new Object[]{this, location});
                    return;
                }
                // A success stores the location for getLastLocation before freeing the slot; a
                // failure only frees it.
                LocationCache.getInstance().setLocation(location);
                clearSession();
            }

            @Override
            public void onFailure(ELMLocationError reason) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "180965")) {
                    ipChange.ipc$dispatch("180965", new Object[]{this, reason});
                    return;
                }
                clearSession();
            }

            private void clearSession() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "180961")) {
                    ipChange.ipc$dispatch("180961", new Object[]{this});
                    return;
                }
                // This clears the slot only if this session is still the cached one, so a newer
                // session created after a refresh is left untouched.
                cache.compareAndSet(session, null);
            }
        };
    }

    private static Refresher createCancelHandle(final LocateSession session, final AtomicReference<LocateSession> cache, final LocationCallback callback) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "181025") ? (Refresher) ipChange.ipc$dispatch("181025", new Object[]{session, cache, callback}) : new Refresher() {
            private static transient IpChange $ipChange;

            @Override // me.ele.location.api.Refresher
            public void refresh() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "181205")) {
                    ipChange.ipc$dispatch("181205", new Object[]{this});
                    return;
                }
                // Acts only when countCallbacks(callback) returns at most 1 and the slot is free
                // for this session: either this handle detaches it now, or the cache is already
                // empty. If a different session holds the slot, compareAndSet fails and
                // cache.get() is non-null, so nothing happens.
                int callbacks = session.countCallbacks(callback);
                if (callbacks <= 1 && (cache.compareAndSet(session, null) || cache.get() == null)) {
                    // The detached session is refreshed and then released; since the slot is
                    // empty, the next locate call creates a fresh session.
                    session.refresh();
                    session.release();
                }
            }
        };
    }

    private String resolveSceneCode() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "181040")) {
            return (String) ipChange.ipc$dispatch("181040", new Object[]{this});
        }
        // A present key returns its value as stored, even null; an absent key gives an empty
        // string.
        if (this.extraParams.containsKey(KEY_SCENE_CODE)) {
            return this.extraParams.get(KEY_SCENE_CODE);
        }
        return "";
    }
}
