/*
 * Maps a numeric page id to the SearchConfig implementation that drives a search page. create
 * tests the id against fixed ranges in order: ids up to 100 get a DefaultSearchConfig, then the
 * channel, shop, brand, merchant, search and feature ranges each go to their own private builder.
 * Any id left over, including ids in the gaps between ranges, goes to createFallback. Each method
 * first offers the call to the static $ipChange hook and returns the hook's answer when
 * AndroidInstantRuntime reports support for that method's key.
 */
package me.ele.search.xsearch.config;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.search.xsearch.config2.ChannelSearchConfig;
import me.ele.search.xsearch.config2.DefaultSearchConfig;
import me.ele.search.xsearch.config.channel102.Channel102SearchConfig;
import me.ele.search.xsearch.config.channel103.Channel103SearchConfig;
import me.ele.search.xsearch.config.common.CommonSearchConfig;
import me.ele.search.xsearch.config.pages.feature.FeatureSearchPage;
import me.ele.search.xsearch.config.hongbao.HongbaoSearchConfig;
import me.ele.search.xsearch.config.retail.RetailSearchConfig;
import me.ele.search.xsearch.pages.special.FoodResultPage;
import me.ele.search.xsearch.pages.special.FoodSuggestPage;
import me.ele.search.xsearch.pages.special.MedicineSuggestPage;

public class SearchPageFactory {
    private static transient IpChange $ipChange;

    /**
     * Ids at or below this value are handled before any range check in create.
     */
    public static final int LEGACY_LIMIT = 100;

    public static final int CATEGORY_BASE = 10000;

    /**
     * Each range runs from its base up to, but not including, the next base or base + 100, so
     * 10300 is a shop id, not a channel id.
     */
    public static final int CHANNEL_BASE = 10200;

    public static final int SHOP_BASE = 10300;

    public static final int BRAND_BASE = 10400;

    public static final int MERCHANT_BASE = 10600;

    public static final int SEARCH_BASE = 10700;

    public static final int FEATURE_BASE = 20000;

    public static SearchConfig create(int pageId, @NonNull Activity context) {
        IpChange change = $ipChange;
        // When the runtime reports support for this key, the whole call is handed to the hook with
        // its arguments, and none of the range checks below run; every method here opens with the
        // same pattern.
        if (AndroidInstantRuntime.support(change, "20428")) {
            return (SearchConfig) change.ipc$dispatch("20428", new Object[]{pageId, context});
        }
        // Checked first, so every id up to 100, including zero and negatives, gets a
        // DefaultSearchConfig.
        if (pageId <= LEGACY_LIMIT) return new DefaultSearchConfig(pageId, context);
        // Example: 10250 lies in [10200, 10300) and yields a Channel102SearchConfig.
        if (pageId >= CHANNEL_BASE && pageId < SHOP_BASE) return createChannelPage(pageId, context);
        if (pageId >= SHOP_BASE && pageId < BRAND_BASE) return createShopPage(pageId, context);
        // Brand ids cover only 10400 to 10499, so 10550 matches no range and ends in
        // createFallback, which gives a ChannelSearchConfig.
        if (pageId >= BRAND_BASE && pageId < (BRAND_BASE + 100))
            return createBrandPage(pageId, context);
        if (pageId >= MERCHANT_BASE && pageId < SEARCH_BASE)
            return createMerchantPage(pageId, context);
        if (pageId >= SEARCH_BASE && pageId < (SEARCH_BASE + 100))
            return createSearchPage(pageId, context);
        // Ids from 101 to 10199, from 10800 to 19999, and from 20100 up also fall through to the
        // fallback.
        if (pageId >= FEATURE_BASE && pageId < (FEATURE_BASE + 100))
            return createFeaturePage(pageId, context);
        return createFallback(pageId, context);
    }

    private static SearchConfig createFallback(int pageId, @NonNull Activity context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20522")) {
            return (SearchConfig) change.ipc$dispatch("20522", new Object[]{pageId, context});
        }
        // Only ids above 100 arrive here, so the cases 102, 103 and 105 are reachable. For
        // example, create(103, activity) passes every range check and returns a FoodSuggestPage,
        // while any other id gets a ChannelSearchConfig.
        switch (pageId) {
            case 102:
                return new MedicineSuggestPage(pageId, context);
            case 105:
                return new FoodResultPage(pageId, context);
            case 103:
                return new FoodSuggestPage(pageId, context);
        }
        return new ChannelSearchConfig(pageId, context);
    }

    private static SearchConfig createBrandPage(int pageId, @NonNull Activity context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20514")) {
            return (SearchConfig) change.ipc$dispatch("20514", new Object[]{pageId, context});
        }
        return new RetailSearchConfig(pageId, context);
    }

    private static SearchConfig createShopPage(int pageId, @NonNull Activity context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20486")) {
            return (SearchConfig) change.ipc$dispatch("20486", new Object[]{pageId, context});
        }
        return new Channel103SearchConfig(pageId, context);
    }

    private static SearchConfig createChannelPage(int pageId, @NonNull Activity context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20497")) {
            return (SearchConfig) change.ipc$dispatch("20497", new Object[]{pageId, context});
        }
        return new Channel102SearchConfig(pageId, context);
    }

    private static SearchConfig createMerchantPage(int pageId, @NonNull Activity context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20453")) {
            return (SearchConfig) change.ipc$dispatch("20453", new Object[]{pageId, context});
        }
        return new CommonSearchConfig(pageId, context);
    }

    private static SearchConfig createSearchPage(int pageId, @NonNull Activity context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20470")) {
            return (SearchConfig) change.ipc$dispatch("20470", new Object[]{pageId, context});
        }
        return new HongbaoSearchConfig(pageId, context);
    }

    private static SearchConfig createFeaturePage(int pageId, @NonNull Activity context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20442")) {
            return (SearchConfig) change.ipc$dispatch("20442", new Object[]{pageId, context});
        }
        return new FeatureSearchPage(pageId, context);
    }
}
