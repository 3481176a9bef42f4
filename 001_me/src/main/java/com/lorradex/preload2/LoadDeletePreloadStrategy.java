/*
 * Preload cache strategy that saves each network response into the registry cache chosen by
 * cacheId, after giving it a default expiry if it lacks one, and reads entries back for a
 * placement. Every load that returns an entry passes that entry's id to putString under the
 * placement id, the same call putEntry makes. Saving runs through ThreadUtils2.runSafely, while
 * loads, removes and puts run on the caller's thread. The show and response callbacks do nothing.
 */
package com.lorradex.preload2;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import com.lorradex.annotation.VersionInfo;
import com.lorradex.autotest.CellHolder;
import com.lorradex.cache5.AdCacheRegistry;
import com.lorradex.request.AdRequest;
import com.lorradex.thread.ThreadUtils2;
import com.lorradex.thread3.NamedRunnable;

import java.util.List;

/**
 * 预载缓存策略，使用Load删除策略，Load后删除，Show后不做处理
 */

@VersionInfo(value = {0, 1, 1097, 39})
public class LoadDeletePreloadStrategy implements PreloadStrategy {

    // Selects the registry cache for every call. It is neither final nor copied into the runnable,
    // so changing it also changes where a queued save goes, because the runnable reads it when it
    // runs.
    public int cacheId;

    public LoadDeletePreloadStrategy(int cacheId) {
        this.cacheId = cacheId;
    }

    @Override
    public boolean isAllowed(@NonNull String placeId) {

        // Every placement is accepted, whatever placeId holds.
        return true;
    }

    @CallSuper
    @Override
    public void onNetworkResponse(@NonNull final AdRequest request, @NonNull final CellHolder holder) {
        // 未设置过期时间时使用默认时效
        if (holder.getExpireTime() <= 0) {
            // 当前时间加10500000毫秒（约三小时），单位为秒
            holder.setExpireTime((System.currentTimeMillis() + 10500000) / 1000);
        }
        ThreadUtils2.runSafely(new NamedRunnable("PreloadStrategyLoadDelete-onNetworkResponse") {
            @Override
            public void run() {
                AdCacheRegistry.forType(cacheId).save(request, holder, false);
            }
        });
    }

    @Override
    public void remove(@NonNull String placeId) {
        AdCacheRegistry.forType(cacheId).purge(placeId);
    }

    @Override
    public CellHolder loadEntry(@NonNull String placeId, long expiredSec) {
        CellHolder cellHolder = AdCacheRegistry.forType(cacheId).load(placeId, false, expiredSec);
        // Only a hit is recorded; a miss returns null and writes nothing.
        if (cellHolder != null) {
            AdCacheRegistry.forType(cacheId).putString(placeId, cellHolder.getId());
        }
        return cellHolder;
    }

    @Override
    public List<CellHolder> loadEntries(@NonNull String placeId, long expiredSec, int num, double ecpmStandard) {
        List<CellHolder> cellHolderList = AdCacheRegistry.forType(cacheId).loadAll(placeId, false, expiredSec, num, ecpmStandard);
        // Each returned holder's id is written under the same placeId key, in list order; an empty
        // list writes nothing.
        for (CellHolder holder : cellHolderList) {
            AdCacheRegistry.forType(cacheId).putString(placeId, holder.getId());
        }
        final int size = cellHolderList.size();
        return cellHolderList;
    }

    @CallSuper
    @Override
    public void onEntryResponse(@NonNull final AdRequest request, @NonNull final CellHolder holder, Object result, boolean isHit) {

    }

    @CallSuper
    @Override
    public void onListResponse(@NonNull final AdRequest request, @NonNull final List<CellHolder> holders) {

    }

    @CallSuper
    @Override
    public void onBatchResponse(@NonNull final AdRequest request, @NonNull final List<CellHolder> holders) {

    }

    @Override
    public void putEntry(String placeId, CellHolder cell) {
        AdCacheRegistry.forType(cacheId).putString(placeId, cell.getId());

    }


    @Override
    public void onShow(@NonNull final CellHolder holder) {

    }

}
