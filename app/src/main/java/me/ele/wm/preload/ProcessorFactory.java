package me.ele.wm.preload;

import android.content.Intent;

import me.ele.wm.request.result.BaseResult;

/**
 * Hands a preloaded result to a holder: either the one the launch intent names, or the one stored
 * under a preload id.
 */
public interface ProcessorFactory<T extends BaseResult, H extends ProcessorHolder<T>> {

    boolean tryPreload(Intent intent, H holder);

    boolean tryDeliverCached(int preloadId, H holder);
}
