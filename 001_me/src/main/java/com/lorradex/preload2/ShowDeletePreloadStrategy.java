/*
 * Preload cache strategy that saves each network response into the registry cache chosen by
 * cacheId, after giving it a default expiry if it lacks one, and passes loads straight through to
 * that cache without recording ids. putString is called in only two places: putEntry stores the
 * cell's id under the placement id, and onShow stores the shown holder's id under its type id on
 * the main thread. Saving runs through ThreadUtils2.runSafely; the other response callbacks do
 * nothing.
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
import com.lorradex.uri.AdUtils;

import java.util.List;

/**
 * 预载缓存策略，使用Show删除策略，Show后删除，Load后不做处理
 */

@VersionInfo(value = {0, 1, 1097, 72})
public class ShowDeletePreloadStrategy implements PreloadStrategy {

    // Final, so every call and every queued runnable uses the cache fixed at construction.
    public final int cacheId;

    public ShowDeletePreloadStrategy(int cacheId) {
        this.cacheId = cacheId;
    }

    @Override
    public boolean isAllowed(@NonNull String placeId) {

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
        ThreadUtils2.runSafely(new NamedRunnable("PreloadStrategyShowDelete-onNetworkResponse") {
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
        // Unlike the load-delete strategy, a hit is returned as is, with no id written.
        return AdCacheRegistry.forType(cacheId).load(placeId, false, expiredSec);
    }

    @Override
    public List<CellHolder> loadEntries(@NonNull String placeId, long expiredSec, int num, double ecpmStandard) {
        // The list from loadAll is returned without writing any id; num and ecpmStandard are
        // passed on unchanged.
        List<CellHolder> ret = AdCacheRegistry.forType(cacheId).loadAll(placeId, false, expiredSec, num, ecpmStandard);
        final int size = ret.size();
        return ret;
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
        // The type id is computed on the calling thread before the post, so the runnable captures
        // only typeId and holder.
        final int typeId = AdUtils.getTypeId(holder);
        ThreadUtils2.runOnMainThread(new NamedRunnable("PreloadStrategyShowDelete-onShow") {
            @Override
            public void run() {
                // The key is the decimal text of the type id, not a placement id: type 3 gives key
                // "3", so showing another holder of the same type writes a new id under the same
                // key.
                AdCacheRegistry.forType(cacheId).putString(typeId + "", holder.getId());
            }
        });
    }

}
