package me.ele.homepage.floor;

import java.util.HashMap;

import me.ele.homepage.utils.FloorConfigCache;
import me.ele.homepage.utils.FloorKillSwitch;
import me.ele.homepage.utils.HomeUrlConfig;
import me.ele.homepage.utils.HomePageTracker;
import me.ele.homepage.utils.Log;

/**
 * Thread safe container decision.
 *
 * <p>The decision is resolved once and reused by every caller.
 */
public final class FloorDecision {
    private static final String TAG = "FloorContainerDecision";

    public static final String TRACK_PAGE = "floorDecision";
    public static final String TRACK_EVENT = "floor_decision";

    private boolean container;
    private String url;
    private String variant;
    private String source;
    private volatile boolean resolved;

    private static final class SingletonHolder {
        private static final FloorDecision INSTANCE = new FloorDecision();
    }

    public static FloorDecision getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private FloorDecision() {
    }

    /**
     * Resolve the container decision exactly once for the current process session.
     */
    public void resolveOnce() {
        // These copies are taken under the lock so the record sent afterwards matches this call's
        // result, even if reset() clears the fields before tracking runs.
        boolean resolvedContainer;
        String resolvedSource;
        // Only the first call after construction or reset() resolves and sends a record. Every
        // later call takes the lock, returns early and tracks nothing.
        synchronized (this) {
            if (resolved) {
                return;
            }
            // The decision is made before resolved is set. If resolveContainer throws, resolved
            // stays false and the next call tries again.
            resolveContainer();
            resolved = true;
            Log.i(TAG, "FloorContainerDecision: resolved container=%s, source=%s, url=%s",
                    container, source, url);
            resolvedContainer = container;
            resolvedSource = source;
        }
        // tracked outside the lock with the values read under it
        trackDecision(resolvedContainer, resolvedSource);
    }

    /**
     * Track the resolved decision. A failure is only logged.
     */
    private static void trackDecision(boolean container, String source) {
        // Throwable is caught so a tracking failure cannot escape resolveOnce(), which every
        // getter calls.
        try {
            HomePageTracker.sendRecord(TRACK_PAGE, TRACK_EVENT, buildTrackParams(container, source), new HashMap<String, Object>());
        } catch (Throwable t) {
            Log.e(TAG, t, "FloorContainerDecision: track decision failed, container=%s, source=%s", container, source);
        }
    }

    /**
     * Reads the kill switch, the cached config and the preset config and stores the decision.
     */
    private void resolveContainer() {
        HomeUrlConfig.HomeUrlInfo config = HomeUrlConfig.getHomeConfig();

        // With the kill switch on, the cache is never read. The result has no container and an
        // empty url, but the variant is still the preset tracking id.
        if (FloorKillSwitch.isForceLMagex()) {
            DecisionResult result = decide(true, false, null, null, false, config);
            container = result.resolved;
            url = result.url;
            variant = result.variant;
            source = result.source;
            return;
        }

        // A null cache is passed on as hasCache false with null url and spm, so decide falls back
        // to the preset config.
        FloorConfigCache.ConfigSnapshot cache = FloorConfigCache.read();
        boolean hasCache = cache != null;
        DecisionResult result = decide(
                false,
                hasCache,
                hasCache ? cache.getUrl() : null,
                hasCache ? cache.getSpm() : null,
                hasCache && cache.isAuthoritative(),
                config);
        container = result.resolved;
        url = result.url;
        variant = result.variant;
        source = result.source;
    }

    static final class DecisionResult {
        final boolean resolved;
        final String url;
        final String variant;
        final String source;
        DecisionResult(boolean resolved, String url, String variant, String source) {
            this.resolved = resolved;
            this.url = url;
            this.variant = variant;
            this.source = source;
        }
    }

    /**
     * decision order (each step short-circuits the chain):
     * <ol>
     *   <li>If {@code killSwitch}: no container, empty url, source=killSwitch.</li>
     *   <li>If {@code hasCache}:
     *       <ul>
     *         <li>If cached URL is non-empty: container, source=cache.</li>
     *         <li>If cache is not authoritative: preset config, source=presetLegacyEmptyCache.</li>
     *         <li>Otherwise no container, source=cache.</li>
     *       </ul>
     *   </li>
     *   <li>Otherwise preset config, source=preset.</li>
     * </ol>
     */
    static DecisionResult decide(boolean killSwitch,
                                 boolean hasCache,
                                 String cachedUrl,
                                 String cachedVariant,
                                 boolean cacheAuthoritative,
                                 HomeUrlConfig.HomeUrlInfo config) {
        if (killSwitch) {
            return new DecisionResult(false, "", config.getTrackingId(), "killSwitch");
        }
        if (hasCache) {
            // A non-empty cached url wins whether or not the cache is authoritative.
            if (HomeUrlConfig.isNonEmpty(cachedUrl)) {
                return new DecisionResult(true, cachedUrl, cachedVariant, "cache");
            }
            // An empty url from a cache that is not authoritative does not decide on its own, so
            // the preset config is used. Only an authoritative cache can force no container while
            // keeping its own empty url.
            if (!cacheAuthoritative) {
                return new DecisionResult(config.hasUrl(), config.getUrl(), config.getTrackingId(), "presetLegacyEmptyCache");
            }
            return new DecisionResult(false, cachedUrl, cachedVariant, "cache");
        }
        return new DecisionResult(config.hasUrl(), config.getUrl(), config.getTrackingId(), "preset");
    }

    public static HashMap<String, String> buildTrackParams(boolean container, String source) {
        HashMap<String, String> params = new HashMap<String, String>();
        // A container decision is reported as "v4" and its absence as "v3".
        params.put("container", container ? "v4" : "v3");
        params.put("source", source);
        return params;
    }

    /**
     * Reading any getter first triggers resolution and the single tracking record.
     */
    public boolean useContainer() {
        resolveOnce();
        return container;
    }

    public String getUrl() {
        resolveOnce();
        return url;
    }

    public String getVariant() {
        resolveOnce();
        return variant;
    }

    public String getSource() {
        resolveOnce();
        return source;
    }

    /**
     * Install an externally resolved decision if this session has not already made one.
     */
    public synchronized void setDecision(boolean container, String url, String variant, String source) {
        // The first of setDecision and resolveOnce to run wins. A decision installed here is never
        // passed to trackDecision.
        if (resolved) {
            return;
        }
        this.container = container;
        this.url = url;
        this.variant = variant;
        this.source = source;
        this.resolved = true;
    }

    /**
     * Clear the singleton.
     */
    public static void reset() {
        // After a reset, the next getter resolves again and sends a new record.
        FloorDecision instance = getInstance();
        synchronized (instance) {
            instance.resolved = false;
            instance.container = false;
            instance.url = null;
            instance.variant = null;
            instance.source = null;
        }
    }
}
