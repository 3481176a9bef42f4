/*
 * Result of a manifest lookup: whether a local copy existed, the parsed manifest, its download
 * time and an optional error code. The three-argument constructor leaves errorCode null.
 */
package me.ele.pkg_sdk.cache;

import me.ele.pkg_sdk.monitor.CacheLevel;
import me.ele.pkg_sdk.model.PrefetchManifest;

public class ManifestResult {
    public final boolean localExists;
    public final PrefetchManifest manifestModel;
    public final String errorCode;
    public final Long downloadTimestamp;
    /**
     * Mutable, unlike the other fields; it stays CacheLevel.UNDEFINED.type unless a caller sets
     * it.
     */
    public int from = CacheLevel.UNDEFINED.type;

    public ManifestResult(boolean localExists, PrefetchManifest manifestModel, Long downloadTimestamp, String errorCode) {
        this.localExists = localExists;
        this.manifestModel = manifestModel;
        this.errorCode = errorCode;
        this.downloadTimestamp = downloadTimestamp;
    }

    public ManifestResult(boolean localExists, PrefetchManifest manifestModel, Long downloadTimestamp) {
        this(localExists, manifestModel, downloadTimestamp, null);
    }

    @Override
    public String toString() {
        return "ManifestResult{" +
                "localExists=" + localExists +
                ", manifestModel=" + manifestModel +
                ", errorCode=" + errorCode +
                ", downloadTS=" + downloadTimestamp +
                ", " + ("from=" + from) +
                '}';
    }
}
