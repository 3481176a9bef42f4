/*
 * Bundles where a cache result came from (CacheSource), how it ended (CacheStatus2) and an
 * optional key; all three are public fields that the constructor sets.
 */
package me.ele.pkg_sdk.manifest;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class CacheResult {
    public CacheSource source;

    public enum CacheStatus2 {
        SUCCESS,
        FAIL,
        FALLBACK
    }

    public CacheResult(@NonNull CacheSource source2, @NonNull CacheStatus2 status2, @Nullable String key2) {
        this.source = source2;
        this.status = status2;
        this.key = key2;
    }

    public CacheStatus2 status;

    public String key;

    public enum CacheSource {
        ResPlatform,
        ResAir
    }

}
