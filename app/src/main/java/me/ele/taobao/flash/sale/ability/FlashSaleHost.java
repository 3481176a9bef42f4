/*
 * Contract a flash-sale host implements, supplying context, keys, data, name resolution and
 * readiness checks. Two members have defaults: getTag delegates to TabPrefetch.getTag(), and
 * shouldApply returns true unless overridden.
 */
package me.ele.taobao.flash.sale.ability;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;

import java.util.Set;

import me.ele.taobao.flash.sale.FlashHost;
import me.ele.taobao.flash.sale.prefetch.compare.TabPrefetch;

public interface FlashSaleHost {

    default String getTag() {
        return TabPrefetch.getTag();
    }

    Context getContext();

    Set<String> getKeys();

    FlashHost getFlashHost();

    String getName();

    String resolve(@Nullable String first, @Nullable String second);

    JSONObject getData();

    void accept(@Nullable JSONObject data);

    void update(JSONObject data);

    boolean isCurrent(@Nullable String key);

    boolean isSupported(@Nullable String key);

    default boolean shouldApply() {
        return true;
    }

    boolean isEnabled();

    boolean isReady();

    boolean isAvailable();

    FlashHost.LocationCacheEntry getConfigBuilder();

    void record(String value);
}
