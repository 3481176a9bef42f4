/*
 * Looks up the prefetched shop header for the restaurant id read from the intent's "restaurant_id"
 * extra and publishes it under "cache" as a successful result. The lookup runs synchronously
 * inside doCollect, which ignores its input data.
 */
package me.ele.shopdetailv2.j;

import android.content.Intent;

import me.ele.progressive.Data2;
import me.ele.progressive.Result;
import me.ele.progressive.worker.WorkerParameters;
import me.ele.progressive.worker.Worker2;
import me.ele.wm.utils.ShopDetailPrefetchCache;

public class HeadCacheWorker extends Worker2 {

    public static final String CACHE_NAME = "head_cache";

    private final String restaurantId;

    public HeadCacheWorker(Intent intent) {
        super(new WorkerParameters(CACHE_NAME));
        this.restaurantId = intent.getStringExtra("restaurant_id");
    }

    @Override
    public void doCollect(Data2 data2) {
        Data2 result = new Data2();
        Object cache = ShopDetailPrefetchCache.getShopHeader(restaurantId);
        result.put("cache", cache);
        setResult(this, new Result.Success(result));
    }
}
