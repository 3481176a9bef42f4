/*
 * Requests a brand ad for a slot and tags the caller's Intent with a fresh numeric id. On success
 * it caches the returned JSON in a process-wide map under that id and posts an O2OAdData carrying
 * both on StickyBus. Receivers match the Intent's id against the event or call getAd; entries stay
 * cached until removeAd is called.
 */
package me.ele.foodchannel.emagex.ads;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import me.ele.base.StickyBus;
import me.ele.o2oads.mist.AdPresenter;
import me.ele.o2oads.provider.O2OAdsBizProvider;

/**
 * 频道页通用广告管理类
 */
public class O2OAdsManager {
    private static transient IpChange $ipChange;

    /**
     * Ids start at 1, because the first incrementAndGet turns 0 into 1.
     */
    private static final AtomicInteger idSequence = new AtomicInteger();
    /**
     * Keyed by ids from nextId; entries are added only on a successful result and dropped only by
     * removeAd.
     */
    private static final ConcurrentHashMap<Integer, JSONObject> adCache = new ConcurrentHashMap<>();

    /**
     * 广告入口
     */
    public static void attachAd(String slotId, Intent requestExtra) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29039")) {
            change.ipc$dispatch("29039", new Object[]{slotId, requestExtra});
            return;
        }
        // A null Intent returns before an id is taken, so no request is sent and the counter does
        // not move.
        if (requestExtra == null) {
            return;
        }
        // The id goes into the Intent before the request, so the caller holds it even if no
        // callback ever arrives.
        final int adId = nextId();
        requestExtra.putExtra("O2OAdsId", adId);

        // 发送广告请求
        O2OAdsBizProvider.requestChannelBrandAds(slotId, new AdPresenter.AdCallback() {
            private static transient IpChange $ipChange;

            @Override
            public void onSuccess(Object result) {
                // The result is cast to JSONObject; any other type throws ClassCastException here.
                onAdResult((JSONObject) result);
            }

            @Override
            public void onError(Throwable e) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "29048")) {
                    change.ipc$dispatch("29048", new Object[]{this, e});
                }
            }

            public void onAdResult(JSONObject jsonObject) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "29059")) {
                    change.ipc$dispatch("29059", new Object[]{this, jsonObject});
                    return;
                }

                // Caching comes before posting, so a subscriber that calls getAd(adId) when the
                // event arrives finds the data.
                adCache.put(adId, jsonObject);

                // 分发广告数据
                O2OAdData data = new O2OAdData(jsonObject, adId);
                StickyBus.getDefault().post(data);
            }
        });
    }

    public static void removeAd(Integer adId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29029")) {
            change.ipc$dispatch("29029", new Object[]{adId});
            return;
        }
        adCache.remove(adId);
    }

    public static JSONObject getAd(Integer adId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29016")) {
            return (JSONObject) change.ipc$dispatch("29016", new Object[]{adId});
        }

        return adCache.get(adId);
    }

    protected static int nextId() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29023")) {
            return (Integer) change.ipc$dispatch("29023", new Object[0]);
        }

        // Example: the first call returns 1 and the second returns 2, after which currentId
        // returns 2.
        return idSequence.incrementAndGet();
    }

    protected static int currentId() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29004")) {
            return (Integer) change.ipc$dispatch("29004", new Object[0]);
        }

        return idSequence.get();
    }
}
