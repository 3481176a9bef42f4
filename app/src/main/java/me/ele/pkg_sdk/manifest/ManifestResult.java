/*
 * Carries the outcome of one manifest lookup, from either the local cache or the server: whether a
 * manifest existed, the parsed model if any, its download timestamp and an error code. The
 * constructor fixes those four fields, while source, cacheExpired and prefetchError stay mutable
 * so callers can set them after the lookup.
 */
package me.ele.pkg_sdk.manifest;

import me.ele.pkg_sdk.model.PrefetchConfig2;
import me.ele.pkg_sdk.monitor.CacheLevel;

public class ManifestResult {
    public final boolean localExists;
    public final PrefetchConfig2 manifestModel;
    public final String errorCode;

    /**
     * Boxed so it can be null when no timestamp is known, as when no cache entry was read.
     */
    public final Long downloadTS;
    /**
     * Holds CacheLevel.UNDEFINED's type until a caller records where the result came from;
     * toString prints it under the name from.
     */
    public int source = CacheLevel.UNDEFINED.type;
    public boolean cacheExpired = false;
    /**
     * Set when a manifest file was present on disk but could not be parsed.
     */
    public boolean prefetchError = false;


    public ManifestResult(boolean localExists, PrefetchConfig2 manifestModel, Long downloadTS, String errorCode) {
        this.localExists = localExists;
        this.manifestModel = manifestModel;
        this.downloadTS = downloadTS;
        this.errorCode = errorCode;
    }

    public ManifestResult(boolean localExists, PrefetchConfig2 manifestModel, Long downloadTS) {
        // Leaves errorCode null; the cache loader builds its results this way.
        this(localExists, manifestModel, downloadTS, null);
    }

    @Override
    public String toString() {
        return "ManifestResult{" +
                "localExists=" + localExists +
                ", manifestModel=" + manifestModel +
                ", errorCode=" + errorCode +
                ", downloadTS=" + downloadTS +
                ", from=" + source +
                ", cacheExpired=" + cacheExpired +
                '}';
    }
}
