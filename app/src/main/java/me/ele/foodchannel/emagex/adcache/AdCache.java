/*
 * Holds loaded channel brand ads in a shared map keyed by increasing integer ids. loadAd stamps
 * the intent with a new id before requesting; on success the ad is stored under that id and an
 * AdRecord is posted on the event bus, after which readers fetch or remove it by id.
 */
package me.ele.foodchannel.emagex.adcache;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import me.ele.base.EventBusManager;
import me.ele.o2oads.mist.AdsDataSource;
import me.ele.o2oads.provider.O2OAdsBizProvider;

/**
 * 广告缓存池
 */
public class AdCache {
    /**
     * Starts at 0, so the first id issued is 1.
     */
    private static final AtomicInteger idCounter = new AtomicInteger();
    private static final ConcurrentHashMap<Integer, JSONObject> cache = new ConcurrentHashMap<>();

    public static void loadAd(String bindingKey, final Intent intent) {
        if (intent == null) {
            return;
        }
        // The id travels with the intent so the receiver can look up the loaded ad later.
        final int adId = nextId();
        intent.putExtra("O2OAdsId", adId);
        O2OAdsBizProvider.requestChannelBrandAds(bindingKey, new AdsDataSource.AdsCallback() {

            @Override
            public void onSuccess(Object data) {
                // A result that is not a JSONObject throws ClassCastException here.
                storeAd((JSONObject) data);
            }

            @Override
            public void onError(Throwable t) {
            }

            public void storeAd(JSONObject data) {
                // Stored before posting so subscribers can already read it with getAd.
                cache.put(adId, data);
                AdRecord adRecord = new AdRecord(data, adId);
                EventBusManager.getDefault().post(adRecord);
            }
        });
    }

    public static void removeAd(Integer adId) {
        cache.remove(adId);
    }

    /**
     * Null if the request failed, is still pending, or the ad was removed.
     */
    public static JSONObject getAd(Integer adId) {
        return cache.get(adId);
    }

    protected static int nextId() {
        return idCounter.incrementAndGet();
    }

    protected static int currentId() {
        return idCounter.get();
    }
}
