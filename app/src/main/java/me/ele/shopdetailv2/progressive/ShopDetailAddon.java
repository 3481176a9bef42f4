package me.ele.shopdetailv2.progressive;

import android.content.Intent;

import me.ele.progressive.Payload;
import me.ele.progressive.Result2;
import me.ele.progressive.worker.BuildParameters;
import me.ele.progressive.worker.ProgressiveWorker;
import me.ele.wm.utils.ShopDetailPrefetchCache;

/**
 * Worker of the shop detail launch chain that hands on the prefetched header data of the shop,
 * under "cache" (null when none was prefetched).
 */
public class ShopDetailAddon extends ProgressiveWorker {

    public static final String CACHE_NAME = "head_cache";

    private final String restaurantId;

    public ShopDetailAddon(Intent intent) {
        super(new BuildParameters(CACHE_NAME));
        this.restaurantId = intent.getStringExtra("restaurant_id");
    }

    @Override
    public void doCollectData(Payload input) {
        setResult(this, Result2.success(new Payload().put("cache", ShopDetailPrefetchCache.getShopHeader(restaurantId))));
    }
}
