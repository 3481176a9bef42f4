/*
 * Pairs a cached resource's raw bytes with the metadata describing where they came from.
 */
package me.ele.pkg_sdk.prefetch_resources;

import androidx.annotation.NonNull;

public class CachedItem {

    @NonNull
    public final byte[] data;

    @NonNull
    public final ResourceDesc desc;

    public CachedItem(@NonNull byte[] data, @NonNull ResourceDesc desc) {
        this.data = data;
        this.desc = desc;
    }
}
