/*
 * Ties brand ads to intents through integer ids. requestAd stores a fresh counter id in the intent
 * as the "O2OAdsId" extra, then requests ads for the tag. On success the JSON is cached under that
 * id and an AdRecord is posted on the default event bus. Receivers read the id, then call getAd
 * and removeAd.
 */
package me.ele.foodchannel.emagex.ads;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import me.ele.base.EventBusWrapper;
import me.ele.o2oads.mist.AdsDataSource;
import me.ele.o2oads.provider.O2OAdsBizProvider;

public class AdManager {
    private transient static com.android.alibaba.ip.runtime.IpChange $ipChange;

    /**
     * Atomic, so concurrent requests each get a distinct increment.
     */
    private static final AtomicInteger idCounter = new AtomicInteger();
    /**
     * Entries stay until removeAd is called for their id.
     */
    private static final ConcurrentHashMap<Integer, JSONObject> adCache = new ConcurrentHashMap<>();

    /**
     * @param triggerTag a bussiness tag to trigger the ads.
     * @param intent     an intent will be attached with the ads.
     */
    public static void requestAd(final String triggerTag, final Intent intent) {
        com.android.alibaba.ip.runtime.IpChange ipChange = $ipChange;
        // When support reports true for this key, the call goes to ipChange with the arguments and
        // the rest of the method is skipped; each method here starts this way.
        if (AndroidInstantRuntime.support(ipChange, "29070")) {
            ipChange.ipc$dispatch("29070", new Object[]{triggerTag, intent});
            return;
        }

        // Without an intent the id has nowhere to go, so nothing is requested.
        if (intent == null) {
            return;
        }

        // The id is set on the intent before the request, so it is present even if no ad ever
        // arrives.
        final int adId = nextAdId();
        intent.putExtra("O2OAdsId", adId);

        O2OAdsBizProvider.requestChannelBrandAds(triggerTag, new AdsDataSource.AdsCallback() {
            private transient static com.android.alibaba.ip.runtime.IpChange $ipChange;

            @Override
            public void onSuccess(Object data) {
                handleAd((JSONObject) data);
            }

            public void handleAd(JSONObject adData) {
                com.android.alibaba.ip.runtime.IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "29098")) {
                    ipChange.ipc$dispatch("29098", new Object[]{this, adData});
                    return;
                }

                // Cached before posting, so an AdRecord subscriber can already fetch the ad with
                // getAd.
                adCache.put(adId, adData);
                AdRecord adRecord = new AdRecord(adData, adId);
                EventBusWrapper.getDefault().post(adRecord);
            }

            @Override
            public void onError(Throwable error) {
                com.android.alibaba.ip.runtime.IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "29090")) {
                    ipChange.ipc$dispatch("29090", new Object[]{this, error});
                    return;
                }

            }
        });
    }

    public static void removeAd(Integer adId) {
        com.android.alibaba.ip.runtime.IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29056")) {
            ipChange.ipc$dispatch("29056", new Object[]{adId});
            return;
        }

        adCache.remove(adId);
    }

    public static JSONObject getAd(Integer adId) {
        com.android.alibaba.ip.runtime.IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29041")) {
            return (JSONObject) ipChange.ipc$dispatch("29041", new Object[]{adId});
        }

        // Null when the id was never filled or was removed.
        return adCache.get(adId);
    }

    protected static int nextAdId() {
        com.android.alibaba.ip.runtime.IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29047")) {
            return (int) ipChange.ipc$dispatch("29047", new Object[]{});
        }

        // Increments before returning, so the first id is 1.
        return idCounter.incrementAndGet();
    }

    protected static int currentAdId() {
        com.android.alibaba.ip.runtime.IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29033")) {
            return (int) ipChange.ipc$dispatch("29033", new Object[]{});
        }

        // Returns the last id given out without advancing the counter; 0 before any request.
        return idCounter.get();
    }
}
