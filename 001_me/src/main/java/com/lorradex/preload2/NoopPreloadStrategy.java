/*
 * Preload strategy that switches caching off: it refuses every placement, stores nothing and
 * answers every read as empty.
 */
package com.lorradex.preload2;

import androidx.annotation.NonNull;

import com.lorradex.annotation.VersionInfo;
import com.lorradex.autotest.CellHolder;
import com.lorradex.request.AdRequest;

import java.util.Collections;
import java.util.List;

/**
 * 预载缓存策略
 */
@VersionInfo(value = {0, 1, 1097, 57})
public class NoopPreloadStrategy implements PreloadStrategy {

    // The cache type is ignored and no state is kept, so every instance behaves the same.
    public NoopPreloadStrategy(int cacheType) {

    }

    @Override
    public boolean isAllowed(@NonNull String placeId) {
        // Every placement is reported as not allowed.
        return false;
    }

    @Override
    public void putEntry(String placeId, CellHolder cell) {
    }

    @Override
    public List<CellHolder> loadEntries(String placeId, long expiredSec, int count, double ecpmStandard) {
        // Returns the shared immutable empty list, so callers must not add to it; count and
        // ecpmStandard are ignored.
        return Collections.emptyList();
    }

    @Override
    public void onBatchResponse(@NonNull final AdRequest request, @NonNull final List<CellHolder> holders) {

    }

    @Override
    public void remove(@NonNull String placeId) {

    }

    @Override
    public CellHolder loadEntry(@NonNull String placeId, long expiredSec) {
        // Always a miss, whatever placeId or expiredSec are.
        return null;
    }

    @Override
    public void onNetworkResponse(@NonNull final AdRequest request, @NonNull final CellHolder holder) {

    }

    @Override
    public void onEntryResponse(@NonNull final AdRequest request, @NonNull final CellHolder holder, final Object result, boolean isHit) {


    }

    @Override
    public void onListResponse(@NonNull final AdRequest request, @NonNull final List<CellHolder> holders) {

    }


    @Override
    public void onShow(@NonNull final CellHolder holder) {
    }
}
